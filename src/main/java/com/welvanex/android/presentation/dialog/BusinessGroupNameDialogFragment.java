/*
 * Asks for a business contact group name when adding a group or, if an existing group is passed
 * in, when renaming it. newInstance puts the group and the full group list in the arguments, and
 * onCreateDialog reads them to choose the title, the button label and any prefilled text. onResume
 * replaces the positive button's handler so that an empty or duplicate name shows an error and
 * keeps the dialog open. A valid name is trimmed and sent to the target fragment with RESULT_OK,
 * together with the original group when editing, while cancel sends RESULT_CANCELED. Any pause
 * closes the dialog through Dismiss.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.welvanex.android.R;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.businesscontact.BusinessContactGroup;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;

import java.util.ArrayList;

public class BusinessGroupNameDialogFragment extends androidx.fragment.app.DialogFragment  {

    public static final String TAG = "BusinessGroupNameDialogFragment";
    private static final String GROUP = "GROUP";
    private static final String GROUPS = "GROUPS";
    private EditText txtGroupName = null;
    BusinessContactGroup group;
    /**
     * Used only by isDuplicateGroup, and it can be null when no list was passed.
     */
    ArrayList<BusinessContactGroup> groups;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Null arguments are left out of the bundle, so reading them back yields null, and a null
     * group means add mode.
     */
    public static BusinessGroupNameDialogFragment newInstance(BusinessContactGroup group, ArrayList<BusinessContactGroup> groups) {
        BusinessGroupNameDialogFragment dialogFragment = new BusinessGroupNameDialogFragment();
        Bundle args = new Bundle();
        if (group!=null)
            args.putParcelable(GROUP,group);
        if (groups!=null)
            args.putParcelableArrayList(GROUPS,groups);
        dialogFragment.setArguments(args);
        return dialogFragment;

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fields are reset before the arguments are read, so a recreated dialog never keeps a
        // stale group.
        group = null;
        groups = new ArrayList<>();
        if (getArguments() != null) {
            group = getArguments().getParcelable(GROUP);
            groups = getArguments().getParcelableArrayList(GROUPS);
        }
        boolean isAddEvent = (group==null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppBaseTheme));
        builder.setTitle(getResources().getString((isAddEvent?R.string.AddGroup: R.string.EditGroup)));

        View view = View.inflate(requireContext(),R.layout.fragment_group_name_dialog, null);

        txtGroupName = view.findViewById(R.id.txtGroupName);
        if (!isAddEvent) {
            txtGroupName.setText(group.getGroupName());
            // Places the cursor at the end of the prefilled name, so a 5-character name puts it at
            // position 5.
            txtGroupName.setSelection(group.getGroupName().length());
        }

        //Show keyboard
        AppUtils.showKeyboard(requireContext(),txtGroupName);

        // This placeholder exists only to create the button; AlertDialog would otherwise close on
        // any click, so onResume installs the real handler.
        builder.setView(view)
                .setPositiveButton((isAddEvent? R.string.add:R.string.update), (dialog, id) -> {
                    //Do nothing here because we override this button later to change the close behaviour.
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                    //Hide keyboard
                    AppUtils.hideKeyBoardOnView(view,getContext());
                    // The target hears the cancellation before the dialog closes.
                    if (getTargetFragment() != null) {
                        Intent returnIntent = new Intent();
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, returnIntent);
                    }
                    //Dismiss
                    Dismiss();
                });
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Override the positive button so the dialog stays open when the input is invalid
        AlertDialog d = (AlertDialog) getDialog();
        // The button exists only after the dialog is shown, which is why the handler is attached
        // here rather than in onCreateDialog.
        if (d != null) {

            Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(v -> {

                EditText txtGroupName = d.findViewById(R.id.txtGroupName);
                TextInputLayout txtGroupNameLayout = d.findViewById(R.id.txtGroupNameLayout);

                // check if the Edittext is empty
                if (txtGroupName.getText().toString().trim().isEmpty()) {
                    Log.log(Log.DEBUG, TAG, "Group name is empty");
                    txtGroupNameLayout.setError(getResources().getString(R.string.EnterGroupName));
                    txtGroupName.requestFocus();
                    return;
                } else if (isDuplicateGroup(txtGroupName.getText().toString().trim())) {
                    Log.log(Log.DEBUG, TAG, "Group name is duplicate");
                    txtGroupNameLayout.setError(getResources().getString(R.string.DuplicateGroupName));
                    txtGroupName.requestFocus();
                    return;
                }

                //Remove the error
                txtGroupNameLayout.setError(null);

                //Keyboard hide
                AppUtils.hideKeyBoard(txtGroupName, getContext());

                // Closes before reporting, and the name is trimmed, so "  Sales " arrives as
                // "Sales".
                Dismiss();
                if (getTargetFragment() != null) {
                    Intent intent = new Intent();
                    if (group!=null)
                        intent.putExtra("group", group);
                    intent.putExtra("groupname", txtGroupName.getText().toString().trim());

                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                }
            });
        }
    }

    /**
     * Names are compared exactly and case-sensitively, and when editing, the group's own entry is
     * skipped by ID; with groups Sales and Support and Sales being edited, "Sales" passes,
     * "Support" is a duplicate and "sales" passes.
     */
    private boolean isDuplicateGroup(String groupName) {
        if (groups==null)return false;

        boolean retVal =false;
        String groupId = (group==null? "" : group.getGroupID());

        for(BusinessContactGroup group: groups) {
            if ((group.getGroupName().equals(groupName) && !group.getGroupID().equals(groupId))) {
                retVal = true;
            }
        }
        return retVal;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Methods to close the dialog
     */
    private void Dismiss() {
        AppUtils.hideKeyBoard(txtGroupName, getActivity());
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the dialog from being
        // dismissed when its view is destroyed on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Any pause, including sending the app to the background, closes the dialog without
        // sending a result to the target.
        Dismiss();
        super.onPause();
    }
}
