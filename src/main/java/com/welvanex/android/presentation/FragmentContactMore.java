/*
 * Shows the detail screen for one contact, which is either a device contact or a business contact.
 * It reads that contact's phone numbers, emails and address from the matching repository and adds
 * rows for them to an inflated layout. onCreateView takes the contact from the arguments, then
 * setUpUI loads the lists and runs display steps that wire click handlers for favorites, blocking,
 * adding to business contacts, editing and secure channel invites. Dialogs return through
 * onActivityResult by request code, and async tasks report through listener callbacks that hide
 * the progress bar, show alerts and may ask the host to go back. The host activity must implement
 * onContactDetail, and fields set in setUpUI are shared by all later handlers.
 */
package com.welvanex.android.presentation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.ContactDetail;
import com.welvanex.android.common.DeviceContactDetail;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.controller.onRowActionListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.DeviceContactsRepository;
import com.welvanex.android.model.businesscontact.BusinessContact;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.dialog.FragmentBusinessContact;
import com.welvanex.android.presentation.dialog.FragmentDialog;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.worker.AcceptSecureChannelAsyncTask;
import com.welvanex.android.worker.BlockNumberAsyncTask;
import com.welvanex.android.worker.RequestSecureChannelAsyncTask;
import com.welvanex.android.worker.UpdateBusinessContactAsyncTask;

import java.util.ArrayList;

/**
 * One instance serves as the row action listener for call options and as the listener for four
 * kinds of async task, so `this` is passed wherever those tasks are created, and their results
 * come back to the methods below.
 */
