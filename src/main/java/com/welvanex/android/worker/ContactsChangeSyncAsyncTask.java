/*
 * Brings stored conversation peer names in line with current contact names, in the background and
 * only when the data service is available. Peers of the plum type, except the user's own
 * extension, resolve extension to contact id to name; other peers look up a name by number. When a
 * non-empty name differs from the stored one, ignoring case, updatePeer renames the peer and
 * rewrites the conversation's display name. Errors are logged, the task always returns true, and
 * onPostExecute does nothing.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.DBUtils;
import com.welvanex.android.model.message.Conversation;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.util.DeviceUtils;

import java.util.ArrayList;

/**
 ********************************************************************
 * <p/>
 * This class handles Contact change updates by running background task
 * <p/>
 ********************************************************************
 */
public class ContactsChangeSyncAsyncTask extends AsyncTask<Object, Void, Object> {

    private static final String TAG = "ContactsChangeSyncAsyncTask";

    int transactionId = 0;
    /**
     * Fetched once, when the task is constructed.
     */
    private DBUtils dbUtils = WelvaNex.getDBUtil();

    public ContactsChangeSyncAsyncTask() {
        super();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... args)
    {
        try {
            if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                syncPeers(dbUtils.getAllConversationPeers());
            }
        } catch (Exception e) {
            // An exception from any peer ends the loop, so the peers after it are left as they
            // are.
            Log.logError(TAG, "InitializeAppAsyncTask err = " + e.getMessage(), e);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
    }

    private void syncPeers(ArrayList<ConversationPeer> list) {
      for(ConversationPeer peer : list){
        String contactName=null;
        if(peer.getPeerType() == ContactType.ContactType_Plum) {
          // The user's own extension is skipped, so its peer is never renamed.
          if (!peer.getPeerNumber().equalsIgnoreCase(ConversationController.getMyExtension())) {
            String contactId =   dbUtils.getContactIDfromExt(peer.getPeerNumber());
            if(!TextUtils.isEmpty(contactId)) {
              contactName = dbUtils.getContactNamefromID(WelvaNex.getAppContext(), contactId);
            }
          }
        } else {
          contactName = dbUtils.getContactName(peer.getPeerNumber());
        }

        // The literal string "null" counts as no name, like an empty one.
        if(!TextUtils.isEmpty(contactName) && !contactName.equalsIgnoreCase("null")) {
          if(!peer.getPeerName().equalsIgnoreCase(contactName)) {
            Log.log(Log.DEBUG, TAG, "names donttttt match for " + peer.getPeerName() + "should have been " + contactName);
            updatePeer(peer, contactName);
          } else {
            Log.log(Log.DEBUG, TAG, "names match for " + peer.getPeerName());
          }
        }
      }
    }

  private void updatePeer (ConversationPeer conversationPeer, String contactName)
  {
    // The old name is read before the update because updateConversationDisplayName needs both the
    // old and the new name.
    String oldname = conversationPeer.getPeerName();
    dbUtils.updateConversationPeerName(conversationPeer, contactName);

    Conversation con =  dbUtils.getConversationFull(conversationPeer.getConversationHashId());
    dbUtils.updateConversationDisplayName(con, oldname, contactName);
  }


}
