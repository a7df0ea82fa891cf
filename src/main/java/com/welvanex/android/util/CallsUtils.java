package com.welvanex.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.iplumcore.sip.api.SipCallSession;

public class CallsUtils {          
	
	/**
	 * Gets the sip call session status.
	 * 
	 * @param sess sip call session
	 * @param _c the context
	 * @return the string sip call session status
	 */
	public final static String getStringCallState(SipCallSession sess, Context _c) {
		int state = sess.getCallState();
		if (state == 1) { // calling
			return _c.getString(R.string.call_state_calling);
		} else if (state == 5) { // confirmed
			return _c.getString(R.string.call_state_confirmed);
		} else if (state == 4) { // connecting
			return _c.getString(R.string.call_state_connecting);
		} else if (state == 6) { // disconnected
			return _c.getString(R.string.call_state_disconnected);
		} else if (state == 3) { // early
			return _c.getString(R.string.call_state_early);
		} else if (state == 2) { // incoming
			return _c.getString(R.string.call_state_incoming);
		} else {
			// Any other state code gives an empty string rather than null, so callers can display
			// the result directly.
			return "";
		}
	}
	
	/**
	 * Gets dial keypad press - sound.
	 * 
	 * @return true, if dialpad press sound is enabled in user settings
	 */
	public static boolean dialPressTone(){
		// The default of 1 applies when the setting is absent, so the tone counts as enabled.
		return Settings.System.getInt(WelvaNex.getAppContext().getContentResolver(), 
			    Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
	}
	
	/**
	 * Gets dial keypad press - vibrate.
	 * 
	 * @return true, if dialpad press vibrate is enabled in user settings
	 */
	public static boolean dialPressVibrate(){
		// As with the tone, a missing setting counts as enabled.
		return Settings.System.getInt(WelvaNex.getAppContext().getContentResolver(), 
										Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) == 1;
	}

	/**
	 * Get the type of connection of the phone to the network
	 * @param context context in which it was called
	 * @return Network type (LTE, UMTS etc..)
	 */
	public static String getConnectionType(Context context){
		if (CallsUtils.isConnected(context)){
			if (CallsUtils.isConnectedWifi(context)){
				return "Wi-Fi";
			} else if (CallsUtils.isConnectedMobile(context)){
				// Asks for the active network again rather than reusing the one checked above. On
				// mobile data this is the radio subtype name, such as "LTE" or "HSPA".
				return CallsUtils.getNetworkInfo(context).getSubtypeName();
			}
		}
		// Also returned when a network is connected but is neither Wi-Fi nor mobile, such as
		// Ethernet, not only when offline.
		return "Not Connected";
	}
	
	/**
	 * Get the network info
	 * @param context the context
	 * @return the active network info, or null if there is none
	 */
	public static NetworkInfo getNetworkInfo(Context context){
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
	
	/**
	 * Check if there is any connectivity
	 * @param context the context
	 * @return boolean true if it is connected false if not
	 */
	public static boolean isConnected(Context context){
		NetworkInfo info = getNetworkInfo(context);
		// With no default network the active info is null, so it is checked before isConnected().
		return (info != null && info.isConnected());
	}
	
	/**
	 * Check if there is any connectivity to a Wifi network
	 * @param context the context
	 * @return true if connected to a Wifi network
	 */
	public static boolean isConnectedWifi(Context context){
		NetworkInfo info = getNetworkInfo(context);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
	}
	
	/**
	 * Check if there is any connectivity to a mobile network
	 * @param context the context
	 * @return true if connected to a mobile network
	 */
	public static boolean isConnectedMobile(Context context){
		NetworkInfo info = getNetworkInfo(context);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
	}
}
