/*
 * Identifies the logged-in user by user id, session id and group id, plus a mobile number. The
 * four values are stored in and restored from the activity's private SharedPreferences. The group
 * checks compare the group id against fixed identifiers; since the three identifiers differ, at
 * most one check is true.
 */
package com.valdeto.jaftradetool.models;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class UserInfo implements Serializable
{
	private static final long serialVersionUID = 6655512405974212853L;

	/**
	 * The three ids are final and set only by the constructor; mobileNumber is the only field that
	 * can change afterwards.
	 */
	private final String userGroupId;
	private final String userId;
	private final String userSessionId;
	private String mobileNumber;
	
	public UserInfo(String _UserId, String _SessionId, String _GroupId) {
		
		userId = _UserId;
		userSessionId = _SessionId;
		userGroupId = _GroupId;
		
	}
	public String getUserSessionId() {
		return userSessionId;
	}
	public String getUserId() {
		return userId;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getUserGroupId() {
		return userGroupId;
	}
	
	/**
	 * Calling equals on the constant means a null group id returns false instead of throwing.
	 */
	public boolean isWSUser() {
		return "64254915-53C8-4F1B-C8A0-7F03CFD61255".equals(userGroupId);
	}
	
	public boolean isMEUser() {
		return "2C2EEAAD-6607-448F-B6F0-5CB4F6A5CB4E".equals(userGroupId);
	}
	
	public boolean isSupplyPointUser(){
		return "0982067C-E9DE-4CFD-D616-22242C0A7AC1".equals(userGroupId) ;
	}
	
	/**
	 * Activity.getPreferences is scoped to the activity, so this finds data only when it was saved
	 * from the same Activity class. Missing keys read as "", and an empty userId means nothing was
	 * saved, so the method returns null.
	 */
	public static UserInfo getSavedUserInfo(Activity activity) {

		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

		String userId = sharedPref.getString("userId", "");
		String userSessionId = sharedPref.getString("userSessionId", "");
		String userGroupId = sharedPref.getString("userGroupId", "");
		String mobileNumber = sharedPref.getString("mobileNumber", "");
		
		if (!userId.equals("")) {
			UserInfo savedUserInfo = new UserInfo(userId, userSessionId, userGroupId);
			savedUserInfo.setMobileNumber(mobileNumber);
			return savedUserInfo;
		}
	
		return null;
	}
	
	public static void saveUserInfo(Activity activity, UserInfo userInfo) {
		
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		
		editor.putString("userId", userInfo.userId);
		editor.putString("userSessionId", userInfo.userSessionId);
		editor.putString("userGroupId", userInfo.userGroupId);
		editor.putString("mobileNumber", userInfo.getMobileNumber());
		// commit writes synchronously, so a getSavedUserInfo call that follows sees the new
		// values.
		editor.commit();
	}
	
}
