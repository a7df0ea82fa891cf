/*
 * Callback a host implements to receive a loaded Cursor together with the name of the fragment
 * that loaded it.
 */
package com.welvanex.android.presentation.data;

import android.database.Cursor;

public interface onLoadDataListener {
    void onLoadComplete(String fragName,Cursor cursor);
}
