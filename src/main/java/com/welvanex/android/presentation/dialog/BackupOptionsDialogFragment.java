/*
 * Shows a dialog where the user switches text backup and business-contact backup on or off,
 * starting from the BackupPlanSettings held by SettingsManager. Without a backup plan the switches
 * are locked and the plan button either warns that there is no phone number or opens a plan-update
 * dialog. With a plan, saving goes through a confirmation dialog when a stored option is being
 * turned off, then runs UpdateBackupSettingsAsyncTask. The task reports back through the listener
 * callbacks, which restore the view fields set in onCreateDialog and, on success, report RESULT_OK
 * to this fragment's own target before dismissing.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.BackupPlanSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.worker.UpdateBackupSettingsAsyncTask;

public class BackupOptionsDialogFragment extends DialogFragment implements UpdateBackupSettingsAsyncTask.BackupSettingsAPIListener {

    public static final String TAG = "BackupOptionsDialogFragment";
    // Request code for the confirmation dialog shown when a backup option is switched off
    private static final int BACKUP_OPTIONS_CHANGE_CONFIRM = 2964;
    private View view;
    private Context context;
    SwitchCompat BackupTextSwitch;
    SwitchCompat BackupBizContactsSwitch;
    Button saveButton;
    LinearLayout layout;
    ProgressBar progressBar;

    public BackupOptionsDialogFragment() {
    }

    public static BackupOptionsDialogFragment newInstance() {
        return new BackupOptionsDialogFragment();
    }

    @Override
    public void onAttach(@NonNull Context ctx) {
        // Kept because onCreateDialog inflates the layout and builds the phone Dialog with this
        // context, so onAttach must run first.
        this.context = ctx;
        super.onAttach(ctx);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Both an AlertDialog builder and a plain Dialog are built, but only one is returned: the
        // builder's dialog on tablets, the full-screen untitled Dialog on phones.
        view = View.inflate(context, R.layout.fragment_backup_options_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog dialog = new Dialog(context, R.style.customDialogTheme);

        if (DeviceUtils.IsTablet()) {
            builder.setView(view);
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Phones are locked to portrait while this dialog is up; Dismiss releases the lock
            // again.
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        BackupTextSwitch = view.findViewById(R.id.BackupTextSwitch);
        BackupBizContactsSwitch = view.findViewById(R.id.BackupBizContactsSwitch);

        Button btnGetPlan = view.findViewById(R.id.btnGetPlan);
        saveButton = view.findViewById(R.id.dialogSaveButton);
        TextView errorMessage = view.findViewById(R.id.backupOptionsErrorMessage);
        ImageButton cancelButton = view.findViewById(R.id.dialogCancelButton);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);

        cancelButton.setOnClickListener(view -> {
            AppUtils.hideKeyBoardOnView(BackupOptionsDialogFragment.this.view, getContext());
            Dismiss();
        });

        // With no stored settings a fresh BackupPlanSettings is used, so the switches and the plan
        // check below read its default values.
        BackupPlanSettings backupPlanSettings = SettingsManager.getInstance().getPlumSettings().getBackupPlanSettings();
        if (backupPlanSettings == null) {
            backupPlanSettings = new BackupPlanSettings();
        }
        BackupTextSwitch.setChecked(backupPlanSettings.isTextBackup());
        BackupBizContactsSwitch.setChecked(backupPlanSettings.isBusinessContactsBackup());

        // No backup plan: the options stay read-only and the plan button becomes the only action.
        if (!backupPlanSettings.isBackupPlan()) {
            BackupTextSwitch.setEnabled(false);
            BackupBizContactsSwitch.setEnabled(false);
            saveButton.setVisibility(View.GONE);

            // The label depends on whether a primary number is set: none gives GetPlan, otherwise
            // UpdatePlan.
            if (TextUtils.isEmpty(SettingsManager.getInstance().getPlumSettings().getPrimaryDID())) {
                btnGetPlan.setText(R.string.GetPlan);
            } else {
                btnGetPlan.setText(R.string.UpdatePlan);
            }

            btnGetPlan.setEnabled(true);
            btnGetPlan.setOnClickListener(view -> {
                try {
                    // Checked again at click time, so a number added after the dialog opened is
                    // taken into account.
                    if (TextUtils.isEmpty(SettingsManager.getInstance().getPlumSettings().getPrimaryDID())) {
                        DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert,
                                "", getResources().getString(R.string.NoPhonePlan), "");
                        return;
                    }

                    // An old billing library stops the flow with a sticky alert before any plan
                    // dialog is shown.
                    if (((WelvaNex) WelvaNex.getAppContext()).getBillingClientLifecycle().isBillingLibraryOld()) {
                        MsgHelper.showCustomStickyAlert(requireActivity(), getResources().getString(R.string.playStoreNotUpdatedMsg));
                        return;
                    }

                    DialogFragment planDialog = FragmentDialog.newInstance(DialogType.updatePlan, "",
                            requireActivity().getResources().getString(R.string.UpdateNumberPlan), "", DialogTAG.updatePlan);
                    planDialog.show(requireActivity().getSupportFragmentManager(), DialogTAG.updatePlan);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnGetPlan Err = " + ex.getMessage(), ex);
                }
            });
        } else {
            saveButton.setVisibility(View.VISIBLE);
            // Effectively final copy so the save lambda can read the settings as they were when
            // the dialog opened.
            BackupPlanSettings finalBackupPlanSettings = backupPlanSettings;
            saveButton.setOnClickListener(view -> {
                errorMessage.setVisibility(View.GONE);

                // Confirmation is needed only when an option that is on in the stored settings is
                // now unchecked. For example, stored text=true with its switch off asks first,
                // while stored text=false with its switch turned on saves directly.
                if ((finalBackupPlanSettings.isBusinessContactsBackup() && !BackupBizContactsSwitch.isChecked()) || (finalBackupPlanSettings.isTextBackup() && !BackupTextSwitch.isChecked())) {
                    DialogFragment confirmAlert = FragmentDialog.newInstance(DialogType.Dialog_BackupOption_Change, getResources().getString(R.string.Warning),
                            getResources().getString(R.string.BackupOptionsChangeConfirm),
                            "", DialogTAG.backupoptionchange);
                    // Makes this fragment the target of the confirmation dialog with the request
                    // code above; onActivityResult saves only when that code comes back with
                    // RESULT_OK.
                    confirmAlert.setTargetFragment(BackupOptionsDialogFragment.this, BACKUP_OPTIONS_CHANGE_CONFIRM);
                    confirmAlert.show(requireActivity().getSupportFragmentManager(), DialogTAG.backupoptionchange);
                    return;
                }
                updateBackupSettings();
            });

            BackupTextSwitch.setEnabled(true);
            BackupBizContactsSwitch.setEnabled(true);
            btnGetPlan.setText(R.string.Enabled);
            btnGetPlan.setEnabled(false);
        }

        Button howTo = view.findViewById(R.id.btnHowTo);
        if (howTo != null) {
            howTo.setOnClickListener(view -> {
                try {
                    // The help page address comes from the settings URL map, with a built-in
                    // address used when the entry is missing or empty.
                    String howItWorksURL = SettingsManager.getInstance().getPlumSettings().getUrls().get("backupPlanURL_android");
                    if (TextUtils.isEmpty(howItWorksURL)) {
                        howItWorksURL = "https://help.backup-service.example/faq/how-does-backup-work/";
                    }

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(howItWorksURL));
                    startActivity(i);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnHowTo Err = " + ex.getMessage(), ex);
                }
            });
        }

        // Hidden at start; updateBackupSettings shows it and the listener callbacks hide it again.
        progressBar.setVisibility(View.GONE);

        if (DeviceUtils.IsTablet()) {
            return builder.create();
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the view fields and listener
        // stay valid for the running task; onDestroyView relies on this flag.
        setRetainInstance(true);
    }

    @Override
    public void onBackupOptionsUpdateSuccess() {
        AppUtils.hideKeyBoardOnView(view, getContext());
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }

        Dismiss();
    }

    @Override
    public void onBackupOptionsUpdateFailed(String errorMessage) {
        setErrorMessage(errorMessage);
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);
    }

    private void setErrorMessage(String errMsg) {
        // Looked up from the stored view each time, because onCreateDialog keeps this TextView
        // only in a local variable.
        TextView errorMessage = view.findViewById(R.id.backupOptionsErrorMessage);
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(errMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.log(Log.DEBUG, TAG, "onActivityResult; requestCode = " + requestCode);
        if (requestCode == BACKUP_OPTIONS_CHANGE_CONFIRM) {
            Log.log(Log.DEBUG, TAG, "onActivityResult from BACKUP_OPTIONS_CHANGE_CONFIRM");
            if (resultCode == Activity.RESULT_OK) {
                updateBackupSettings();
            }
        }
    }

    private void updateBackupSettings() {
        // Switch states are read when the update starts, so a confirmed save sends whatever the
        // switches show after the confirmation.
        boolean enableTextBackup = BackupTextSwitch.isChecked();
        boolean enableBizContactsBackup = BackupBizContactsSwitch.isChecked();
        new UpdateBackupSettingsAsyncTask(enableTextBackup, enableBizContactsBackup, BackupOptionsDialogFragment.this).execute();

        // Hiding save and disabling the layout blocks a second submission and further toggling
        // until one of the listener callbacks runs.
        progressBar.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        UIHelper.setEnabledViewGroup(layout, false);
    }

    private void Dismiss() {
        // Releases the phone portrait lock; dismissAllowingStateLoss lets this run from async
        // callbacks even after the activity state is saved.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Back press or outside tap goes through Dismiss so the orientation lock is released as
        // well.
        Dismiss();
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the retained dialog from being closed when its view
        // is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
