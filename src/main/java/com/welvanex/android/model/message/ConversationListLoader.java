/*
 * Loads the conversation list cursor on a background thread by passing the current search text to
 * the app's database helper; setSearch changes the filter used by the next load.
 */
package com.welvanex.android.model.message;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;

public class ConversationListLoader extends CursorLoader {

    private static final String TAG = " ConversationListLoader ";

    /**
     * Starts empty, so a load run before setSearch passes "" to the query.
     */
    private String search = "";

    public ConversationListLoader(Context context){
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        Log.log(Log.INFO, TAG, "loadInBackground() of AsyncTaskLoader Conversation called. with search " + search);

        return WelvaNex.getDBUtil().getConversationList(search);
    }

    public void setSearch(String search){
        this.search = search;
    }
}
