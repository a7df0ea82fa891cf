/*
 * Integer codes for the values returned by getHeadsetAction.
 */
package com.welvanex.android.iplumcore.constant;

public class HeadsetAction {
    public static final int CLEAR_CALL = 0;
    public static final int MUTE = 1;
    public static final int HOLD = 2;
}
