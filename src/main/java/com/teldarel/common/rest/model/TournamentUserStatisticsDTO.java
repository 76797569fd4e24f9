/*
 * Holds one user's statistics in a tournament: participation status, ranking, score, tournament id
 * and type, unit type and user id, each with a plain getter and setter.
 */
package com.teldarel.common.rest.model;

public class TournamentUserStatisticsDTO {

	/**
	 * Fields are package-private, so classes in this package can read and write them directly
	 * without the accessors. The int fields default to 0.
	 */
	int participationStatusId;
	int ranking;
	/**
	 * Score is kept as a String, so a caller that compares or sums scores must parse it first.
	 */
	String score;
	String tournamentId;
	int tournamentTypeId;
	int unitTypeId;
	String userId;
	public int getParticipationStatusId() {
		return participationStatusId;
	}
	public void setParticipationStatusId(int participationStatusId) {
		this.participationStatusId = participationStatusId;
	}
	public int getRanking() {
		return ranking;
	}
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getTournamentId() {
		return tournamentId;
	}
	public void setTournamentId(String tournamentId) {
		this.tournamentId = tournamentId;
	}
	public int getTournamentTypeId() {
		return tournamentTypeId;
	}
	public void setTournamentTypeId(int tournamentTypeId) {
		this.tournamentTypeId = tournamentTypeId;
	}
	public int getUnitTypeId() {
		return unitTypeId;
	}
	public void setUnitTypeId(int unitTypeId) {
		this.unitTypeId = unitTypeId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
