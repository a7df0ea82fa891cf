package com.welvanex.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.util.Base64;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.message.AttachmentFile;
import com.welvanex.android.model.message.AttachmentType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap decoding that stays within memory limits, and the resizing of photos before they are
 * attached to a message.
 */
public class BitmapUtils {
	private static final String TAG = "BitmapUtils";

	/**
	 * Longest side, in pixels, of a photo sent as an attachment.
	 */
	private static final int MAX_PHOTO_SIDE = 1280;
	private static final int PHOTO_QUALITY = 80;

	/**
	 * Side, in pixels, of the Base64 preview that travels with a photo message.
	 */
	private static final int PREVIEW_SIZE = 100;
	private static final int PREVIEW_MAX_BYTES = 2000;

	/**
	 * Decodes the file at the largest power-of-two reduction that still covers the requested size,
	 * so a 4000 x 3000 photo asked for at 1000 x 1000 is decoded at 2000 x 1500. Returns null when
	 * the file does not decode.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Decodes the file at a fixed reduction; 4 keeps every fourth pixel in each direction.
	 */
	public static Bitmap decodeBitmapFromFileWithSampleSize(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Math.max(1, sampleSize);
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes a copy of the photo to destinationPath as a JPEG whose longest side is at most
	 * MAX_PHOTO_SIDE, turned upright by its EXIF orientation, and describes it as a PHOTO
	 * attachment with its Base64 preview. The source is left in place. A photo that does not decode
	 * or a failed write throws IOException.
	 */
	public static AttachmentFile ResizePhotoAttachment(File source, String destinationPath) throws IOException {
		Bitmap bitmap = decodeSampledBitmapFromFile(source.getPath(), MAX_PHOTO_SIDE, MAX_PHOTO_SIDE);
		if (bitmap == null) {
			throw new IOException("cannot decode photo " + source.getPath());
		}

		int longestSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longestSide > MAX_PHOTO_SIDE) {
			float scale = (float) MAX_PHOTO_SIDE / longestSide;
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
		}

		int rotation = getExifRotation(source.getPath());
		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}

		File destination = new File(destinationPath);
		File parent = destination.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(destination)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, PHOTO_QUALITY, out);
			out.flush();
		}
		Log.log(Log.DEBUG, TAG, "ResizePhotoAttachment " + source.length() + " bytes to " + destination.length() + " bytes");

		AttachmentFile attachmentFile = new AttachmentFile();
		attachmentFile.file = destination;
		attachmentFile.attachmentType = AttachmentType.PHOTO;
		attachmentFile.thumbnail = getBase64Preview(bitmap);
		attachmentFile.docname = "";
		return attachmentFile;
	}

	/**
	 * The small center-cropped JPEG preview of a message image, Base64 on one line. Quality 6 is
	 * tried first and 3 when that is still PREVIEW_MAX_BYTES or more; the second result is used as
	 * it is. Returns "" for a null bitmap.
	 */
	static String getBase64Preview(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		Bitmap preview = ThumbnailUtils.extractThumbnail(bitmap, PREVIEW_SIZE, PREVIEW_SIZE);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		preview.compress(Bitmap.CompressFormat.JPEG, 6, stream);
		byte[] bytes = stream.toByteArray();
		if (bytes.length >= PREVIEW_MAX_BYTES) {
			stream = new ByteArrayOutputStream();
			preview.compress(Bitmap.CompressFormat.JPEG, 3, stream);
			bytes = stream.toByteArray();
		}
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		while ((height / (inSampleSize * 2)) >= reqHeight && (width / (inSampleSize * 2)) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Degrees the photo must be turned to stand upright; 0 when the file has no orientation tag.
	 */
	private static int getExifRotation(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			Log.logError(TAG, "getExifRotation err = " + e.getMessage(), e);
			return 0;
		}
	}
}
