/*
 * Presents a restore screen for business contacts and drives the restore from tap to result.
 * onCreateDialog builds either a builder-backed dialog on tablets or a full-screen,
 * portrait-locked dialog on phones, then wires the restore card, the help button and the close
 * button. When backup settings allow it, a tap on the card opens a confirmation dialog whose
 * answer comes back through onActivityResult. An OK there disables the card and starts
 * SyncBusinessContactsAsyncTask with this fragment as its listener. The task's success or failure
 * callback then swaps the status texts and re-enables the card; on success it also posts a
 * fragment result and closes the dialog.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvanex.android.R;
import com.welvanex.android.common.Responses.BackupPlanSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.SyncBusinessContactsAsyncTask;

public class RestoreBizContactsDialogFragment extends DialogFragment implements SyncBusinessContactsAsyncTask.SyncBusinessContactsAPIListener {
    public static final String TAG = "RestoreBizContactsDialogFragment";
    /**
     * Root of the inflated layout, set in onCreateDialog. Every message helper finds its text
     * views through it, so those helpers must not run before the dialog is created.
     */
    private View view;
    /**
     * Context received in onAttach, used to inflate the layout and to build the phone dialog.
     */
    private Context context;

    /*view elements*/
    CardView RestoreContactsCard;

    /*end of view elements*/

    private Fragment frag = null;

    public RestoreBizContactsDialogFragment() {
    }

    public static RestoreBizContactsDialogFragment newInstance() {
        return new RestoreBizContactsDialogFragment();
    }


    /**
     * Keeps the context and a reference to this fragment. The click lambda later passes that
     * reference to setTargetFragment, making this fragment the confirmation dialog's target.
     */
    public void onAttach(Context context) {
        this.context = context;
        frag = this;
        super.onAttach(context);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = View.inflate(context, R.layout.fragment_restore_bizcontacts_dialog, null);
        // Both dialog forms are built up front, but only one is returned. The same IsTablet check
        // at the end of the method picks which.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog d = new Dialog(context, R.style.customDialogTheme);
        if (DeviceUtils.IsTablet()) {
            alertDialogBuilder.setView(view);
        } else {
            // The no-title feature has to be requested before setContentView, otherwise Dialog
            // throws.
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(view);
            if (d.getWindow() != null)
                d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // This portrait lock is undone by Dismiss and onCancel, which set the orientation back
            // to both.
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        ImageButton dialogCloseButton = view.findViewById(R.id.dialogCancelButton);
        Button dialogSaveButton = view.findViewById(R.id.dialogSaveButton);
        RestoreContactsCard = view.findViewById(R.id.RestoreContactsCard);

        TextView tvBackupPlanStatus = view.findViewById(R.id.BackupPlanStatus);
        // Settings are read once here. Both the status text and the card's click handler use this
        // same snapshot.
        BackupPlanSettings backupPlanSettings = SettingsManager.getInstance().getPlumSettings().getBackupPlanSettings();
        if(backupPlanSettings != null && backupPlanSettings.isBackupPlan()) {
            tvBackupPlanStatus.setText(R.string.BackupPlanEnabled);
        } else{
            tvBackupPlanStatus.setText(R.string.BackupPlanDisabled);
        }

        RestoreContactsCard.setOnClickListener(view -> {
            // Three outcomes: with the plan and contacts backup both on, the confirmation opens
            // with request code RESTORE_BUSINESS_CONTACTS_START. With the plan on but contacts
            // backup off, the enable-contacts-backup error shows. With no settings or the plan
            // off, the enable-plan error shows.
            if(backupPlanSettings != null && backupPlanSettings.isBackupPlan() && backupPlanSettings.isBusinessContactsBackup()) {
                DialogFragment restoreBusinessContactsConfirmDialog = FragmentDialog.newInstance(DialogType.Dialog_BizContacts_Restore,
                        "", getResources().getString(R.string.RestoreConfirm), "", DialogTAG.bizcontactsrestore);
                // Making this fragment the target is what routes the confirmation's answer into
                // onActivityResult below.
                restoreBusinessContactsConfirmDialog.setTargetFragment(frag, RequestCodes.RESTORE_BUSINESS_CONTACTS_START);
                restoreBusinessContactsConfirmDialog.show(requireActivity().getSupportFragmentManager(), DialogTAG.bizcontactsrestore);
            } else if(backupPlanSettings != null && backupPlanSettings.isBackupPlan()) {
                if(!backupPlanSettings.isBusinessContactsBackup()) {
                    setErrorMessage(getResources().getString(R.string.EnableBizContactsBackup));
                }
            } else {
                setErrorMessage(getResources().getString(R.string.EnableBackupPlan));
            }
        });


        Button btnHowTo = view.findViewById(R.id.btnHowTo);

        if(btnHowTo != null) {
            btnHowTo.setOnClickListener(view -> {

                try {
                    String backupPlanURL = SettingsManager.getInstance().getPlumSettings().getUrls().get("backupPlanURL_android");

                    // TextUtils.isEmpty covers both a missing map entry (null) and an empty
                    // string, so either one falls back to the built-in help address.
                    if (TextUtils.isEmpty(backupPlanURL)) {
                        backupPlanURL = "https://support.example/faq/how-does-backup-work/";
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(backupPlanURL));
                    startActivity(i);
                } catch (Exception e) {
                    Log.logError(TAG, "btnHowTo Err = " + e.getMessage(), e);
                }
            });
        }

        // Only the close button is used; the restore is started from the card instead.
        dialogSaveButton.setVisibility(View.GONE);

        // The lambda parameter view shadows the field, so this.view is used to reach the dialog
        // root for hiding the keyboard. A lambda has no this of its own, so this.view means the
        // fragment's field.
        dialogCloseButton.setOnClickListener(view -> {
            AppUtils.hideKeyBoardOnView(this.view, getContext());
            Dismiss();
        });

        if (DeviceUtils.IsTablet()){
            return alertDialogBuilder.create();
        }
        else
        {
            return d;
        }
    }

    /**
     * The card is re-enabled before the activity check, so a detached fragment still leaves the
     * card usable. With no activity, no alert is shown, no result is posted and the dialog stays
     * open.
     */
    public void onSyncBusinessContactsSuccess() {
        clearStartMessage();
        if(RestoreContactsCard != null) {
            RestoreContactsCard.setEnabled(true);
        }
        if (getActivity() == null) {
            return;
        }
        MsgHelper.showBusinessContactsSyncCompleteAlert(getActivity());
        // Listeners registered on the activity's fragment manager under RESTORE_BUSINESS_CONTACTS
        // receive an empty bundle, so the key alone is the signal.
        requireActivity().getSupportFragmentManager().setFragmentResult("RESTORE_BUSINESS_CONTACTS", new Bundle());
        Dismiss();
    }

    public void onSyncBusinessContactsFailed(String errorMsg) {
        // Any exception from the view lookups is logged instead of escaping into the task
        // callback.
        try {
            clearStartMessage();
            setErrorMessage(errorMsg);
            if(RestoreContactsCard != null) {
                RestoreContactsCard.setEnabled(true);
            }
        } catch (Exception e) {
            Log.logError(TAG, "onSyncMessageLogsFailed error = " + e.getMessage(), e);
        }
    }

    private void setErrorMessage(String errorMsg) {
        TextView tv = view.findViewById(R.id.ErrorMessage);
        tv.setVisibility(View.VISIBLE);
        tv.setText(errorMsg);
    }

    private void clearErrorMessage() {
        TextView tv = view.findViewById(R.id.ErrorMessage);
        tv.setText("");
        tv.setVisibility(View.GONE);
    }

    private void showStartMessage() {
        TextView tv = view.findViewById(R.id.StartMessage);
        tv.setVisibility(View.VISIBLE);
        tv.setText(getResources().getString(R.string.RestoreStarted));
    }

    private void clearStartMessage() {
        TextView tv = view.findViewById(R.id.StartMessage);
        tv.setText("");
        tv.setVisibility(View.GONE);
    }

    /**
     * Only RESTORE_BUSINESS_CONTACTS_START together with RESULT_OK starts work. Any other code, or
     * a cancel, leaves the screen unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.log(Log.DEBUG, TAG, "onActivityResult; requestCode = " + requestCode);

        if(requestCode == RequestCodes.RESTORE_BUSINESS_CONTACTS_START) {
            Log.log(Log.DEBUG, TAG, "onActivityResult from RESTORE_BUSINESS_CONTACTS_START");
           if (resultCode == Activity.RESULT_OK) {
               // Disabling the card first keeps a second tap from opening another confirmation
               // while the task runs. The success and failure callbacks re-enable it.
               RestoreContactsCard.setEnabled(false);
               clearErrorMessage();
               showStartMessage();
               new SyncBusinessContactsAsyncTask(this, 1).execute();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this same object, which the running task holds as its
        // listener, across activity recreation.
        setRetainInstance(true);
    }

    private void Dismiss() {
        DeviceUtils.setActivityOrientationBoth(getActivity());
        // Allowing state loss lets the dismiss go through even when it is called from a task
        // callback after the activity has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DeviceUtils.setActivityOrientationBoth(getActivity());
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps the view teardown from
        // dismissing the dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
