/*
 * Edits three voicemail-to-email switches (send alerts, hide number, hide content) and saves them
 * through UpdateVMAlertSettingsAsyncTask. onCreateDialog returns an AlertDialog on tablets and a
 * full-screen untitled Dialog with the activity locked to portrait on phones. The switches start
 * from stored VMSettings or all off, and the two hide switches are enabled only while the main
 * switch is on. Saving hides the save button and disables the layout; success posts an empty
 * "VM_TO_EMAIL" fragment result on the activity and dismisses, while failure shows the error and
 * re-enables the controls.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.welvanex.android.R;
import com.welvanex.android.common.Responses.VMSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.UpdateVMAlertSettingsAsyncTask;

/**
 * Custom DialogFragment for Set VoiceMail To Email.
 * Here You can set voicemails be sent to your e-mail account.
 */
public class VMToEmailDialogFragment extends DialogFragment implements UpdateVMAlertSettingsAsyncTask.VMAlertAPIListener
{
    /**
     * Tag for Log.
     */
    public static final String TAG = "VMToEmailDialogFragment";


    Button saveButton;

    LinearLayout layout;

    ProgressBar progressBar;
    /**
     * Set in onAttach, which the framework runs before onCreateDialog, where it is used for
     * inflating and building the phone dialog.
     */
    private Context context;
    private View view;


    public static VMToEmailDialogFragment newInstance()
    {
        return new VMToEmailDialogFragment();
    }

    @Override
    public void onAttach(Context activity)
    {
        this.context = activity;
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        view = View.inflate(context, R.layout.fragment_vm_to_email_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog dialog = new Dialog(context, R.style.customDialogTheme);

        if(DeviceUtils.IsTablet())
            builder.setView(view);
        else{
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if(dialog.getWindow() != null)
                dialog.getWindow().setLayout(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT);
            DeviceUtils.setActivityOrientationPortrait(getActivity());

        }

        SwitchCompat setVMToEmailSwitch = view.findViewById(R.id.setVMToEmailSwitch);
        SwitchCompat hideNumberSwitch = view.findViewById(R.id.hideNumberSwitch);
        SwitchCompat hideContentSwitch = view.findViewById(R.id.hideContentSwitch);
        saveButton = view.findViewById(R.id.dialogSaveButton);
        TextView errorMessage = view.findViewById(R.id.errorMessage);
        ImageButton btnCancel = view.findViewById(R.id.dialogCancelButton);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);

        btnCancel.setOnClickListener(v -> Dismiss());

        VMSettings vmSettings = SettingsManager.getInstance().getPlumSettings().getVmSettings();
        // Without stored settings every switch starts off, which also leaves both hide switches
        // disabled.
        if(vmSettings != null) {
            setVMToEmailSwitch.setChecked(vmSettings.isSetVMAlert());
            hideNumberSwitch.setChecked(vmSettings.isSuppressUserInfoVMAlert());
            hideContentSwitch.setChecked(vmSettings.isSuppressAudioTranscriptVMAlert());
        } else {
            setVMToEmailSwitch.setChecked(false);
            hideNumberSwitch.setChecked(false);
            hideContentSwitch.setChecked(false);
        }

        // Applied once for the loaded state, then again on every change of the main switch.
        setLayout(setVMToEmailSwitch, hideNumberSwitch, hideContentSwitch);

        setVMToEmailSwitch.setOnCheckedChangeListener((compoundButton, b) -> setLayout(setVMToEmailSwitch, hideNumberSwitch, hideContentSwitch));

        // Both this and the change listener call setLayout on a tap; it only sets enabled states
        // from the current check, so running it twice gives the same result.
        setVMToEmailSwitch.setOnClickListener(v -> setLayout(setVMToEmailSwitch, hideNumberSwitch, hideContentSwitch));

        errorMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        if(saveButton != null)
        {
            saveButton.setOnClickListener(view -> {
                errorMessage.setVisibility(View.GONE);
                // All three checked states are sent even when the hide switches are disabled, so
                // main off with hide number checked still sends true for hide number.
                new UpdateVMAlertSettingsAsyncTask(setVMToEmailSwitch.isChecked(), hideNumberSwitch.isChecked(), hideContentSwitch.isChecked(), this).execute();
                progressBar.setVisibility(View.VISIBLE);
                // Hidden while the request runs; both callbacks make it visible again.
                saveButton.setVisibility(View.GONE);
                UIHelper.setEnabledViewGroup(layout, false);
            });
        }



        if(DeviceUtils.IsTablet())
            return builder.create();
        else
             return  dialog;
    }

    /**
     * Enables the two hide switches only while the main switch is checked; their checked states
     * are left unchanged.
     */
    private void setLayout(SwitchCompat setVMToEmailSwitch, SwitchCompat hideNumberSwitch, SwitchCompat hideContentSwitch) {
        if(setVMToEmailSwitch.isChecked()){
            hideNumberSwitch.setEnabled(true);
            hideContentSwitch.setEnabled(true);
        }else{
            hideNumberSwitch.setEnabled(false);
            hideContentSwitch.setEnabled(false);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setRetainInstance(true);
    }

    /**
     * Finds the error view through the stored view because the local reference from onCreateDialog
     * is out of reach here.
     */
    private void setErrorMessage(String text){
        TextView errorMessage = view.findViewById(R.id.errorMessage);
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(text);
    }

    /**
     * Sets both orientations again to undo the phone portrait lock, and dismisses allowing state
     * loss so a late task callback does not fail.
     */
    private void Dismiss()
    {
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView()
    {
        // Clearing the dismiss message keeps the retained dialog from being dismissed when its
        // view is destroyed on a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Cancel by back or outside tap skips Dismiss, so orientation is set to both here as well.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onCancel(dialog);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onVMAlertSettingsUpdateSuccess() {
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);
        // The empty bundle serves only as a signal to whichever listener is registered for
        // "VM_TO_EMAIL" on the activity's fragment manager.
        requireActivity().getSupportFragmentManager().setFragmentResult("VM_TO_EMAIL", new Bundle());
        Dismiss();
    }

    /**
     * Keeps the dialog open with the error text and restores the save button and switches so the
     * user can retry.
     */
    @Override
    public void onVMAlertSettingsUpdateFailed(String text) {
        setErrorMessage(text);
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);
    }
}
