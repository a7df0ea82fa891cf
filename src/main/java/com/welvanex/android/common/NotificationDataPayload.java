/*
 * Carries the extra data attached to a notification: a list of actions, a conversation id and a vm
 * string. All three start non-null, with an empty list and empty strings.
 */
package com.welvanex.android.common;

import java.util.ArrayList;
import java.util.List;

public class NotificationDataPayload
{
	/**
	 * Starts as an empty ArrayList, so getActions returns a usable list until setActions replaces
	 * it.
	 */
	private List<Action> actions = new ArrayList<>();
	private String conversationID = "";
	private String vm = "";

	public List<Action> getActions()
	{
		return this.actions;
	}

	public void setActions(List<Action> actions)
	{
		this.actions = actions;
	}

	public String getConversationID()
	{
		return this.conversationID;
	}

	public void setConversationID(String conversationID)
	{
		this.conversationID = conversationID;
	}

	public String getVm()
	{
		return this.vm;
	}

	public void setVm(String vm)
	{
		this.vm = vm;
	}
}
