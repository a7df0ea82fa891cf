package com.welvanex.android.util;

import android.content.Context;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads the JSON data files bundled with the app and clears local file folders.
 */
public class FileUtils {
	private static final String TAG = "FileUtils";

	/**
	 * Parses the raw resource, as UTF-8 JSON, into the given type, e.g. a TypeToken list type.
	 * Returns null when the resource cannot be read or does not parse.
	 */
	public static Object loadFromRawFile(Context context, int rawResId, Type type) {
		try (InputStream in = context.getResources().openRawResource(rawResId)) {
			return new Gson().fromJson(readText(in), type);
		} catch (Exception e) {
			Log.logError(TAG, "loadFromRawFile err = " + e.getMessage(), e);
		}
		return null;
	}

	/**
	 * The whole text, as UTF-8, of a file under assets/. Returns null when it cannot be read.
	 */
	public static String readFromAssetsFile(String fileName) {
		try (InputStream in = WelvaNex.getAppContext().getAssets().open(fileName)) {
			return readText(in);
		} catch (IOException e) {
			Log.logError(TAG, "readFromAssetsFile " + fileName + " err = " + e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Deletes everything inside folder, sub-folders included, except the direct children named in
	 * keep. The folder itself stays. A null or empty keep list empties the folder; a folder that
	 * does not exist is left alone.
	 */
	public static void deleteRecursive(File folder, List<String> keep) {
		if (folder == null || !folder.isDirectory()) {
			return;
		}
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (keep != null && keep.contains(child.getName())) {
				continue;
			}
			deleteFileOrFolder(child);
		}
	}

	private static void deleteFileOrFolder(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFileOrFolder(child);
			}
		}
		if (!file.delete()) {
			Log.log(Log.DEBUG, TAG, "could not delete " + file.getPath());
		}
	}

	private static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8 * 1024];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
