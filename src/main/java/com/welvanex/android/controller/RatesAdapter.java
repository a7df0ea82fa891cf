/*
 * Shows lookup rates in a RecyclerView, binding each rate as the model of one item row; the rows
 * have no click handling.
 */
package com.welvanex.android.controller;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.common.LookupRate;
import com.welvanex.android.databinding.ItemRateBinding;

import java.util.List;

/**
 * RatesAdapter - The custom adapter for recycler view list of rates
 */
public class RatesAdapter extends RecyclerView.Adapter<RatesAdapter.MyViewHolder> {

    private final List<LookupRate> ratesList;

    /**
     * Constructor for Adapter.
     */
    public RatesAdapter(List<LookupRate> ratesList) {
        this.ratesList = ratesList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGrp, int viewType) {
        return new MyViewHolder(ItemRateBinding.inflate(LayoutInflater.from(viewGrp.getContext()), viewGrp, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The holder's binding is given the rate at this position, replacing whatever a recycled
        // row showed before.
        LookupRate model = ratesList.get(position);
        holder.binding.setModel(model);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return ratesList != null ? ratesList.size() : 0;
    }

    /**
     * MyViewHolder - Static class
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final ItemRateBinding binding;

        /**
         * Package-private, so only this adapter's onCreateViewHolder creates holders.
         */
        MyViewHolder(ItemRateBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
