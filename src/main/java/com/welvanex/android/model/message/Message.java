/*
 * Holds one chat message with its optional attachments and the media and location details of its
 * content, and moves it between storage, display and upload. fromCursor and getContentValues map
 * the object to and from the same database columns, fromAttachment turns one attachment into a
 * standalone message, and the thumbnail helpers convert between cached bitmaps and Base64 JPEG
 * text. As an upload listener it marks itself sent once the upload for its own key finishes, and
 * once it holds a non-null file cipher key that key is never replaced.
 */
package com.welvanex.android.model.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Base64;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.aws.UploadResultListener;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.iplumcore.security.PlumKeyStore;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class Message implements Serializable, Cloneable, UploadResultListener {

	public static final String MESSAGE_PING_ACTION = "ACTION";

	public static final String MESSAGE_TYPE_CFCALL = "CFCALL";
	public static final String MESSAGE_TYPE_MESSAGE = "MESSAGE";

	public static final String MESSAGE_TYPE_CREDITS = "CREDITS";
	public static final String MESSAGE_TYPE_MISSEDCALL = "MISSEDCALL";
	public static final String MESSAGE_TYPE_PSTNCALL = "PSTNCALL";
	public static final String MESSAGE_TYPE_VOICEMAIL = "VOICEMAIL";

	public static final String MESSAGE_ACTION_NEW = "NEW";
	public static final String MESSAGE_ACTION_READ = "READ";
	public static final String MESSAGE_ACTION_DELETE = "DELETE";
	public static final String MESSAGE_ACTON_DISABLED = "DISABLED";
	public static final String MESSAGE_ACTON_DELIVERED = "DELIVERED";
	public static final String MESSAGE_ACTION_CREDITS_OVER = "CREDITS-OVER";
	public static final String MESSAGE_ACTION_ERROR = "ERROR";
	public static final String MESSAGE_ACTION_WARNING = "WARNING";

	public static final String MSG_TYPE = "type";


	public static final int MESSAGE_TYPE_INBOX = 1;
	public static final int MESSAGE_TYPE_SENT = 2;
	public static final int MESSAGE_TYPE_DELIVERED = 3;
	public static final int MESSAGE_TYPE_READ = 4;
	public static final int MESSAGE_TYPE_FAILED = 5;
	public static final int MESSAGE_TYPE_QUEUED = 6;
	public static final int MESSAGE_TYPE_DISABLED = 7;
	public static final int MESSAGE_TYPE_SENT_INBOX = 8;
	public static final int MESSAGE_TYPE_CREDITSOVER = 9;
	public static final int MESSAGE_TYPE_WARNING = 10;
	public static final int MESSAGE_TYPE_ERROR = 11;

	public static int MESSAGE_INSERT_FAIL = 0;
	public static int MESSAGE_INSERT_SUCCESS = 1;
	public static int MESSAGE_INSERT_DUPLICATE = 2;

	private long id;
	private String messageId;
	private MessageDirection direction;
	private MessageState messageState;
	private String timeStamp;
	private String conversationHashId;
	private String extension;
	private String json;

	private AttachmentType messagetype;
	private String text;
	private String amazonRegion;
	private String key;
	private String bucket;
	private String localPath;
	private long fileSize;
	private String fileExtension;
	private String thumbnail;
	private double latitude;
	private double longitude;

	private String docname;
	private String peerName;
	private String details;
	private String detailsLink;

	private ArrayList<Attachment> attachments = new ArrayList<Attachment>();
	private String clientID;

	private static final String TAG = "Message";
	private static final long serialVersionUID = -918801371179663451L;



	/**
	 * Gives each new message a fresh GUID as its id; both constructors take the client id from the
	 * app settings, passed through ConvertUtils.cStr.
	 */
	public Message() {
		this(CryptoUtils.getNewGuid());
		clientID = ConvertUtils.cStr(SettingsManager.getInstance().getAppSettings().getClientID());
	}

	public Message(String messageId) {
		super();
		this.messageId = messageId;
		clientID = ConvertUtils.cStr(SettingsManager.getInstance().getAppSettings().getClientID());
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public MessageDirection getDirection() {
		return direction;
	}

	public void setDirection(MessageDirection direction) {
		this.direction = direction;
	}

	public MessageState getMessageState() {
		return messageState;
	}

	public void setMessageState(MessageState messageState) {
		this.messageState = messageState;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getConversationHashId() {
		return conversationHashId;
	}

	public void setConversationHashId(String conversationHashId) {
		this.conversationHashId = conversationHashId;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	/**
	 * A missing type is stored as TEXT on first read, so getContentValues and later callers see
	 * TEXT instead of null. Code that reads the field directly, as getStringBase64ofFile and
	 * getMessageNotificationText do, still sees null until this getter runs.
	 */
	public AttachmentType getMessageType() {
		if (messagetype == null) {
			messagetype = AttachmentType.TEXT;
		}
		return messagetype;
	}

	public void setMessageType(AttachmentType messageType) {
		this.messagetype = messageType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAmazonRegion() {
		return amazonRegion;
	}

	public void setAmazonRegion(String amazonRegion) {
		this.amazonRegion = amazonRegion;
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

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public long getFilSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Bitmap getBitmap() {
		Bitmap bitmap = null;
		// Only photo and video messages with a thumbnail are decoded; every other case returns
		// null.
		if ((getMessageType() == AttachmentType.PHOTO
				|| getMessageType() == AttachmentType.VIDEO) && getThumbnail() != null) {
			try {
				byte[] thumbnailBytes = Base64.decode(getThumbnail(), Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(thumbnailBytes, 0,
						thumbnailBytes.length);
			} catch (IllegalArgumentException e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	public String getStringBase64ofFile(String filePath) {

		// Reads the field rather than getMessageType, so an unset type produces null here instead
		// of being treated as text.
		if (messagetype == AttachmentType.PHOTO
				|| messagetype == AttachmentType.VIDEO) {
			Bitmap bitmap = WelvaNex.getImageHandler().getBitmapFromCache(
					filePath);
			// On a cache miss, a path holding the CryptoUtils.EncStr marker is reduced by
			// CryptoUtils.getCleanPath and looked up once more.
			if (bitmap == null && filePath.contains(CryptoUtils.EncStr)) {
				filePath = CryptoUtils.getCleanPath(filePath);
				bitmap = WelvaNex.getImageHandler().getBitmapFromCache(filePath);
			}
			if (bitmap != null) {
				// Cuts the image to a 100 by 100 thumbnail, then compresses it at JPEG quality 6
				// to keep the Base64 text small.
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 6, stream);
				byte[] byte_arr = stream.toByteArray();
				// retry with a lower quality when the thumbnail is too large
				if (byte_arr.length >= 2000) {
					// For example a 2,500 byte result is recompressed at quality 3, and that
					// second result is kept whatever its size.
					stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 3, stream);
					byte_arr = stream.toByteArray();
				}

				// NO_WRAP keeps the encoded text on a single line.
				return Base64.encodeToString(byte_arr,
						Base64.NO_WRAP);
			}
		}
		return null;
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

	public String getDocName() {
		return docname;
	}

	public void setDocName(String docName) {
		this.docname = docName;
	}

	public String getPeerName() {
		return peerName;
	}

	public void setPeerName(String peerName) {
		this.peerName = peerName;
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

	public void setAttachmentTimeStamp(String timeStamp) {
		// Copies the same timestamp onto every attachment; with no attachments nothing changes.
		for (int i = 0; i < attachments.size(); i++) {
			attachments.get(i).setTimeStamp(timeStamp);
		}
	}

	public ArrayList<Attachment> getAttachments() {
		// Returns the list held by this message, so changes made through it change the message.
		return attachments;
	}

	public void setThumbnailAttachment(String guid, String thumbnails) {
		for (int i = 0; i < attachments.size(); i++) {
			// GUIDs match ignoring case, and every matching attachment gets the thumbnail, not
			// only the first; each attachment needs a non-null GUID.
			if (attachments.get(i).getGuid().equalsIgnoreCase(guid)) {
				attachments.get(i).setThumbnail(thumbnails);
			}
		}
	}

	public void setAttachments(ArrayList<Attachment> attachments) {
		this.attachments = attachments;
	}

	public void addAttachment(Attachment attachment) {
		this.attachments.add(attachment);
	}

	public boolean hasPureText() {
		// True whenever there are no attachments, whether or not any text is set.
		return (attachments.size() > 0) ? false : true;
	}

	public String getMessageNotificationText() {
		// With empty text the notification names the content type, showing "MAP" for a location
		// and an empty string when no type is set; otherwise the stored text is decrypted with the
		// message key from PlumKeyStore. Text must not be null here.
		if (this.text.equals("")) {
			return (this.messagetype != null) ? (this.messagetype == AttachmentType.LOCATION ? "MAP" : this.messagetype.toString()) : "";
		}
		return CryptoUtils.aesDecryptData(this.text,
				PlumKeyStore.getMessageKey(
						WelvaNex.getAppContext()));
	}

	@Override
	protected Object clone() {
		Object clone;
		try {
			// Object.clone copies fields shallowly, so the clone shares the attachments list and
			// its entries with this message.
			clone = super.clone();
		} catch (CloneNotSupportedException e) {
			clone = null;
		}
		return clone;
	}

	public static Message fromCursor(final Cursor cursor) {
		Message msg = null;
		try {
			// The row's MessageId and clientID columns replace the constructor's fresh GUID and
			// settings client id. The cipher key is still null here, so setFileCipherKey accepts
			// the stored value.
			msg = new Message();
			msg.setId(cursor.getLong(cursor
					.getColumnIndexOrThrow("_id")));
			msg.setMessageId(cursor.getString(cursor
					.getColumnIndexOrThrow("MessageId")));
			msg.setDirection(MessageDirection.getEnum(cursor.getString(cursor
					.getColumnIndexOrThrow("Direction"))));
			msg.setMessageState(MessageState.getEnum(cursor.getString(cursor
					.getColumnIndexOrThrow("LastState"))));
			msg.setDetails(cursor.getString(cursor
					.getColumnIndexOrThrow("details")));
			msg.setDetailsLink(cursor.getString(cursor
					.getColumnIndexOrThrow("detailsLink")));
			msg.setTimeStamp(cursor.getString(cursor
					.getColumnIndexOrThrow("TimeStamp")));
			msg.setConversationHashId(cursor.getString(cursor
					.getColumnIndexOrThrow("ConversationHashId")));
			msg.setExtension(cursor.getString(cursor
					.getColumnIndexOrThrow("Extension")));

			msg.setJson(cursor.getString(cursor
					.getColumnIndexOrThrow("Json")));

			msg.setMessageType(AttachmentType.getEnum(cursor.getString(cursor
					.getColumnIndexOrThrow("MessageType"))));
			msg.setText(cursor.getString(cursor
					.getColumnIndexOrThrow("Text")));

			msg.setAmazonRegion(cursor.getString(cursor
					.getColumnIndexOrThrow("AmazonRegion")));
			msg.setKey(cursor.getString(cursor
					.getColumnIndexOrThrow("Key")));
			msg.setBucket(cursor.getString(cursor
					.getColumnIndexOrThrow("Bucket")));
			msg.setLocalPath(cursor.getString(cursor
					.getColumnIndexOrThrow("LocalPath")));
			msg.setFileSize(cursor.getLong(cursor
					.getColumnIndexOrThrow("FileSize")));
			msg.setFileExtension(cursor.getString(cursor
					.getColumnIndexOrThrow("FileExtension")));

			msg.setThumbnail(cursor.getString(cursor
					.getColumnIndexOrThrow("Thumbnail")));
			msg.setLatitude(cursor.getDouble(cursor
					.getColumnIndexOrThrow("Latitude")));
			msg.setLongitude(cursor.getDouble(cursor
					.getColumnIndexOrThrow("Longitude")));
			msg.setDocName(cursor.getString(cursor
					.getColumnIndexOrThrow("DocName")));
			msg.setFileCipherKey(cursor.getString(cursor
					.getColumnIndexOrThrow("fileCipherKey")));
			msg.setPeerName(cursor.getString(cursor
					.getColumnIndexOrThrow("PeerName")));
			msg.setClientID(cursor.getString(cursor
					.getColumnIndexOrThrow("clientID")));
		} catch (Exception ex) {
			// Any failure after construction, such as a missing column, goes to Log.logError and
			// the partly filled message is returned rather than null.
			Log.logError(TAG,"Message fromCursor Err = " + ex.getMessage(),ex);
		}
		return msg;
	}

	public static Message fromAttachment(Message message, Attachment attachment) {
		// The new message gets its own GUID; direction, conversation, extension, peer name, client
		// id and cipher key come from the parent, while state, time, type, media and location come
		// from the attachment, and text, Json and details become empty strings.
		Message msg = new Message();
		msg.setDirection(message.getDirection());
		msg.setMessageState(attachment.getMessageState());

		msg.setTimeStamp(attachment.getTimeStamp());

		msg.setConversationHashId(message.getConversationHashId());
		msg.setExtension(message.getExtension());
		msg.setJson("");
		msg.setMessageType(attachment.getType());
		msg.setText("");
		msg.setDetails("");
		msg.setDetailsLink("");

		msg.setAmazonRegion(attachment.getAmazonRegion());
		msg.setKey(attachment.getKey());
		msg.setBucket(attachment.getBucket());
		msg.setLocalPath(attachment.getLocalPath());
		msg.setFileSize(attachment.getFileSize());
		msg.setFileExtension(attachment.getFileExtension());

		msg.setThumbnail(attachment.getThumbnail());
		msg.setLatitude(attachment.getLatitude());
		msg.setLongitude(attachment.getLongitude());
		msg.setDocName(attachment.getDocName());
		// Passing false reads the parent's key without creating one, so a parent without a key
		// leaves this message without one too.
		msg.setFileCipherKey(message.getFileCipherKey(false));
		msg.setPeerName(message.getPeerName());
		msg.setClientID(message.getClientID());
		return msg;
	}

	public static ContentValues getContentValues(Message message) {
		// Keys match the columns fromCursor reads. Direction and state must be non-null because
		// toString is called on them; the type is never null thanks to its getter's default.
		ContentValues values = new ContentValues();
		values.put("MessageId", message.getMessageId());
		values.put("Direction", message.getDirection().toString());
		values.put("LastState", message.getMessageState().toString());
		values.put("details", message.getDetails());
		values.put("detailsLink", message.getDetailsLink());

		values.put("TimeStamp", message.getTimeStamp());
		values.put("ConversationHashId", message.getConversationHashId());
		values.put("Extension", message.getExtension());
		values.put("Json", message.getJson());
		values.put("MessageType", message.getMessageType().toString());
		// Null and empty text are both stored as an empty string.
		values.put("Text", TextUtils.isEmpty(message.getText()) ? ""
				: message.getText());
		values.put("clientID", message.getClientID());

		values.put("Key", message.getKey());
		values.put("AmazonRegion", message.getAmazonRegion());
		values.put("Bucket", message.getBucket());
		values.put("LocalPath", message.getLocalPath());
		values.put("FileExtension", message.getFileExtension());
		values.put("FileSize", message.getFilSize());

		values.put("Thumbnail", message.getThumbnail());
		values.put("Latitude", message.getLatitude());
		values.put("Longitude", message.getLongitude());
		values.put("DocName", message.getDocName());
		values.put("fileCipherKey",
				message.getFileCipherKey(false));
		return values;
	}

	@Override
	public void onUploadComplete(String uploadedKey) {

		// Only an upload of this message's own key marks it SENT and restamps it with the current
		// device time; other keys are ignored.
		if (uploadedKey.equals(getKey())) {
			setMessageState(MessageState.SENT);
			setTimeStamp(DeviceUtils.getCurrentDateTime());
		}
	}

	@Override
	public void onUploadError(String errorMessage) {
	}

	public String getFileCipherKey(boolean createNew) {
		// With createNew false this only reads the key and may return null; with true a key is
		// made through PlumKeyStore the first time and the same one is returned after that.
		if (createNew && fileCipherKey == null) {
			fileCipherKey = PlumKeyStore.createMessageKey();
		}
		return fileCipherKey;
	}

	// only the first key set is kept
	public void setFileCipherKey(String fileCipherKey) {
		// A null argument while no key is held leaves the field null, so a later call can still
		// set it.
		if (this.fileCipherKey == null) {
			this.fileCipherKey = fileCipherKey;
		}
	}

	/**
	 * Read and written by fromCursor, fromAttachment and getContentValues alongside the other
	 * columns.
	 */
	private String fileCipherKey;

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
}
