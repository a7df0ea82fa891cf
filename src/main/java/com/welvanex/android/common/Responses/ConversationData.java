/*
 * Describes one conversation by id, owner, group flag and a list of ConversationPeer mappings,
 * with plain accessors. All references start null and isGroup starts false. setPeersMappings keeps
 * the list it is given rather than a copy, so later edits to that list show through
 * getPeersMappings.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.model.message.ConversationPeer;

import java.util.ArrayList;

public class ConversationData {

    private static final String TAG = "ConversationData";
    private String conversationID;
    private ArrayList<ConversationPeer> peersMappings;
    private String owner;
    private boolean isGroup;

    public String getConversationID() {
        return conversationID;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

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

    public void setGroup(boolean group) {
        isGroup = group;
    }
}
