package com.welvanex.android.model.message;

/**
 * One message held on the server for this device, as returned by ReceiveMessages. message is the
 * same JSON payload a push would carry, and id is what ReceiveMessagesAck acknowledges.
 */
public class CachedMessage {
	private String id;
	private String message;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
