package com.teldarel.common.rest.messages;

import com.teldarel.common.rest.model.UserProfile;

/**
 * Plain holder with public fields and no accessors. Both fields stay null unless assigned.
 */
public class UserProfileUpdateInput {

	public UserProfile user;
	public String newPassword;

}
