/*
 * Shows the business contact groups from the repository as a list that can offer checkboxes for
 * choosing groups and controls for adding, renaming and deleting them. newInstance stores the
 * starting selection and two mode flags, and onCreateDialog reads them before it builds the list.
 * Add and rename go through BusinessGroupNameDialogFragment and delete through a confirmation
 * FragmentDialog, and each returns to onActivityResult by request code. onActivityResult then
 * starts an UpdateContactGroupAsyncTask and locks input until a database callback unlocks it and
 * reloads the list. Save, cancel and back report to the target fragment as RESULT_OK, with the
 * selection as JSON in selection mode, or as RESULT_CANCELED.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvanex.android.R;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.controller.BusinessGroupsAdapter;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.businesscontact.BusinessContactGroup;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.UpdateContactGroupAsyncTask;

import java.util.ArrayList;

/**
 * Business contact group add, get, edit/delete and listing
 * Group listing along with checkbox to select/choose
 */
public class BusinessContactGroupsFragment extends androidx.fragment.app.DialogFragment implements BusinessGroupsAdapter.businessGroupsListener, UpdateContactGroupAsyncTask.UpdateBusinessGroupListener {

    /**
     * Bundle keys shared by newInstance and onCreateDialog, so both must use the same constants.
     */
    private static final String SELECTED_GROUPS = "SELECTED_GROUPS";
    private static final String SHOW_SELECTION = "SHOW_SELECTION";
    private static final String ALLOW_EDIT = "ALLOW_EDIT";

    RecyclerView rvGroupList;
    LinearLayoutManager layoutManager;
    BusinessGroupsAdapter groupListAdapter;
    LinearLayout layout;
    ProgressBar progressBar;
    Button saveButton;
    CheckBox chkNone;
    /**
     * Both flags stay false until onCreateDialog copies them from the arguments.
     */
    boolean showSelection=false;
    boolean allowEdit=false;
    /**
     * Starts empty and is replaced by the repository list; it is also handed to the name dialog
     * for its duplicate-name check.
     */
    ArrayList<BusinessContactGroup> groups = new ArrayList<>();
    BusinessContactsRepository bizContacts = new BusinessContactsRepository();
    public static final String TAG = "BusinessContactGroupsFragment";
    /**
     * Holds group IDs, which onBizGroupDBUpdateSuccess matches against getGroupID when a group is
     * deleted.
     */
    private ArrayList<String> selectedGroups;

