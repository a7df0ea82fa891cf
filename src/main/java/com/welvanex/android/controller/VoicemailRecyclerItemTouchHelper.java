/*
 * Supplies the view the shared swipe callback moves: for a voicemail row, its voicemailRow layout,
 * which the base class offsets as the finger moves and clears when the swipe ends.
 */
package com.welvanex.android.controller;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-delete for the voicemail list: the row's foreground slides.
 */
public class VoicemailRecyclerItemTouchHelper extends RecyclerItemTouchHelper {

    public VoicemailRecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs, listener);
    }

    @Override
    protected View getForeground(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof VoicemailAdapter.MyViewHolder) {
            return ((VoicemailAdapter.MyViewHolder) viewHolder).voicemailRow;
        }
        // Other holders slide as a whole.
        return viewHolder.itemView;
    }
}
