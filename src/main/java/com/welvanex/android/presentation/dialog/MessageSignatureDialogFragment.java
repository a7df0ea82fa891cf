/*
 * Lets the user turn a message signature on or off and edit its text, saving each change on the
 * server through UpdateMessageSignatureAsyncTask and handling its callbacks. onCreateDialog reads
 * the stored signature from SettingsManager to set the switch, the text and the visibility of the
 * views, and then adds the listeners. Saving non-empty text, or switching off while a signature is
 * stored, starts a request, shows the progress bar and disables the form.
 * onMessageSignatureSuccess reports RESULT_OK with a null intent to the target fragment and closes
 * the dialog. onMessageSignatureFailed shows the message and enables the form again.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.UpdateMessageSignatureAsyncTask;

public class MessageSignatureDialogFragment extends DialogFragment implements UpdateMessageSignatureAsyncTask.MessageSignatureAPIListener {
    public static final String TAG = "MessageSignatureDialogFragment";
    /**
     * Set by this instance in onAttach and onCreateDialog.
     */
    private Context context;
    private View view;
    private Fragment frag = null;
    /**
     * These fields are assigned again on each onCreateDialog, so the callbacks and
     * setSignatureLayout always act on the views of the most recently built dialog.
     */
    LinearLayout layout;
    ProgressBar progressBar;
    Button saveButton;

    public static MessageSignatureDialogFragment newInstance() {
        return new MessageSignatureDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreateDialog, so the phone Dialog built there can use this
        // context.
        this.context = context;
        frag = this;
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_message_signature_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        // The phone dialog uses the attached context, while the tablet builder wraps getActivity.
        Dialog dialog = new Dialog(context, R.style.customDialogTheme);

        if (DeviceUtils.IsTablet()) {
            alertDialogBuilder.setView(view);
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        SwitchCompat signatureSwitch = view.findViewById(R.id.signatureSwitch);
        LinearLayout signatureLayout = view.findViewById(R.id.signatureLayout);
        saveButton = view.findViewById(R.id.dialogSaveButton);
        TextView signatureErrorMessage = view.findViewById(R.id.signatureErrorMessage);
        ImageButton cancelButton = view.findViewById(R.id.dialogCancelButton);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);
        EditText txtSignature = view.findViewById(R.id.txtSignature);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoardOnView(view,getContext());
                Dismiss();
            }
        });

        // An empty or null stored signature means the feature is off. This local value also
        // decides below whether the keyboard is shown when the dialog opens.
        String signature = SettingsManager.getInstance().getPlumSettings().getMessageSignature();

        if(!TextUtils.isEmpty(signature)){
            signatureSwitch.setChecked(true);
            txtSignature.setText(signature);
            saveButton.setVisibility(View.VISIBLE);
            signatureLayout.setVisibility(View.VISIBLE);
        }else{
            signatureSwitch.setChecked(false);
            txtSignature.setText("");
            // While the signature is off there is nothing to save, so the save button and the
            // field are hidden. INVISIBLE keeps their space in the layout, and the error text is
            // removed with GONE.
            saveButton.setVisibility(View.INVISIBLE);
            signatureLayout.setVisibility(View.INVISIBLE);
            signatureErrorMessage.setVisibility(View.GONE);
        }

        progressBar.setVisibility(View.GONE);

        // The checked state was set above before this listener exists, so the initial setup does
        // not run setSignatureLayout or start a clear request.
        signatureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSignatureLayout(signatureSwitch,  signatureLayout,signatureErrorMessage);

            }
        });

        if(saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides any earlier error before the text is checked again.
                    signatureErrorMessage.setVisibility(View.GONE);
                    String signature = txtSignature.getText().toString();
                    // TextUtils.isEmpty only catches zero-length text. For example, "" shows
                    // InvalidSignature and sends no request, while " " is sent as it is.
                    if(TextUtils.isEmpty(signature)){
                        setErrorMessage(getString(R.string.InvalidSignature));
                        return;
                    }else{
                        // true together with the text asks for the signature to be set, and the
                        // result comes back to this fragment as the listener.
                        new UpdateMessageSignatureAsyncTask(true,signature,getActivity(),MessageSignatureDialogFragment.this).execute();
                        progressBar.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.GONE);
                        // Disabling the form blocks a second request while one is pending, until
                        // either callback enables it again.
                        UIHelper.setEnabledViewGroup(layout,false);
                    }
                }
            });
        }

        if (DeviceUtils.IsTablet()) {

            Dialog dialogTablet = alertDialogBuilder.create();
            // The keyboard is requested only when a signature exists, because the text field is
            // invisible otherwise.
            if(!TextUtils.isEmpty(signature)){
                dialogTablet.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            return dialogTablet;
        } else {
            if(!TextUtils.isEmpty(signature)){
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            return dialog;
        }
    }

    /**
     * Switching on only shows the field and the save button; nothing is sent until the user clicks
     * save.
     */
    private void setSignatureLayout(SwitchCompat signatureSwitch, LinearLayout signatureLayout, TextView signatureErrorMessage) {
        if (signatureSwitch.isChecked()){
            saveButton.setVisibility(View.VISIBLE);
            signatureLayout.setVisibility(View.VISIBLE);
        }else{
            saveButton.setVisibility(View.INVISIBLE);
            signatureLayout.setVisibility(View.INVISIBLE);
            signatureErrorMessage.setVisibility(View.GONE);
            AppUtils.hideKeyBoardOnView(view,getContext());

            // Reads the stored value, not the text field. For example, switching off with unsaved
            // text and no stored signature only hides the views and sends nothing.
            String signature = SettingsManager.getInstance().getPlumSettings().getMessageSignature();

            // Turning the switch off clears a stored signature on the server
            if(!TextUtils.isEmpty(signature)){
                // false with "" asks the server to clear the signature.
                new UpdateMessageSignatureAsyncTask(false,"",getActivity(),MessageSignatureDialogFragment.this).execute();
                progressBar.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                UIHelper.setEnabledViewGroup(layout,false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
    }

    @Override
    public void onMessageSignatureSuccess() {
        // Restores the progress, save and form state before reporting, so the dialog is consistent
        // if it is shown again.
        AppUtils.hideKeyBoardOnView(view,getContext());
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout,true);
        if(getTargetFragment() != null) {

            // A set and a clear both report RESULT_OK with a null intent, so the target gets no
            // detail about which change was made.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
        Dismiss();
    }

    @Override
    public void onMessageSignatureFailed(String message) {
        // The dialog stays open and the form is enabled again so the user can retry.
        setErrorMessage(message);
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout,true);
    }

    /**
     * Used by the empty-text check and the failure callback. The message stays visible until the
     * next save click, or switching off, hides it.
     */
    private void setErrorMessage(String message) {
        // Looks the view up in this instance's layout.
        TextView messageView = view.findViewById(R.id.signatureErrorMessage);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    private void Dismiss() {
        // The cancel button also ends here and sends no result to the target.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Prevents the retained instance's dialog from being dismissed when its view is torn down
        // on rotation.
        if (getDialog() != null && this.getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back presses and outside touches come here instead of Dismiss, so the orientation reset
        // is repeated.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onCancel(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
