/*
 * Shows each business contact of a group as one row with its display name and all of its phone
 * numbers. onCreateViewHolder inflates group_member_row, MyViewHolder looks up the two text views
 * once, and onBindViewHolder fills them from the list handed to the constructor.
 */
package com.welvanex.android.controller;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.R;
import com.welvanex.android.model.businesscontact.BusinessContact;
import com.welvanex.android.model.businesscontact.BusinessContactPhoneNumber;
import com.welvanex.android.util.ConvertUtils;

import java.util.ArrayList;

public class BusinessGroupMembersAdapter extends RecyclerView.Adapter<BusinessGroupMembersAdapter.MyViewHolder> {
    /**
     * Same list object the caller passed in, not a copy, so additions or removals only show after
     * the caller notifies the adapter.
     */
    private final ArrayList<BusinessContact> contacts;

    public BusinessGroupMembersAdapter(ArrayList<BusinessContact> contacts) {
        this.contacts = contacts;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtPhoneNumbers;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtPhoneNumbers = view.findViewById(R.id.txtPhoneNumbers);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_member_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.txtName.setText(contacts.get(position).getDisplayName());

        // Each number goes through ConvertUtils.formatNumber and the results are joined with
        // single spaces, so two numbers give "first second" and a contact with no numbers gets
        // empty text.
        ArrayList<String> phoneNumbers = new ArrayList<String>();
        for (BusinessContactPhoneNumber number : contacts.get(position).getPhoneNumbers()) {
            phoneNumbers.add(ConvertUtils.formatNumber(number.getPhoneNumber()));
        }

        holder.txtPhoneNumbers.setText(TextUtils.join(" ", phoneNumbers));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }
}
