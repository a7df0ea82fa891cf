/*
 * Shows a dialog that cannot be cancelled and asks for an email address for a contact. On OK the
 * address is checked and written as a home email row on the raw contact named by the userID
 * argument. If that insert succeeds, an InviteAsyncTask is started with a lowercased copy of the
 * address. newInstance puts userID and username in the arguments bundle, and onCreateDialog copies
 * them into fields before the OK handler reads them. Dismiss runs on OK, on Cancel and on every
 * pause: it clears the shared active flag, hides the keyboard, restores both orientations and
 * closes the dialog.
 */
package com.welvanex.android.presentation.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Requests.InviteUserRequest;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.worker.InviteAsyncTask;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 ********************************************************************
 * <p/>
 * A Dialog Fragment Class, shows a dialog to take input from user,the user is a non-plum
 * contact and the input is an email address. This Fragment dialogue will
 * take the emailaddress and pass to invite user service to send an email.
 * <p/>
 ********************************************************************
 */
public class InviteDialogFragment extends DialogFragment
{

  public static final String TAG = "InviteDialogFragment";
  private EditText email = null;
  /**
   * Static, so one value is shared by every instance; this class only ever sets it to false, in
   * Dismiss.
   */
  private static boolean isActive = false;
  /**
   * Nothing in this class changes it, so Dismiss always restores both orientations.
   */
  private boolean resetOrientation = true;
  /**
   * Filled from the arguments in onCreateDialog. Without newInstance, getArguments() returns null
   * and that read fails.
   */
  private String userID = "";
  private String username = "";

  public static boolean isActive ()
  {
    return isActive;
  }

  public static void setActive (boolean isActive)
  {
    InviteDialogFragment.isActive = isActive;
  }

  public InviteDialogFragment ()
  {

  }

  public static InviteDialogFragment newInstance (String contactid, String Username)
  {
    InviteDialogFragment dialogFragment = new InviteDialogFragment();
    Bundle bundle = new Bundle();
    // These keys must match the ones read back in onCreateDialog.
    bundle.putString("userID", contactid);
    bundle.putString("username", Username);
    dialogFragment.setArguments(bundle);
    return dialogFragment;
  }

  /**
   * Inflate your layout resource here in the usual fashion
   */
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Phones are locked to portrait while the dialog is up and tablets keep their orientation;
    // Dismiss unlocks it again.
    if( !DeviceUtils.IsTablet()) {
      DeviceUtils.setActivityOrientationPortrait(getActivity());
    }
    View v = inflater.inflate(R.layout.invite_dialog, container, false);
    email = (EditText) v.findViewById(R.id.email);
    final Button button = (Button) v.findViewById(R.id.btnOK);

    button.setOnClickListener(new View.OnClickListener()
    {
      public void onClick (View v)
      {
        String emailtxt = email.getText().toString().trim();
        // Blank input and input that fails isEmailValid both show the same error, and the dialog
        // stays open.
        if(TextUtils.isEmpty(emailtxt) || !isEmailValid(emailtxt)) {
          MsgHelper.showMissingorMalFormattedEmailField(getActivity());
        } else {
          String cn = userID;
          // createContact returns 1 after a successful insert and -1 when permission is missing or
          // the insert throws, so the invite is only sent after the email row exists.
          int status= createContact(cn, emailtxt);
          if(status > 0) {
            InviteUserRequest request = new InviteUserRequest();
            // The request carries the address lowercased the same in every locale. The contact
            // row keeps the case as typed.
            request.setEmailID(emailtxt.toLowerCase(Locale.ROOT));
            request.setContactID(cn);
            // A null view, a null text id and isDetails false mean that, on success,
            // InviteAsyncTask updates no label; only a failure alert is shown.
            new InviteAsyncTask(request, InviteDialogFragment.this.getActivity(), null,null, false, username).execute("");
          }
          // Runs whether or not the contact insert and the invite happened.
          Dismiss();
        }
      }
    });