    /**
     * A null selection becomes an empty list, and the list is copied into the bundle, so later
     * changes to the caller's list do not reach this dialog.
     */
    public static BusinessContactGroupsFragment newInstance(ArrayList<String> selectedGroups, boolean showSelection, boolean allowEdit) {
        BusinessContactGroupsFragment fragment = new BusinessContactGroupsFragment();
        Bundle args = new Bundle();
        if (selectedGroups == null) selectedGroups = new ArrayList<>();
        args.putStringArrayList(SELECTED_GROUPS, new ArrayList<>(selectedGroups));
        args.putBoolean(SHOW_SELECTION,showSelection);
        args.putBoolean(ALLOW_EDIT,allowEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance across configuration changes; onDestroyView clears the
        // dialog's dismiss message to match.
        setRetainInstance(true);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Two dialogs are prepared, and only one is used: tablets get the AlertDialog from the
        // builder, and phones get the full-screen plain Dialog (see the return at the end).
        View myView = View.inflate(requireContext(), R.layout.fragment_business_group_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog dialog = new Dialog(requireContext(), R.style.customDialogTheme);
        if (DeviceUtils.IsTablet()) {
            builder.setView(myView);
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(myView);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
            // Portrait is locked only on phones. Dismiss and cancel restore both orientations.
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        //Hide keyboard while showing fragment
        AppUtils.hideKeyBoardOnView(myView,getContext());

        // newInstance always stores this list, so it is non-null for instances created that way,
        // and it is read on every dialog creation.
        selectedGroups = getArguments()!=null ? getArguments().getStringArrayList(SELECTED_GROUPS) : new ArrayList<>();
        Log.log(Log.DEBUG,TAG,"Init selected groups: " + new Gson().toJson(selectedGroups));
        showSelection = getArguments()!=null && getArguments().getBoolean(SHOW_SELECTION);
        allowEdit = getArguments()!=null && getArguments().getBoolean(ALLOW_EDIT);

        progressBar = myView.findViewById(R.id.progressBar);

        layout = myView.findViewById(R.id.layout);

        rvGroupList = myView.findViewById(R.id.rvGroup);
        layoutManager = new LinearLayoutManager(requireActivity());
        rvGroupList.setLayoutManager(layoutManager);

        // Groups load synchronously here, and refreshGroupsList must run after the RecyclerView
        // has its layout manager.
        groups = bizContacts.getBusinessGroups();
        refreshGroupsList();

        LinearLayout LayoutNotAssigned = myView.findViewById(R.id.LayoutNotAssigned);
        LayoutNotAssigned.setVisibility( showSelection ? View.VISIBLE : View.GONE);
        if (showSelection) {
            chkNone = myView.findViewById(R.id.chkNone);
            // The "none" box is checked exactly when no group is selected, so 0 IDs leaves it
            // checked and 2 IDs leaves it unchecked.
            chkNone.setChecked(selectedGroups.size()>0?false:true);
            // Only checking the box clears the selection, and unchecking it does nothing;
            // setChecked(true) from onGroupSelectionChanged also fires this listener when the last
            // group is deselected.
            chkNone.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    selectedGroups = new ArrayList<>();
                    refreshGroupsList();
                }
            });
        }

        Button buttonAddGroup = myView.findViewById(R.id.btnAddGroup);
        buttonAddGroup.setVisibility(allowEdit?View.VISIBLE:View.GONE);
        if (allowEdit) {
            buttonAddGroup.setOnClickListener(view -> {
                // A null group opens the name dialog in add mode, and the current groups are
                // passed for its duplicate check.
                BusinessGroupNameDialogFragment fragment = BusinessGroupNameDialogFragment.newInstance(null, groups);
                // The target fragment routes the entered name back into onActivityResult under
                // ADD_EDIT_BUSINESS_GROUP.
                fragment.setTargetFragment(BusinessContactGroupsFragment.this, RequestCodes.ADD_EDIT_BUSINESS_GROUP);
                fragment.show(requireActivity().getSupportFragmentManager(), BusinessGroupNameDialogFragment.TAG);
            });
        }


        TextView txtHeaderTitle = myView.findViewById(R.id.txtHeaderTitle);
        txtHeaderTitle.setText(UIHelper.getResourceText(R.string.groups));
        txtHeaderTitle.setVisibility(View.VISIBLE);

        ImageButton btnCancel = myView.findViewById(R.id.dialogCancelButton);
        // The cancel button dismisses first and then reports RESULT_CANCELED to the target with an
        // empty intent.
        btnCancel.setOnClickListener(view -> {
            AppUtils.hideKeyBoardOnView(myView,getContext());
            Dismiss();
            if (getTargetFragment() != null) {
                Intent returnIntent = new Intent();
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED,returnIntent);
            }
        });

