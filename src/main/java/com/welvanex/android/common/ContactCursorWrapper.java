/*
 * Wraps a cursor so that a lookup of "_id", in any letter case, falls back to the "contact_id"
 * column when "_id" is absent; every other lookup passes straight through.
 */
package com.welvanex.android.common;

import android.database.Cursor;
import android.database.CursorWrapper;

public class ContactCursorWrapper extends CursorWrapper {


    public ContactCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    @Override
    public int getColumnIndex(String columnName) {
        int columnIndex = super.getColumnIndex(columnName);

        //fall back to contact_id when the cursor has no _id column
        if (columnIndex == -1 && "_id".equalsIgnoreCase(columnName)) {
            columnIndex = super.getColumnIndex("contact_id");
        }

        return columnIndex;
    }

}
