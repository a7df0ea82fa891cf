/*
 * Holds integer codes for choosing an echo mode, numbered from 0 to 2.
 */
package com.welvanex.android.iplumcore.constant;

public class EchoMode {
    public static final int ECHO_MODE_AUTO = 0;
    public static final int ECHO_MODE_SIMPLE = 1;

    public static final int ECHO_MODE_SPEEX = 2; // 语音回声消除

}
