/*
 * Serializable user profile record with public fields, plus two lookups: a custom field's value by
 * key, and whether the numeric status counts as active.
 */
package com.teldarel.common.rest.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * UserProfile model class.
 */

public class UserProfile implements Serializable {

	/**
	 * Status codes that isActive treats as active; it holds only 1.
	 */
	public static final int[] statusIds = { 1 };

	public String pass;
	public String salt;
	public String userId;
	public int status;
	public String picUrl;
	public String gender;
	public String username;
	public boolean guest;
	public String birthday;
	public boolean bot;
	public String nickname;
	public String profileUrl;
	public String emailAddress;
	public String userGroupId;
	public int[] extAppSourceIds;
	public int ingameAvatar;
	public String preferedLanguageCode;
	public String communityAvatarMiniHash;
	public String communityAvatarLargeHash;
	public String nationalityIsoCode;
	public boolean facebookUser;
	public Long facebookUserId;
	public List<KeyValueDTO> customUserProfileFieldList;

	/**
	 * Get value of the key from custom fields list.
	 */
	public String getValueOfCustomFields(String keyToCheck) {
		// Returns the first matching entry's value; a null list or no match gives "" rather than
		// null.
		if (customUserProfileFieldList != null) {
			Iterator<KeyValueDTO> iterator = customUserProfileFieldList.iterator();
			while (iterator.hasNext()) {
				KeyValueDTO k = iterator.next();
				if (k.key.equals(keyToCheck)) {
					return k.value;
				}
			}
		}

		return "";
	}

	public boolean isActive() {
		// Linear check of status against statusIds: status 1 gives true, and 0 or 2 gives false.
		for (int s : statusIds) {
			if (s == status) {
				return true;
			}
		}
		return false;
	}
}
