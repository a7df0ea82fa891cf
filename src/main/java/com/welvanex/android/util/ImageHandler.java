package com.welvanex.android.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.constant.UriCategory;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.presentation.support.StreamDrawable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes and caches the thumbnails of message attachments. One instance lives in WelvaNex. Images
 * are decoded off the main thread and handed to views on it. Attachments downloaded from S3 are
 * stored encrypted; their thumbnails are made from the decrypted copy beside them, which is
 * written first when it is missing.
 */
public class ImageHandler {
	private static final String TAG = "ImageHandler";

	/**
	 * Thumbnail sides in pixels, from the THUMBNAIL_SIZE dimensions; set when the handler is
	 * created.
	 */
	public static int THUMBNAIL_SIZE;
	public static int THUMBNAIL_SIZE_SMALL;

	/**
	 * getThumbnail size argument for the small thumbnail of a draft attachment row; any other
	 * value gives THUMBNAIL_SIZE.
	 */
	private static final int SIZE_SMALL = 1;

	private final LruCache<String, Bitmap> cache;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageHandler() {
		THUMBNAIL_SIZE = getResourceDimension(R.dimen.THUMBNAIL_SIZE);
		THUMBNAIL_SIZE_SMALL = getResourceDimension(R.dimen.THUMBNAIL_SIZE_SMALL);

		// An eighth of the heap, counted in kilobytes.
		int cacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(cacheSizeKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	/**
	 * A dimension resource converted to whole pixels for this device.
	 */
	public static int getResourceDimension(int dimenResId) {
		return WelvaNex.getAppContext().getResources().getDimensionPixelSize(dimenResId);
	}

	public Bitmap getBitmapFromCache(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		return cache.get(id);
	}

	public void removeFromCache(String id) {
		if (!TextUtils.isEmpty(id)) {
			cache.remove(id);
			cache.remove(cacheKey(id, SIZE_SMALL));
		}
	}

	/**
	 * Cache key of the thumbnail of id at the given size; the message-list size uses id itself.
	 */
	private static String cacheKey(String id, int size) {
		return (size == SIZE_SMALL && !TextUtils.isEmpty(id)) ? id + "#small" : id;
	}

	/**
	 * Shows the thumbnail of the photo or video at localPath in imageView, cached under id.
	 *
	 * @param id               cache key of the thumbnail (attachment guid)
	 * @param localPath        path of the file; the encrypted path unless isPlainFile
	 * @param cipherKey        key the file was encrypted with
	 * @param imageView        view to show it in; held weakly
	 * @param size             1 for the small draft-row size, otherwise the message-list size
	 * @param key              S3 key of the attachment, used with updateConversation
	 * @param updateConversation also hand the thumbnail to the open conversation's entry with key
	 * @param isPlainFile      localPath is an unencrypted file, as a draft attachment is before
	 *                         its upload
	 */
	public void getThumbnail(final String id, final String localPath, final String cipherKey, ImageView imageView,
							 int size, final String key, final boolean updateConversation, final boolean isPlainFile) {
		final int side = (size == SIZE_SMALL) ? THUMBNAIL_SIZE_SMALL : THUMBNAIL_SIZE;
		final WeakReference<ImageView> viewReference = new WeakReference<>(imageView);

		final String cacheKey = cacheKey(id, size);
		Bitmap cached = getBitmapFromCache(cacheKey);
		if (cached != null) {
			showThumbnail(viewReference, cached);
			if (updateConversation && key != null) {
				ConversationController.getInstance().onUpdateThumbnailAfterDownloadComplete(key, cached);
			}
			return;
		}

		executor.execute(() -> {
			final Bitmap thumbnail = makeThumbnail(localPath, cipherKey, isPlainFile, side);
			if (thumbnail == null) {
				Log.log(Log.DEBUG, TAG, "getThumbnail no thumbnail for " + localPath);
				return;
			}
			if (!TextUtils.isEmpty(id)) {
				cache.put(cacheKey, thumbnail);
			}
			mainHandler.post(() -> {
				showThumbnail(viewReference, thumbnail);
				if (updateConversation && key != null) {
					ConversationController.getInstance().onUpdateThumbnailAfterDownloadComplete(key, thumbnail);
				}
			});
		});
	}

	/**
	 * Stores the Base64 preview of a downloaded, encrypted photo or video in the database rows of
	 * the attachment with this S3 key, so the message list can show it without decoding the file.
	 */
	public void saveThumbnail(final String localPath, final String cipherKey, final String key) {
		executor.execute(() -> {
			Bitmap thumbnail = makeThumbnail(localPath, cipherKey, false, THUMBNAIL_SIZE);
			if (thumbnail == null) {
				Log.log(Log.DEBUG, TAG, "saveThumbnail no thumbnail for " + localPath);
				return;
			}
			WelvaNex.getDBUtil().setNewThumbnailAttachment(key, BitmapUtils.getBase64Preview(thumbnail));
		});
	}

	/**
	 * A square, center-cropped thumbnail of side pixels, or null when the file is missing, cannot
	 * be decrypted or is neither a photo nor a video.
	 */
	private Bitmap makeThumbnail(String localPath, String cipherKey, boolean isPlainFile, int side) {
		if (TextUtils.isEmpty(localPath)) {
			return null;
		}
		try {
			String path = localPath;
			if (!isPlainFile) {
				path = CryptoUtils.getCleanPath(localPath);
				File plainFile = new File(path);
				if (!plainFile.exists() || plainFile.length() < 1) {
					CryptoUtils.decryptFile(new File(CryptoUtils.getEncPath(path)), cipherKey);
				}
			}

			Bitmap bitmap;
			UriCategory category = IOUtils.getUriCatgeory(path);
			if (category == UriCategory.VIDEO) {
				bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
			} else if (category == UriCategory.PHOTO) {
				bitmap = BitmapUtils.decodeSampledBitmapFromFile(path, side, side);
			} else {
				return null;
			}
			return (bitmap == null) ? null : ThumbnailUtils.extractThumbnail(bitmap, side, side);
		} catch (Exception e) {
			Log.logError(TAG, "makeThumbnail err = " + e.getMessage(), e);
		}
		return null;
	}

	private void showThumbnail(WeakReference<ImageView> viewReference, Bitmap thumbnail) {
		ImageView imageView = viewReference.get();
		if (imageView != null) {
			imageView.setImageDrawable(new StreamDrawable(thumbnail,
					imageView.getResources().getDimension(R.dimen.message_attachment_corner_radius), 0));
		}
	}
}
