package com.welvanex.android.controller;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.R;
import com.welvanex.android.animation.FlipAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * List of blocked numbers. A long press selects rows for deleting several at once; selected rows
 * flip their icon to the check mark, as in the voicemail and recording lists.
 */
public class BlockedNumbersAdapter extends RecyclerView.Adapter<BlockedNumbersAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<String> blockedNumbers;
    private final BlockedNumbersAdapterListener listener;
    private final SparseBooleanArray selectedItems;

    // index of the row whose icon is animated
    private int currentSelectedIndex = -1;
    // rows that were selected, so clearSelections can flip them back
    private final SparseBooleanArray animationItemsIndex;
    /**
     * Set by clearSelections so rows that were selected flip their icon back on the next bind;
     * resetAnimationIndex clears it.
     */
    private boolean reverseAllAnimations = false;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public TextView number;
        RelativeLayout numberRow;
        RelativeLayout iconBack;
        RelativeLayout iconFront;

        public MyViewHolder(View view) {
            super(view);
            number = view.findViewById(R.id.number);
            numberRow = view.findViewById(R.id.numberRow);
            iconBack = view.findViewById(R.id.icon_back);
            iconFront = view.findViewById(R.id.icon_front);
            view.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // Consuming the long press keeps a click from following it.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onRowLongClicked(position);
            }
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        }
    }

    public interface BlockedNumbersAdapterListener {
        void onRowLongClicked(int position);
    }

    public BlockedNumbersAdapter(Context context, List<String> blockedNumbers, BlockedNumbersAdapterListener listener) {
        this.mContext = context;
        this.blockedNumbers = new ArrayList<>(blockedNumbers);
        this.listener = listener;
        selectedItems = new SparseBooleanArray();
        animationItemsIndex = new SparseBooleanArray();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_blockednumber, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String blockedNumber = blockedNumbers.get(position);
        // formatNumber gives null for a number it cannot format; the raw number is shown then.
        String formatted = blockedNumber.startsWith("+") ? PhoneNumberUtils.formatNumber(blockedNumber, "") : null;
        holder.number.setText(TextUtils.isEmpty(formatted) ? blockedNumber : formatted);

        holder.itemView.setActivated(selectedItems.get(position, false));
        applyIconAnimation(holder, position);
    }

    @Override
    public int getItemCount() {
        return blockedNumbers.size();
    }

    /**
     * The number shown at position, or null when the position is outside the list.
     */
    public String getItem(int position) {
        if (position < 0 || position >= blockedNumbers.size()) {
            return null;
        }
        return blockedNumbers.get(position);
    }

    /**
     * Replaces the list. Selections refer to positions, so they are dropped with it.
     */
    public void setData(List<String> numbers) {
        blockedNumbers.clear();
        if (numbers != null) {
            blockedNumbers.addAll(numbers);
        }
        selectedItems.clear();
        animationItemsIndex.clear();
        notifyDataSetChanged();
    }

    /**
     * Selected rows show the back icon, others the front. The flip plays only for the row just
     * toggled, or, after clearSelections, for rows that were selected.
     */
    private void applyIconAnimation(MyViewHolder holder, int position) {
        if (selectedItems.get(position, false)) {
            holder.iconFront.setVisibility(View.GONE);
            resetIconYAxis(holder.iconBack);
            holder.iconBack.setVisibility(View.VISIBLE);
            holder.iconBack.setAlpha(1);
            if (currentSelectedIndex == position) {
                FlipAnimator.flipView(mContext, holder.iconBack, holder.iconFront, true);
                resetCurrentIndex();
            }
        } else {
            holder.iconBack.setVisibility(View.GONE);
            resetIconYAxis(holder.iconFront);
            holder.iconFront.setVisibility(View.VISIBLE);
            holder.iconFront.setAlpha(1);
            if ((reverseAllAnimations && animationItemsIndex.get(position, false)) || currentSelectedIndex == position) {
                FlipAnimator.flipView(mContext, holder.iconBack, holder.iconFront, false);
                resetCurrentIndex();
            }
        }
    }

    /**
     * Undoes any rotation a previous flip left on a recycled view.
     */
    private void resetIconYAxis(View view) {
        if (view.getRotationY() != 0) {
            view.setRotationY(0);
        }
    }

    public void resetAnimationIndex() {
        reverseAllAnimations = false;
        animationItemsIndex.clear();
    }

    public void toggleSelection(int pos) {
        currentSelectedIndex = pos;
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            animationItemsIndex.delete(pos);
        } else {
            selectedItems.put(pos, true);
            animationItemsIndex.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * animationItemsIndex is kept so every previously selected row flips back on the rebind that
     * follows.
     */
    public void clearSelections() {
        reverseAllAnimations = true;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * The selected numbers in list order.
     */
    public List<String> getSelectedNumbers() {
        List<String> numbers = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            String number = getItem(selectedItems.keyAt(i));
            if (number != null) {
                numbers.add(number);
            }
        }
        return numbers;
    }

    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }
}
