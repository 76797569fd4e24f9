package com.teldarel.common.rest.model;

/**
 * A message of the user's inbox. status is 0 for unread and 1 for read; dateSent is in epoch
 * milliseconds.
 */
public class InboxMessageDTO {

	private String messageId;
	private String message;
	private Integer status;
	private long dateSent;

	public String getMessageId() {
		return messageId;
	}
	public String getMessage() {
		return message;
	}
	public Integer getStatus() {
		return status;
	}
	public long getDateSent() {
		return dateSent;
	}
}
