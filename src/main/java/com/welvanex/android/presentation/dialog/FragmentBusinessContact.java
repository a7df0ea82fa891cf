/*
 * Edits one business contact through a working copy. loadContact reads the stored contact, or
 * builds a new one from the arguments, and copies its phone, email and group lists into fields.
 * Adapter callbacks and the add buttons change only those copies, and the group picker replaces
 * the group list through onActivityResult. saveContact checks the form, drops blank rows and
 * writes everything into the contact, then starts the async task. The task's callbacks reset
 * taskMode and either close the dialog or re-enable the form. Because the instance is retained,
 * taskMode and the lists outlive a rotation, and onCreateDialog rebuilds the views from them.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.controller.BusinessContactEmailsAdapter;
import com.welvanex.android.controller.BusinessContactPhonesAdapter;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.businesscontact.BusinessContact;
import com.welvanex.android.model.businesscontact.BusinessContactPhoneNumber;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.worker.UpdateBusinessContactAsyncTask;

import java.util.ArrayList;

/**
 * Dialog for adding, editing and deleting one business contact: names, company, website, address,
 * notes, any number of labelled phone numbers and emails, and its groups. Tablets get an
 * AlertDialog; phones get a full-screen, title-less Dialog locked to portrait until it closes.
 * Save and delete run UpdateBusinessContactAsyncTask. A successful save or delete sends RESULT_OK
 * to the target fragment; the cancel button or a cancel (back) sends RESULT_CANCELED.
 */
