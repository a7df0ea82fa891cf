/*
 * Lets the user invite someone by name plus either an email address or a phone number, and also
 * offers a button that hands off to the host's contact picker. On Send, onClick decides whether
 * the input is an email or a phone number. It looks that value up in the device address book
 * through contactExistsPhone and contactExistsEmail, or creates a new contact. It then passes the
 * resulting lookup key to SendInviteEmail, which starts an InviteAsyncTask and tells the host to
 * go back. The static contactID is the shared state written by the lookups or by contact creation
 * and read by onClick. The host activity must implement onBackListener, which is checked in
 * onAttach.
 */
package com.welvanex.android.presentation;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Requests.InviteUserRequest;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.worker.InviteAsyncTask;

import java.util.Locale;

public class FragmentInvite extends WelvaNexFragment implements View.OnClickListener {

    private View view = null;
    private EditText txtName = null;
    private EditText txtEmailPhoneId = null;
    private Button btnSend = null;
    public static final String TAG = " FragmentInvite ";
    /**
     * Static and set from the application context in onCreateView; used when creating contacts and
     * hiding the keyboard.
     */
    private static Context context;
    private FragmentActivity fragAct;
    private Fragment frag;
    /**
     * Static lookup key of the contact to invite. It is overwritten by a successful lookup or by
     * contact creation before each send, and it keeps its value between fragment instances.
     */
    private static String contactID = "";
    private ImageButton buttonInviteContact = null;

    /**
     * The host activity, kept from onAttach and used for the back and contact-picker callbacks.
     */
    private onBackListener mBackListener;

    /**
     * Callbacks the host must provide: leaving this screen, and opening contact selection.
     */
    public interface onBackListener {
        void onBackClicked();

        void onInviteContactClicked();
    }

    /* You must override onAttach to make sure your fragment is
     * communicating with its parent activity. The onAttach method
     * must ensure that your activity implements the interface your
     * fragment uses for communicating with the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        Log.log(Log.DEBUG, TAG, "onAttach");
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        if (!(activity instanceof onBackListener)) {
            // Cast to Listener failed.
            throw new IllegalStateException("Activity must implement the onBackListener interface.");
        }
        // Store the listener (activity) in order to notify events.
        mBackListener = (onBackListener) activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.setTag(TAG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any failure while inflating or wiring the UI is logged rather than thrown, so this can
        // return a null view.
        try {
            frag = this;
            context = WelvaNex.getAppContext();
            fragAct = frag.getActivity();
            Log.log(Log.DEBUG, TAG, "onCreateView ");
            view = inflater.inflate(R.layout.frag_invite, container, false);
            Populate_UI();
        } catch (Exception e) {
            Log.logError(TAG, " onCreate. Err = " + e.getMessage(), e);
        }
        return view;
    }

    private void Populate_UI() {
        txtName = (EditText) view.findViewById(R.id.txtName);
        txtEmailPhoneId = (EditText) view.findViewById(R.id.txtEmailPhoneId);
        // On tablets only the email hint is shown.
        if (DeviceUtils.IsTablet())
            txtEmailPhoneId.setHint(R.string.user_emailid);
        btnSend = (Button) view.findViewById(R.id.btnSend);
        buttonInviteContact = (ImageButton) view.findViewById(R.id.buttonInviteContact);

        btnSend.setOnClickListener(this);
        buttonInviteContact.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String phoneNumber = "";
        String userEmailId = "";

        switch (view.getId()) {
            case R.id.btnSend:
                String userName = txtName.getText().toString().trim();
                String contactDetails = txtEmailPhoneId.getText().toString().replace(" ", "");
                if (contactDetails.contains("@")) {
                    userEmailId = contactDetails;
                } else {
                    phoneNumber = contactDetails;
                }

                if (!TextUtils.isEmpty(userName) && (!TextUtils.isEmpty(userEmailId) || !TextUtils.isEmpty(phoneNumber))) {
                    // Because of short-circuiting, the email lookup runs only when the phone
                    // lookup finds nothing. Since only one of the two values is non-empty, the
                    // empty one returns false straight away. A hit sets contactID to that
                    // contact's lookup key.
                    if (!contactExistsPhone(phoneNumber) && !contactExistsEmail(userEmailId)) {
                        //In case the contact was not found, creating new one
                        contactID = ContactUtils.createContact(context, userName, userEmailId, phoneNumber);
                    }
                    // A non-empty contactID here always comes from this send: a lookup hit or the
                    // contact just created.
                    if (!TextUtils.isEmpty(contactID))
                        SendInviteEmail(userEmailId, phoneNumber, contactID, userName);
                    else  //contactID is null or empty
                        MsgHelper.showFailedtoCreateNewContact(fragAct);

                } else {
                    // Reached when the name is empty or the contact text is empty; the name check
                    // is reported first.
                    if (TextUtils.isEmpty(userName))
                        MsgHelper.showMissingName(fragAct);
                    else if (TextUtils.isEmpty(contactDetails))
                        MsgHelper.showMissingPlumID(fragAct);
                }
                break;
            case R.id.buttonInviteContact:
                mBackListener.onInviteContactClicked();
                break;
            default:
                break;
        }

    }

    /**
     * The keyboard is hidden for both fields before leaving. The email is lower-cased with
     * Locale.ROOT, so the result does not depend on the device language. The task is started
     * asynchronously and the host is told to go back at once, without waiting for the invite
     * result.
     */
    private void SendInviteEmail(String emailId, String phoneNum, String contactID, String userName) {

        AppUtils.hideKeyBoard(txtName, FragmentInvite.context);
        AppUtils.hideKeyBoard(txtEmailPhoneId, FragmentInvite.context);
        InviteUserRequest inviteReq = new InviteUserRequest();
        inviteReq.setEmailID(emailId.toLowerCase(Locale.ROOT));
        inviteReq.setContactID(contactID);
        inviteReq.setPhoneNumber(phoneNum);
        new InviteAsyncTask(inviteReq, fragAct, null, null, false, userName).execute("");
        mBackListener.onBackClicked();
    }

