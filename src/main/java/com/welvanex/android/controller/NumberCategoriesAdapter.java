/*
 * Shows number categories in a RecyclerView through data binding; each row's model is its
 * category, and a tap on the row's numberCatetory view passes that category to the
 * NumberCategoryListener. The adapter keeps the caller's list as given, so clear empties that same
 * list before redrawing.
 */
package com.welvanex.android.controller;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.common.NumberCategory;
import com.welvanex.android.databinding.RowNumberCategoryBinding;

import java.util.List;

/**
 * NumberCategoriesAdapter - This is the adapter for recyclerview of list of categories
 */
public class NumberCategoriesAdapter extends RecyclerView.Adapter<NumberCategoriesAdapter.MyViewHolder> {

    private final List<NumberCategory> numberPlanCategories;
    private final NumberCategoryListener numberCategoryListener;

    /**
     * Removes every item from the list passed to the constructor, then redraws all rows.
     */
    public void clear() {
        numberPlanCategories.clear();
        notifyDataSetChanged();
    }

    /**
     * Implemented by the caller to receive the tapped category.
     */
    public interface NumberCategoryListener {
        void onSelectedNumberCategory(NumberCategory category);
    }

    /**
     * NumberCategoriesAdapter - General Constructor
     */
    public NumberCategoriesAdapter(List<NumberCategory> numberPlanCategories,
                                   NumberCategoryListener numberCategoryListener) {
        this.numberPlanCategories = numberPlanCategories;
        this.numberCategoryListener = numberCategoryListener;
    }

    /**
     * NumberCategoriesAdapter - Method - Override - On Create View Holder Listener.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, because RecyclerView
        // attaches the row itself.
        return new MyViewHolder(RowNumberCategoryBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * NumberCategoriesAdapter - Method - Override - On Bind View Holder Listener.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each bind replaces the click listener, so a recycled holder always reports the category
        // at its current position.
        final NumberCategory category = numberPlanCategories.get(position);
        holder.binding.setModel(category);
        holder.binding.numberCatetory.setOnClickListener(l -> numberCategoryListener.onSelectedNumberCategory(category));
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so it must not be null.
        return numberPlanCategories.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private final RowNumberCategoryBinding binding;
        /**
         * MyViewHolder - General - Constructor
         */
        protected MyViewHolder(RowNumberCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
