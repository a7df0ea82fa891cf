/*
 * Lists business contact groups, each row with its name, an optional selection checkbox and
 * optional edit, delete and members buttons. The two flags given to the constructor decide once
 * per holder which controls are shown, and onBindViewHolder wires only those controls to the
 * businessGroupsListener. Whether a box starts checked comes from the selectedGroups list of group
 * IDs; the adapter never edits that list itself and only reports each change through
 * onGroupSelectionChanged, leaving the caller to update it.
 */
package com.welvanex.android.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.R;
import com.welvanex.android.model.businesscontact.BusinessContactGroup;

import java.util.ArrayList;

public class BusinessGroupsAdapter extends RecyclerView.Adapter<BusinessGroupsAdapter.MyViewHolder> {
    private final ArrayList<BusinessContactGroup> groups;
    /**
     * Group IDs whose checkbox is shown checked, matched with equals against getGroupID.
     */
    private final ArrayList<String> selectedGroups;
    private final boolean showSelection, allowEdit;
    private final businessGroupsListener businessGroupsListener;

    public BusinessGroupsAdapter(ArrayList<BusinessContactGroup> groups,
                                 ArrayList<String> selectedGroups,
                                 businessGroupsListener businessGroupsListener,
                                 boolean showSelection,
                                 boolean allowEdit) {
        this.groups = groups;
        this.selectedGroups = selectedGroups;
        this.businessGroupsListener = businessGroupsListener;
        this.showSelection = showSelection;
        this.allowEdit = allowEdit;
    }

    /**
     * Inner rather than static so the constructor can read showSelection and allowEdit from the
     * enclosing adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtGroupName;
        CheckBox chkSelected;
        ImageButton btnEdit, btnDelete, btnMembers;

        public MyViewHolder(View view) {
            super(view);
            txtGroupName = view.findViewById(R.id.txtGroupName);
            chkSelected = view.findViewById(R.id.chkSelected);
            btnEdit = view.findViewById(R.id.btnEdit);
            btnDelete = view.findViewById(R.id.btnDelete);
            btnMembers = view.findViewById(R.id.btnMembers);

            chkSelected.setVisibility(showSelection ? View.VISIBLE : View.GONE);
            btnEdit.setVisibility(allowEdit ? View.VISIBLE : View.GONE);
            btnDelete.setVisibility(allowEdit ? View.VISIBLE : View.GONE);
            btnMembers.setVisibility(allowEdit ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.txtGroupName.setText(groups.get(position).getGroupName());

        // The listener is removed before the box is reset, otherwise a recycled holder's listener
        // from an earlier bind would fire and report a change for the wrong group.
        holder.chkSelected.setOnCheckedChangeListener(null);
        holder.chkSelected.setChecked(false);
        // Linear scan over selectedGroups; a duplicate ID just checks the box again.
        for (int ndx = 0; ndx < selectedGroups.size(); ++ndx) {
            if (selectedGroups.get(ndx).equals(groups.get(position).getGroupID())) {
                holder.chkSelected.setChecked(true);
            }
        }

        // With selection hidden the listener stays null from the reset above, so nothing is
        // reported.
        if (showSelection) {
            holder.chkSelected.setOnCheckedChangeListener((buttonView, isChecked) ->
                    businessGroupsListener.onGroupSelectionChanged(isChecked,
                            groups.get(position).getGroupID()));
        }

        // Without edit rights the three buttons are GONE, so no click listeners are needed.
        if (allowEdit) {
            holder.btnEdit.setOnClickListener(v -> businessGroupsListener.onGroupUpdate(groups.get(position)));

            holder.btnDelete.setOnClickListener(v -> businessGroupsListener.onGroupDelete(groups.get(position)));

            holder.btnMembers.setOnClickListener(v -> businessGroupsListener.onGroupMembersView(groups.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Callbacks for a checkbox change, carrying the new state and the group ID, and for the edit,
     * delete and members buttons, each given the row's group.
     */
    public interface businessGroupsListener {
        void onGroupSelectionChanged(boolean checked, String groupID);
        void onGroupUpdate(BusinessContactGroup group);
        void onGroupDelete(BusinessContactGroup group);
        void onGroupMembersView(BusinessContactGroup group);
    }
}
