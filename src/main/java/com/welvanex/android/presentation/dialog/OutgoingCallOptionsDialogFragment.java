/*
 * Lets the user choose whether outgoing calls go over the data network or the carrier (PSTN)
 * network, and shows the current choice read from SettingsManager. Tapping the data card either
 * starts UpdateCallPSTNSettingsAsyncTask to turn PSTN off or confirms the current state at once.
 * Tapping the PSTN card opens PSTNCallDialogFragment with this fragment as its target. When that
 * child reports success, onActivityResult announces the option and may ask for CALL_PHONE,
 * finishing in onRequestPermissionsResult. Each completed choice reports RESULT_OK to this
 * fragment's own target and closes through Dismiss, while the cancel button only closes.
 */
package com.welvanex.android.presentation.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PSTNSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.worker.UpdateCallPSTNSettingsAsyncTask;

public class OutgoingCallOptionsDialogFragment  extends DialogFragment implements UpdateCallPSTNSettingsAsyncTask.PSTNSettingsAPIListener {

    public static final String TAG = "OutgoingCallOptionsDialogFragment";
    /**
     * Set in onAttach and used to build the full-screen Dialog on phones.
     */
    private Context context;
    /**
     * The inflated layout, kept so the cancel listener can hide the keyboard on it.
     */
    private View view;
    /**
     * Holds this fragment so the anonymous click listeners can pass it as the target of
     * PSTNCallDialogFragment.
     */
    private Fragment frag = null;

    public static OutgoingCallOptionsDialogFragment newInstance() {

        return new OutgoingCallOptionsDialogFragment();

    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        frag = this;
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated with a null parent because the dialog, not a view group, hosts the layout.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_outgoing_call_options_dialog, null);

        // Both a builder and a plain Dialog are created, but only one is used: tablets get the
        // AlertDialog and phones get the Dialog, chosen by the same IsTablet test here and at the
        // return.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));

        Dialog dialog = new Dialog(context, R.style.customDialogTheme);

