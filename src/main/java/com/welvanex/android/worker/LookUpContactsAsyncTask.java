/*
 * Asks the server which phone numbers belong to plum users and stores each returned user name on
 * the matching conversation peers. When not creating a contact, the background step first removes
 * some numbers from the list passed to the constructor: those starting with "+", those already
 * mapped to a contact extension, and those checkLookUp reports true for. The caller's list
 * therefore shrinks. In contact-creation mode with exactly one match, onPostExecute records that
 * user name and creates the contact for the given name and fragment.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.PlumContactsLookup;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.FragmentMessageMore;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/************************************************************************
 * 
 * Use this async task to look up plum contacts.
 * This should run in the background determining what contacts are plum and what are not.
 * 
 **************************************************************************/
public class LookUpContactsAsyncTask extends AsyncTask<Object,Void,Object>
{
    private static final String TAG = "LookUpContactsAsyncTask";
    /**
     * Hidden by the onPostExecute parameter of the same name, so that method reaches it as
     * this.result.
     */
    private List<PlumContactsLookup> result = null;
    private List<String> plumContacts = null;
    private String name = null;
    private boolean createContact = false;
    private boolean isDeviceContact = true;
    private Fragment frag;

    public LookUpContactsAsyncTask(String strname, List<String> contacts, boolean boolCreate, Fragment fragName)
    {
        super();
        this.name = strname;
        this.plumContacts = contacts;
        this.createContact = boolCreate;
        this.frag = fragName;
    }

    // -- run intensive processes here
    @Override
    protected Object doInBackground(Object... args)
    {
        if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext()))
        {
            try {
                // remove all contacts, we already have lookup
                if(!createContact)
                {
                    List<String> temp = new ArrayList<String>();
                    // The loop walks a copy, because removing from the list being iterated by
                    // for-each would throw ConcurrentModificationException.
                    temp.addAll(plumContacts);
                    for(String number : temp )
                    {
                        // remove any numbers in international format
                        if(number.startsWith("+"))
                        {
                            plumContacts.remove(number);
                        }
                        else {
                            if (!TextUtils.isEmpty(WelvaNex.getDBUtil().getContactIDfromExt(number))) {
                                // this is an extension, remove it
                                plumContacts.remove(number);
                            } else {
                                if (WelvaNex.getDBUtil().checkLookUp(number)) {
                                    plumContacts.remove(number);
                                }
                            }
                        }
                    }
                }

                // If every number was removed, no request is made, result stays null and
                // onPostExecute does nothing.
                if(plumContacts.size() > 0) {
                    result = NetworkUtils.lookupPlumContacts(plumContacts);

                    if((result != null) && (result.size() > 0))
                    {
                        for (PlumContactsLookup lookup : result )
                        {
                            // Each match writes its user name onto the peers with that extension
                            // number.
                            WelvaNex.getDBUtil().updateConversationPeerUserName(lookup.getExtensionNumber(), lookup.getUserName());
                        }
                    }
                }

            } catch (Exception e) {
                Log.logError(TAG, "LookUpContactsAsyncTask err = " + e.getMessage(), e);
            }
        }

        return true;
    }

    // -- called AFTER the doInBackground() method --
    @Override
    protected void onPostExecute(Object result)
    {
        try
        {
            // Example: in creation mode, the list ["5551234"] skips filtering, and a lookup
            // returning one entry leads to setLastContactData and createContact. Zero or several
            // matches create nothing.
            if(createContact && (this.result != null && this.result.size() == 1)) {
                FragmentMessageMore.setLastContactData(this.result.get(0).getUserName());
                ContactUtils.createContact(name, this.result.get(0).getUserName(), frag);
            }

        }
        catch (Exception e) {
            Log.logError(TAG, "LookUpContactsAsyncTask err = " + e.getMessage(), e);
        }
    }
}
