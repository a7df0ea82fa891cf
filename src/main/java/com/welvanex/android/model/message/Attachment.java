package com.welvanex.android.model.message;

import com.welvanex.android.aws.AwsS3Setting;
import com.welvanex.android.aws.UploadResultListener;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.util.DeviceUtils;

import java.io.File;
import java.io.Serializable;

/**
 * <P> One attachment of the draft message. A file attachment is uploaded to S3 under its key and
 * stays SENDING until that upload completes; a location has nothing to upload and starts SENT.
 * Message.fromAttachment later turns each one into a message of its own.
 */
public class Attachment implements Serializable, UploadResultListener {

	private static final long serialVersionUID = 4170520766930981725L;

	private final String guid;
	private String messageId;
	private AttachmentType type;
	private MessageState messageState;
	private String timeStamp;

	private String localPath;
	private String thumbnail;
	private String docName;
	private long fileSize;
	private String fileExtension;

	private String amazonRegion;
	private String bucket;
	private String key;

	private double latitude;
	private double longitude;

	/**
	 * A location attachment. It has no file, so it needs no upload and no S3 key.
	 */
	public Attachment(double latitude, double longitude) {
		this.guid = CryptoUtils.getNewGuid();
		this.type = AttachmentType.LOCATION;
		this.messageState = MessageState.SENT;
		this.timeStamp = DeviceUtils.getCurrentDateTime();
		this.latitude = latitude;
		this.longitude = longitude;
		this.localPath = "";
		this.thumbnail = "";
		this.docName = "";
		this.fileExtension = "";
	}

	/**
	 * A file attachment. realType is the type read from the file's extension and wins over
	 * attachmentType, the type the caller chose, which is used only when realType is null. The S3
	 * key is the guid plus the file extension under the user's message folder, so the receiver can
	 * tell the file type from the key and a cancelled upload can be found by guid.
	 */
	public Attachment(String localPath, AttachmentType realType, AttachmentType attachmentType, String thumbnail, String docName) {
		this.guid = CryptoUtils.getNewGuid();
		this.type = (realType != null) ? realType : attachmentType;
		this.messageState = MessageState.SENDING;
		this.timeStamp = DeviceUtils.getCurrentDateTime();
		this.localPath = localPath;
		this.thumbnail = (thumbnail == null) ? "" : thumbnail;
		this.docName = (docName == null) ? "" : docName;

		File file = new File(localPath);
		this.fileSize = file.length();
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		this.fileExtension = (dot >= 0) ? name.substring(dot + 1) : "";

		AwsS3Setting s3Setting = AwsS3Setting.getInstance();
		this.amazonRegion = s3Setting.getAmazonRegion();
		this.bucket = s3Setting.getBucket();
		this.key = s3Setting.getKey(fileExtension.isEmpty() ? guid : guid + "." + fileExtension);
	}

	public String getGuid() {
		return guid;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public AttachmentType getType() {
		return type;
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

	public String getLocalPath() {
		return localPath;
	}

	/**
	 * Base64 JPEG preview; "" when there is none.
	 */
	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getDocName() {
		return docName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public String getAmazonRegion() {
		return amazonRegion;
	}

	public String getBucket() {
		return bucket;
	}

	public String getKey() {
		return key;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Only the upload of this attachment's own key marks it SENT.
	 */
	@Override
	public void onUploadComplete(String uploadedKey) {
		if (uploadedKey != null && uploadedKey.equals(key)) {
			setMessageState(MessageState.SENT);
			setTimeStamp(DeviceUtils.getCurrentDateTime());
		}
	}

	@Override
	public void onUploadError(String failedKey) {
		if (failedKey != null && failedKey.equals(key)) {
			setMessageState(MessageState.FAILED);
		}
	}
}
