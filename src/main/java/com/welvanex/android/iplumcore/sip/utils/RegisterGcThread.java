/*
 * When an instance is garbage-collected, its finalizer logs the running thread's identity and
 * registers that thread with the pjsua2 endpoint, if one exists, under the name "GCThread"; any
 * failure is logged, not thrown.
 */
package com.welvanex.android.iplumcore.sip.utils;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.service.SipServiceHelper;

public class RegisterGcThread
{
	private final static String TAG = "RegisterGcThread";
	@Override
	protected void finalize()
	{
		Log.log(Log.DEBUG, TAG,  "thread TID = " +android.os.Process.myTid()+", id = " + Thread.currentThread().getId() + ", name = " + Thread.currentThread().getName());
		try
		{
            if (SipServiceHelper.getEndpoint() != null) {
                SipServiceHelper.getEndpoint().libRegisterThread("GCThread");
            }
		}
		catch(Exception ex)
		{
            Log.logError(TAG, "finalize", ex);
		}
	}
}
