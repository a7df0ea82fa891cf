/*
 * Holds shared constants only: message-type codes, the SIP protocol name, intent extra keys, and
 * broadcast action strings for call changes, media changes and a registration timer.
 */
package com.welvanex.android.iplumcore.sip.service;

public class SipManager {
	public static final int MESSAGE_TYPE_INBOX = 1;
	public static final int MESSAGE_TYPE_SENT = 2;
	/**
	 * The codes are not consecutive, since FAILED is 5.
	 */
	public static final int MESSAGE_TYPE_FAILED = 5;
	public static final String PROTOCOL_SIP = "sip";

	public static final String EXTRA_CALL_INFO = "call_info";
	public static final String EXTRA_CALL_CONTACT = "call_contact";
	public static final String ACTION_SIP_CALL_CHANGED = "com.welvanex.android.service.CALL_CHANGED";
	public static final String ACTION_SIP_MEDIA_CHANGED = "com.welvanex.android.service.MEDIA_CHANGED";
	public static final String ACTION_SIP_REGISTRATION_TIMER = "com.welvanex.android.iplumcore.service.REGISTRATION_TIMER";

}