        saveButton = myView.findViewById(R.id.dialogSaveButton);
        // The label reads Continue in selection mode and Done otherwise.
        saveButton.setText((showSelection?getResources().getString(R.string.Continue):getResources().getString(R.string.done)));
        // Save always reports RESULT_OK, and only selection mode adds a "selectedgroups" extra
        // holding the ID list as a JSON array.
        saveButton.setOnClickListener(view -> {
            //Hide keyboard before closing
            AppUtils.hideKeyBoardOnView(myView,getContext());
            Dismiss();
            if (getTargetFragment() != null) {
                Intent returnIntent = new Intent();
                if (showSelection) {
                    Gson gson = new Gson();
                    returnIntent.putExtra("selectedgroups", gson.toJson(selectedGroups));
                }
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,returnIntent);
            }

        });

        // Returns the dialog that matches the branch taken above, so the tablet and phone setups
        // must stay in step.
        return DeviceUtils.IsTablet() ? builder.create(): dialog;
    }

    private void refreshGroupsList() {
        // Each refresh builds a fresh adapter with its own copy of selectedGroups, so the
        // adapter's changes reach this fragment only through onGroupSelectionChanged.
        groupListAdapter = new BusinessGroupsAdapter(groups,new ArrayList<>(selectedGroups),this,showSelection,allowEdit);
        rvGroupList.setAdapter(groupListAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.log(Log.DEBUG,TAG,"onActivityResult; requestCode = " + requestCode);

        if (requestCode == RequestCodes.DELETE_BUSINESS_GROUP) {
            Log.log(Log.DEBUG,TAG,"onActivityResult from DELETE_BUSINESS_GROUP");
            if (resultCode == Activity.RESULT_OK) {

                // The delete confirmation is expected to return the group as JSON in "object"; an
                // empty extra or a null parse result ends here with no database change.
                String objResult = data.getStringExtra("object");
                if (TextUtils.isEmpty(objResult)) return;
                Gson gson = new Gson();
                BusinessContactGroup groupSelected = gson.fromJson(objResult, BusinessContactGroup.class);
                if (groupSelected==null)return;

                // The group is marked deleted and sent through the task in DELETE mode rather than
                // being removed from the list here.
                groupSelected.setDeleted(true);

                //DateTime in GMT
                groupSelected.setLastModifiedDate(DeviceUtils.GetCurrentDateTimeInGMT());

                //Update contact group to the database and call the API to delete (3 = delete)
                new UpdateContactGroupAsyncTask(groupSelected,Constants.DBMode.DELETE,this).execute();
                // Input stays disabled until onBizGroupDBUpdateSuccess or onBizGroupDBUpdateFailed re-enables it.
                enableLayout(false);
            }
        } else if (requestCode == RequestCodes.ADD_EDIT_BUSINESS_GROUP) {
            Log.log(Log.DEBUG,TAG,"onActivityResult from ADD_EDIT_BUSINESS_GROUP");
            if (resultCode == Activity.RESULT_OK) {
                // A returned "group" means the name dialog was editing an existing group, giving
                // UPDATE mode; no group means add, so a new group is created and NEW mode is used.
                BusinessContactGroup groupSelected = data.getParcelableExtra("group");
                boolean isAdd = (groupSelected==null);

                if (groupSelected == null) groupSelected = new BusinessContactGroup();

                String groupname = data.getStringExtra("groupname");
                // An empty name returns early, so no task starts and input stays enabled.
                if (TextUtils.isEmpty(groupname))return;

                groupSelected.setGroupName(groupname);

                //DateTime in GMT
                groupSelected.setLastModifiedDate(DeviceUtils.GetCurrentDateTimeInGMT());

                //Update contact group to the database and call the API (1 = add, 2 = update)
                new UpdateContactGroupAsyncTask(groupSelected,(isAdd? Constants.DBMode.NEW : Constants.DBMode.UPDATE),this).execute();
                // Locks input until onBizGroupDBUpdateSuccess or onBizGroupDBUpdateFailed calls
                // enableLayout(true).
                enableLayout(false);
            }
        }
            // The superclass call runs for every request code, including the two handled above.
            super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Enable/disable the layout based on the request
     * @param enable
     */
    private  void enableLayout(boolean enable){
        // The progress bar and the save button always show opposite states: passing false shows
        // progress, hides save and disables the whole group layout.
        progressBar.setVisibility(enable? View.GONE : View.VISIBLE);
        saveButton.setVisibility(enable? View.VISIBLE: View.GONE);
        UIHelper.setEnabledViewGroup(layout, enable);
    }

    /**
     * Dismiss the dialog and set the screen orientation as both
     */
    private void Dismiss(){
        // Orientation is restored before dismissing, and dismissAllowingStateLoss lets this run
        // even after the activity has saved its state.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        DeviceUtils.setActivityOrientationBoth(getActivity());
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, new Intent());
        }
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the dialog from being
        // dismissed when its view is destroyed during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }


    @Override
    public void onGroupSelectionChanged(boolean isSelected, String groupId) {
        Log.log(Log.DEBUG,TAG,"onGroupSelectionChanged groupId: " + groupId + "; selected: " + isSelected);
        // Only selection mode tracks choices, and that return also guarantees chkNone has been
        // initialised below.
        if (!showSelection) return;
        if (isSelected) {
            selectedGroups.add(groupId);
        }
        else {
            selectedGroups.remove(groupId);
        }
        // This keeps the "none" box in step with the list; it becomes checked once the last group
        // is deselected.
        chkNone.setChecked(selectedGroups.size()>0?false:true);
        Gson gson = new Gson();
        Log.log(Log.DEBUG,TAG,"selectedGroups: " + gson.toJson(selectedGroups));
        // The adapter is rebuilt after every toggle so its rows reflect the updated copy of the
        // selection.
        refreshGroupsList();
    }

    @Override
    public void onGroupDelete(BusinessContactGroup group) {
        // The group travels to the confirmation dialog as JSON, and onActivityResult reads it back
        // from the "object" extra under DELETE_BUSINESS_GROUP.
        DialogFragment dialogFragment =
                FragmentDialog.newInstance(DialogType.Dialog_BizGroups_Delete, "",
                        getResources().getString(R.string.DeleteGroupConfirm),
                        new Gson().toJson(group), DialogTAG.bizgroupdelete);
        dialogFragment.setTargetFragment(BusinessContactGroupsFragment.this,RequestCodes.DELETE_BUSINESS_GROUP);
        dialogFragment.show(requireActivity().getSupportFragmentManager(),DialogTAG.bizgroupdelete);

    }

    @Override
    public void onGroupUpdate(BusinessContactGroup group) {
        // Passing the existing group puts the name dialog in edit mode, so its result carries
        // "group" and leads to an UPDATE.
        BusinessGroupNameDialogFragment fragment = BusinessGroupNameDialogFragment.newInstance(group,groups);
        fragment.setTargetFragment(BusinessContactGroupsFragment.this,RequestCodes.ADD_EDIT_BUSINESS_GROUP);
        fragment.show(requireActivity().getSupportFragmentManager(), BusinessGroupNameDialogFragment.TAG);
    }

    @Override
    public void onGroupMembersView(BusinessContactGroup group) {
        // No target fragment is set, so the members view returns no result here.
        BusinessContactGroupMembersFragment fragment = BusinessContactGroupMembersFragment.newInstance(group);
        fragment.show(requireActivity().getSupportFragmentManager(),"BusinessContactGroupMembersFragment");
    }

    @Override
    public void onBizGroupDBUpdateSuccess(BusinessContactGroup data) {
        // After the local write, the list is reloaded from the repository instead of being patched
        // in memory.
        enableLayout(true);
        //Refresh the group list
        groups = bizContacts.getBusinessGroups();

        //Drop a deleted group from the selection
        if (data.isDeleted()) {
            // Removing the deleted group's ID keeps the Save result from returning a group that no
            // longer exists.
            selectedGroups.remove(data.getGroupID());
        }
        refreshGroupsList();
    }

    /**
     * The dialog responds only to the database callbacks, and API outcomes leave the view
     * unchanged.
     */
    @Override
    public void onBizGroupAPIFailed(String errMsg) {

    }

    @Override
    public void onBizGroupAPISuccess() {

    }

    @Override
    public void onBizGroupDBUpdateFailed(String errMsg) {
        Log.log(Log.DEBUG,TAG,"onBizGroupDBUpdateFailed: " + errMsg);
        // On failure, input is only re-enabled, and the list and selection stay as they were.
        enableLayout(true);
    }
}
