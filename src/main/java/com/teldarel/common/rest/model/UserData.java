/*
 * Holds the signed-in user's session in memory and keeps a few values, plus a queue of pending
 * JSON objects, in the private "UserData" preferences file. User id, session id, username, profile
 * and connection status live only in this instance. The authenticate key, PIN and stored user id
 * go to preferences and survive a new instance. storePendingObject writes pending objects under
 * numbered keys, readPendingObjects reads them back, getPendingObjectsCount counts them, and
 * removePendingObject deletes them one at a time using the key embedded in each object.
 */
package com.teldarel.common.rest.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.teldarel.common.rest.enums.ClientConnectionStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class UserData {

	public static final String PENDING_ITEM_KEY_PREFIX = "pending-item-";
	public static final String PENDING_ITEM_KEY = "pending-item-key";
	private static final String PENDING_ITEMS_COUNTER = "PendingItemsCounter";
	private static final String TAG = "UserData";
	/**
	 * Static, so every UserData instance shares one lock; two instances storing at once cannot
	 * read the same counter and overwrite each other's item.
	 */
	private static final Object MUTEX = new Object();

	/**
	 * These three start as empty strings rather than null and are never written to preferences.
	 */
	private String userId = "";
	private String userSessionId = "";
	private String username = "";
	private SharedPreferences mPrefs;
	private Context mContext;

	private ClientConnectionStatus status;

	private UserProfile userProfile;

	private final String AUTHENTICATE_KEY = "authenticateKey";
	private final String PIN = "pin";
	private final String STORED_USER_ID = "storedUserId";

	public UserData(Context context) {
		super();
		this.mContext = context;
		// Preferences are fetched once here; every persisted getter and setter below reads or
		// writes this same file.
		this.mPrefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserSessionId() {
		return userSessionId;
	}

	public void setUserSessionId(String userSessionId) {
		this.userSessionId = userSessionId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAuthenticateKey() {
		// Returns "" when no key has been saved.
		return mPrefs.getString(AUTHENTICATE_KEY, "");
	}

	public void setAuthenticateKey(String authenticateKey) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(AUTHENTICATE_KEY, authenticateKey);
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a following get already sees the new value.
		editor.apply();
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public void setUserPin(String pin) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(PIN, pin);
		editor.apply();
	}

	public String getUserPin() {
		return mPrefs.getString(PIN, "");
	}
	
	public void setStoredUserId(String storedUserId) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(STORED_USER_ID, storedUserId);
		editor.apply();
	}

	public String getStoredUserId() {
		return mPrefs.getString(STORED_USER_ID, "");
	}

	/**
	 * Store JSONOBject to Android Shared Preferences for possible resending
	 * later.
	 */
	public void storePendingObject(JSONObject jsonObject) {
		synchronized (MUTEX) {
			// Reading and bumping the counter inside the lock keeps keys unique: with counter 3
			// the object is saved as "pending-item-3" and the counter becomes 4. Removing items
			// never lowers the counter, so keys are not reused.
			int counter = mPrefs.getInt(PENDING_ITEMS_COUNTER, 0);
			String key = PENDING_ITEM_KEY_PREFIX + counter;
			try {
				// Embeds the preferences key in the caller's own object, so an object returned by
				// readPendingObjects carries the key removePendingObject needs. If this put fails
				// it is logged, and the object is still stored without that field.
				jsonObject.put(PENDING_ITEM_KEY, key);
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}

			String value = jsonObject.toString();
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString(key, value);
			counter++;
			editor.putInt(PENDING_ITEMS_COUNTER, counter);
			editor.apply();
		}
	}

	/**
	 * Read jsonObjects from sharedPrefrerences file.
	 */
	public List<JSONObject> readPendingObjects() {

		List<JSONObject> toReturn = new ArrayList<JSONObject>();
		Map<String, ?> all = mPrefs.getAll();
		for (String s : all.keySet()) {
			// Only keys with the prefix are queued objects; the counter key does not match it.
			// Results follow the map's key order, not the counter order.
			if (s.startsWith(PENDING_ITEM_KEY_PREFIX)) {
				String json = (String) all.get(s);

				JSONTokener readFrom = new JSONTokener(json);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(readFrom);
					toReturn.add(jsonObject);
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}

		return toReturn;
	}

	/**
	 * Returns the count of pending items.
	 */
	public int getPendingObjectsCount() {

		// Counts the stored entries rather than reading the counter, which only grows: after
		// storing three and removing one this gives 2 while the counter is 3.
		int counter = 0;
		Map<String, ?> all = mPrefs.getAll();
		for (String s : all.keySet()) {
			if (s.startsWith(PENDING_ITEM_KEY_PREFIX)) {
				counter++;
			}
		}

		return counter;
	}

	/**
	 * Remove sent object from preferences.
	 */
	public void removePendingObject(String key) {
		// Expects the key taken from an object's pending-item-key field; removing a key that isn't
		// present changes nothing.
		if (key == null) {
			throw new IllegalArgumentException("Key should not be null.");
		}
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.remove(key);
		editor.apply();
	}

	public ClientConnectionStatus getStatus() {
		return status;
	}

	public void setStatus(ClientConnectionStatus status) {
		this.status = status;
	}
}