public class FragmentContactMore extends WelvaNexFragment implements onRowActionListener,
        BlockNumberAsyncTask.BlockNumberAPIListener,
        UpdateBusinessContactAsyncTask.UpdateBusinessContactListener,
        RequestSecureChannelAsyncTask.RequestSecureChannelAPIListener,
        AcceptSecureChannelAsyncTask.AcceptSecureChannelAPIListener {

    public static final String TAG = "FragmentContactMore";
    /**
     * Argument key under which the Contact is stored as a Serializable, read in onCreateView; the
     * field is public, static and not final.
     */
    public static String CONTACT = "contact";
    /**
     * Host callback, set in onAttach and cleared in onDetach. Some callers check it for null
     * first, while the favorite toggle, onResume and the two forwarding methods call it directly
     * and so need the fragment attached.
     */
    private onContactDetail mRowCallbacks;
    /**
     * The contact shown; null until onCreateView reads the arguments, and setUpUI dereferences it
     * without a check, so the CONTACT argument is required.
     */
    private Contact contact;
    /**
     * Root view from onCreateView; every display step and each task callback looks up its child
     * views through it.
     */
    private View view = null;
    BusinessContactsRepository bizContacts = new BusinessContactsRepository();
    DeviceContactsRepository deviceContacts = new DeviceContactsRepository();
    /**
     * Set by displayAddress and reused later by the add-to-business handler when it builds a new
     * BusinessContact.
     */
    String address;
    /**
     * Loaded only for non-device contacts and reloaded after each favorite toggle, so handlers
     * that read it at click time see the latest stored state.
     */
    BusinessContact businessContact;
    /**
     * Filled once in setUpUI from the device repository or from businessContact, depending on the
     * contact type.
     */
    private ArrayList<ContactDetail> emailList;
    /**
     * Its size decides the block and invite flows: more than one number opens a selection dialog,
     * exactly one acts directly, and none shows a no-data message.
     */
    private ArrayList<ContactDetail> phoneNumbersList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag is set before the base onCreate runs, so it is already in place during that
        // call.
        super.setTag(TAG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        Log.log(Log.DEBUG, TAG, "onAttach");
        super.onAttach(context);
        try {
            // A host that does not implement onContactDetail fails here, with a message naming the
            // context, rather than at its first callback.
            mRowCallbacks = (onContactDetail) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement onContactDetail");
        }
    }

    @Override
    public void onDetach() {
        Log.log(Log.DEBUG, TAG, "onDetach");
        super.onDetach();
        // Cleared so no reference to the detached activity is kept; later callbacks that check for
        // null then skip the host call.
        mRowCallbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.setCurrentFA(getActivity());
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, contact stays null and setUpUI cannot run.
            contact = (Contact) arguments.getSerializable(CONTACT);
        }
        view = inflater.inflate(R.layout.fragment_contact_detail, container, false);
        // Must follow both the inflate and the contact assignment, because every display step
        // looks up views in view and reads contact.
        setUpUI();
        return view;
    }

    /**
     * Loads the two lists before any display step. Order matters: displayPhoneNumbers and later
     * steps read businessContact, and displayAddress sets address, which the add-to-business
     * handler reuses.
     */
    private void setUpUI() {
        //Set the title
        TextView title = view.findViewById(R.id.txtContactName);
        title.setText(contact.getCname());

        // Only the Device type reads from the device repository; every other type is treated as a
        // business contact and gets its lists from the stored BusinessContact.
        if (contact.getCtype() == ContactType.ContactType_Device) {
            emailList = deviceContacts.getContactEmails(contact.getContactID());
            phoneNumbersList = deviceContacts.getContactPhoneNumbers(contact.getContactID());
        } else {
            businessContact = bizContacts.getBusinessContact(contact.getContactID());
            Log.log(Log.DEBUG, TAG, "businessContact: " + new Gson().toJson(businessContact));
            emailList = businessContact.getContactEmails();
            phoneNumbersList = businessContact.getContactPhoneNumbers();
        }

        displayPhoneNumbers();
        displayEmails();
        displayAddress();
        displayBusinessContactDetails();
        displayFavorite();
        displayBlockNumberAction();
        displayAddtoBusinessAction();
    }

    /**
     * For a Plum contact with a number, one extra row labelled with the secure text shows the
     * contact name with its own call options. Otherwise a non-device contact with a loaded
     * businessContact shows the secure channel row. In every case one row is then appended for
     * each phone number.
     */
    private void displayPhoneNumbers() {
        View phoneNumbersLayout = view.findViewById(R.id.layoutPhoneNumbers);
        View secureChannelLayout = view.findViewById(R.id.layoutSecureChannelInvite);
        // This is the only branch that adds a row before the per-number loop, and it hides the
        // secure channel row.
        if (contact.getCtype() == ContactType.ContactType_Plum && !TextUtils.isEmpty(contact.getCnum())) {
            // OutPlum contact
            secureChannelLayout.setVisibility(View.GONE);
            View inflatedView = View.inflate(getContext(), R.layout.fragment_contact_details_item, null);
            ((LinearLayout) phoneNumbersLayout).addView(inflatedView);

            TextView title = inflatedView.findViewById(R.id.contact_title);
            title.setText(UIHelper.getResourceText(R.string.SecureText));

            TextView number = inflatedView.findViewById(R.id.contact_number);
            View actionsLayout = inflatedView.findViewById(R.id.layoutActionsInner);
            number.setText(contact.getCname());
            number.setTextColor(getResources().getColor(R.color.textcolor));
            // This row passes an empty detail list and the original contact, with the second flag
            // set to true, while each per-number row below passes one detail and false.
            ArrayList<ContactDetail> arrayList = new ArrayList<>();
            UIHelper.loadCallOptions(getActivity(), FragmentContactMore.this, arrayList, actionsLayout, getContext(), this, contact, false, true, false);
        } else {
            if (contact.getCtype() != ContactType.ContactType_Device && businessContact != null) {
                // Plum Business contact
                secureChannelLayout.setVisibility(View.VISIBLE);
                TextView sclTV = view.findViewById(R.id.txtSecureChannelInvite);
                // The row text follows the status at draw time; any other status leaves the text
                // that the layout already holds.
                switch (businessContact.getSecureChannelStatus()) {
                    case NONE:
                        sclTV.setText(getResources().getString(R.string.SecureChannelInvite));
                        break;
                    case INVITED:
                        sclTV.setText(getResources().getString(R.string.SecureChannelReInvite));
                        break;
                    case PENDING:
                        sclTV.setText(getResources().getString(R.string.SecureChannelPending));
                        break;
                    default:
                        break;
                }
                // The status is read again on click, from businessContact, which a favorite toggle
                // may have reloaded since the text was set.
                secureChannelLayout.setOnClickListener(v -> {
                    switch (businessContact.getSecureChannelStatus()) {
                        case NONE:
                        case INVITED:
                            // Inviting and re-inviting both need business contact backup enabled;
                            // otherwise an alert explains the requirement. The confirm dialog
                            // targets this fragment, so its answer arrives in onActivityResult as
                            // SECURE_CHANNEL_INVITE_CONFIRM.
                            if (SettingsManager.getInstance().isBusinessContactBackupEnabled()) {
                                DialogFragment df = FragmentDialog.newInstance(DialogType.Dialog_SecureChannel_Invite,
                                        getResources().getString(R.string.SecureChannelInvite),
                                        getResources().getString(R.string.SecureChannelInviteConfirm),
                                        "", DialogTAG.securechannelinvite);
                                df.setTargetFragment(FragmentContactMore.this, RequestCodes.SECURE_CHANNEL_INVITE_CONFIRM);
                                df.show(requireActivity().getSupportFragmentManager(), DialogTAG.securechannelinvite);
                            } else {
                                if (getActivity() != null) {
                                    DialogUtils.showDialogFragment(getActivity(), DialogTAG.alert, DialogType.alert,
                                            "", getResources().getString(R.string.SecureChannelInviteRequirement), "");
                                }
                            }
                            break;
                        // A pending invite is answered rather than sent, and its dialog result
                        // returns as SECURE_CHANNEL_ACCEPT_CONFIRM.
                        case PENDING:
                            DialogFragment df = FragmentDialog.newInstance(DialogType.Dialog_SecureChannel_Invite_Accept, getResources().getString(R.string.SecureChannelInvite),
                                    getResources().getString(R.string.SecureChannelAcceptConfirm), "",
                                    DialogTAG.securechannelinviteaccept);
                            df.setTargetFragment(FragmentContactMore.this, RequestCodes.SECURE_CHANNEL_ACCEPT_CONFIRM);
                            df.show(requireActivity().getSupportFragmentManager(), DialogTAG.securechannelinviteaccept);
                            break;
                        default:
                            break;
                    }
                });
            } else {
                secureChannelLayout.setVisibility(View.GONE);
            }
        }
        // Only the first number row keeps its heading, so the numbers read as one list; with three
        // numbers, the first shows the heading and the other two hide their titles.
        boolean firstNumber = true;
        for (ContactDetail phoneNumberObject : phoneNumbersList) {
            View inflatedView = View.inflate(getContext(), R.layout.fragment_contact_details_item, null);
            ((LinearLayout) phoneNumbersLayout).addView(inflatedView);

            TextView title = inflatedView.findViewById(R.id.contact_title);
            if (firstNumber) {
                title.setText(UIHelper.getResourceText(R.string.phoneNumbers));
                firstNumber = false;
            } else {
                title.setVisibility(View.GONE);
            }

            //Set the phone number text
            TextView number = inflatedView.findViewById(R.id.contact_number);
            number.setTextColor(getResources().getColor(R.color.textcolor));
            View actionsLayout = inflatedView.findViewById(R.id.layoutActionsInner);
            if (phoneNumbersList.size() > 0) {
                number.setText(phoneNumberObject.getDisplayText(true));
            }

            //For each number inflate the call options view
            ArrayList<ContactDetail> arrayList = new ArrayList<>();
            // Each row's call options get a list holding only this one number.
            arrayList.add(phoneNumberObject);

            // The options are built from the contact returned by Contact.clone, with its number
            // cleared and its type set to Device, whatever the real type of the contact shown.
            Contact deviceContact = Contact.clone(contact);
            deviceContact.setCnum("");
            deviceContact.setCtype(ContactType.ContactType_Device);

            UIHelper.loadCallOptions(getActivity(), FragmentContactMore.this, arrayList, actionsLayout, getContext(), this, deviceContact, false, false, false);
        }
    }

    /**
     * Adds one clickable row per email, and hides both the title and the section when the list is
     * empty.
     */
    private void displayEmails() {
        LinearLayout emailLayout = view.findViewById(R.id.layoutEmail);
        TextView emailTitle = view.findViewById(R.id.email_title);
        if (emailList.size() > 0) {
            emailTitle.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.VISIBLE);
            for (ContactDetail email : emailList) {
                final View inflatedView = View.inflate(getContext(), R.layout.fragment_contact_details_email, null);
                TextView emailTV = inflatedView.findViewById(R.id.contact_email);
                emailTV.setText(email.getDisplayText(false));

                // Captured per row, so each click addresses its own email and not the last one in
                // the loop.
                final String emailStr = email.getDetail();
                inflatedView.setOnClickListener(v -> {
                    try {
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailStr});
                        // Verify that the intent will resolve to an activity
                        if (emailIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
                            // Opens a chooser titled with the select text. When no app resolves
                            // the intent, a not-found message is shown instead, and any exception
                            // is logged rather than thrown.
                            startActivity(Intent.createChooser(emailIntent, getResources().getText(R.string.select)));
                        } else {
                            MsgHelper.showActivityNotFound(getActivity());
                        }
                    } catch (Exception ex) {
                        Log.logError(TAG, "emailContactRow click Err = " + ex.getMessage(), ex);
                    }
                });
                emailLayout.addView(inflatedView);
            }
        } else {
            emailTitle.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Device addresses come from the device repository and all others from businessContact.
     * TextUtils.isEmpty treats null and "" alike, so either one hides the section.
     */
    private void displayAddress() {
        if (contact.getCtype() == ContactType.ContactType_Device) {
            address = deviceContacts.getContactAddress(contact.getContactID());
        } else {
            address = businessContact.getAddress();
        }

        View addressLayout = view.findViewById(R.id.layoutAddress);
        TextView addressTitle = view.findViewById(R.id.address_title);
        if (!TextUtils.isEmpty(address)) {
            addressTitle.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            TextView addressTV = view.findViewById(R.id.txtAddress);
            addressTV.setText(address);
        } else {
            addressTitle.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The company, website, notes and groups sections and the edit button appear only for a
     * non-device contact with businessContact loaded. For company, website and notes, an empty
     * value leaves the section visible with the layout's existing text.
     */
    private void displayBusinessContactDetails() {
        /** Company
         */
        RelativeLayout companyLayout = view.findViewById(R.id.layoutCompany);
        TextView companyTV = view.findViewById(R.id.txtCompany);
        if (contact.getCtype() != ContactType.ContactType_Device && businessContact != null) {
            companyLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(businessContact.getCompany()))
                companyTV.setText(businessContact.getCompany());
        } else {
            companyLayout.setVisibility(View.GONE);
        }

        /** Website
         */
        RelativeLayout websiteLayout = view.findViewById(R.id.layoutWebSite);
        TextView websiteTV = view.findViewById(R.id.txtWebSite);
        if (contact.getCtype() != ContactType.ContactType_Device && businessContact != null) {
            websiteLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(businessContact.getUrl()))
                websiteTV.setText(businessContact.getUrl());
        } else {
            websiteLayout.setVisibility(View.GONE);
        }

        /** Notes
         */
        RelativeLayout notesLayout = view.findViewById(R.id.layoutNotes);
        TextView notesTV = view.findViewById(R.id.txtNotes);
        if (contact.getCtype() != ContactType.ContactType_Device && businessContact != null) {
            notesLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(businessContact.getNotes()))
                notesTV.setText(businessContact.getNotes());
        } else {
            notesLayout.setVisibility(View.GONE);
        }

        /** Group Names
         */
        RelativeLayout groupsLayout = view.findViewById(R.id.layoutGroups);
        TextView groupNamesTV = view.findViewById(R.id.txtGroups);
        if (contact.getCtype() != ContactType.ContactType_Device && businessContact != null) {
            groupsLayout.setVisibility(View.VISIBLE);
            // Names are joined with a comma and no space; for example, groups named A and B show
            // as "A,B".
            groupNamesTV.setText(TextUtils.join(",", bizContacts.getBusinessGroupNames(businessContact.getGroups())));
        } else {
            groupsLayout.setVisibility(View.GONE);
        }

        ImageView editButton = view.findViewById(R.id.editContact);
        if (contact.getCtype() != ContactType.ContactType_Device && businessContact != null) {
            editButton.setVisibility(View.VISIBLE);
            // The lambda reads the businessContact field on click, so it uses any copy reloaded by
            // a favorite toggle.
            editButton.setOnClickListener(v -> editBusinessContact(businessContact));
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * The label and star follow getIsFavorite() == 1; any other value counts as not favorite and
     * offers to add.
     */
    private void displayFavorite() {
        /** Favorites
         */
        View lFav = view.findViewById(R.id.layoutFav);
        TextView txtFav = view.findViewById(R.id.txtFav);
        if (contact.getIsFavorite() == 1) {
            showRemoveFavorite(txtFav);
        } else {
            showAddFavorite(txtFav);
        }
        // The click handler reads the contact back from this tag and writes the new flag into it,
        // so the next click toggles the other way without rereading storage.
        lFav.setTag(R.string.contact, contact);
        lFav.setOnClickListener(v -> {
            // The tag holds the same object as the contact field, so setIsFavorite below also
            // changes the fragment's contact.
            Contact favoriteContact = (Contact) v.getTag(R.string.contact);
            Log.log(Log.DEBUG, TAG, "isFavorite = " + favoriteContact.getIsFavorite() +
                    ", contactId = " + favoriteContact.getContactID() +
                    ", contact_type = " + favoriteContact.getCtype());
            if (favoriteContact.getIsFavorite() == 1) {
                int updated;
                if (favoriteContact.getCtype() == ContactType.ContactType_Device) {
                    updated = deviceContacts.markContactAsFavorite(favoriteContact.getContactID(), false);
                } else {
                    // For business contacts the flag is changed locally, then the stored contact,
                    // with its new flag and modified date, is sent by an update task in mode 2
                    // with no listener. The task runs whatever the local update count is.
                    updated = bizContacts.markContactAsFavorite(businessContact.getContactID(), false);
                    businessContact = bizContacts.getBusinessContact(businessContact.getContactID());
                    UpdateBusinessContactAsyncTask updateBizContactTask = new UpdateBusinessContactAsyncTask(businessContact, Constants.DBMode.UPDATE, null);
                    updateBizContactTask.execute();
                }
                // The label, the flag and the host refresh change only when the repository reports
                // at least one updated row; with zero, nothing on screen changes.
                if (updated > 0) {
                    showAddFavorite(txtFav);
                    favoriteContact.setIsFavorite(0);
                    v.setTag(R.string.contact, favoriteContact);
                    mRowCallbacks.onAddRemoveFavoriteContacts();
                }
            } else {
                int updated;
                if (favoriteContact.getCtype() == ContactType.ContactType_Device) {
                    updated = deviceContacts.markContactAsFavorite(favoriteContact.getContactID(), true);
                } else {
                    updated = bizContacts.markContactAsFavorite(businessContact.getContactID(), true);
                    businessContact = bizContacts.getBusinessContact(businessContact.getContactID());
                    UpdateBusinessContactAsyncTask updateBizContactTask = new UpdateBusinessContactAsyncTask(businessContact, Constants.DBMode.UPDATE, null);
                    updateBizContactTask.execute();
                }
                // Same rule as removal: no visible change unless at least one row was updated.
                if (updated > 0) {
                    showRemoveFavorite(txtFav);
                    favoriteContact.setIsFavorite(1);
                    v.setTag(R.string.contact, favoriteContact);
                    mRowCallbacks.onAddRemoveFavoriteContacts();
                }
            }
        });
    }

    /**
     * The text and the leading star drawable are swapped together, so the label always matches the
     * icon.
     */
    private void showRemoveFavorite(TextView txtFav) {
        txtFav.setText(getResources().getString(R.string.removeFavorite));
        txtFav.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star_yellow_24dp), null, null, null);
    }

    private void showAddFavorite(TextView txtFav) {
        txtFav.setText(getResources().getString(R.string.addFavorite));
        txtFav.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star_plum_24dp), null, null, null);
    }

    /**
     * With several numbers a selection dialog opens and returns through onActivityResult as
     * REQUEST_BLOCK. With exactly one number it is blocked at once, and with none a no-data
     * message is shown.
     */
    private void displayBlockNumberAction() {
        View blockNumberLayout = view.findViewById(R.id.layoutBlock);
        blockNumberLayout.setOnClickListener(v -> {
            Log.log(Log.DEBUG, TAG, "phone numbers count = " + phoneNumbersList.size());
            if (phoneNumbersList.size() > 1) {
                DialogUtils.showSelectContactDialogFragment(FragmentContactMore.this,
                        RequestCodes.REQUEST_BLOCK, R.string.BlockNumber, TAG, phoneNumbersList,
                        contact, true);
            } else if (phoneNumbersList.size() == 1) {
                // The number goes through cleanNumber and then formatNumber, the same order used
                // in the REQUEST_BLOCK result path, so both routes send the same form.
                String reqNumber = ConvertUtils.formatNumber(ConvertUtils.cleanNumber(phoneNumbersList.get(0).getDetail()));
                // The task reports back to onBlockNumberSuccess or onBlockNumberFailed on this
                // fragment.
                new BlockNumberAsyncTask(reqNumber, this).execute("");
            } else {
                MsgHelper.showContactDoesNotHaveData(getActivity());
            }
        });
    }

    @Override
    public void onContactDetails(Contact contact) {
        //Not implemented
    }

    @Override
    public void onDeleteRow(String id, int index, ContactType type) {
        //Not implemented
    }

    @Override
    public void onRowExpanded(String selectedPosition) {
        //Not implemented
    }

    /**
     * Forwarded to the host without a null check, so it needs the fragment attached.
     */
    @Override
    public void onOutPlumCallOptionClicked(String selectedValue) {
        mRowCallbacks.onOutPlumCallOptionClicked(selectedValue);
    }

    @Override
    public void onAddFavorite(String value, ContactType contactType) {
        // Not implemented
    }

    @Override
    public void onRemoveFavorite(String value, ContactType contactType) {
        // Not implemented
    }

    @Override
    public void onNewMessageClicked(ConversationPeer peer) {
        // Forwarded to the host without a null check, like the call option click above.
        mRowCallbacks.onNewMessageClicked(peer);
    }

    @Override
    public void onAddRecipient(ConversationPeer peer) {
        // Not implemented
    }

    @Override
    public void onRemoveRecipient(ConversationPeer peer) {
        // Not implemented
    }

    @Override
    public void onBlockNumberSuccess() {
        // requireActivity throws when the fragment is detached; the catch logs that case instead
        // of crashing, and the failure handler below does the same.
        try {
            DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert,
                    "", getResources().getString(R.string.BlockNumberOK), "");
        } catch (Exception e) {
            Log.logError(TAG, "Block number success error = " + e.getMessage(), e);
        }
    }

    @Override
    public void onBlockNumberFailed(String errorMessage) {
        try {
            DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert,
                    "", errorMessage, "");
        } catch (Exception e) {
            Log.logError(TAG, "Block number error = " + e.getMessage(), e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.log(Log.DEBUG, TAG, "onActivityResult; requestCode = " + requestCode);
        switch (requestCode) {
            case RequestCodes.REQUEST_BLOCK:
                Log.log(Log.DEBUG, TAG, "onActivityResult from REQUEST_BLOCK");
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the chosen number is read from the extra keyed by the
                    // phone_number resource text and is cleaned and formatted like the
                    // single-number path.
                    String reqNumber = ConvertUtils.formatNumber(ConvertUtils.cleanNumber(intent.getStringExtra(UIHelper.getResourceText(R.string.phone_number))));
                    new BlockNumberAsyncTask(reqNumber, this).execute("");
                }
                break;

            case RequestCodes.REQUEST_CHANNEL_INVITE:
                Log.log(Log.DEBUG, TAG, "onActivityResult from REQUEST_CHANNEL_INVITE");
                if (resultCode == Activity.RESULT_OK) {
                    String reqNumber = ConvertUtils.formatNumber(ConvertUtils.cleanNumber(intent.getStringExtra(UIHelper.getResourceText(R.string.phone_number))));
                    // The invite goes to the chosen number with the contact ID. The progress bar
                    // stays visible until onRequestChannelSuccess or onRequestChannelFailed hides
                    // it.
                    RequestSecureChannelAsyncTask request = new RequestSecureChannelAsyncTask(reqNumber, contact.getContactID(), this);
                    request.execute("");
                    ProgressBar progressBar = view.findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;

            case RequestCodes.SECURE_CHANNEL_ACCEPT_CONFIRM:
                Log.log(Log.DEBUG, TAG, "onActivityResult from SECURE_CHANNEL_ACCEPT_CONFIRM");
                // This path needs a non-device contact with businessContact loaded and a result
                // intent. The accept flag comes from the "object" extra and defaults to true, so a
                // missing extra counts as accepting.
                if (resultCode == Activity.RESULT_OK && contact.getCtype() != ContactType.ContactType_Device && businessContact != null && intent != null) {
                    boolean accept = intent.getBooleanExtra("object", true);
                    AcceptSecureChannelAsyncTask acceptSecureChannel = new AcceptSecureChannelAsyncTask(businessContact.getSecureChannelID(), accept, this);
                    acceptSecureChannel.execute("");
                    ProgressBar progressBar = view.findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;

            case RequestCodes.SECURE_CHANNEL_INVITE_CONFIRM:
                Log.log(Log.DEBUG, TAG, "onActivityResult from SECURE_CHANNEL_INVITE_CONFIRM");
                // Once confirmed, the number is chosen as in the block flow: several numbers open
                // a selection dialog that returns as REQUEST_CHANNEL_INVITE, one number sends the
                // invite at once, and none shows a message.
                if (resultCode == Activity.RESULT_OK) {
                    Log.log(Log.DEBUG, TAG, "phone numbers count = " + phoneNumbersList.size());
                    if (phoneNumbersList.size() > 1) {
                        DialogUtils.showSelectContactDialogFragment(FragmentContactMore.this,
                                RequestCodes.REQUEST_CHANNEL_INVITE, R.string.BlockNumber, TAG,
                                phoneNumbersList, contact, true);
                    } else if (phoneNumbersList.size() == 1) {
                        String reqNumber = ConvertUtils.formatNumber(ConvertUtils.cleanNumber(phoneNumbersList.get(0).getDetail()));
                        RequestSecureChannelAsyncTask request = new RequestSecureChannelAsyncTask(reqNumber, contact.getContactID(), this);
                        request.execute("");
                        ProgressBar progressBar = view.findViewById(R.id.progressBar);
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        MsgHelper.showContactDoesNotHaveData(getActivity());
                    }
                }
                break;

            case RequestCodes.EDIT_BUSINESS_CONTACT:
                Log.log(Log.DEBUG, TAG, "onActivityResult from EDIT_BUSINESS_CONTACT");
                // Any result other than RESULT_OK only refreshes the group names from the
                // businessContact already held; RESULT_OK asks the host to go back.
                if (resultCode != Activity.RESULT_OK) {
                    ArrayList<String> groupNames = bizContacts.getBusinessGroupNames(businessContact.getGroups());
                    TextView groupNamesTV = view.findViewById(R.id.txtGroups);
                    groupNamesTV.setText(TextUtils.join(",", groupNames));
                } else {
                    if (mRowCallbacks != null) {
                        mRowCallbacks.onBackClicked();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        Log.log(Log.DEBUG, TAG, "onResume");
        super.onResume();
        // Device contacts need READ_CONTACTS; if it was revoked while the screen was away, the
        // host is asked to go back on resume.
        if (contact.getCtype() == ContactType.ContactType_Device) {
            if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.READ_CONTACTS)) {
                mRowCallbacks.onBackClicked();
            }
        }
    }

    /**
     * Edit a Plum (Business) Contact
     */
    private void editBusinessContact(BusinessContact businessContact) {
        // A null contact is ignored. The edit dialog targets this fragment, so its result comes
        // back as EDIT_BUSINESS_CONTACT.
        if (businessContact == null) return;
        FragmentBusinessContact editFragment = FragmentBusinessContact.newInstance(businessContact.getContactID());
        editFragment.setTargetFragment(this, RequestCodes.EDIT_BUSINESS_CONTACT);
        editFragment.show(requireActivity().getSupportFragmentManager(), "FragmentBusinessContact");
    }

    private void displayAddtoBusinessAction() {
        RelativeLayout addToBizContactsLayout = view.findViewById(R.id.layoutAddToBusiness);
        // Only device contacts get the add-to-business action; all others hide it.
        if (contact.getCtype() == ContactType.ContactType_Device) {
            addToBizContactsLayout.setVisibility(View.VISIBLE);
            addToBizContactsLayout.setOnClickListener(v -> {
                // Details are read fresh on click. A first name is checked first and then at least
                // one phone number, and each missing item shows its own alert.
                DeviceContactDetail deviceContactDetail = deviceContacts.getContactDetails(contact.getContactID());
                if (TextUtils.isEmpty(deviceContactDetail.getFirstname())) {
                    DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert,
                            "", getResources().getString(R.string.FirstNameMissing), "");
                } else if (phoneNumbersList.size() == 0) {
                    DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert,
                            "", getResources().getString(R.string.PhoneNumberMissing), "");
                } else {
                    // Create Business contact
                    BusinessContact newBusinessContact = new BusinessContact(deviceContactDetail,
                            phoneNumbersList, emailList, address);
                    Log.log(Log.DEBUG, TAG, "Add to business contact: " + new Gson().toJson(newBusinessContact));
                    // The task runs in NEW mode with this fragment as listener. Database success
                    // or failure shows an alert below, while the API callbacks do nothing.
                    UpdateBusinessContactAsyncTask newBusinessContactTask = new UpdateBusinessContactAsyncTask(
                            newBusinessContact, Constants.DBMode.NEW, this);
                    newBusinessContactTask.execute();
                }
            });
        } else {
            addToBizContactsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBizContactAPISuccess() {
        // Not implemented
    }

    @Override
    public void onBizContactDBUpdateSuccess() {
        // Alerts appear only while the fragment is attached; the failure case shows a generic
        // retry message, not the error text.
        if (getActivity() != null) {
            DialogUtils.showDialogFragment(getActivity(), DialogTAG.alert, DialogType.alert,
                    "", getResources().getString(R.string.bizContactAdded), "");
        }
    }

    @Override
    public void onBizContactAPIFailed(String message) {
        // Not implemented
    }

    @Override
    public void onBizContactDBUpdateFailed(String error) {
        if (getActivity() != null) {
            DialogUtils.showDialogFragment(getActivity(), DialogTAG.alert, DialogType.alert,
                    "", getResources().getString(R.string.ErrorTryAgain), "");
        }
    }

    @Override
    public void onRequestChannelSuccess() {
        // The progress bar is hidden first, even when detached. On success an invited alert is
        // shown and the host is asked to go back.
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            MsgHelper.showSecureChannelInvitedAlert(getActivity());
        }
        if (mRowCallbacks != null) {
            mRowCallbacks.onBackClicked();
        }
    }

    @Override
    public void onRequestChannelFailed(String error) {
        // On failure the bar is hidden and the task's error text is shown, and the screen stays
        // open.
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            DialogUtils.showDialogFragment(getActivity(), DialogTAG.alert, DialogType.alert,
                    "", error, "");
        }
    }

    @Override
    public void onAcceptChannelSuccess(boolean approve) {
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            // The approve flag from the task picks the accepted or the rejected alert, and either
            // way the host is then asked to go back.
            if (approve) {
                MsgHelper.showSecureChannelAcceptedAlert(getActivity());
            } else {
                MsgHelper.showSecureChannelRejectedAlert(getActivity());
            }
        }
        if (mRowCallbacks != null) {
            mRowCallbacks.onBackClicked();
        }
    }

    @Override
    public void onAcceptChannelFailed(String error) {
        // Hides the bar and shows the task's error text; the screen stays open so the user can try
        // again.
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            DialogUtils.showDialogFragment(getActivity(), DialogTAG.alert, DialogType.alert,
                    "", error, "");
        }
    }

    /**
     * Contract the host activity must meet. onBackClicked leaves after channel changes, an edit or
     * a lost permission, and onAddRemoveFavoriteContacts is called after a favorite change.
     */
    public interface onContactDetail {
        void onBackClicked();
        void onAddRemoveFavoriteContacts();
        void onNewMessageClicked(ConversationPeer peer);
        void onOutPlumCallOptionClicked(String number);
    }
}
