package com.teldarel.common.rest.model;

/**
 * One class for both a tournament in the tournament list and a row of its ranking.
 */
public class TournamentDTO {

	private String tournamentId;
	private int ranking;
	private String nickname;
	/**
	 * A String, as in TournamentUserStatisticsDTO.
	 */
	private String score;
	private String userPicUrl;

	public String getTournamentId() {
		return tournamentId;
	}
	public int getRanking() {
		return ranking;
	}
	public String getNickname() {
		return nickname;
	}
	public String getScore() {
		return score;
	}
	public String getUserPicUrl() {
		return userPicUrl;
	}
}
