package com.teldarel.common.rest.model;

import org.json.JSONObject;

/**
 * Error body the server sends with a failed call: {"code":<int>,"message":"..."}. Code 20 means
 * that the session is not valid.
 */
public class ServerError {

	private int code;

	/**
	 * A missing code gives 0.
	 */
	public static ServerError deserializeServerError(JSONObject json) {
		ServerError error = new ServerError();
		error.code = json.optInt("code");
		return error;
	}

	public int getCode() {
		return code;
	}
}
