/*
 * Holds the peer mappings, owner and group flag of a conversation: the fields ConversationData
 * carries, minus its conversation id. Fields start null or false, and setPeersMappings stores the
 * caller's list itself.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.model.message.ConversationPeer;

import java.util.ArrayList;

public class GetPeerMappingsResponse {

	private ArrayList<ConversationPeer> peersMappings;
	private String owner;
	private boolean isGroup;

	public ArrayList<ConversationPeer> getPeersMappings() {
		return peersMappings;
	}

	public void setPeersMappings(ArrayList<ConversationPeer> peersMappings) {
		this.peersMappings = peersMappings;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

}
