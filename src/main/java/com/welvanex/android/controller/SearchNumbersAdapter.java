/*
 * Lists phone numbers with a radio button on each row and lets one be chosen at a time.
 * selectedPosition holds the chosen row, or -1 when none is chosen. A tap on a row is forwarded to
 * its radio button, whose handler rebinds the old and new rows and reports the choice to the
 * listener.
 */
package com.welvanex.android.controller;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.common.SearchPhoneNumber;
import com.welvanex.android.databinding.ItemSearchNumberBinding;

import java.util.List;

public class SearchNumbersAdapter extends RecyclerView.Adapter<SearchNumbersAdapter.MyViewHolder> {
    private int selectedPosition = -1;
    /**
     * The caller's list is kept, not copied, so clear() empties it too.
     */
    private final List<SearchPhoneNumber> phoneNumberList;
    private final boolean isTFVanityPhraseSearch;
    private final OnNumberSelectedListener numberSelectedListener;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final ItemSearchNumberBinding binding;

        protected MyViewHolder(ItemSearchNumberBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public SearchNumbersAdapter(List<SearchPhoneNumber> phoneNumberList, boolean isTFVanityPhraseSearch, final OnNumberSelectedListener numberSelectedListener) {
        this.numberSelectedListener = numberSelectedListener;
        this.phoneNumberList = phoneNumberList;
        this.isTFVanityPhraseSearch = isTFVanityPhraseSearch;
    }

    /**
     * Resets the choice as well, so no stale position outlives the data.
     */
    public void clear() {
        selectedPosition = -1;
        this.phoneNumberList.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSearchNumberBinding itemBinding = ItemSearchNumberBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.binding.setModel(phoneNumberList.get(position));
        holder.binding.setIsTFVanitysearch(isTFVanityPhraseSearch);
        holder.binding.radioButton.setChecked(position == selectedPosition);
        holder.binding.radioButton.setOnClickListener(view -> {
            int current = holder.getAbsoluteAdapterPosition();
            // A tap on the row that is already chosen changes nothing and isn't reported again.
            // For example, with row 1 chosen, tapping row 4 rebinds rows 1 and 4, unchecking 1 and
            // checking 4.
            if(current != RecyclerView.NO_POSITION && selectedPosition != current) {
                notifyItemChanged(selectedPosition);
                selectedPosition = current;
                notifyItemChanged(selectedPosition);
                if (numberSelectedListener != null) {
                    numberSelectedListener.onNumberSelected(phoneNumberList.get(selectedPosition));
                }
            }
        });
        // A tap anywhere on the row acts like a tap on its radio button.
        holder.binding.getRoot().setOnClickListener(view -> holder.binding.radioButton.performClick());
    }

    @Override
    public int getItemCount() {
        return phoneNumberList.size();
    }


    public interface OnNumberSelectedListener {
        void onNumberSelected(SearchPhoneNumber number);
    }
}
