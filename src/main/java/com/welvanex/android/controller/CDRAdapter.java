/*
 * Binds call detail records to rows through the generated ItemCdrBinding: each row's binding
 * receives one CDR as its model, and the layout behind that binding renders it from the model.
 */
package com.welvanex.android.controller;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.common.CDR;
import com.welvanex.android.databinding.ItemCdrBinding;

import java.util.List;

public class CDRAdapter extends RecyclerView.Adapter<CDRAdapter.MyViewHolder> {
    private final List<CDR> cdrList;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so onBindViewHolder can swap the model without any view lookups.
         */
        private final ItemCdrBinding binding;

        protected MyViewHolder(final ItemCdrBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }

    public CDRAdapter(List<CDR> cdrList) {
        this.cdrList = cdrList;
    }

    @Override
    public CDRAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ItemCdrBinding binding = ItemCdrBinding.inflate(layoutInflater, parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(CDRAdapter.MyViewHolder holder, int position) {
        holder.binding.setModel(cdrList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls onBindViewHolder and the null
        // list is never indexed.
        if (cdrList != null) {
            return cdrList.size();
        } else {
            return 0;
        }
    }
}
