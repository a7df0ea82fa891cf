/*
 * Presents six switches for the hide-name and hide-number flags of calls, texts and VM, prefilled
 * from the current settings, and saves them through UpdateAppNotificationSettingsAsyncTask.
 * onCreateDialog places the same view either in an AlertDialog on tablets or in a full-screen
 * Dialog locked to portrait on other devices, then wires cancel and save. Save disables the form
 * and shows progress until the task reports back. On success the fragment posts an empty
 * "APP_NOTIFICATIONS" fragment result to the Activity's fragment manager and dismisses; on failure
 * it shows the error and stays open.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.welvanex.android.R;
import com.welvanex.android.common.Responses.AppNotificationSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.UpdateAppNotificationSettingsAsyncTask;

public class AppNotificationsDialogFragment extends DialogFragment implements UpdateAppNotificationSettingsAsyncTask.AppNotificationsAPIListener {
    public static final String TAG = "AppNotificationsDialogFragment";
    private View view;
    ProgressBar progressBar;
    Button saveButton;
    LinearLayout layout;
    /**
     * Saved in onAttach and used to inflate the view and to build the phone dialog.
     */
    private Context context;

    public static AppNotificationsDialogFragment newInstance() {
        return new AppNotificationsDialogFragment();
    }

    @Override
    public void onAttach(Context con) {
        context = con;
        super.onAttach(con);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view =
                View.inflate(context, R.layout.fragment_app_notifications_dialog, null);
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                R.style.customDialogTheme));
        Dialog dialog = new Dialog(context, R.style.customDialogTheme);
        // Tablets get the themed AlertDialog. Phones get a title-less, full-size dialog and a
        // portrait lock, which Dismiss or onCancel releases.
        if(DeviceUtils.IsTablet()) {
            builder.setView(view);
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if(dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        SwitchCompat hideNameCallSwitch = view.findViewById(R.id.hideNameCallSwitch);
        SwitchCompat hideNumberCallSwitch = view.findViewById(R.id.hideNumberCallSwitch);
        SwitchCompat hideNameTextSwitch = view.findViewById(R.id.hideNameTextSwitch);
        SwitchCompat hideNumberTextSwitch = view.findViewById(R.id.hideNumberTextSwitch);
        SwitchCompat hideNameVMSwitch = view.findViewById(R.id.hideNameVMSwitch);
        SwitchCompat hideNumberVMSwitch = view.findViewById(R.id.hideNumberVMSwitch);

        saveButton = view.findViewById(R.id.dialogSaveButton);
        TextView errorMessage = view.findViewById(R.id.errorMessage);
        ImageButton button = view.findViewById(R.id.dialogCancelButton);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);
        button.setOnClickListener(v -> Dismiss());

        AppNotificationSettings ans = SettingsManager.getInstance()
                .getPlumSettings().getAppNotificationSettings();
        // When no notification settings are stored, every switch starts off.
        if(ans != null) {
            hideNameCallSwitch.setChecked(ans.isHideNameCall());
            hideNumberCallSwitch.setChecked(ans.isHideNumberCall());
            hideNameTextSwitch.setChecked(ans.isHideNameText());
            hideNumberTextSwitch.setChecked(ans.isHideNumberText());
            hideNameVMSwitch.setChecked(ans.isHideNameVM());
            hideNumberVMSwitch.setChecked(ans.isHideNumberVM());
        } else {
            hideNameCallSwitch.setChecked(false);
            hideNumberCallSwitch.setChecked(false);
            hideNameTextSwitch.setChecked(false);
            hideNumberTextSwitch.setChecked(false);
            hideNameVMSwitch.setChecked(false);
            hideNumberVMSwitch.setChecked(false);
        }

        errorMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (saveButton != null) {
            saveButton.setOnClickListener((View view) -> {
                errorMessage.setVisibility(View.GONE);

                // Switch states are read at click time, so the task sends exactly what is shown
                // when Save is pressed.
                new UpdateAppNotificationSettingsAsyncTask(
                        hideNameCallSwitch.isChecked(),
                        hideNumberCallSwitch.isChecked(),
                        hideNameTextSwitch.isChecked(),
                        hideNumberTextSwitch.isChecked(),
                        hideNameVMSwitch.isChecked(),
                        hideNumberVMSwitch.isChecked(),
                        AppNotificationsDialogFragment.this).execute();

                // The form stays disabled until one of the AppNotificationsAPIListener callbacks
                // re-enables it.
                progressBar.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                UIHelper.setEnabledViewGroup(layout, false);

            });
        }//save button click listener
        if(DeviceUtils.IsTablet()) {
            return builder.create();
        }
        else {
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Retaining keeps this same instance, which the task holds as its listener, when the
        // Activity is recreated.
        setRetainInstance(true);
    }

    private void setErrorMessage(String message) {
        TextView er = view.findViewById(R.id.errorMessage);
        er.setVisibility(View.VISIBLE);
        er.setText(message);
    }

    private void Dismiss(){
        // Releases the portrait lock set for phones in onCreateDialog, then dismisses even if
        // state has already been saved.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps a retained dialog from being dismissed when its view
        // is torn down during rotation.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel by back press bypasses Dismiss, so orientation is restored here too.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onCancel(dialog);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onAppNotificationSettingsUpdateSuccess(){
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);
        // The empty bundle only signals completion to any listener registered for
        // "APP_NOTIFICATIONS" on the Activity's fragment manager.
        requireActivity().getSupportFragmentManager().setFragmentResult("APP_NOTIFICATIONS", new Bundle());
        Dismiss();
    }

    @Override
    public void onAppNotificationSettingsUpdateFailed(String code){
        // Leaves the dialog open with the error and re-enables the switches for another attempt.
        setErrorMessage(code);
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);
    }

}
