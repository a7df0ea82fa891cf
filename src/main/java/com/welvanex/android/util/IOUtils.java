package com.welvanex.android.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.welvanex.android.constant.FileType;
import com.welvanex.android.constant.UriCategory;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.model.message.AttachmentFile;
import com.welvanex.android.model.message.AttachmentType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers for attachments, voicemails and recordings: what kind of file a path holds, its
 * mime type, copying a picked file in, and removing downloaded files.
 */
public class IOUtils {
	private static final String TAG = "IOUtils";

	/**
	 * With si the units are powers of 1000 (kB, MB); otherwise powers of 1024 (KiB, MiB). For
	 * example 1048576 bytes gives "1.0 MiB", or "1.0 MB" with si.
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit) {
			return bytes + " B";
		}
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	/**
	 * Classes an extension by the FileType lists, ignoring case. A null, empty or unlisted
	 * extension is a FILE.
	 */
	public static UriCategory getUriCatgeoryFromExtension(String extension) {
		if (TextUtils.isEmpty(extension)) {
			return UriCategory.FILE;
		}
		String ext = extension.toLowerCase(Locale.US);
		if (FileType.PHOTOS.contains(ext)) {
			return UriCategory.PHOTO;
		}
		if (FileType.VIDEOS.contains(ext)) {
			return UriCategory.VIDEO;
		}
		if (FileType.AUDIOS.contains(ext)) {
			return UriCategory.AUDIO;
		}
		return UriCategory.FILE;
	}

	/**
	 * Classes a file path by its extension, so an encrypted copy ("ENC-a.jpg") is classed like
	 * the plain file.
	 */
	public static UriCategory getUriCatgeory(String path) {
		return getUriCatgeoryFromExtension(getExtension(path));
	}

	/**
	 * The mime type the platform knows for the path's extension. An unknown extension falls back
	 * to a wildcard of its category, and a plain file to application/octet-stream.
	 */
	public static String getFileMimeType(String path) {
		String extension = getExtension(path);
		String mimeType = null;
		if (!TextUtils.isEmpty(extension)) {
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
		}
		if (mimeType == null) {
			switch (getUriCatgeoryFromExtension(extension)) {
				case PHOTO:
					mimeType = "image/*";
					break;
				case VIDEO:
					mimeType = "video/*";
					break;
				case AUDIO:
					mimeType = "audio/*";
					break;
				default:
					mimeType = "application/octet-stream";
					break;
			}
		}
		return mimeType;
	}

	/**
	 * Copies the content behind uri into destination and describes the copy as an attachment,
	 * typed by the destination's extension. The caller sets the document name. A failed read or
	 * write throws, and a partly written destination is deleted first.
	 */
	public static AttachmentFile copyAttachment(Context context, Uri uri, File destination) throws IOException {
		File parent = destination.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (InputStream in = context.getContentResolver().openInputStream(uri);
			 OutputStream out = new FileOutputStream(destination)) {
			if (in == null) {
				throw new IOException("no content for " + uri);
			}
			byte[] buffer = new byte[32 * 1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.flush();
		} catch (IOException e) {
			destination.delete();
			throw e;
		}
		Log.log(Log.DEBUG, TAG, "copyAttachment " + uri + " to " + destination.getPath() + ", size = " + destination.length());

		AttachmentFile attachmentFile = new AttachmentFile();
		attachmentFile.file = destination;
		attachmentFile.attachmentType = AttachmentType.getEnum(getUriCatgeory(destination.getPath()).toString());
		attachmentFile.thumbnail = "";
		attachmentFile.docname = "";
		return attachmentFile;
	}

	/**
	 * Removes a downloaded voicemail: the encrypted download and its decrypted copy, both kept
	 * under the attachment folder by key. A key that resolves outside that folder deletes nothing.
	 * Returns true when a file was deleted.
	 */
	public static boolean deleteFileVM(String key) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		boolean deleted = false;
		try {
			File folder = new File(AppUtils.getAttachmentSaveLocation());
			File plainFile = new File(folder, key);
			if (!plainFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
				Log.log(Log.DEBUG, TAG, "deleteFileVM key outside the attachment folder: " + key);
				return false;
			}
			File encryptedFile = new File(CryptoUtils.getEncPath(plainFile.getPath()));
			deleted = encryptedFile.exists() && encryptedFile.delete();
			deleted = (plainFile.exists() && plainFile.delete()) || deleted;
		} catch (Exception e) {
			Log.logError(TAG, "deleteFileVM err = " + e.getMessage(), e);
		}
		return deleted;
	}

	/**
	 * Removes a downloaded call recording. Recordings are saved by the last part of their key in
	 * the recording folder, as CallRecording.getRecordingFilePath names them. Returns true when the
	 * file was deleted.
	 */
	public static boolean deleteRecordingFile(String key) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		boolean deleted = false;
		try {
			String fileName = key.substring(key.lastIndexOf("/") + 1);
			if (fileName.isEmpty() || fileName.equals("..")) {
				return false;
			}
			File recording = new File(AppUtils.getAttachmentSaveLocation() + "/recording", fileName);
			deleted = recording.exists() && recording.delete();
		} catch (Exception e) {
			Log.logError(TAG, "deleteRecordingFile err = " + e.getMessage(), e);
		}
		return deleted;
	}

	/**
	 * The text after the last dot of the file name, or "" when it has none.
	 */
	private static String getExtension(String path) {
		if (path == null) {
			return "";
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return (dot >= 0) ? name.substring(dot + 1) : "";
	}
}
