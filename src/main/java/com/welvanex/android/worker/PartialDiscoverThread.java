/*
 * Sends the given private contacts to the contact-discovery endpoint on its own thread, saves any
 * app contacts the server returns into the local database, then broadcasts whether any were found.
 * The request is built by serializing an AutoDiscoveryRequest with Gson and turning that JSON text
 * into a JSONObject for the server call. The broadcast goes out only when the server call
 * succeeds.
 */
package com.welvanex.android.worker;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.PlumContact;
import com.welvanex.android.common.PrivateContact;
import com.welvanex.android.common.Requests.AutoDiscoveryRequest;
import com.welvanex.android.common.Responses.AutoDiscoveryResponse;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.DBUtils;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.JsonUtils;
import com.welvanex.android.util.Server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class PartialDiscoverThread extends Thread {

    private static final String TAG = "PartialDiscoverThread";

    /**
     * Taken from the app singleton when the thread object is constructed, not when run starts.
     */
    private DBUtils dbUtils = WelvaNex.getDBUtil();

    /**
     * Passed to the database sync so returned contacts can be stored with these names.
     */
    HashMap<String, String> contactNames;
    String[] invitedContacts;
    ArrayList<PrivateContact> contacts;

    public PartialDiscoverThread(ArrayList<PrivateContact> contactnumbers,
                                 HashMap<String, String> names, String[] invitednumbers) {
        super();
        this.contacts = contactnumbers;
        this.contactNames = names;
        this.invitedContacts = invitednumbers;
    }

    @Override
    public void run() {

        boolean hasNew = false;
        Gson gson = new Gson();
        //client send the private contacts to server
        AutoDiscoveryRequest request = new AutoDiscoveryRequest();
        request.setPrivateContacts(contacts);

        String jsonRequest = gson.toJson(request, AutoDiscoveryRequest.class);

        Log.log(Log.DEBUG, TAG, "AutoDiscoveryRequest jsonRequest: " + jsonRequest);


        JSONObject privateContactsJobj = JsonUtils.newJSON(jsonRequest);

        String devicediscoverurl = "https://app.example/device/DiscoverContacts";

        PlumServiceResponse resp = Server.getAppAPIResponse(privateContactsJobj, devicediscoverurl);

        // A null or failed response ends the run with no database change and no broadcast.
        if (resp != null && resp.processStatus()) {
            //response from server: plum contacts
            String jsondata = resp.getUnencryptedResponse();

            Log.log(Log.DEBUG, TAG, "AutoDiscoveryRequest response: " + jsondata);


            // An empty body skips parsing, but the broadcast below is still sent with hasNew
            // false.
            if (!TextUtils.isEmpty(jsondata)) {

                AutoDiscoveryResponse discoverResponse = gson.fromJson(jsondata, AutoDiscoveryResponse.class);
                ArrayList<PlumContact> plumContacts= discoverResponse.getPlumContacts();
                int size = plumContacts.size();

                // For example, a reply with two contacts makes size 2, so hasNew becomes true and
                // both are synced.
                if (size > 0) {
                    hasNew = true;
                    dbUtils.syncPlumContactsInDB(plumContacts, contactNames);


                }


            }

            ContactUtils.sendPlumContactsUpdatedBroadcast(WelvaNex.getAppContext(), hasNew);

        }
    }

}
