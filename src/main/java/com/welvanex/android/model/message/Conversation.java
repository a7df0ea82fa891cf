package com.welvanex.android.model.message;

import android.database.Cursor;

import com.welvanex.android.constant.ContactType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Conversation class to store the characteristics of a Conversation
 * - Starter, peers and messages of the conversation
 */
public class Conversation implements Serializable
{

	/**
	 * Stored as numbers: toString gives "0" or "2", which getEnum reads back. Any other string
	 * gives null.
	 */
	public enum ConversationState
	{
		STARTED(0),
		FINISHED(2);

		private final int value;

		    private ConversationState(int value) {
		        this.value = value;
		    }

		        public int getValue() {
		            return value;
		        }

		        @Override
		        public String toString() {
		            return String.valueOf(getValue());
		        }
		        public static ConversationState getEnum(String value)
		        {
		        	if(value.equals("0"))
		        		return STARTED;
		        	if(value.equals("2"))
		        		return FINISHED;
		        	return null;
		        }
	}

	private static final long serialVersionUID = 5986581153488943670L;
	private static final String TAG = Conversation.class.getSimpleName();

	private long Id;
    
    private String groupName = "";
    private String displayName = "";
    private String owner = "";
    private boolean isGroup = false;
    private String lastMsgId = "";
	
	/**
	 * conversationDBId - The id of the conversation in the android database.<br>
	 * * It is -1 until the conversation has been saved.
	 */
	private long conversationDBId = -1;
	/**
	 * hashId - This variable stores the conversation hash id.
	 * It is initialized with the md5 of the class name and calculated from the peers later.
	 */
	private String hashId;
	/**
	 * starterExtension - This variable stores the extension of the starter of conversation
	 */
	private String starterExtension;
	/**
	 * createTimeStamp - This variable stores time stamp during conversation creation.
	 */
	private String createTimeStamp;
	/**
	 * state - This variable stores the state of the conversation as started or finished.
	 */
	private ConversationState state;
	/**
	 * messages - This maintains an array of all the messages in the conversation
	 */
	private ArrayList<Message> messages; 
	private HashMap<String, Message> messageIds; 
	
	/**
	 * peers - This stores all the existing peers of the conversation
	 */
	private ArrayList<ConversationPeer> peers;
	
	private Message unSentMessage;
	
	private  ArrayList<Message> unSentMessages;
	
	/**
	 * This is the constructor to be used for creating a conversation.<br>
	 * The current user becomes the owner of the conversation.
	 */
	public Conversation() {
		// The hash is a placeholder until calculateAndSetHashId runs. New conversations are owned
		// by the current user and flagged as groups.
		hashId = CryptoUtils.GetMD5(Conversation.class.getName());
		createTimeStamp = DeviceUtils.getCurrentDateTime();
		state = ConversationState.STARTED;	
		messages = new ArrayList<Message>();
		messageIds = new HashMap<String, Message>();
		peers = new ArrayList<ConversationPeer>();
		unSentMessage = null;
		unSentMessages = new ArrayList<Message>();
		owner = ConversationController.getMyExtension();
		isGroup = true;
	}