    /**
     * Check for existence of given phone number in the phone contacts address book
     *
     * @param number identity's phone number
     * @return true if contact with the given phone exists. Sets contactID if found.
     * False otherwise
     */
    public boolean contactExistsPhone(String number) {
        // An empty or null number never queries the provider.
        if (number == null || TextUtils.isEmpty(number))
            return false;

        //get android phone contacts resolver
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();

        String[] projection = {
                ContactsContract.Contacts.LOOKUP_KEY};
        // Only the lookup key column is requested; the first matching row wins.
        Cursor cursor = contentResolver.query(contactUri, projection, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    contactID = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY));
                    return true;
                }
            } finally {
                // The finally block closes the cursor on both the found and not-found paths,
                // including after the early return.
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Check for existence of contact with the given email address in the phone contacts address book
     *
     * @param email identity's email address
     * @return true if contact for the given email exists. Sets contactID if found.
     * False otherwise
     */
    public boolean contactExistsEmail(String email) {
        if (email == null || TextUtils.isEmpty(email))
            return false;

        Uri contactUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI,
                Uri.encode(email.toLowerCase(Locale.ROOT)));
        ContentResolver contentResolver = WelvaNex.getAppContext().getContentResolver();
        Cursor cursor = contentResolver.query(contactUri,
                new String[]{ContactsContract.Contacts.LOOKUP_KEY,
                        ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                // moveToNext on a fresh cursor moves it to the first row, so the key is read from
                // the first match.
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    return true;
                }
            } finally {
                cursor.close();
            }
        }
        //retry to search with uppercase
        cursor = contentResolver.query(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI,
                Uri.encode(email.toUpperCase(Locale.ROOT))),
                new String[]{ContactsContract.Contacts.LOOKUP_KEY,
                        ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    return true;
                }
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Pre-fills the name and contact fields from outside; calls made before onCreateView has built
     * the fields are ignored.
     */
    public void setNamenNumber(String name, String number) {
        if (txtName != null)
            txtName.setText(name);

        if (txtEmailPhoneId != null)
            txtEmailPhoneId.setText(number);
    }

    @Override
    public void onResume() {
        Log.log(Log.DEBUG, TAG, " onResume ");
        super.onResume();

        //Leave the invite screen if contacts permission wasn't given
        if (!PermissionUtils.checkPermission(AppUtils.getCurrentFA(), Manifest.permission.READ_CONTACTS))
            mBackListener.onBackClicked();
    }
}
