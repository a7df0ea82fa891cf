/*
 * Tells the shared swipe callback which view to move: for a blocked-number row, its numberRow
 * layout, which the base class offsets while drawing and resets in clearView.
 */
package com.welvanex.android.controller;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-delete for the blocked number list: the row's foreground slides.
 */
public class BlockedNumbersRecyclerItemTouchHelper extends RecyclerItemTouchHelper {

    public BlockedNumbersRecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs, listener);
    }

    @Override
    protected View getForeground(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof BlockedNumbersAdapter.MyViewHolder) {
            return ((BlockedNumbersAdapter.MyViewHolder) viewHolder).numberRow;
        }
        // A holder from any other adapter slides as a whole.
        return viewHolder.itemView;
    }
}
