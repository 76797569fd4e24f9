package com.teldarel.common.rest.messages;

import java.util.List;

/**
 * Sets one status on the listed messages (1 means read).
 */
public class ChangeMessageStatusInput {

	public List<String> messageIds;
	public int status;

}
