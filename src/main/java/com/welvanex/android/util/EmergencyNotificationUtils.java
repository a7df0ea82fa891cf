package com.welvanex.android.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvanex.android.R;
import com.welvanex.android.common.AppSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.NotificationChannelType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.ActivityMsgEmergencyNotification;
import com.welvanex.android.presentation.dialog.FragmentEmergencyNotificationDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.Date;

/**
 * Emergency notices pushed by the server (push action 7). Each notice waits in the app settings
 * until the user acknowledges it in ActivityMsgEmergencyNotification, oldest first. The pending
 * list is kept as a JSON array of {id, message, received}; "" means none is pending.
 */
public class EmergencyNotificationUtils {
	private static final String TAG = "EmergencyNotificationUtils";

	private static final String JSON_ID = "id";
	private static final String JSON_MESSAGE = "message";
	private static final String JSON_RECEIVED = "received";

	/**
	 * Keeps the notice, posts a notification that opens the notice screen, and opens that screen
	 * unless it is already showing (it then shows this notice after the ones before it). A notice
	 * whose id is already pending is not added twice.
	 */
	public static synchronized void postNotification(Context context, String message, int messageID) {
		String id = String.valueOf(messageID);
		try {
			JSONArray pending = getPending();
			if (indexOf(pending, id) < 0) {
				JSONObject notice = new JSONObject();
				notice.put(JSON_ID, id);
				notice.put(JSON_MESSAGE, message);
				notice.put(JSON_RECEIVED, System.currentTimeMillis());
				pending.put(notice);
				savePending(pending);
			}
		} catch (JSONException e) {
			Log.logError(TAG, "postNotification err = " + e.getMessage(), e);
			return;
		}

		NotificationUtils.postNotification(context, context.getString(R.string.app_name), message, messageID,
				ActivityMsgEmergencyNotification.class, NotificationChannelType.ACCOUNT);

		if (!ActivityMsgEmergencyNotification.isRunning()) {
			Intent intent = new Intent(context, ActivityMsgEmergencyNotification.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				// The posted notification still leads to the notice.
				Log.logError(TAG, "postNotification start activity err = " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Shows the oldest pending notice in the notice dialog of activity, which must implement
	 * FragmentEmergencyNotificationListener. With nothing pending the activity is closed. A dialog
	 * already showing the same notice, as after a rotation, is not shown twice.
	 */
	public static synchronized void showEmergencyNotificationDialog(FragmentActivity activity, Context context) {
		JSONObject notice = null;
		try {
			JSONArray pending = getPending();
			if (pending.length() > 0) {
				notice = pending.getJSONObject(0);
			}
		} catch (JSONException e) {
			Log.logError(TAG, "showEmergencyNotificationDialog err = " + e.getMessage(), e);
		}
		if (notice == null) {
			activity.finish();
			return;
		}

		String id = notice.optString(JSON_ID);
		Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(FragmentEmergencyNotificationDialog.TAG);
		if (shown != null && shown.getArguments() != null && id.equals(shown.getArguments().getString("orderid"))) {
			return;
		}

		String sent = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
				.format(new Date(notice.optLong(JSON_RECEIVED, System.currentTimeMillis())));
		String appName = context.getString(R.string.app_name);
		DialogUtils.showEmergencyNotificationDialogFragment(activity, FragmentEmergencyNotificationDialog.TAG,
				appName, notice.optString(JSON_MESSAGE), appName, sent, id);
	}

	/**
	 * Drops the acknowledged notice and its notification. Returns the notices still pending, ""
	 * when none is left.
	 */
	public static synchronized String clearSeenEmergencyNotification(String id, Context context) {
		try {
			JSONArray pending = getPending();
			int index = indexOf(pending, id);
			if (index >= 0) {
				pending.remove(index);
				savePending(pending);
			}
			NotificationManagerCompat.from(context).cancel(Integer.parseInt(id));
		} catch (NumberFormatException | JSONException e) {
			Log.logError(TAG, "clearSeenEmergencyNotification err = " + e.getMessage(), e);
		}
		return SettingsManager.getInstance().getAppSettings().getEmergencyNotifications();
	}

	private static JSONArray getPending() throws JSONException {
		String stored = SettingsManager.getInstance().getAppSettings().getEmergencyNotifications();
		return TextUtils.isEmpty(stored) ? new JSONArray() : new JSONArray(stored);
	}

	private static void savePending(JSONArray pending) {
		AppSettings appSettings = SettingsManager.getInstance().getAppSettings();
		appSettings.setEmergencyNotifications(pending.length() > 0 ? pending.toString() : "");
	}

	private static int indexOf(JSONArray pending, String id) throws JSONException {
		for (int i = 0; i < pending.length(); i++) {
			if (pending.getJSONObject(i).optString(JSON_ID).equals(id)) {
				return i;
			}
		}
		return -1;
	}
}
