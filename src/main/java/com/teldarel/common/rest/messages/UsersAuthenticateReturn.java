package com.teldarel.common.rest.messages;

/**
 * Reply of a successful authentication.
 */
public class UsersAuthenticateReturn {

	public String userId;
	public String sessionId;

}