	/**
	 * Hash, time stamp and starter stay null, owner stays empty and isGroup stays false until they
	 * are set from stored data.
	 */
	public Conversation(boolean fromDb) {
		state = ConversationState.STARTED;
		messages = new ArrayList<Message>();
		messageIds = new HashMap<String, Message>();
		peers = new ArrayList<ConversationPeer>();
		unSentMessage = null;
		unSentMessages = new ArrayList<Message>();
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean hasUnSentMesage() {
		return unSentMessage != null;
	}

	public synchronized Message getUnSentMessage() {
		return unSentMessage;
	}
	
	public synchronized ArrayList<Message> getUnSentMessages() {
		return unSentMessages;
	}
	
	/**
	 * Appends to the pending list; it does not replace it.
	 */
	public synchronized void setUnSentMessages(Message unSentMessage) {
		unSentMessages.add(unSentMessage);
	}
	
	public synchronized void setUnSentMessage(Message unSentMessage) {
		this.unSentMessage = unSentMessage;
		// Clearing the single pending message also clears the list. A non-null message leaves the
		// list as it is.
		if (unSentMessage == null) {
			unSentMessages = new ArrayList<Message>();
		}
	}

	/**
	 * Sorts the peers in place and joins their numbers with commas, e.g. "100,200". With more than
	 * two peers, "group" or the user's own extension is added, so the same peers give different
	 * hashes depending on isGroup. With fewer than two peers the input is empty, so all such
	 * conversations share one hash.
	 */
	public void calculateAndSetHashId() {
		StringBuilder sb = new StringBuilder();
		if(peers!= null && peers.size() > 1) {
			Collections.sort(this.peers);
			for(int i = 0; i< peers.size(); i++) {
				sb.append(peers.get(i).getPeerNumber()).append((i==peers.size()-1)?"":",");
			}
			if(peers.size() > 2) {
				// for group
				sb.append(isGroup?"group":ConversationController.getMyExtension());
			}
		} 
		Log.log(Log.DEBUG, TAG, "peersString: "+sb.toString());
		setHashId(CryptoUtils.GetMD5(sb.toString()));
	}
	
	/**
	 * @return the id
	 */
	public long getId()
	{
		return Id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id)
	{
		this.Id = id;
	}

	/**
	 * @return the hashId
	 */
	public String getHashId()
	{
		return hashId;
	}

	/**
	 * @param chashId the hashId to set
	 */
	public void setHashId(String chashId)
	{
		// Passes the hash to every current peer and to the single pending message. Peers added
		// later and the pending list keep their own value.
		this.hashId = chashId;
		for(int i=0; i<peers.size();i++) {
			peers.get(i).setConversationHashId(chashId);
		}
		if(unSentMessage!=null) {
			unSentMessage.setConversationHashId(chashId);
		}
	}
	
	/**
	 * @return the starter extension
	 */
	public String getStarterExtension()
	{
		return starterExtension;
	}

	/**
	 * @param starterExtension the starter extension to set
	 */
	public void setStarterExtension(String starterExtension)
	{
		this.starterExtension = starterExtension;
	}

	/**
	 * @return the createTimeStamp
	 */
	public String getCreateTimeStamp()
	{
		return createTimeStamp;
	}

	/**
	 * @param createTimeStamp the createTimeStamp to set
	 */
	public void setCreateTimeStamp(String createTimeStamp)
	{
		this.createTimeStamp = createTimeStamp;
	}
	
	public boolean isSavedinDB() {
		// -1 means not yet saved.
		return (conversationDBId != -1?true:false);
	}

	/**
	 * @param DBId the conversationDBId to set
	 */
	public void setConversationDBId(long DBId)
	{
		this.conversationDBId = DBId;		
	}
	
	public long getConversationDBId() {
		return conversationDBId;
	}
	
	/**
	 * @return the state
	 */
	public ConversationState getState()
	{
		return state;
	}

	/**
	 * @param cs the state to set
	 */
	public void setState(ConversationState cs)
	{
		this.state = cs;
	}

	/**
	 * @return the messages
	 */
	public ArrayList<Message> getMessages()
	{
		return messages;
	}

	/**
	 * @param messages the messages to set
	 */
	public void setMessages(ArrayList<Message> messages)
	{
		// The list is kept, not copied. Each message is indexed by id so that later adds can
		// replace it.
		this.messages = messages;
		for(int i=0; i < messages.size(); i++) {
			messageIds.put(messages.get(i).getMessageId(), messages.get(i));
		}
	}
	
	public void addMessages(Message message) {
		// A message with a known id replaces the old one, which is removed from the list. The new
		// one goes to the end.
		if(messageIds.containsKey(message.getMessageId())) {
			Message oldmessage = messageIds.get(message.getMessageId());
			messages.remove(oldmessage);
		}
		messageIds.put(message.getMessageId(), message);
		messages.add(message);
	}

	/**
	 * Simply remove/delete the message, from message ArrayList and corresponding messageId entry from HashMap.
	 */
	public void removeMessage(String messageId) {
		if(messageIds.containsKey(messageId)) {
			Log.log(Log.DEBUG, TAG, "removeMessage messageid found = "+messageId);
			
			//Retrieve the corresponding 'message' from the HashMap using messageId
			Message oldmessage = messageIds.get(messageId);
			
			//Now remove the corresponding entry from HashMap 
			messageIds.remove(messageId);
			boolean _deleted = messages.remove(oldmessage);
			Log.log(Log.DEBUG, TAG, "removeMessage oldmessage removed status = "+_deleted);
		}
	}
	
	public void addMessages(ArrayList<Message> msgs) {

		// Applies the same replace rule to each message, in batch order. A repeated id within the
		// batch keeps only the last.
		for (int i = 0; i < msgs.size(); i++) {
			if (messageIds.containsKey(msgs.get(i).getMessageId())) {
				Log.log(Log.DEBUG, TAG, "messageid found = "
						+ msgs.get(i).getMessageId());
				Message oldmessage = messageIds.get(msgs.get(i).getMessageId());
				boolean status = messages.remove(oldmessage);
				Log.log(Log.DEBUG, TAG,
						"messageid oldmessage remove status = " + status);
			} else {
				Log.log(Log.DEBUG, TAG,
						"messageid not found giud = "
								+ msgs.get(i).getMessageId());
			}
			messageIds.put(msgs.get(i).getMessageId(), msgs.get(i));
			messages.add(msgs.get(i));
		}
	}
	
	/**
	 * Reset all messages of current conversation.<br>
	 * The state, database id and creation time stamp are reset as well.
	 */
	public void resetMessagesOfConversation() {
		// Peers, hash and pending messages are kept.
		messages = null;
		messages = new ArrayList<Message>();
		messageIds = null;
		messageIds = new HashMap<String, Message>();
		state = ConversationState.STARTED;		
		conversationDBId = -1;
		createTimeStamp = DeviceUtils.getCurrentDateTime();
	}
	
	/**
	 * @return the peers
	 */
	public ArrayList<ConversationPeer> getConversationPeers()
	{
		return peers;
	}

	/**
	 * @param peers the peers to set
	 */
	public void setConversationPeers(ArrayList<ConversationPeer> peers)
	{
		this.peers = peers;
	}
	
	public void addPeer (ConversationPeer peer) {
		peers.add(peer);
	}
	
	public void removePeer (ConversationPeer peer) {
		peers.remove(peer);
	}
	
	public void addMultiplePeers(ArrayList<ConversationPeer> peers) {
		this.peers.addAll(peers);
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
	
	public boolean isGroupConversation() {
		// Counts peers and ignores the isGroup flag. The same threshold of more than two peers
		// adds the group suffix in calculateAndSetHashId.
		return peers.size() > 2;
	}
	
	public static Conversation fromCursor(Cursor cursor) {
		// The cursor must sit on a row, and a missing column throws IllegalArgumentException. The
		// database id comes from _id, so the result counts as saved. Peers are empty here, so
		// setHashId reaches none of them. An unknown State gives a null state.
		Conversation c = new Conversation();
		c.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		c.setConversationDBId(c.getId());
		c.setHashId(cursor.getString(cursor.getColumnIndexOrThrow("HashId")));
    	c.setStarterExtension(cursor.getString(cursor.getColumnIndexOrThrow("StarterExtension")));
		c.setCreateTimeStamp(cursor.getString(cursor.getColumnIndexOrThrow("CreateTimeStamp")));
		c.setState(ConversationState.getEnum(cursor.getString(cursor.getColumnIndexOrThrow("State"))));
		c.setGroupName(cursor.getString(cursor.getColumnIndexOrThrow("GroupName")));
		c.setLastMsgId(cursor.getString(cursor.getColumnIndexOrThrow("LastMsgId")));
        c.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("DisplayName")));
        c.setOwner(cursor.getString(cursor.getColumnIndexOrThrow("Owner")));
        c.setGroup(ConvertUtils.cBool(cursor.getInt(cursor.getColumnIndexOrThrow("IsGroup"))));
		return c;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Built from the peers, not from the stored displayName field. Peers with the user's own
	 * extension, compared ignoring case, are skipped. Plum contacts show only the name and others
	 * show "name (number)", each followed by a space.
	 */
	public String getDisplayName() {
		//need to find out peers except current loggedin user
		StringBuilder sb = new StringBuilder();
		for(ConversationPeer peer: peers) {
			if(!peer.getPeerNumber().equalsIgnoreCase(ConversationController.getMyExtension())) {
                if (peer.getPeerType() == ContactType.ContactType_Plum)
                    sb.append(peer.getPeerName() + " ");
                else
				    sb.append(peer.getPeerName()+" ("+peer.getPeerNumber()+") ");
			}
		}
		String displayName = sb.toString();
		Log.log(Log.DEBUG, TAG, "getDisplayName : " + displayName);
		return displayName;
	}

	public String getLastMsgId() {
		return lastMsgId;
	}

	public void setLastMsgId(String lastMsgId) {
		this.lastMsgId = lastMsgId;
	}
}
