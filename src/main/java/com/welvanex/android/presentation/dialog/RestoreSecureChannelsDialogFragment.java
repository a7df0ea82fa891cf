/*
 * Offers a single restore action that runs either a business-contacts restore or a secure-channels
 * restore, depending on backup settings. It builds either a builder-backed dialog on tablets or a
 * full-screen, portrait-locked dialog on phones, then wires one restore card, a help button and a
 * close button. A card tap opens one of two confirmation dialogs, each tagged with its own request
 * code. onActivityResult maps an OK answer to SyncBusinessContactsAsyncTask or
 * SyncSecureChannelsAsyncTask, with this fragment as listener. Both listener interfaces are
 * implemented, and their callbacks funnel into onSyncSuccess and onSyncFailed, so the screen
 * reacts the same whichever restore ran.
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
import com.welvanex.android.worker.SyncSecureChannelsAsyncTask;

public class RestoreSecureChannelsDialogFragment extends DialogFragment implements SyncBusinessContactsAsyncTask.SyncBusinessContactsAPIListener, SyncSecureChannelsAsyncTask.SyncSecureChannelsAPIListener {
    public static final String TAG = "RestoreSecureChannelsDialogFragment";
    /**
     * Root of the inflated layout, set in onCreateDialog. The message helpers find their text
     * views through it, so they need the dialog built first.
     */
    private View view;
    /**
     * Context from onAttach, used for inflation and for the phone dialog.
     */
    private Context context;

    /*view elements*/
    CardView RestoreCard;

    /*end of view elements*/

    private Fragment frag = null;

    public RestoreSecureChannelsDialogFragment() {
    }

    public static RestoreSecureChannelsDialogFragment newInstance() {
        return new RestoreSecureChannelsDialogFragment();
    }


    /**
     * The stored self reference becomes the target fragment of whichever confirmation dialog the
     * card opens.
     */
    public void onAttach(Context context) {
        this.context = context;
        frag = this;
        super.onAttach(context);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = View.inflate(context, R.layout.fragment_restore_securechannels_dialog, null);
        // Both dialog forms are built, and the IsTablet check at the end of the method returns one
        // of them.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog d = new Dialog(context, R.style.customDialogTheme);
        if (DeviceUtils.IsTablet()) {
            alertDialogBuilder.setView(view);
        } else {
            // The title feature must be requested before setContentView.
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(view);
            if (d.getWindow() != null)
                d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Undone by Dismiss and onCancel, which restore both orientations.
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        ImageButton dialogCloseButton = view.findViewById(R.id.dialogCancelButton);
        Button dialogSaveButton = view.findViewById(R.id.dialogSaveButton);
        RestoreCard = view.findViewById(R.id.RestoreCard);

        // Read once when the dialog is built. The card handler decides from this snapshot, not
        // from a fresh read.
        BackupPlanSettings backupPlanSettings = SettingsManager.getInstance().getPlumSettings().getBackupPlanSettings();

        RestoreCard.setOnClickListener(view -> {
            // With the plan and business-contacts backup both on, the business-contacts
            // confirmation is picked. Every other case, including missing settings, picks the
            // secure-channels confirmation, so a tap never shows an error text. Example: with the
            // plan on and contacts backup off, the secure-channels confirmation opens.
            if (backupPlanSettings != null && backupPlanSettings.isBackupPlan() && backupPlanSettings.isBusinessContactsBackup()) {
                DialogFragment restoreBusinessContactsConfirmDialog = FragmentDialog.newInstance(DialogType.Dialog_BizContacts_Restore,
                        "", getResources().getString(R.string.RestoreConfirm), "", DialogTAG.bizcontactsrestore);
                // The request code set here is what onActivityResult later switches on to choose
                // which task to run.
                restoreBusinessContactsConfirmDialog.setTargetFragment(frag, RequestCodes.RESTORE_BUSINESS_CONTACTS_START);
                restoreBusinessContactsConfirmDialog.show(requireActivity().getSupportFragmentManager(), DialogTAG.bizcontactsrestore);
            } else {
                    DialogFragment restoreSecureChannelsConfirmDialog = FragmentDialog.newInstance(DialogType.Dialog_SecureChannels_Restore,
                            "", getResources().getString(R.string.RestoreConfirm), "", DialogTAG.securechannelsrestore);
                    restoreSecureChannelsConfirmDialog.setTargetFragment(frag, RequestCodes.RESTORE_SECURE_CHANNELS_START);
                    restoreSecureChannelsConfirmDialog.show(requireActivity().getSupportFragmentManager(), DialogTAG.securechannelsrestore);
            }
        });


        Button btnHowTo = view.findViewById(R.id.btnHowTo);

        if(btnHowTo != null) {
            btnHowTo.setOnClickListener(view -> {

                try {
                    // The help address comes from the settings map under secureChannel.
                    // TextUtils.isEmpty sends a missing or empty entry to the built-in fallback.
                    String backupPlanURL = SettingsManager.getInstance().getPlumSettings().getUrls().get("secureChannel");

                    if (TextUtils.isEmpty(backupPlanURL)) {
                        backupPlanURL = "http://support.example/faq/app-contacts-secure-channels/";
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(backupPlanURL));
                    startActivity(i);
                } catch (Exception e) {
                    Log.logError(TAG, "btnHowTo Err = " + e.getMessage(), e);
                }
            });
        }

        // The save button is not used; the restore is started from the card.
        dialogSaveButton.setVisibility(View.GONE);

        dialogCloseButton.setOnClickListener(view -> {
            // this.view is the fragment's root here, because the lambda's own view parameter is
            // the clicked button.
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
     * The four listener callbacks only forward. A success or failure from either task therefore
     * updates the screen the same way.
     */
    @Override
    public void onSyncBusinessContactsSuccess() {
        onSyncSuccess();
    }

    @Override
    public void onSyncBusinessContactsFailed(String errorMsg) {
        onSyncFailed(errorMsg);
    }

    @Override
    public void onSyncSecureChannelsSuccess() {
        onSyncSuccess();
    }

    @Override
    public void onSyncSecureChannelsFailed(String errorMsg) {
        onSyncFailed(errorMsg);
    }

    /**
     * The card is re-enabled before the activity check. With no activity, the alert, the fragment
     * result and the dismiss are all skipped, and the dialog stays open.
     */
    private void onSyncSuccess() {
        clearStartMessage();
        if(RestoreCard != null) {
            RestoreCard.setEnabled(true);
        }
        if (getActivity() == null) {
            return;
        }
        MsgHelper.showBusinessContactsSyncCompleteAlert(getActivity());
        // Both restore kinds post under RESTORE_SECURE_CHANNELS with an empty bundle, so the key
        // alone is the signal to listeners.
        requireActivity().getSupportFragmentManager().setFragmentResult("RESTORE_SECURE_CHANNELS", new Bundle());
        Dismiss();
    }

    private void onSyncFailed(String errorMsg) {
        // Exceptions from the view lookups are logged rather than thrown back into the task
        // callback.
        try {
            clearStartMessage();
            setErrorMessage(errorMsg);
            if(RestoreCard != null) {
                RestoreCard.setEnabled(true);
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

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.log(Log.DEBUG, TAG, "onActivityResult; requestCode = " + requestCode);

        // Arrow cases do not fall through, so at most one branch runs. Unknown codes and non-OK
        // results do nothing.
        switch (requestCode) {
            case RequestCodes.RESTORE_BUSINESS_CONTACTS_START -> {
                Log.log(Log.DEBUG, TAG, "onActivityResult from RESTORE_BUSINESS_CONTACTS_START");
                if (resultCode == Activity.RESULT_OK) {
                    // The card stays disabled until onSyncSuccess or onSyncFailed re-enables it,
                    // which blocks a second restore from the card while one runs.
                    RestoreCard.setEnabled(false);
                    clearErrorMessage();
                    showStartMessage();
                    new SyncBusinessContactsAsyncTask(this, 1).execute();
                }
            }
            case RequestCodes.RESTORE_SECURE_CHANNELS_START -> {
                Log.log(Log.DEBUG, TAG, "onActivityResult from RESTORE_SECURE_CHANNELS_START");
                if (resultCode == Activity.RESULT_OK) {
                    RestoreCard.setEnabled(false);
                    clearErrorMessage();
                    showStartMessage();
                    // The task reports back through onSyncSecureChannelsSuccess or
                    // onSyncSecureChannelsFailed on this fragment.
                    new SyncSecureChannelsAsyncTask(this).execute();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so that the listener held by a running task is still this same object after
        // activity recreation.
        setRetainInstance(true);
    }

    private void Dismiss() {
        DeviceUtils.setActivityOrientationBoth(getActivity());
        // State loss is allowed because this can be called from a task callback after the activity
        // has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Clears the dismiss message of a retained instance so that tearing down its view does not
        // dismiss the dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back-press or outside-touch cancel bypasses Dismiss, so orientation is restored here.
        super.onCancel(dialog);
        DeviceUtils.setActivityOrientationBoth(getActivity());
    }

}
