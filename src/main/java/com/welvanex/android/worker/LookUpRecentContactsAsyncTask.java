package com.welvanex.android.worker;

import android.Manifest;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.PlumContactsLookup;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.FragmentRecents;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.NetworkUtils;
import com.welvanex.android.util.PermissionUtils;

import java.util.List;

/**
 * Looks up the welvaNex id for the first number in plumContacts, checking the local DB before the
 * network, then creates a contact with that id on the UI thread.
 */
public class LookUpRecentContactsAsyncTask extends AsyncTask<Object, Void, Object> {
    private static final String TAG = "LookUpContactsAsyncTask";

    private Fragment frag;
    private String welvanexId = null;
    private List<String> plumContacts = null;
    private String name = null;

    public LookUpRecentContactsAsyncTask(String name, List<String> plumContacts, Fragment frag){
        this.name = name;
        this.plumContacts = plumContacts;
        this.frag = frag;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // onPostExecute dismisses this dialog whether or not the lookup found an id.
        DialogUtils.showProgressDialog(AppUtils.getCurrentFA(), 103, "ProgressDialogFragment", "LookUpContactsAsyncTask");
    }

    @Override
    protected Object doInBackground(Object... params) {

        // When offline no lookup runs and welvanexId stays null, yet onPostExecute still goes on to
        // create the contact.
        if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) { // do not search this time when offline
            try {
                // An empty list skips the lookup. Only the first number's id is kept.
                if(plumContacts.size() > 0) {
                    welvanexId = WelvaNex.getDBUtil().getPlumIdfromExt(plumContacts.get(0));
                    if (TextUtils.isEmpty(welvanexId)) {
                        // not in DB
                        List<PlumContactsLookup> list = NetworkUtils.lookupPlumContacts(plumContacts);
                        if (list != null && list.size() > 0) {
                            // Every returned entry updates both the conversation peer name and the
                            // contact id, not just the first.
                            for (PlumContactsLookup plum : list) {
                                WelvaNex.getDBUtil().updateConversationPeerUserName(plum.getExtensionNumber(), plum.getUserName());
                                WelvaNex.getDBUtil().updateContactWelvanexID(plum.getExtensionNumber(), plum.getUserName());

                            }
                            welvanexId = list.get(0).getUserName();
                        }
                    }
                }
            } catch (Exception e) {
                Log.logError(TAG, "LookUpRecentContactsAsyncTask err = " + e.getMessage(), e);
            }
        }
        // Always true. onPostExecute does not read the result.
        return true;
    }


    /**
     * process second task when finish: To create an new contact
     */
    @Override
    protected void onPostExecute(Object result) {
        try {
            DialogUtils.dismissProgressDialog();

            final String[] perms = new String[]{
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS
            };
            // check if we have the permission to write to the contacts.  If we don't ask for the permission
            if (PermissionUtils.checkAndAskMultiplePermission(AppUtils.getCurrentFA(), perms, 86, false)) {
                // Runs only when the permission check returns true. An empty plumContacts throws
                // here, and the catch below logs it.
                FragmentRecents.setLastContactData(plumContacts.get(0));
                ContactUtils.createContact(name, welvanexId, frag);
            }
        }catch(Exception e) {
            Log.logError(TAG, "LookUpRecentContactsAsyncTask err = " + e.getMessage(), e);
        }
    }
}
