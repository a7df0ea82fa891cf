/*
 * Lets the user remove the app PIN by signing in again with account credentials. The username is
 * pre-filled from settings, and the typed password is MD5-hashed and sent with it to
 * AuthenticateUserAsyncTask, which reports back through the two listener callbacks. On success the
 * saved PIN hash is cleared, a passcode-changed broadcast is sent, the dialog closes and the
 * target fragment gets RESULT_OK. On failure the message is shown inline and the form is enabled
 * again. Tablets get an AlertDialog built from the same view, while phones get a full-screen,
 * portrait-locked Dialog.
 */
package com.welvanex.android.presentation.dialog.password;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.AuthenticateUserAsyncTask;

public class ForgotPasswordDialogFragment extends DialogFragment implements AuthenticateUserAsyncTask.AuthenticateUserAPIListener {
    public static final String TAG = "ForgotPasswordDialogFragment";

    /**
     * Holds the credential inputs. It is disabled while the authentication request runs.
     */
    LinearLayout layout;
    ProgressBar progressBar;
    /**
     * Kept as a field so the async callbacks and setErrorMessage can reach views after
     * onCreateDialog returns.
     */
    private View view;

    public static ForgotPasswordDialogFragment newInstance() {
        return new ForgotPasswordDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflate layout
        view = this.getActivity().getLayoutInflater().inflate(R.layout.password_dialog_forgotpassword, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog dialog = new Dialog(getActivity(), R.style.customDialogTheme);
        // Only the phone branch locks portrait. Dismiss restores both orientations on either
        // device type.
        if (DeviceUtils.IsTablet())
        {
            builder.setView(view);
        }
        else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }


        layout = view.findViewById(R.id.credentialsLayout);

         Button saveButton = view.findViewById(R.id.dialogSaveButton);
        // Saving is not offered here. btnRemovePasscode starts the only action.
        saveButton.setVisibility(View.GONE);

        ImageButton cancelButton = view.findViewById(R.id.dialogCancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoardOnView(v, getContext());
                Dismiss();
            }
        });

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        EditText txtUsername = view.findViewById(R.id.txtUsername);
        txtUsername.setText(SettingsManager.getInstance().getPlumSettings().getUserName());
        EditText txtPassword = view.findViewById(R.id.txtPassword);

        Button btnRemovePasscode = view.findViewById(R.id.btnRemovePasscode);
        btnRemovePasscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                AppUtils.hideKeyBoardOnView(v, getContext());
                String userName = txtUsername.getText().toString();
                // The password is hashed before it is sent. Only the username is checked for
                // emptiness, so an empty password is still hashed and submitted.
                String passwordHash = CryptoUtils.GetMD5(txtPassword.getText().toString());

                if (!TextUtils.isEmpty(userName)) {

                    new AuthenticateUserAsyncTask(userName, passwordHash, ForgotPasswordDialogFragment.this).execute();

                    // A spinner is shown and the inputs are disabled until a callback re-enables
                    // them.
                    progressBar.setVisibility(View.VISIBLE);
                    UIHelper.setEnabledViewGroup(layout, false);
                } else {
                    setErrorMessage(getResources().getString(R.string.InvalidName));
                }
            }
        });

        // Whichever dialog matches the branch above is returned, with the soft keyboard requested
        // visible.
        if (DeviceUtils.IsTablet()) {
            final Dialog alertDialog = builder.create();
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            return alertDialog;
} else {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            return dialog;
        }
    }

    /**
     * Called when authentication succeeds. The PIN is cleared at this point without any check of
     * the old PIN.
     */
    @Override
    public void onAuthenticateUserSuccess() {
        AppUtils.hideKeyBoardOnView(view, getContext());
        SettingsManager.getInstance().getAppSettings().setAppPasswordSaved("");

        //  Let listeners know the passcode changed
        Intent broadcastIntent = new Intent(ActionCode.appPasscodeChangedIntentAction);
        LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(broadcastIntent);

        // The target is notified after the dismiss call. When the target is the PIN dialog, it
        // forwards RESULT_OK to its own caller and closes as well.
        Dismiss();

        progressBar.setVisibility(View.GONE);
        UIHelper.setEnabledViewGroup(layout, true);

        if (getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);

    }

    @Override
    public void onAuthenticateUserFailed(String message) {
        Log.log(Log.DEBUG, TAG, "onAuthenticateUserFailed message = " + message);
        AppUtils.hideKeyBoardOnView(view, getContext());
        setErrorMessage(message);

        progressBar.setVisibility(View.GONE);
        UIHelper.setEnabledViewGroup(layout, true);
    }

    /**
     * The error text stays visible until the next message replaces it.
     */
    private void setErrorMessage(String message) {

        TextView txtErrorMessage = view.findViewById(R.id.txtErrorMessage);
        txtErrorMessage.setVisibility(View.VISIBLE);
        txtErrorMessage.setText(message);
    }

        /**
         * Unlike the PIN dialog's version, this one does not hide the keyboard. Both buttons hide
         * it themselves first.
         */
        private void Dismiss()
    {
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained dialog from being dismissed when its
        // view is destroyed on a configuration change.
        if ((getDialog() != null) && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Pausing always closes the dialog, and any pending authentication result then arrives
        // after it has been dismissed.
        Dismiss();
        super.onPause();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        Log.log(Log.DEBUG, TAG, "onDismiss");
        super.onDismiss(dialog);
    }

}
