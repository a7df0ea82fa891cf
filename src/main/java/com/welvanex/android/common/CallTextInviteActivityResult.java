package com.welvanex.android.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvanex.android.R;
import com.welvanex.android.common.Requests.InviteUserRequest;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.FragmentDeviceContacts;
import com.welvanex.android.presentation.FragmentFavoriteContacts;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.PlumUtils;
import com.welvanex.android.worker.InviteAsyncTask;

/**
 * Routes activity results by request code. When a favourites fragment was given, it takes every
 * fragment call; otherwise the device contacts fragment does.
 */
public class CallTextInviteActivityResult {


    private static final String TAG = "CallTextInviteActivityResult";
    private Activity act = null;
    private FragmentDeviceContacts deviceContactsFragment = null;
    private FragmentFavoriteContacts fragmentFavoriteContacts = null;

    public CallTextInviteActivityResult(FragmentFavoriteContacts fragmentFavoriteContacts, Activity act) {
        this.act = act;
        this.fragmentFavoriteContacts = fragmentFavoriteContacts;
    }


    /**
     * Only codes 56, 52 and 53 work without a fragment, because they use nothing but the activity.
     */
    public CallTextInviteActivityResult(Activity act) {
        this.act = act;
    }

    public CallTextInviteActivityResult(FragmentDeviceContacts deviceContactsFragment, Activity act) {
        this.act = act;
        this.deviceContactsFragment = deviceContactsFragment;
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {

        Log.log(Log.DEBUG, TAG, "onActivityResult ");
        // Every branch acts only on RESULT_OK and reads data without a null check, so an OK result
        // must carry an intent. Extra keys come from string resources and must match the keys the
        // sending screen used.
        switch (requestCode) {

            case 59:
                if (resultCode == Activity.RESULT_OK) {
                    String inPlumNumber = data.getStringExtra(UIHelper.getResourceText(R.string.phone_number));

                    if (fragmentFavoriteContacts == null) {
                        // The call is placed with the number exactly as received; code 54 formats
                        // its number first.
                        PlumUtils.Place_Plum_Call(inPlumNumber, deviceContactsFragment.getContext(), deviceContactsFragment.getActivity());
                        deviceContactsFragment.onInPlumCallOptionClicked();
                    } else {
                        PlumUtils.Place_Plum_Call(inPlumNumber, fragmentFavoriteContacts.getContext(), fragmentFavoriteContacts.getActivity());
                        fragmentFavoriteContacts.onInPlumCallOptionClicked();
                    }
                }
                break;
            case 54:
                if (resultCode == Activity.RESULT_OK) {
                    if (fragmentFavoriteContacts == null)
                        deviceContactsFragment.onOutPlumCallOptionClicked(ConvertUtils.formatNumber(data.getStringExtra(UIHelper.getResourceText(R.string.phone_number))));
                    else
                        fragmentFavoriteContacts.onOutPlumCallOptionClicked(ConvertUtils.formatNumber(data.getStringExtra(UIHelper.getResourceText(R.string.phone_number))));
                }
                break;
            case 60:
                if (resultCode == Activity.RESULT_OK) {
                    String toPhone = data.getStringExtra(UIHelper.getResourceText(R.string.phone_number));
                    String toName = data.getStringExtra(UIHelper.getResourceText(R.string.contact_name));

                    ConversationPeer rc = new ConversationPeer();
                    rc.setPeerName(toName);
                    rc.setPeerNumber(toPhone);
                    // This branch marks the peer as a Plum contact and leaves the number
                    // unformatted. Code 55 formats it and marks the peer as a device contact.
                    rc.setPeerType(ContactType.ContactType_Plum);

                    if (fragmentFavoriteContacts == null)
                        deviceContactsFragment.onNewMessageClicked(rc);
                    else
                        fragmentFavoriteContacts.onNewMessageClicked(rc);
                }
                break;
            case 56:
                if (resultCode == Activity.RESULT_OK) {
                    String inviteToPhone = data.getStringExtra(UIHelper.getResourceText(R.string.phone_number));

                    String toName = data.getStringExtra(UIHelper.getResourceText(R.string.contact_name));
                    String contactID = data.getStringExtra(UIHelper.getResourceText(R.string.contact_id));
                    // A missing textView extra gives -1, which is then boxed into an Integer for
                    // the task.
                    int textView = data.getIntExtra(UIHelper.getResourceText(R.string.textView), -1);

                    InviteUserRequest iReq = new InviteUserRequest();
                    iReq.setContactID(contactID);
                    // A single extra holds either a phone number or an email. An "@" in it means
                    // email.
                    if (inviteToPhone.contains("@"))
                        iReq.setEmailID(inviteToPhone);
                    else
                        iReq.setPhoneNumber(inviteToPhone);

                    InviteAsyncTask local_invite_worker = new InviteAsyncTask(iReq, act, (View) null, (Integer) textView, true, toName);
                    local_invite_worker.execute("");
                }
                break;
            case 52:
                if (resultCode == Activity.RESULT_OK) {
                    String inviteToPhone = data.getStringExtra(UIHelper.getResourceText(R.string.phone_number));
                    String toName = data.getStringExtra(UIHelper.getResourceText(R.string.contact_name));
                    String contactID = data.getStringExtra(UIHelper.getResourceText(R.string.contact_id));

                    InviteUserRequest iReq = new InviteUserRequest();
                    iReq.setContactID(contactID);
                    iReq.setPhoneNumber(inviteToPhone);

                    InviteAsyncTask local_invite_worker = new InviteAsyncTask(iReq, act, (View) null, (Integer) null, false, toName);
                    local_invite_worker.execute("");
                }
                break;
            case 53:
                if (resultCode == Activity.RESULT_OK) {
                    // In this branch the phone_number extra carries an email address.
                    String inviteToEmail = data.getStringExtra(UIHelper.getResourceText(R.string.phone_number));
                    String toName = data.getStringExtra(UIHelper.getResourceText(R.string.contact_name));
                    String contactID = data.getStringExtra(UIHelper.getResourceText(R.string.contact_id));

                    InviteUserRequest iReq = new InviteUserRequest();
                    iReq.setContactID(contactID);
                    iReq.setEmailID(inviteToEmail);

                    InviteAsyncTask local_invite_worker = new InviteAsyncTask(iReq, act, (View) null, (Integer) null, false, toName);
                    local_invite_worker.execute("");
                }
                break;
            case 55:
                if (resultCode == Activity.RESULT_OK) {
                    String toPhone = data.getStringExtra(UIHelper.getResourceText(R.string.phone_number));
                    toPhone = ConvertUtils.formatNumber(toPhone);
                    String toName = data.getStringExtra(UIHelper.getResourceText(R.string.contact_name));

                    ConversationPeer rc = new ConversationPeer();
                    rc.setPeerName(toName);
                    rc.setPeerNumber(toPhone);
                    rc.setPeerType(ContactType.ContactType_Device);

                    if (fragmentFavoriteContacts == null)
                        deviceContactsFragment.onNewMessageClicked(rc);
                    else
                        fragmentFavoriteContacts.onNewMessageClicked(rc);
                }
                break;
            case 51:
                if (resultCode == Activity.RESULT_OK) {
                    String toPhone = data.getStringExtra(UIHelper.getResourceText(R.string.phone_number));
                    toPhone = ConvertUtils.formatNumber(toPhone);
                    String toName = data.getStringExtra(UIHelper.getResourceText(R.string.contact_name));
                    int contactType = data.getIntExtra(UIHelper.getResourceText(R.string.contacttype), -1);
                    ConversationPeer rc = new ConversationPeer();
                    rc.setPeerName(toName);
                    rc.setPeerNumber(toPhone);
                    // A missing contacttype extra passes -1 to getEnum.
                    rc.setPeerType(ContactType.getEnum(contactType));

                    if (fragmentFavoriteContacts == null)
                        deviceContactsFragment.onAddRecipient(rc);
                    else
                        fragmentFavoriteContacts.onAddRecipient(rc);
                }
                break;
            case 57:
                if (resultCode == Activity.RESULT_OK) {
                    String toPhone = data.getStringExtra(UIHelper.getResourceText(R.string.phone_number));
                    String toName = data.getStringExtra(UIHelper.getResourceText(R.string.contact_name));
                    // This branch always uses the device contacts fragment, even when a favourites
                    // fragment was given.
                    deviceContactsFragment.setFragmentInviteContact(toName, toPhone);

                }
                break;
        }
    }
}
