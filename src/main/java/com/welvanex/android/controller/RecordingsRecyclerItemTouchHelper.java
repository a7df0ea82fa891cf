/*
 * Tells the shared swipe callback which view to move: for a recording row, its recordingRow
 * layout, which the base class offsets during onChildDraw and restores in clearView.
 */
package com.welvanex.android.controller;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-delete for the call recording list: the row's foreground slides.
 */
public class RecordingsRecyclerItemTouchHelper extends RecyclerItemTouchHelper {

    public RecordingsRecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs, listener);
    }

    @Override
    protected View getForeground(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof RecordingsAdapter.MyViewHolder) {
            return ((RecordingsAdapter.MyViewHolder) viewHolder).recordingRow;
        }
        // A holder from any other adapter slides as a whole row.
        return viewHolder.itemView;
    }
}
