/*
 * Binds a database cursor's rows to a RecyclerView and, when the cursor is replaced, works out
 * which rows changed so it can send targeted notifications instead of a full refresh. Subclasses
 * implement the cursor-taking bind methods, and the adapter moves its one shared cursor to the row
 * before each call. changeCursor compares the old and new cursors by the "_id" column and, when a
 * comparison column is given, by that column's string value. swapCursor then moves the observer,
 * updates validity and the id column, and picks the notification. The comparison result is a
 * SparseIntArray from row position to INSERTED, REMOVED or CHANGED, with key ALL marking a
 * whole-list insert or remove.
 */
package com.welvanex.android.controller;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.iplumcore.logger.Log;

import java.util.List;

public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>{
    private static final String TAG = "CursorRecyclerViewAdapter";
    /**
     * These codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means no
     * entry.
     */
    private static final int INSERTED = 1;
    private static final int REMOVED = 2;
    private static final int CHANGED = 3;
    /**
     * Key -1 can never be a row position, so it is free to mark a change that covers the whole
     * list.
     */
    private static final int ALL = -1;

    /**
     * Column whose string value is compared between old and new rows with the same id; when it is
     * null or empty, changeCursor does no comparison.
     */
    private final String mComparisonColumn;
    private Cursor mCursor;
    /**
     * False while there is no cursor or after the cursor reports invalidation; while false, the
     * count is 0 and binding throws.
     */
    private boolean mDataValid;
    private int mRowIdColumn;
    private final DataSetObserver mDataSetObserver;

    public CursorRecyclerViewAdapter(Cursor cursor) {
        this(cursor, null);
    }

    public CursorRecyclerViewAdapter(Cursor cursor, String comparisonColumn) {
        mCursor = cursor;
        mComparisonColumn = comparisonColumn;
        mDataValid = cursor != null;
        // getColumnIndex gives -1 when there is no "_id" column, whereas swapCursor uses
        // getColumnIndexOrThrow.
        mRowIdColumn = mDataValid ? cursor.getColumnIndex("_id") : -1;
        mDataSetObserver = new NotifyingDataSetObserver();
        if (mCursor != null) {
            mCursor.registerDataSetObserver(mDataSetObserver);
        }
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor, int position);
    public abstract void onBindViewHolder(VH holder, Cursor cursor, int position, List<Object> payloads);

    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public int getItemCount() {
        if (mDataValid && mCursor != null) {
            return mCursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIdColumn);
        }
        return 0;
    }

    /**
     * Returns the adapter's shared cursor moved to the row, not a copy of the row, so a later call
     * or bind moves it again; returns null when the data is invalid or the position is out of
     * range.
     */
    public Cursor getItem(int position) {
        if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
            return mCursor;
        }
        return null;
    }

    /**
     * Ignores the argument and always enables stable ids, which getItemId serves from the "_id"
     * column.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // The shared cursor must sit on the row before the subclass reads it; a position past the
        // cursor's rows throws rather than binding whatever row the cursor was last on.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(holder, mCursor, position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(holder, mCursor, position, payloads);
    }

    /**
     * Replaces the cursor and closes the previous one. With no current cursor there is nothing to
     * compare or close, and passing the current cursor again makes swapCursor return null, so
     * nothing is closed.
     */
    public void changeCursor(Cursor cursor) {
        if (mCursor == null) {
            swapCursor(cursor, null);
            return;
        }

        SparseIntArray changesIndex = null;
        // The comparison reads both cursors, so it has to run before swapCursor hands back the old
        // one to be closed.
        if(cursor != null && cursor != mCursor && !TextUtils.isEmpty(mComparisonColumn)){
            changesIndex = diffCursors(mCursor, cursor);
        }

        final Cursor old = swapCursor(cursor, changesIndex);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Merges the insert/change scan with the removal scan and returns early if either reports the
     * whole list inserted. A removal at the same key overwrites a change or insert, because it is
     * put later. Example: old ids [7, 8] and new ids [7, 8], where row 8's comparison value
     * changed, give {1: CHANGED}.
     */
    private SparseIntArray diffCursors(Cursor oldCursor, Cursor newCursor) {
        final SparseIntArray changes = getChangeOrInsertRecords(oldCursor, newCursor);
        if(changes.get(ALL) == INSERTED){ //Inserting all messages, there is no point in to get deleted
            return changes;
        }

        final SparseIntArray deleted = getDeletedRecords(oldCursor, newCursor);
        if(deleted.get(ALL) == INSERTED){
            return deleted;
        }

        SparseIntArray result = new SparseIntArray(changes.size()+deleted.size());
        for(int i = 0; i < changes.size(); i++){
            result.put(changes.keyAt(i), changes.valueAt(i));
        }
        for(int i = 0; i < deleted.size(); i++){
            result.put(deleted.keyAt(i), deleted.valueAt(i));
        }

        return result;
    }

    /**
     * For each old row, scans the new cursor from its start for the same id; if the scan runs off
     * the end, that old position is recorded as REMOVED. An empty old cursor means every new row
     * is inserted. The new cursor's position is restored, but the old cursor is left where the
     * loop ended.
     */
    private SparseIntArray getDeletedRecords(Cursor oldCursor, Cursor newCursor) {
        SparseIntArray records = new SparseIntArray();
        final int position = newCursor.getPosition();
        if (oldCursor.moveToFirst()) {
            int i = 0;
            do {
                if (newCursor.moveToFirst()) {
                    // an old row with no matching id in the new cursor was removed
                    while (oldCursor.getInt(mRowIdColumn) != newCursor.getInt(mRowIdColumn)) {
                        if (!newCursor.moveToNext()) {
                            records.put(i, REMOVED);
                            break;
                        }
                    }
                    // Advances only when the new cursor has rows, so an empty new cursor records
                    // nothing here and the ALL removal from the other scan stands.
                    i++;
                }
            } while (oldCursor.moveToNext());
        } else {
            records.put(ALL, INSERTED);
        }

        newCursor.moveToPosition(position);

        return records;
    }

    /**
     * For each new row at position i, scans old rows j for the same id. A match whose comparison
     * string differs records CHANGED at the old position j, and no match records INSERTED at the
     * new position i. An empty old cursor marks ALL as inserted and stops the scan, while an empty
     * new cursor marks ALL as removed.
     */
    private SparseIntArray getChangeOrInsertRecords(Cursor oldCursor, Cursor newCursor) {
        SparseIntArray records = new SparseIntArray();
        final int position = newCursor.getPosition();
        if (newCursor.moveToFirst()) {
            int i = 0;
            // Indexes are looked up on each cursor separately, since the two cursors may order
            // their columns differently.
            int comparisonColIndex = oldCursor.getColumnIndex(mComparisonColumn);
            int newComparisonColIndex = newCursor.getColumnIndex(mComparisonColumn);
            do {
                if(oldCursor.moveToFirst()){
                    int j = 0;
                    while (true) {
                        if (oldCursor.getInt(mRowIdColumn) == newCursor.getInt(mRowIdColumn)) {
                            String oldReadyString = oldCursor.getString(comparisonColIndex);
                            String newReadyString = newCursor.getString(newComparisonColIndex);
                            if(!TextUtils.equals(oldReadyString, newReadyString)){
                                records.put(j, CHANGED);
                            }
                            break;
                        }
                        j++;
                        if (!oldCursor.moveToNext()) {
                            records.put(i, INSERTED);
                            break;
                        }
                    }
                }else{
                    records.put(ALL, INSERTED);
                    break;    //there is no point of changed/inserted if all contacts are inserted
                }
                i++;
            } while (newCursor.moveToNext());
        } else {
            records.put(ALL, REMOVED);
        }
        newCursor.moveToPosition(position);

        return records;
    }

    /**
     * Returns the previous cursor for the caller to close, or null when the same cursor is passed
     * in. The observer moves from the old cursor to the new one, so only the current cursor's
     * changes refresh the list.
     */
    private Cursor swapCursor(Cursor newCursor, SparseIntArray changesIndex) {
        if (newCursor == mCursor) {
            return null;
        }
        final Cursor oldCursor = mCursor;
        if (oldCursor != null && mDataSetObserver != null) {
            oldCursor.unregisterDataSetObserver(mDataSetObserver);
        }
        mCursor = newCursor;
        if (newCursor != null) {
            if (mDataSetObserver != null) {
                newCursor.registerDataSetObserver(mDataSetObserver);
            }
            mRowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            mDataValid = true;
        } else {
            mRowIdColumn = -1;
            mDataValid = false;
        }

        if (changesIndex != null) {
            Log.log(Log.DEBUG,TAG,"Changes "+changesIndex);

            // Whole-list codes are checked first. The removal count reads the old cursor, which
            // changeCursor closes only after this method returns.
            if(changesIndex.get(ALL) == INSERTED){
                notifyItemRangeInserted(0, newCursor.getCount());
            }else if(changesIndex.get(ALL) == REMOVED){
                notifyItemRangeRemoved(0, oldCursor.getCount());
            }else if(changesIndex.indexOfValue(INSERTED) >= 0 || changesIndex.indexOfValue(REMOVED) >= 0){
                notifyDataSetChanged();
            }else{
                // Keys of CHANGED entries are positions in the old cursor.
                for (int i = 0; i < changesIndex.size(); i++) {
                    int change = changesIndex.valueAt(i);
                    switch (change) {
                        case INSERTED:
                            notifyItemInserted(changesIndex.keyAt(i));
                            break;
                        case REMOVED:
                            notifyItemRemoved(changesIndex.keyAt(i));
                            break;
                        case CHANGED:
                            notifyItemChanged(changesIndex.keyAt(i));
                            break;
                    }
                }
            }
        } else if (oldCursor == null && mCursor != null && mComparisonColumn != null) {
            // Reached with no previous cursor. The whole new
            // list is announced as inserted.
            notifyItemRangeInserted(0, mCursor.getCount());
        } else {
            // Reached when no diff was made, for example with a null new cursor, or on a first set
            // or a replacement when no comparison column is configured.
            notifyDataSetChanged();
        }

        return oldCursor;
    }

    /**
     * Flips the validity flag and refreshes the whole list. Invalid data makes
     * getItemCount 0 and makes binding throw.
     */
    private class NotifyingDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            mDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            mDataValid = false;
            notifyDataSetChanged();
        }
    }
}
