/*
 * Holds one message as it arrives in encrypted form, with its status action, sender and peers, and
 * turns it into a local Message through toMessage. That method recovers a per-message AES key by
 * RSA-decrypting the Base64 cipherKey. It decrypts the text and any attachment JSON with that key,
 * then re-encrypts the text under the locally stored message key. The sender is compared with the
 * user's own extension to choose both the message state for NEW messages and the message
 * direction.
 */
package com.welvanex.android.model.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.iplumcore.security.PlumKeyStore;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageList {
	private static final String TAG = "MessageList";
	private String action;
	/**
	 * AES ciphertext of a JSON array of attachment objects, decrypted with the same key as the
	 * text; null or empty means a text-only message.
	 */
	private String attachmentsArray;
	/**
	 * Base64 text, without line wrapping, of the RSA-encrypted AES key that protects both the text
	 * and the attachments.
	 */
	private String cipherKey;
	private String clientID;
	private String conversationID;
	/**
	 * Sender's extension; a case-insensitive match with the user's own extension marks the message
	 * as sent by the user.
	 */
	private String from;
	private String messageID;
	private List<ConversationPeer> peersMappings = new ArrayList<>();
	private String owner;
	private boolean isGroup = false;
	private String sentDate;
	private String type;
	/**
	 * AES ciphertext of the message body, readable only after the key in cipherKey is recovered.
	 */
	private String messageText;


	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAttachmentsArray() {
		return attachmentsArray;
	}

	public void setAttachmentsArray(String attachmentsArray) {
		this.attachmentsArray = attachmentsArray;
	}

	public String getCipherKey() {
		return cipherKey;
	}

	public void setCipherKey(String cipherKey) {
		this.cipherKey = cipherKey;
	}

	public String getConversationID() {
		return conversationID;
	}

	public void setConversationID(String conversationID) {
		this.conversationID = conversationID;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public List<ConversationPeer> getPeersMappings() {
		return peersMappings;
	}

	public void setPeersMappings(List<ConversationPeer> peersMappings) {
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

    public String getSentDate() {
        return sentDate;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	/**
	 * Builds a Message from these fields; only JSONException is caught, so other failures
	 * propagate to the caller, such as a null action or from, or an attachment type that
	 * AttachmentType does not name.
	 */
	public Message toMessage() {
		Message message = new Message();
		try {
			message.setMessageId(messageID);
			message.setTimeStamp(sentDate);
			message.setClientID(clientID);
			message.setConversationHashId(conversationID);
			message.setExtension(from);
			Context context = WelvaNex.getAppContext();
			byte[] rsaBytes = Base64.decode(cipherKey, Base64.NO_WRAP);
			String aesKey = CryptoUtils.rsaDecryptData(context, rsaBytes);
			String msgText = CryptoUtils.aesDecryptData(messageText, aesKey);
			// The stored text stays encrypted, now under the key from PlumKeyStore instead of the
			// per-message key.
			msgText = CryptoUtils.aesEncryptData(msgText, PlumKeyStore.getMessageKey(context));
			message.setText(msgText);
			message.setMessageType(AttachmentType.TEXT);
			Log.log(Log.DEBUG, TAG, "action: " + action);
			// Action names are matched ignoring case; an action matching none of them leaves the
			// message state unset here.
			if(action.equalsIgnoreCase("READ")){
				message.setMessageState(MessageState.READ);
			}else if(action.equalsIgnoreCase("DELIVERED")){
				message.setMessageState(MessageState.DELIVERED);
			}else if(action.equalsIgnoreCase("DISABLED")){
				message.setMessageState(MessageState.DISABLED);
			}else if(action.equalsIgnoreCase("WARNING")){
				message.setMessageState(MessageState.WARNING);
			}else if(action.equalsIgnoreCase("ERROR")){
				message.setMessageState(MessageState.ERROR);
			}else if(action.equalsIgnoreCase("NEW")){
				// For NEW the sender decides the state: a sender equal to the user's extension
				// gives SENT, and any other sender gives UNREAD.
				if(from.equalsIgnoreCase(ConversationController.getMyExtension())) {
					message.setMessageState(MessageState.SENT);
				}else {
					message.setMessageState(MessageState.UNREAD);
				}
			}
			Log.log(Log.DEBUG, TAG, "messageState: " + message.getMessageState());
			if(from.equalsIgnoreCase(ConversationController.getMyExtension())) {
				message.setDirection(MessageDirection.SENT);
			}else{
				message.setDirection(MessageDirection.RECEIVE);
			}
			if(!TextUtils.isEmpty(attachmentsArray)) {
				// Decodes and RSA-decrypts cipherKey again to get the same AES key that decrypted
				// the text.
				String attachmentDecryptStr = CryptoUtils.aesDecryptData(attachmentsArray, CryptoUtils.rsaDecryptData(context, Base64.decode(cipherKey, Base64.NO_WRAP)));
				JSONArray jsonArray = new JSONArray(attachmentDecryptStr);
				// Every element writes into the same Message, so with several attachments the last
				// element decides the type, and fields it does not set keep values from earlier
				// elements.
				for(int i = 0; i<jsonArray.length(); i++){
					JSONObject jsonObject = (JSONObject)jsonArray.get(i);
					// The type string must exactly equal an AttachmentType constant name, because
					// valueOf is case-sensitive.
					message.setMessageType(AttachmentType.valueOf(JsonUtils.getInnerString(jsonObject,"type")));
					if(message.getMessageType() == AttachmentType.LOCATION){
						message.setLatitude(ConvertUtils.cDouble(JsonUtils.getInnerString(jsonObject,"latitude")));
						message.setLongitude(ConvertUtils.cDouble(JsonUtils.getInnerString(jsonObject,"longitude")));
					}else {
						message.setAmazonRegion(JsonUtils.getInnerString(jsonObject,"amazonregion"));
						message.setKey(JsonUtils.getInnerString(jsonObject,"key"));
						message.setBucket(JsonUtils.getInnerString(jsonObject,"bucket"));
						message.setFileExtension(JsonUtils.getInnerString(jsonObject,"fileextension"));
						// filesize is required: getLong throws JSONException when it is missing or
						// not numeric, while the optString fields below fall back to an empty
						// string.
						message.setFileSize(jsonObject.getLong("filesize"));
						message.setThumbnail(jsonObject.optString("thumbnail"));
						message.setDocName(jsonObject.optString("docname"));
						message.setFileCipherKey(jsonObject.optString("fileCipherKey"));
					}
				}
			}
		} catch(JSONException e) {
			Log.logError(TAG, "createMessageFromJson", e);
		}

		// After a JSONException the returned Message keeps whatever was set before the failure.
		return message;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
}