        if (DeviceUtils.IsTablet())
            builder.setView(view);
        else {
            // On phones the dialog has no title bar and fills the screen, and the activity is
            // locked to portrait; Dismiss and onCancel unlock it again.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        ImageButton dialogCancelButton = view.findViewById(R.id.dialogCancelButton);
        Button dialogSaveButton = view.findViewById(R.id.dialogSaveButton);

        CardView DataOptionCard = view.findViewById(R.id.DataOptionCard);
        CardView PSTNOptionCard = view.findViewById(R.id.PSTNOptionCard);

        TextView CurrentSettingsValue = view.findViewById(R.id.CurrentSettingsValue);

        // Null settings, or settings without the PSTN flag, are shown as the data network.
        PSTNSettings pstnSettings = SettingsManager.getInstance().getPlumSettings().getPSTNSettings();

        if (pstnSettings != null && pstnSettings.isSetPSTNOption()) {
            CurrentSettingsValue.setText(R.string.PSTNNetwork);
        } else {
            CurrentSettingsValue.setText(UIHelper.getResourceText(R.string.DataNetwork));
        }

        DataOptionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PSTNSettings pstnSettings = SettingsManager.getInstance().getPlumSettings().getPSTNSettings();

                // If PSTN is on, switching to data needs a server update, so the task runs with
                // false and null number and country, and the outcome arrives in
                // onPSTNSettingsUpdateSuccess or onPSTNSettingsUpdateFailed. Otherwise data is
                // already in use and the choice is confirmed at once.
                if (pstnSettings != null && pstnSettings.isSetPSTNOption()) {
                    new UpdateCallPSTNSettingsAsyncTask(false, null, null, getActivity(), OutgoingCallOptionsDialogFragment.this).execute();
                } else {
                    PSTNSettings pstnSettingsCheck = SettingsManager.getInstance().getPlumSettings().getPSTNSettings();
                    if (pstnSettingsCheck != null && pstnSettingsCheck.isSetPSTNOption()) {
                        MsgHelper.showOutgoingCallPSTNOptionSetAlert(getActivity());
                    } else {
                        MsgHelper.showOutgoingCallDataOptionSetAlert(getActivity());
                    }

                    // Tells the fragment that opened this dialog that the option changed, using
                    // the request code it was shown with.
                    if(getTargetFragment() != null)
                        getTargetFragment().onActivityResult(
                                getTargetRequestCode(), Activity.RESULT_OK, null);

                    Dismiss();
                }
            }
        });

        PSTNOptionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The child dialog reports back to onActivityResult with EDIT_PSTN_CALL_OPTION,
                // and only with RESULT_OK after a successful update; if it is cancelled, nothing
                // comes back and this dialog stays open.
                PSTNCallDialogFragment pstnCallDialogFragment = PSTNCallDialogFragment.newInstance();

                pstnCallDialogFragment.setTargetFragment(frag, RequestCodes.EDIT_PSTN_CALL_OPTION);
                pstnCallDialogFragment.show(getActivity().getSupportFragmentManager(),
                        PSTNCallDialogFragment.TAG);
            }
        });

        Button btnHowTo = view.findViewById(R.id.btnHowTo);
        if(btnHowTo != null){
            btnHowTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Uses the "outPstnURL" entry from the settings URLs and falls back to a
                        // fixed help page when it is null or empty; any failure to start the
                        // viewer is logged and ignored.
                        String outPstnUrl = SettingsManager.getInstance().getPlumSettings().getUrls().get("outPstnURL");
                        if(TextUtils.isEmpty(outPstnUrl)){
                            outPstnUrl = "https://help.example/faq/how-to-setup-outgoing-calls-to-flow-via-carrier-calling-network/";
                        }

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(outPstnUrl));
                        startActivity(i);
                    } catch (Exception e) {
                        Log.logError(TAG, "btnHowTo Err = " + e.getMessage(), e);
                    }
                }
            });
        }

        // Choices take effect as soon as a card is tapped, so there is no save step.
        dialogSaveButton.setVisibility(View.GONE);

        // Closes without reporting anything to the target fragment.
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppUtils.hideKeyBoardOnView(OutgoingCallOptionsDialogFragment.this.view, getContext());
                Dismiss();
            }
        });

        if (DeviceUtils.IsTablet())
            return builder.create();
        else
            return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.log(Log.DEBUG, TAG, "onActivityResult");

        if (requestCode == RequestCodes.EDIT_PSTN_CALL_OPTION) {

            Log.log(Log.DEBUG, TAG, "onActivityResult from PSTN edit");

            // Stays true for any result other than RESULT_OK, so the dialog reports and closes
            // without asking for a permission.
            boolean permissionCalled = true;

            if (resultCode == Activity.RESULT_OK) {

                Log.log(Log.DEBUG, TAG, "onActivityResult from PSTN edit OK");

                PSTNSettings pstnSettings = SettingsManager.getInstance().getPlumSettings().getPSTNSettings();

                if (pstnSettings != null && pstnSettings.isSetPSTNOption()) {
                    MsgHelper.showOutgoingCallPSTNOptionSetAlert(getActivity());
                } else {
                    MsgHelper.showOutgoingCallDataOptionSetAlert(getActivity());
                }

                // On RESULT_OK its return value decides whether to close now; if it returns false,
                // the dialog stays open and onRequestPermissionsResult reports and closes it
                // instead.
                permissionCalled = PermissionUtils.checkAndAskPermission(
                        this,
                        Manifest.permission.CALL_PHONE,
                        RequestCodes.MY_PERMISSIONS_CALL_PHONE, false);
            }

            if (permissionCalled) {

                Log.log(Log.DEBUG, TAG, "onActivityResult from PSTN edit FAILED");

                if (getTargetFragment() != null)
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);

                Dismiss();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Reached after checkAndAskPermission asks for CALL_PHONE with MY_PERMISSIONS_CALL_PHONE;
        // other request codes are ignored.
        switch (requestCode) {

            case RequestCodes.MY_PERMISSIONS_CALL_PHONE: {

                Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult MY_PERMISSIONS_CALL_PHONE");

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult CALL_PHONE permission granted");

                    // On grant the app password dialog is shown with false.
                    AppPasswordUtils.showAppPasswordDialog(false);

                } else {

                    Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult CALL_PHONE permission denied");

                    // After a denial, a false rationale flag means the system will not ask again,
                    // so an explanation dialog about the phone permission is shown instead.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                        DialogUtils.showDialogFragment(getActivity(), DialogTAG.permission, DialogType.Dialog_Permission, UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_phone), "");
                    }
                }

                // Granted or denied, the choice already saved stands, so the target is told
                // RESULT_OK and the dialog closes.
                if (getTargetFragment() != null)
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);

                Dismiss();
            }

            return;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, its listeners and the running task callback across configuration
        // changes.
        setRetainInstance(true);
    }

    /**
     * Restores free rotation before closing; dismissAllowingStateLoss lets an async callback close
     * the dialog even after the activity state has been saved.
     */
    private void Dismiss(){
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Back or outside taps cancel without going through Dismiss, so the portrait lock is
        // released here too.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onCancel(dialogInterface);
    }

    @Override
    public void onPSTNSettingsUpdateSuccess(){


        // Reads the settings again after the update, so the alert names the network actually
        // stored.
        PSTNSettings pstnSettings = SettingsManager.getInstance().getPlumSettings().getPSTNSettings();

        if (pstnSettings != null && pstnSettings.isSetPSTNOption()) {
            MsgHelper.showOutgoingCallPSTNOptionSetAlert(getActivity());
        } else {
            MsgHelper.showOutgoingCallDataOptionSetAlert(getActivity());
        }

        if (getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);

        Dismiss();
    }

    @Override
    public void onPSTNSettingsUpdateFailed(String message){
        try {
            // The dialog stays open so the user can retry; errors while showing the alert are only
            // logged.
            DialogUtils.showDialogFragment(getActivity(), DialogTAG.alert, DialogType.alert, "", message, "");

        } catch (Exception e) {
            Log.logError(TAG," CF error = " + e.getMessage(), e);
        }
    }
}
