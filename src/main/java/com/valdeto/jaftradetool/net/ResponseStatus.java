/*
 * Request outcomes; isSuccessful accepts SUCCESS and OFFLINE_RESPONSE, and returns false for null.
 */
package com.valdeto.jaftradetool.net;

public enum ResponseStatus {	
	
	NO_CONNECTION,
	OFFLINE_RESPONSE,
	SUCCESS, 
	FAILED;

	public static boolean isSuccessful(ResponseStatus status) {
		return SUCCESS.equals(status) || OFFLINE_RESPONSE.equals(status);
	}
}