    final Button cancel = (Button) v.findViewById(R.id.btnCancel);
    cancel.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick (View v)
      {
        Dismiss();
      }
    });

    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
    {
      @Override
      public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event)
      {
        // consume the search key
        if((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0)) {
          // Consumes the first press of the search key so the dialog does not pass it on; repeats
          // and all other keys go on to the default handling.
          return true;
        } else {
          return false;
        }
      }
    });

    return v;
  }

  /**
   * Creates a new Dialog
   */
  public Dialog onCreateDialog (Bundle savedInstanceState)
  {
    // DialogFragment calls onCreateDialog before onCreateView, so both fields are set before the
    // OK handler can run.
    userID = getArguments().getString("userID");
    username = getArguments().getString("username");
    return new Dialog(getActivity(), R.style.inviteScreenTheme);
  }

  @Override
  public void onCreate (Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    //will propagate only to the current dialog under display
    setCancelable(false);
    // Retaining the instance keeps userID and username across configuration changes.
    setRetainInstance(true);
  }

  /**
   * Handles the configuration changes
   */
  public void onConfigurationChanged (Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Private method sets the Active to false
   * closes the keyboard and dismiss the dialog
   */
  private void Dismiss ()
  {
    setActive(false);
    AppUtils.hideKeyBoard(email, getActivity());
    if(resetOrientation) {
      DeviceUtils.setActivityOrientationBoth(getActivity());
    }
    dismiss();
  }


  /**
   * Handles the destroy view event.
   */
  public void onDestroyView ()
  {
    // A retained dialog's dismiss message would otherwise be sent when its view is torn down,
    // closing the dialog.
    if(getDialog() != null && getRetainInstance()) {
      //Clears the dismiss message of the retained dialog
      getDialog().setDismissMessage(null);
    }

    super.onDestroyView();
  }

  /**
   * Handles the pause
   */
  @Override
  public void onPause ()
  {
    // Every pause closes the dialog, including one caused by rotation, so a half-typed address is
    // not kept.
    Dismiss();
    super.onPause();
  }

  /**
   * Adds the email to an existing raw contact through one ContentProvider batch. It returns -1
   * without contact permissions, using request code 86, and returns 1 once the batch is applied.
   */
  private int createContact (String RawContactID, String emailID)
  {
    int status = -1;

    //check permission for contacts read/write
    boolean hasContactspermission = PermissionUtils.checkAndAskMultiplePermission(getActivity(),
            new String[] {
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS},
            86,
            false);

    if(!hasContactspermission) {
      //return without doing any further processing
      return status;
    }

    String rawContactID = ConvertUtils.cStr(RawContactID);
    try{
      ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
      // One insert into the Data table links the address to the raw contact, with mime type email,
      // type home and the label "Email".
      ops.add(
              ContentProviderOperation
                      .newInsert(ContactsContract.Data.CONTENT_URI)
                      .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
                      .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                      .withValue(ContactsContract.CommonDataKinds.Email.DATA, emailID)
                      .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME)
                      .withValue(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, "Email")
                      .build()
      );

      WelvaNex.getAppContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
      // Reached only if applyBatch returns; any exception is swallowed and leaves the status at
      // -1.
      status = 1;
    }
    catch (Exception e){
      //do nothing for now
    }
    return status;
  }

  private boolean isEmailValid (String eMail)
  {
    boolean isGoodEmail;

    eMail = eMail.toString().trim();
    if(eMail == null) {
      return false;
    } else if(eMail.equals("")) {
      return false;
    } else if(eMail.length() <= 6) {
      return false;
    } else {
      // The local part is dot-separated runs of letters, digits, '+', '_' or '-'. The domain needs
      // at least two labels, each starting and ending with a letter or digit, so "user@localhost"
      // fails.
      String sTestString = "^[a-z0-9+_-]+(\\.[a-z0-9+_-]+)*@[a-z0-9]([a-z0-9-]*[a-z0-9])?(\\.[a-z0-9]([a-z0-9-]*[a-z0-9])?)+$";
      isGoodEmail = Pattern.compile(sTestString, Pattern.CASE_INSENSITIVE).matcher(eMail).matches();
    }
    return isGoodEmail;
  }
}
