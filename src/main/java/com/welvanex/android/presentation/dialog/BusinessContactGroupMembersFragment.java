/*
 * Shows a read-only dialog listing the members of one business contact group, which is passed in
 * as a parcelable argument by newInstance. onCreateDialog reads the group, asks
 * BusinessContactsRepository for the contacts with that group ID, and binds them to a vertical
 * RecyclerView with dividers under a header showing the group name. The save button is hidden and
 * the cancel button only closes the dialog. As in the backup dialog, tablets get an AlertDialog
 * while phones get a full-screen Dialog locked to portrait, and every close path releases that
 * lock.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.R;
import com.welvanex.android.controller.BusinessGroupMembersAdapter;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.businesscontact.BusinessContact;
import com.welvanex.android.model.businesscontact.BusinessContactGroup;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;

import java.util.ArrayList;

public class BusinessContactGroupMembersFragment extends DialogFragment {

    public static final String TAG = "BusinessContactGroupMembersFragment";
    /**
     * Bundle key under which newInstance stores the group and onCreateDialog reads it back.
     */
    private static final String SELECTED_GROUP = "SELECTED_GROUP";
    RecyclerView rvMembers;
    BusinessGroupMembersAdapter groupMembersAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Replaced in onCreateDialog by the repository result for the selected group; the empty list
     * is only the value before that.
     */
    ArrayList<BusinessContact> contacts = new ArrayList<>();
    BusinessContactsRepository bizContacts = new BusinessContactsRepository();
    LinearLayout layout;

    public BusinessContactGroupMembersFragment() {
    }

    public static BusinessContactGroupMembersFragment newInstance(BusinessContactGroup selectedGroup) {
        BusinessContactGroupMembersFragment fragment = new BusinessContactGroupMembersFragment();
        Bundle args = new Bundle();
        args.putParcelable(SELECTED_GROUP, selectedGroup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; onDestroyView clears the dismiss message so the
        // dialog is not closed when its view is rebuilt.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        View view = View.inflate(requireContext(), R.layout.fragment_business_group_members_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog dialog = new Dialog(requireContext(), R.style.customDialogTheme);

        // Only one of the two dialogs is returned: the builder's on tablets, the untitled
        // full-screen Dialog on phones.
        if (DeviceUtils.IsTablet()) {
            builder.setView(view);
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        AppUtils.hideKeyBoardOnView(view, getContext());
        BusinessContactGroup selectedGroup;
        // Without arguments a new empty group is used, so the lookup and header use that object's
        // default ID and name.
        if (this.getArguments() != null) {
            selectedGroup = this.getArguments().getParcelable(SELECTED_GROUP);
        } else {
            selectedGroup = new BusinessContactGroup();
        }
        Log.log(Log.DEBUG, TAG, "Init selected group: " + selectedGroup.getGroupID());

        layout = view.findViewById(R.id.layout);
        rvMembers = view.findViewById(R.id.rvMembers);
        layoutManager = new LinearLayoutManager(requireActivity());
        rvMembers.setLayoutManager(layoutManager);
        rvMembers.addItemDecoration(new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL));

        // The members are fetched once per dialog creation; refreshContactsList then wraps the
        // current list in a new adapter.
        contacts = bizContacts.getBusinessContactsInGroup(selectedGroup.getGroupID());
        refreshContactsList();

        TextView txtHeaderTitle = view.findViewById(R.id.txtHeaderTitle);
        txtHeaderTitle.setText(selectedGroup.getGroupName());
        txtHeaderTitle.setVisibility(View.VISIBLE);

        ImageButton cancelButton = view.findViewById(R.id.dialogCancelButton);
        cancelButton.setOnClickListener(view1 -> {
            AppUtils.hideKeyBoardOnView(view, getContext());
            Dismiss();
        });

        Button saveButton = view.findViewById(R.id.dialogSaveButton);
        // The list cannot be edited, so the shared layout's save button is hidden.
        saveButton.setVisibility(View.GONE);

        if (DeviceUtils.IsTablet()) {
            return builder.create();
        }
        return dialog;
    }

    private void refreshContactsList() {
        // A new adapter is built on every call, so the RecyclerView always shows the current
        // contents of the contacts field.
        groupMembersAdapter = new BusinessGroupMembersAdapter(contacts);
        rvMembers.setAdapter(groupMembersAdapter);
    }

    private void Dismiss() {
        // Releases the phone portrait lock before closing; dismissAllowingStateLoss also works
        // after the activity state is saved.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Back key or outside tap: undo the portrait lock applied on phones.
        DeviceUtils.setActivityOrientationBoth(getActivity());
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}
