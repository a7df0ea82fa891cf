/*
 * Shows a chooser for how incoming calls are handled, with three tappable cards: data, call
 * forwarding and auto attendant. Choosing data turns forwarding off through
 * UpdateCallForwardingAsyncTask when it is on, and the outcome arrives at onCallForwardSuccess or
 * onCallForwardFailed. Choosing forwarding opens CallForwardDialogFragment, whose result comes
 * back to onActivityResult under EDIT_CF. Each finished path shows an alert based on the stored
 * forwarding setting, reports RESULT_OK to this dialog's own target fragment if one is set, and
 * closes through Dismiss, which also releases the portrait lock taken on phones.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvanex.android.R;
import com.welvanex.android.common.Responses.CallFwdSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.worker.UpdateCallForwardingAsyncTask;

/**
 * Serves as the listener handed to UpdateCallForwardingAsyncTask, so the task's outcome comes back
 * to this dialog.
 */
public class IncomingCallOptionsDialogFragment_old extends DialogFragment implements UpdateCallForwardingAsyncTask.CallForwardAPIListener {
    public static final String TAG = "IncomingCallOptionsDialogFragment_old";
    private View view;
    private Fragment frag = null;
    private Context context;

    public static IncomingCallOptionsDialogFragment_old newInstance() {
        return new IncomingCallOptionsDialogFragment_old();
    }

    @Override
    public void onAttach(Context context) {
        // The context is used to build the phone dialog and to read strings in the
        // auto-attendant click. frag keeps this fragment so the inner listener can pass it as the
        // target.
        this.context = context;
        frag = this;
        super.onAttach(context);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with a null parent because it is handed either to the AlertDialog
        // builder or to the plain Dialog below, not to a container.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_incoming_call_options_dialog_old, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog dialog = new Dialog(context, R.style.customDialogTheme);
        // Tablets get an AlertDialog around the view. Phones get a full-screen Dialog with no
        // title, and the activity is locked to portrait until Dismiss releases it.
        if (DeviceUtils.IsTablet()) {
            alert.setView(view);
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        ImageButton cancelButton = view.findViewById(R.id.dialogCancelButton);
        Button saveButton = view.findViewById(R.id.dialogSaveButton);
        CardView dataOptionCard = view.findViewById(R.id.DataOptionCard);
        CardView cfOptionCard = view.findViewById(R.id.CFOptionCard);
        CardView autoAttendantOptionCard = view.findViewById(R.id.AutoAttendantOptionCard);

        dataOptionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallFwdSettings callFwdSettings = SettingsManager.getInstance().getPlumSettings().getCallFwdSettings();
                // When forwarding is on, it is switched off remotely, and the alert, target notice
                // and dismissal wait for onCallForwardSuccess. A failure leaves this dialog open
                // and shows the error.
                if (callFwdSettings != null && callFwdSettings.isSetCF()) {
                    new UpdateCallForwardingAsyncTask(false, null, null, false, false, "none", null, IncomingCallOptionsDialogFragment_old.this).execute();
                } else {
                    // Forwarding is already off here, so nothing is sent: the stored setting is
                    // read again to pick the alert, then the target gets RESULT_OK and the dialog
                    // closes.
                    CallFwdSettings callFwdSettingsCheck = SettingsManager.getInstance().getPlumSettings().getCallFwdSettings();
                    if (callFwdSettingsCheck != null && callFwdSettingsCheck.isSetCF())
                        MsgHelper.showCallFwdEnabledAlert(getActivity());
                    else
                        MsgHelper.showDefaultIncomingOptionsSetAlert(getActivity());
                    if (getTargetFragment() != null)
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                    Dismiss();
                }
            }
        });

        cfOptionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CallForwardDialogFragment newFragment = CallForwardDialogFragment.newInstance();
                // Registering this fragment with EDIT_CF routes the forwarding editor's result to
                // onActivityResult below.
                newFragment.setTargetFragment(frag, RequestCodes.EDIT_CF);
                newFragment.show(getActivity().getSupportFragmentManager(), "CallForwardDialogFragment");
            }
        });

        autoAttendantOptionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The auto-attendant card only shows an informational alert built from string
                    // resources. It changes no setting and leaves this dialog open, and any
                    // failure while showing it is only logged.
                    DialogUtils.showDialogFragment(getActivity(), DialogTAG.alert, DialogType.alert,
                            IncomingCallOptionsDialogFragment_old.this.context.getResources().getString(R.string.AutoAttendantOptionHeading),
                            IncomingCallOptionsDialogFragment_old.this.context.getResources().getString(R.string.AutoAttendantOptionPopupText), "");
                } catch (Exception e) {
                    Log.logError(TAG, " autoAttendantOptionCard click Err = " + e.getMessage(), e);

                }
            }
        });

        // The save button is hidden because each card acts as soon as it is tapped.
        saveButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoardOnView(view, getContext());
                Dismiss();
            }
        });

        if (DeviceUtils.IsTablet()) {
            return alert.create();
        } else {
            return dialog;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.log(Log.DEBUG, TAG, "onActivityResult");
        // Any result from the forwarding editor closes this dialog and reports RESULT_OK to the
        // target. The alert appears only when the editor itself returned RESULT_OK, so a cancelled
        // edit closes without one.
        if (requestCode == RequestCodes.EDIT_CF) {
            Log.log(Log.DEBUG, TAG, "onActivityResult from CF edit");
            if (resultCode == Activity.RESULT_OK) {
                CallFwdSettings callFwdSettings = SettingsManager.getInstance().getPlumSettings().getCallFwdSettings();
                if (callFwdSettings != null && callFwdSettings.isSetCF())
                    MsgHelper.showCallFwdEnabledAlert(getActivity());
                else
                    MsgHelper.showDefaultIncomingOptionsSetAlert(getActivity());
            }
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }
            Dismiss();
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps frag and context across rotation, and onDestroyView relies
        // on this flag.
        setRetainInstance(true);

    }

    private void Dismiss() {
        // Undoes the portrait lock set in onCreateDialog. dismissAllowingStateLoss lets this run
        // from the async callback even after the activity has saved its state.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        /*
        hack to retain the dialogfragment after rotation
         */
        Dialog dialog = getDialog();
        // Clearing the dismiss message stops the dialog from dismissing the retained fragment when
        // only its view is torn down during rotation.
        if ((dialog != null) && getRetainInstance())
            dialog.setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onCallForwardSuccess() {
        // Reached after the data card's update task succeeds, so the alert reflects the settings
        // as they stand at that moment.
        CallFwdSettings callFwdSettings = SettingsManager.getInstance().getPlumSettings().getCallFwdSettings();

        if (callFwdSettings != null && callFwdSettings.isSetCF())
            MsgHelper.showCallFwdEnabledAlert(getActivity());
        else
            MsgHelper.showDefaultIncomingOptionsSetAlert(getActivity());
        if (getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        Dismiss();
    }

    @Override
    public void onCallForwardFailed(String error) {
        try {
            // The error text becomes the alert body with an empty title. This dialog stays open so
            // another option can be chosen, and a failure to show the alert is only logged.
            DialogUtils.showDialogFragment(getActivity(), DialogTAG.alert, DialogType.alert, "", error, "");
        } catch (Exception e) {
            Log.logError(TAG, " CF error = " + e.getMessage(), e);

        }
    }
}
