package com.welvanex.android.model.message;

import android.graphics.Bitmap;

/**
 * <P> One row of the open conversation's message list, built by MessageListLoader from a stored
 * Message and cached in ConversationController. The Message it came from is kept, so state and
 * paths changed here can be written back through it.
 */
public class MessageEntry {

	/**
	 * <P> What a row shows. The values are those of AttachmentType, so a type can be converted in
	 * either direction through getValue, toString and getEnum.
	 */
	public enum MessageEntryType {
		UNKNOWN("N/A"),
		PHOTO("PHOTO"),
		VIDEO("VIDEO"),
		FILE("FILE"),
		AUDIO("AUDIO"),
		LOCATION("LOCATION"),
		TEXT("TEXT");

		private String value;

		private MessageEntryType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			return getValue();
		}

		/**
		 * Matches the stored value, so "N/A" gives UNKNOWN. An unmatched string gives null, and a
		 * null string throws.
		 */
		public static MessageEntryType getEnum(String value) {
			for (MessageEntryType type : values()) {
				if (type.value.equals(value)) {
					return type;
				}
			}
			return null;
		}
	}

	private String guid;
	private String messageId;
	private Message message;
	private String text;
	private String peerName;
	private MessageState messageState;
	private String details;
	private String detailsLink;
	private String timeStamp;
	private MessageDirection messageDirection;
	private long timeStampInMilliSecond;
	private int attachmentIndex = -1;
	private MessageEntryType entryType = MessageEntryType.TEXT;
	private ConversationController.JsonType jsonType;
	private String localPath;
	private Bitmap thumbnail;
	private int defaultHeight;
	private int defaultWidth;
	private int defaultThumbnail;
	private String docName;
	private String key;
	private String bucket;
	private double latitude;
	private double longitude;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	/**
	 * Taken from the Message the entry was built from, so it is null until setMessage has run.
	 */
	public String getConversationHashId() {
		return (message != null) ? message.getConversationHashId() : null;
	}

	/**
	 * The text as stored, encrypted under the local message key. An empty text marks an
	 * attachment row.
	 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPeerName() {
		return peerName;
	}

	public void setPeerName(String peerName) {
		this.peerName = peerName;
	}

	public MessageState getMessageState() {
		return messageState;
	}

	public void setMessageState(MessageState messageState) {
		this.messageState = messageState;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getDetailsLink() {
		return detailsLink;
	}

	public void setDetailsLink(String detailsLink) {
		this.detailsLink = detailsLink;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public MessageDirection getMessageDirection() {
		return messageDirection;
	}

	public void setMessageDirection(MessageDirection messageDirection) {
		this.messageDirection = messageDirection;
	}

	/**
	 * The time stamp parsed to epoch milliseconds; rows are ordered and grouped by day on it.
	 */
	public long getTimeStampInMilliSecond() {
		return timeStampInMilliSecond;
	}

	public void setTimeStampInMilliSecond(long timeStampInMilliSecond) {
		this.timeStampInMilliSecond = timeStampInMilliSecond;
	}

	public void setAttachmentIndex(int attachmentIndex) {
		this.attachmentIndex = attachmentIndex;
	}

	public MessageEntryType getEntryType() {
		return entryType;
	}

	public void setEntryType(MessageEntryType entryType) {
		this.entryType = entryType;
	}

	public void setJsonType(ConversationController.JsonType jsonType) {
		this.jsonType = jsonType;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setDefaultHeight(int defaultHeight) {
		this.defaultHeight = defaultHeight;
	}

	public void setDefaultWidth(int defaultWidth) {
		this.defaultWidth = defaultWidth;
	}

	/**
	 * Drawable resource shown for an attachment that has no image of its own (audio, file,
	 * location); 0 when none was set.
	 */
	public int getDefaultThumbnail() {
		return defaultThumbnail;
	}

	public void setDefaultThumbnail(int defaultThumbnail) {
		this.defaultThumbnail = defaultThumbnail;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
