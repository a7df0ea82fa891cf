/*
 * Pairs one PlumContact, held as autoDiscoverContacts, with a message body string. Both are null
 * until set, and the setters store whatever they receive.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.common.PlumContact;

public class InviteResponse
{
	private PlumContact autoDiscoverContacts;
	private String messageBody;

	public PlumContact getAutoDiscoverContacts() {
		return autoDiscoverContacts;
	}

	public void setAutoDiscoverContacts(PlumContact autoDiscoverContacts) {
		this.autoDiscoverContacts = autoDiscoverContacts;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}
	

}
