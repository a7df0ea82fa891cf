/*
 * Lists plans as data-bound cards in a RecyclerView; binding a card sets its plan and makes a tap
 * on planCard pass that plan to the OnPlanSelectedListener. The list is kept as given and read
 * again on each bind.
 */
package com.welvanex.android.controller;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.common.Plan;
import com.welvanex.android.databinding.RowPlanBinding;

import java.util.List;

/**
 * PlansAdapter - Recyclerview Adapter for the list of Plans
 */
public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.MyViewHolder> {

    /**
     * Implemented by the caller to receive the tapped plan.
     */
    public interface OnPlanSelectedListener {
        void onPlanSelected(Plan plan);
    }

    private final List<Plan> planList;
    private final OnPlanSelectedListener planListener;


    /**
     *  PlansAdapter - Constructor
     */
    public PlansAdapter(List<Plan> planList, OnPlanSelectedListener planListener) {
        this.planList = planList;
        this.planListener = planListener;
    }

    /**
     *  PlansAdapter - Override - Method - On Create View Holder Listener.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, because RecyclerView
        // attaches the card itself.
        return new PlansAdapter.MyViewHolder(RowPlanBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     *  PlansAdapter - Override - Method - On Bind View Holder Listener.
     */
    @Override
    public void onBindViewHolder(@NonNull PlansAdapter.MyViewHolder holder, int position) {
        final Plan plan = planList.get(position);
        holder.binding.setPlan(plan);
        // The lambda captures this position's plan, and each rebind replaces it, so recycled cards
        // report their current plan.
        holder.binding.planCard.setOnClickListener(l -> planListener.onPlanSelected(plan));
    }

    /**
     *  PlansAdapter - Override - Method - Get Item Count.
     */
    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return planList != null ? planList.size() : 0;
    }

    /**
     * MyViewHolder - Static inner class
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private final RowPlanBinding binding;
        /**
         *  MyViewHolder - Constructor
         */
        protected MyViewHolder(RowPlanBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
