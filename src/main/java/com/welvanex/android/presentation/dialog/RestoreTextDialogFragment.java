/*
 * Presents a text-message restore screen and runs the restore once the user confirms. It builds
 * either a builder-backed dialog on tablets or a full-screen, portrait-locked dialog on phones,
 * then shows the backup plan status and wires the restore card, help button and close button. A
 * card tap checks backup settings afresh and either opens a confirmation dialog or shows an error.
 * An OK from the confirmation arrives through onActivityResult, disables the card and starts
 * SyncMessageLogsAsyncTask with this fragment as listener. On success the dialog informs its own
 * target fragment through onActivityResult before closing; on failure it shows the error and stays
 * open.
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
import com.welvanex.android.worker.SyncMessageLogsAsyncTask;

public class RestoreTextDialogFragment extends DialogFragment implements SyncMessageLogsAsyncTask.SyncMessageLogsAPIListener {
    public static final String TAG = "RestoreTextDialogFragment";
    /**
     * Root of the inflated layout, set in onCreateDialog. The message helpers depend on it being
     * set.
     */
    private View view;
    /**
     * Context from onAttach, used to build the phone dialog.
     */
    private Context context;

    /*view elements*/
    CardView RestoreTextCard;

    /*end of view elements*/

    private Fragment frag = null;

    public RestoreTextDialogFragment() {
    }

    public static RestoreTextDialogFragment newInstance() {
        return new RestoreTextDialogFragment();
    }


    /**
     * The self reference is later given to the confirmation dialog as its target fragment.
     */
    public void onAttach(Context context) {
        this.context = context;
        frag = this;
        super.onAttach(context);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated through the activity's layout inflater, so getActivity must be non-null when
        // the dialog is created.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_restore_text_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        // Both dialog forms are built; the IsTablet check at the end of the method returns one of
        // them.
        Dialog d = new Dialog(context, R.style.customDialogTheme);
        if (DeviceUtils.IsTablet()) {
            alertDialogBuilder.setView(view);
        } else {
            // The no-title feature must be requested before setContentView.
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(view);
            d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Dismiss and onCancel later restore both orientations.
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        ImageButton dialogCloseButton = view.findViewById(R.id.dialogCancelButton);
        Button dialogSaveButton = view.findViewById(R.id.dialogSaveButton);
        RestoreTextCard = view.findViewById(R.id.RestoreTextCard);

        TextView tvBackupPlanStatus = view.findViewById(R.id.BackupPlanStatus);
        // The status text reflects settings at build time, while the click handler below reads
        // them again on each tap.
        BackupPlanSettings backupPlanSettings = SettingsManager.getInstance().getPlumSettings().getBackupPlanSettings();
        if(backupPlanSettings != null && backupPlanSettings.isBackupPlan()) {
            tvBackupPlanStatus.setText(R.string.BackupPlanEnabled);
        } else{
            tvBackupPlanStatus.setText(R.string.BackupPlanDisabled);
        }

        RestoreTextCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-read on every tap, so settings changed after the dialog was built are taken
                // into account.
                BackupPlanSettings backupPlanSettings = SettingsManager.getInstance().getPlumSettings().getBackupPlanSettings();
                // Three outcomes: with the plan and text backup on, the confirmation opens with
                // RESTORE_TEXT_START. With the plan on but text backup off, the enable-text-backup
                // error shows. With no settings or the plan off, the enable-plan error shows.
                if(backupPlanSettings != null && backupPlanSettings.isBackupPlan() && backupPlanSettings.isTextBackup()) {
                    DialogFragment restoreTextsConfirmDialog = FragmentDialog.newInstance(DialogType.Dialog_Text_Restore,
                            "", getResources().getString(R.string.RestoreConfirm), "", DialogTAG.textrestore);
                    // Making this fragment the target routes the confirmation's answer into
                    // onActivityResult below.
                    restoreTextsConfirmDialog.setTargetFragment(frag, RequestCodes.RESTORE_TEXT_START);
                    restoreTextsConfirmDialog.show(getActivity().getSupportFragmentManager(), DialogTAG.textrestore);
                } else if(backupPlanSettings != null && backupPlanSettings.isBackupPlan()) {
                    if(!backupPlanSettings.isTextBackup()) {
                        setErrorMessage(getResources().getString(R.string.EnableTextBackup));
                    }
                } else {
                    setErrorMessage(getResources().getString(R.string.EnableBackupPlan));
                }
            }
        });


        Button btnHowTo = view.findViewById(R.id.btnHowTo);

        if(btnHowTo != null) {
            btnHowTo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    try {
                        String backupPlanURL = SettingsManager.getInstance().getPlumSettings().getUrls().get("backupPlanURL_android");

                        // A missing (null) or empty entry in the settings map falls back to the
                        // built-in help address.
                        if (TextUtils.isEmpty(backupPlanURL)) {
                            backupPlanURL = "https://support.example/faq/how-does-backup-work/";
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(backupPlanURL));
                        startActivity(i);
                    } catch (Exception e) {
                        // Failures such as no app being able to open the address are logged, and
                        // the tap does nothing else.
                        Log.logError(TAG, "btnHowTo Err = " + e.getMessage(), e);
                    }
                }
            });
        }

        // The save button is not used; the restore starts from the card.
        dialogSaveButton.setVisibility(View.GONE);

        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The qualified this is needed because inside the anonymous class plain this is
                // the listener, and the parameter view hides the field.
                AppUtils.hideKeyBoardOnView(RestoreTextDialogFragment.this.view, getContext());
                Dismiss();
            }
        });

        if (DeviceUtils.IsTablet()){
            return alertDialogBuilder.create();
        }
        else
        {
            return d;
        }
    }

    @Override
    public void onSyncMessageLogsSuccess() {
        // The card is re-enabled and the alert shown without first checking for an activity. If a
        // target fragment was set on this dialog, it then receives onActivityResult with this
        // dialog's target request code and RESULT_OK, and the dialog closes.
        clearStartMessage();
        if(RestoreTextCard != null) {
            RestoreTextCard.setEnabled(true);
        }
        MsgHelper.showMessageLogsSyncCompleteAlert(getActivity());
        if(getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
        Dismiss();
    }

    @Override
    public void onSyncMessageLogsFailed(String errorMsg) {
        // Exceptions from the view lookups are logged instead of escaping into the task callback.
        try {
            clearStartMessage();
            setErrorMessage(errorMsg);
            if(RestoreTextCard != null) {
                RestoreTextCard.setEnabled(true);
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

        // Only RESTORE_TEXT_START together with RESULT_OK starts the task; anything else leaves
        // the screen as it is.
        if(requestCode == RequestCodes.RESTORE_TEXT_START) {
            Log.log(Log.DEBUG, TAG, "onActivityResult from RESTORE_TEXT_START");
           if (resultCode == Activity.RESULT_OK) {
               // Disabled until a sync callback re-enables it, which keeps the card from opening
               // another confirmation mid-restore.
               RestoreTextCard.setEnabled(false);
               clearErrorMessage();
               showStartMessage();
               new SyncMessageLogsAsyncTask(this).execute();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so that the running task's listener stays the same object across activity
        // recreation.
        setRetainInstance(true);
    }

    private void Dismiss() {
        DeviceUtils.setActivityOrientationBoth(getActivity());
        // State loss is allowed because this runs from a task callback, possibly after the
        // activity has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps view teardown from
        // dismissing the dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel by back press or outside touch skips Dismiss, so orientation is restored here.
        super.onCancel(dialog);
        DeviceUtils.setActivityOrientationBoth(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