public class FragmentBusinessContact extends DialogFragment implements
        BusinessContactPhonesAdapter.BusinesContactPhoneListener,
        BusinessContactEmailsAdapter.BusinesContactEmailListener,
        UpdateBusinessContactAsyncTask.UpdateBusinessContactListener {

    public static final String TAG = "FragmentBusinessContact";

    /**
     * Bundle keys. CONTACT_ID names a stored contact to edit; without it a new contact is made,
     * filled in from CONTACT_NAME and CONTACT_NUMBER when given.
     */
    private static final String CONTACT_ID = "CONTACT_ID";
    private static final String CONTACT_NAME = "CONTACT_NAME";
    private static final String CONTACT_NUMBER = "CONTACT_NUMBER";

    /**
     * Label given to a phone number added with the add button.
     */
    private static final String DEFAULT_PHONE_LABEL = "Business";

    /**
     * Saved in onAttach. It is used to inflate the layout and to build the phone-layout Dialog and
     * both adapters.
     */
    private Context context;
    /**
     * Root of the inflated form. Every keyboard-hiding call works on it.
     */
    private View view;
    private Button saveButton;
    private ProgressBar progressBar;
    /**
     * Group of form views that enableLayout enables or disables as a whole while a task runs.
     */
    private LinearLayout layout;
    private EditText txtFirstName;
    private TextInputLayout txtFirstNameLayout;
    private EditText txtLastName;
    private EditText txtCompany;
    private EditText txtWebsite;
    private EditText txtAddress;
    private EditText txtNotes;
    private EditText txtGroups;
    private RecyclerView lstPhones;
    private RecyclerView lstEmail;

    /**
     * Supplies the stored contact in loadContact and turns the group list into display names in
     * showGroupNames.
     */
    private final BusinessContactsRepository bizContacts = new BusinessContactsRepository();
    /**
     * The contact being edited. Field edits are copied into it only on save.
     */
    private BusinessContact businessContact;
    /**
     * Set once by loadContact. It picks the header text, whether the delete button shows, and
     * whether a save runs as NEW or UPDATE.
     */
    private boolean isNewContact = true;
    /**
     * Working phone rows, passed to the phone adapter in onCreateDialog. The add button,
     * onPhoneNumberRemoved and onPhoneNumberUpdated all change this list, and saveContact reads
     * it.
     */
    private ArrayList<BusinessContactPhoneNumber> phoneNumbers = new ArrayList<>();
    private ArrayList<String> emails = new ArrayList<>();
    /**
     * Whole list is replaced when the group picker returns a selection. showGroupNames maps it to
     * the names shown in txtGroups.
     */
    private ArrayList<String> groups = new ArrayList<>();
    /**
     * Mode of the running UpdateBusinessContactAsyncTask: 1 add, 2 update, 3 delete.
     */
    private int taskMode = 0;

    /**
     * A public no-argument constructor lets the fragment manager recreate the dialog. Arguments go
     * through the newInstance methods instead.
     */
    public FragmentBusinessContact() {
    }

    /**
     * Edits the stored contact with this id; an empty or unknown id makes a new contact.
     */
    public static FragmentBusinessContact newInstance(String contactId) {
        FragmentBusinessContact frag = new FragmentBusinessContact();
        Bundle args = new Bundle();
        args.putString(CONTACT_ID, contactId);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Makes a new business contact from a device or call-log entry: its name fills the first and
     * last name, and its number becomes the first phone number.
     */
    public static FragmentBusinessContact newInstance(Contact contact) {
        FragmentBusinessContact frag = new FragmentBusinessContact();
        Bundle args = new Bundle();
        // A null contact leaves the bundle empty, which gives a blank new contact.
        if (contact != null) {
            args.putString(CONTACT_NAME, contact.getCname());
            args.putString(CONTACT_NUMBER, contact.getCnum());
        }
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super runs, so it is set by the time onCreate and onCreateDialog use it.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the contact, its lists and a running save
        // survive rotation. onDestroyView clears the dismiss message to match.
        setRetainInstance(true);
        // Because the instance is retained, a contact already held is kept and unsaved list edits
        // are not replaced by the stored copy.
        if (businessContact == null) {
            loadContact();
        }
    }

    private void loadContact() {
        // Missing arguments act as an empty bundle, so every key reads as null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String contactId = args.getString(CONTACT_ID);

        if (!TextUtils.isEmpty(contactId)) {
            businessContact = bizContacts.getBusinessContact(contactId);
        }
        // A null contact, from no id or from an id the repository does not return, makes this a
        // new contact.
        isNewContact = (businessContact == null);

        if (isNewContact) {
            businessContact = new BusinessContact();
            // The name is trimmed first, so a leading space cannot leave the first name empty.
            String name = ConvertUtils.cStr(args.getString(CONTACT_NAME)).trim();
            // "Ann Lee Smith" gives first name "Ann" and last name "Lee Smith".
            int space = name.indexOf(' ');
            if (space > 0) {
                businessContact.setFirstName(name.substring(0, space));
                businessContact.setLastName(name.substring(space + 1).trim());
            } else {
                businessContact.setFirstName(name);
            }
            String number = ConvertUtils.cStr(args.getString(CONTACT_NUMBER)).trim();
            // The number is cleaned and then formatted before it becomes the only row, labelled
            // Business.
            if (!TextUtils.isEmpty(number)) {
                businessContact.getPhoneNumbers().add(new BusinessContactPhoneNumber(DEFAULT_PHONE_LABEL,
                        ConvertUtils.formatNumber(ConvertUtils.cleanNumber(number))));
            }
        }

        // A stored contact saved without numbers reads back a null list.
        phoneNumbers = businessContact.getPhoneNumbers() != null ? new ArrayList<>(businessContact.getPhoneNumbers()) : new ArrayList<>();
        // Copies, so changes made before saving never reach the contact itself, and a cancel
        // leaves it as loaded.
        emails = businessContact.getEmails() != null ? new ArrayList<>(businessContact.getEmails()) : new ArrayList<>();
        groups = businessContact.getGroups() != null ? new ArrayList<>(businessContact.getGroups()) : new ArrayList<>();
        Log.log(Log.DEBUG, TAG, "loadContact isNew = " + isNewContact + ", contact = " + new Gson().toJson(businessContact));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent, because either the AlertDialog or the Dialog hosts it.
        view = View.inflate(context, R.layout.fragment_business_contact_dialog, null);

        // Both are built, but only one is returned at the end, depending on whether the device is
        // a tablet.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog dialog = new Dialog(context, R.style.customDialogTheme);

        if (DeviceUtils.IsTablet()) {
            builder.setView(view);
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            // Phones lock to portrait here. Dismiss and onCancel restore both orientations.
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        TextView headerTV = view.findViewById(R.id.txtHeaderTitle);
        headerTV.setText(getResources().getString(isNewContact ? R.string.AddContact : R.string.EditContact));
        headerTV.setVisibility(View.VISIBLE);

        saveButton = view.findViewById(R.id.dialogSaveButton);
        ImageButton cancelButton = view.findViewById(R.id.dialogCancelButton);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);

        txtFirstName = view.findViewById(R.id.txtFirstName);
        txtFirstNameLayout = view.findViewById(R.id.txtFirstNameLayout);
        txtLastName = view.findViewById(R.id.txtLastName);
        txtCompany = view.findViewById(R.id.txtCompany);
        txtWebsite = view.findViewById(R.id.txtWebsite);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtNotes = view.findViewById(R.id.txtNotes);
        txtGroups = view.findViewById(R.id.txtGroups);

        txtFirstName.setText(businessContact.getFirstName());
        txtLastName.setText(businessContact.getLastName());
        txtCompany.setText(businessContact.getCompany());
        txtWebsite.setText(businessContact.getUrl());
        txtAddress.setText(businessContact.getAddress());
        txtNotes.setText(businessContact.getNotes());
        // The names are read from the repository, so the text shows names even though the list
        // holds other values.
        showGroupNames();

        lstPhones = view.findViewById(R.id.lstPhones);
        lstPhones.setLayoutManager(new LinearLayoutManager(context));
        // This fragment is passed as the listener, so edits and removals in rows come back through
        // the callbacks below.
        lstPhones.setAdapter(new BusinessContactPhonesAdapter(phoneNumbers, context, this));

        lstEmail = view.findViewById(R.id.lstEmail);
        lstEmail.setLayoutManager(new LinearLayoutManager(context));
        lstEmail.setAdapter(new BusinessContactEmailsAdapter(emails, context, this));

        TextView addPhone = view.findViewById(R.id.addPhone);
        addPhone.setOnClickListener(v -> {
            // The new row is last, so the adapter gives it the keyboard.
            phoneNumbers.add(new BusinessContactPhoneNumber(DEFAULT_PHONE_LABEL, ""));
            // The new row's index is the old size. With two numbers, the row goes in at index 2.
            lstPhones.getAdapter().notifyItemInserted(phoneNumbers.size() - 1);
        });

        TextView addEmail = view.findViewById(R.id.addEmail);
        addEmail.setOnClickListener(v -> {
            // An empty email row is added. If it is still blank at save time, it is dropped.
            emails.add("");
            lstEmail.getAdapter().notifyItemInserted(emails.size() - 1);
        });

        // The groups field is a button that opens the group picker.
        txtGroups.setFocusable(false);
        txtGroups.setOnClickListener(v -> {
            AppUtils.hideKeyBoardOnView(view, getContext());
            // The picker gets the current list, and its result comes back to onActivityResult
            // under EDIT_BUSINESS_GROUPS.
            BusinessContactGroupsFragment fragment = BusinessContactGroupsFragment.newInstance(groups, true, true);
            fragment.setTargetFragment(FragmentBusinessContact.this, RequestCodes.EDIT_BUSINESS_GROUPS);
            fragment.show(requireActivity().getSupportFragmentManager(), "BusinessContactGroupsFragment");
        });

        Button btnDeleteContact = view.findViewById(R.id.btnDeleteContact);
        // A new contact has nothing stored yet, so it has no delete button.
        btnDeleteContact.setVisibility(isNewContact ? View.GONE : View.VISIBLE);
        btnDeleteContact.setOnClickListener(v -> showDeleteConfirmation());

        cancelButton.setOnClickListener(v -> {
            AppUtils.hideKeyBoardOnView(view, getContext());
            // The dialog is dismissed before the target is told RESULT_CANCELED, matching what a
            // back press does in onCancel.
            Dismiss();
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, new Intent());
            }
        });

        saveButton.setOnClickListener(v -> saveContact());

        // A save or delete still running from before a rotation keeps the form disabled.
        enableLayout(taskMode == 0);

        // Tablets get the framed AlertDialog and phones get the full-screen Dialog set up above.
        return DeviceUtils.IsTablet() ? builder.create() : dialog;
    }

    private void showGroupNames() {
        // Only the group names from the repository are shown, joined by commas, for example
        // "Sales, Support".
        ArrayList<String> groupNames = bizContacts.getBusinessGroupNames(groups);
        txtGroups.setText(TextUtils.join(", ", groupNames));
    }

    /**
     * A first name and at least one phone number are required. Blank phone and email rows are
     * left out of the saved contact.
     */
    private void saveContact() {
        AppUtils.hideKeyBoardOnView(view, getContext());

        // Trimmed, so a first name of only spaces counts as missing and shows the field error.
        String firstName = txtFirstName.getText().toString().trim();
        if (firstName.isEmpty()) {
            txtFirstNameLayout.setError(getResources().getString(R.string.FirstNameMissing));
            txtFirstName.requestFocus();
            return;
        }
        txtFirstNameLayout.setError(null);

        ArrayList<BusinessContactPhoneNumber> savedNumbers = new ArrayList<>();
        for (BusinessContactPhoneNumber number : phoneNumbers) {
            // Null rows and blank numbers are skipped. Rows "" and "555 1234" give one saved
            // number.
            if (number != null && !TextUtils.isEmpty(ConvertUtils.cStr(number.getPhoneNumber()).trim())) {
                savedNumbers.add(number);
            }
        }
        // If no numbers remain after filtering, an alert is shown and nothing is written to the
        // contact.
        if (savedNumbers.isEmpty()) {
            DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert,
                    "", getResources().getString(R.string.PhoneNumberMissing), "");
            return;
        }

        ArrayList<String> savedEmails = new ArrayList<>();
        for (String email : emails) {
            // Blank emails are skipped and the rest are saved trimmed.
            if (!TextUtils.isEmpty(ConvertUtils.cStr(email).trim())) {
                savedEmails.add(email.trim());
            }
        }

        businessContact.setFirstName(firstName);
        businessContact.setLastName(txtLastName.getText().toString().trim());
        businessContact.setCompany(txtCompany.getText().toString().trim());
        businessContact.setUrl(txtWebsite.getText().toString().trim());
        businessContact.setAddress(txtAddress.getText().toString().trim());
        businessContact.setNotes(txtNotes.getText().toString().trim());
        businessContact.setPhoneNumbers(savedNumbers);
        businessContact.setEmails(savedEmails);
        // A copy, so a later picker result replacing groups does not change the contact before the
        // next save.
        businessContact.setGroups(new ArrayList<>(groups));
        // The modification time is stamped in GMT, as the delete path does.
        businessContact.setLastModifiedDate(DeviceUtils.GetCurrentDateTimeInGMT());

        Log.log(Log.DEBUG, TAG, "saveContact: " + new Gson().toJson(businessContact));
        // taskMode is set before the task starts. If the dialog is rebuilt on rotation meanwhile,
        // onCreateDialog sees a nonzero mode and keeps the form disabled.
        taskMode = isNewContact ? Constants.DBMode.NEW : Constants.DBMode.UPDATE;
        enableLayout(false);
        // The task reports back through the API and database callbacks, and only the database
        // success closes the dialog.
        new UpdateBusinessContactAsyncTask(businessContact, taskMode, this).execute();
    }

    private void showDeleteConfirmation() {
        FragmentDialog dialog = FragmentDialog.newInstance(DialogType.Dialog_BizContacts_Delete, "",
                getResources().getString(R.string.DeleteContactConfirm),
                businessContact.getContactID(), DialogTAG.bizcontactdelete);
        // The confirmation comes back under DELETE_BUSINESS_CONTACT with the contact id.
        dialog.setTargetFragment(FragmentBusinessContact.this, RequestCodes.DELETE_BUSINESS_CONTACT);
        dialog.show(requireActivity().getSupportFragmentManager(), DialogTAG.bizcontactdelete);
    }

    private void deleteContact() {
        // Deletion sends the contact marked as deleted. onTaskFailed clears the mark if the task
        // fails.
        businessContact.setContactIsDeleted(true);
        businessContact.setLastModifiedDate(DeviceUtils.GetCurrentDateTimeInGMT());
        taskMode = Constants.DBMode.DELETE;
        enableLayout(false);
        new UpdateBusinessContactAsyncTask(businessContact, taskMode, this).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.log(Log.DEBUG, TAG, "onActivityResult; requestCode = " + requestCode);
        // The group picker's result carries the selection as a JSON string array under
        // "selectedgroups".
        if (requestCode == RequestCodes.EDIT_BUSINESS_GROUPS) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String json = data.getStringExtra("selectedgroups");
                if (json != null) {
                    // A null parse result gives an empty list. A missing extra leaves groups
                    // unchanged.
                    ArrayList<String> selected = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    groups = (selected != null) ? selected : new ArrayList<>();
                }
            }
            // Groups may have been renamed or deleted in the picker, so the names are read again
            // whatever the result.
            if (txtGroups != null) {
                // The check skips this while the dialog views have not been built.
                showGroupNames();
            }
        } else if (requestCode == RequestCodes.DELETE_BUSINESS_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a confirmed RESULT_OK deletes. Any other result leaves the contact as it
                // is.
                deleteContact();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPhoneNumberRemoved(int position) {
        // Positions outside the list are ignored, so a stale callback cannot throw or remove the
        // wrong row.
        if (position >= 0 && position < phoneNumbers.size()) {
            phoneNumbers.remove(position);
            lstPhones.getAdapter().notifyItemRemoved(position);
        }
    }

    @Override
    public void onPhoneNumberUpdated(int position, BusinessContactPhoneNumber newNo) {
        if (position >= 0 && position < phoneNumbers.size()) {
            // The row is replaced in place. No notify is needed because the row already shows the
            // new value.
            phoneNumbers.set(position, newNo);
        }
    }

    @Override
    public void onEmailRemoved(int position) {
        if (position >= 0 && position < emails.size()) {
            emails.remove(position);
            lstEmail.getAdapter().notifyItemRemoved(position);
        }
    }

    @Override
    public void onEmailUpdated(int position, String newEmail) {
        if (position >= 0 && position < emails.size()) {
            emails.set(position, newEmail);
        }
    }

    @Override
    public void onBizContactAPISuccess() {
        // The database callback that follows closes the dialog.
    }

    @Override
    public void onBizContactAPIFailed(String errorMessage) {
        onTaskFailed(errorMessage);
    }

    @Override
    public void onBizContactDBUpdateSuccess() {
        // Reset before the activity check, so a dialog rebuilt later finds no running task.
        taskMode = 0;
        // With no activity there is no UI to update, so only the state above changes.
        if (getActivity() == null) {
            return;
        }
        enableLayout(true);
        Dismiss();
        if (getTargetFragment() != null) {
            // Success reports RESULT_OK with no data. The target has to reload anything it needs.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
    }

    @Override
    public void onBizContactDBUpdateFailed(String errorMessage) {
        onTaskFailed(errorMessage);
    }

    /**
     * The form is enabled again and the message shown; a failed delete leaves the contact as it
     * was.
     */
    private void onTaskFailed(String errorMessage) {
        // Only a failed delete is rolled back. A failed save keeps the values copied into the
        // contact, so a retry sends them again.
        if (taskMode == Constants.DBMode.DELETE) {
            businessContact.setContactIsDeleted(false);
        }
        taskMode = 0;
        if (getActivity() == null) {
            return;
        }
        enableLayout(true);
        DialogUtils.showDialogFragment(getActivity(), DialogTAG.alert, DialogType.alert, "", errorMessage, "");
    }

    /**
     * While disabled, the progress bar replaces the save button.
     */
    private void enableLayout(boolean enable) {
        // Null until onCreateDialog has run. Before then there are no views to change.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(enable ? View.GONE : View.VISIBLE);
        saveButton.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Every child of the form follows this state, so no input is taken while a task runs.
        UIHelper.setEnabledViewGroup(layout, enable);
    }

    /**
     * Allowing state loss lets this run from async callbacks after onSaveInstanceState without
     * throwing.
     */
    private void Dismiss() {
        // Undoes the portrait lock set for phones in onCreateDialog.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Runs when the dialog is cancelled, for example by back. Like the cancel button, it
        // restores orientation and reports RESULT_CANCELED.
        super.onCancel(dialog);
        DeviceUtils.setActivityOrientationBoth(getActivity());
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, new Intent());
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained dialog, this keeps its dismiss message from firing when its window is
        // torn down on rotation. Otherwise the fragment would dismiss itself.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
