/*
 * Sends one user invite. A "sending" alert is shown first, then, if the data service is available,
 * the request goes out in the background, and success triggers the contacts-updated broadcast. The
 * status field is written in doInBackground and read in onPostExecute, which hides the keyboard.
 * On success it relabels an optional TextView; on failure it shows the invite alert.
 */
package com.welvanex.android.worker;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Requests.InviteUserRequest;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

/**********************************************************************
 *
 *		Use this async task to send an invite to a user.
 *
 **************************************************************************/
public class InviteAsyncTask extends AsyncTask<Object,Void,Object> {

    private static final String TAG = "InviteAsyncTask";

	/**
	 * Stays false when there is no data service or the request throws, so both cases end in the
	 * failure alert.
	 */
	private boolean status = false;
	private InviteUserRequest request = null;
	private boolean isDetails = false;
	/**
	 * Resource id of the label to relabel on success; null means no label is changed.
	 */
	private Integer txtID = null;
	private Activity activity = null;
	private View viewActions = null;
	private String name = null;

    public InviteAsyncTask(InviteUserRequest params, Activity activity, View viewActions, Integer txtID, boolean isDetails, String strName) {
        super();
        this.request = params;
        this.isDetails = isDetails;
        this.txtID = txtID;
        this.activity = activity;
        this.viewActions = viewActions;
        this.name = strName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        MsgHelper.showInviteSendingAlert(activity);
    }

    @Override
    protected Object doInBackground(Object... args) {
        try {
            Context mCtx = WelvaNex.getAppContext();
            if (DeviceUtils.IsDataSvcAvailable(mCtx)) {
                status = NetworkUtils.inviteUser(request, name);
                if (status) {
                    ContactUtils.sendPlumContactsUpdatedBroadcast(mCtx, true);
                }
            }
        } catch (Exception e) {
            Log.logError(TAG, "InviteAsyncTask err = " + e.getMessage(), e);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        AppUtils.hideKeyBoardForCurrentActivity(WelvaNex.getAppContext(), activity);
		if (status) {
			// Details mode looks the label up in the activity and sets the invite-again text.
			// Otherwise a view passed in is searched first and gets the invited text, and the
			// activity is the fallback with the invite-again text.
			if (isDetails) {
				if (txtID != null && activity != null) {
					TextView txtview = (TextView)activity.findViewById(txtID);
					if (txtview != null) {
						txtview.setText(R.string.invite_again_text);
					}
				}
			}
			else {
				if (txtID != null && viewActions != null) {
					TextView txtview = (TextView)viewActions.findViewById(txtID);
					if (txtview != null) { txtview.setText(R.string.invited); }
				}
				else if (txtID != null && activity != null) {
					TextView txtview = (TextView)activity.findViewById(txtID);
					if (txtview != null) {
						txtview.setText(R.string.invite_again_text);
					}
				}
			}
		}
		else {
			// status is always false on this branch, so the alert is always the failure one.
			MsgHelper.showInviteAlert(activity, status);
		}
    }

}
