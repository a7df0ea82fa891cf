package com.welvanex.android.common;

import android.database.Cursor;

/**
 * Holds three cursors, all null until set. Setters only replace the reference and never close the
 * old cursor, so closing stays with the caller.
 */
public class ContactCursors {
    private Cursor allContacts =null;
    private Cursor welvanexContacts=null;
    private Cursor deviceContacts=null;

    public Cursor getAllContactsCursor( ){
        return allContacts;
    }
    public void setAllContactsCursor(Cursor currentContacts){
        this.allContacts =currentContacts;
    }

    public Cursor getiPlumContactsCursor( ){
        return welvanexContacts;
    }
    public void setiPlumContactsCursor(Cursor currentiPlumContacts){
        this.welvanexContacts =currentiPlumContacts;
    }

    public Cursor getDeviceContacts( ){
        return deviceContacts;
    }
    public void setDeviceContacts(Cursor currentDeviceContacts){
        this.deviceContacts =currentDeviceContacts;
    }

}
