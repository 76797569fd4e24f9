/*
 * Request body that names a set of messages by their ids.
 */
package com.teldarel.common.rest.messages;

import java.util.List;

public class SelectMessageIdsInput {

	public List<String> messageIds;

}
