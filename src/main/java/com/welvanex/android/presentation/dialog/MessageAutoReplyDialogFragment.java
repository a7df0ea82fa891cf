/*
 * Edits auto-reply for messages and missed calls: two switches, the reply text, reply hours and a
 * reply frequency. onCreateDialog fills the controls from stored settings, while hours and
 * frequency live in the fields time and autoReplyFrequency. Those two fields change through child
 * dialogs whose results return to onActivityResult. Save checks the text, sends everything through
 * UpdateMessageAutoReplyAsyncTask and freezes the form until onAutoReplyAPISuccess or
 * onAutoReplyAPIFailed answers. The instance is retained across rotation, and pendingEditsLoaded
 * stops the held hours and frequency from being reloaded when the dialog is rebuilt.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.DetailedTimeSettings;
import com.welvanex.android.common.Responses.MessageAutoReplySettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.UpdateMessageAutoReplyAsyncTask;

public class MessageAutoReplyDialogFragment extends DialogFragment implements UpdateMessageAutoReplyAsyncTask.MessageAutoReplyAPIListener {
    public static final String TAG = "MessageAutoReplyDialogFragment";
    /**
     * Holds the reply hours being edited. They are sent as-is on save and passed to
     * BusinessHoursFragment as its starting value.
     */
    private DetailedTimeSettings time = new DetailedTimeSettings();
    /**
     * 0 means once a day and any other value means every time, as the label logic in
     * onCreateDialog and setReplyFrequency shows.
     */
    private int autoReplyFrequency = 0;
    /**
     * Set after the first build so that rebuilding the retained fragment keeps edited hours and
     * frequency. Example: the user picks every time (1) and rotates; the second onCreateDialog
     * skips the reload, autoReplyFrequency stays 1 and the label reads EveryTime.
     */
    private boolean pendingEditsLoaded = false;
    private View view;
    /**
     * The progress bar, save button and form layout are fields because the API callbacks toggle
     * them after the click handler has returned.
     */
    ProgressBar progressBar;
    Button saveButton;
    LinearLayout layout;

    public static MessageAutoReplyDialogFragment newInstance() {
        return new MessageAutoReplyDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_message_autoreply_dialog, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),R.style.customDialogTheme));
        // Tablets get an AlertDialog around the view, and phones a full-screen Dialog with no
        // title. The portrait lock taken on phones is released by Dismiss or onCancel.
        Dialog dialog = new Dialog(getActivity(),R.style.customDialogTheme);
        if (DeviceUtils.IsTablet()) {
            alert.setView(view);
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }
        SwitchCompat messageAutoReplySwitch = view.findViewById(R.id.messageAutoReplySwitch);
        SwitchCompat missedCallAutoReplySwitch = view.findViewById(R.id.missedCallAutoReplySwitch);
        final TextView output = view.findViewById(R.id.AutoReplyFrequencyLabel);
        saveButton = view.findViewById(R.id.dialogSaveButton);
        final TextView autoReplyErrorMessage = view.findViewById(R.id.autoReplyErrorMessage);
        ImageButton cancelButton = view.findViewById(R.id.dialogCancelButton);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);
        final EditText txtAutoReply = view.findViewById(R.id.txtAutoReply);
        Button autoReplyFrequencyButton = view.findViewById(R.id.btnSetAutoReplyFrequency);
        final Button businessHoursButton = view.findViewById(R.id.btnSetHours);
        
        businessHoursButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoardOnView(view, getContext());
                // Opens the hours editor seeded with the held time. Its result comes back as JSON
                // under EDIT_MESSAGE_AUTOREPLY_HOURS.
                BusinessHoursFragment newFragment = BusinessHoursFragment.newInstance(time);
                newFragment.setTargetFragment(MessageAutoReplyDialogFragment.this, RequestCodes.EDIT_MESSAGE_AUTOREPLY_HOURS);
                newFragment.show(getActivity().getSupportFragmentManager(), "BusinessHoursFragment");
            }
        });

        autoReplyFrequencyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoardOnView(view, getContext());
                // Opens the frequency picker with the held value. The choice comes back as the
                // replyfrequency extra under EDIT_MESSAGE_AUTOREPLY_FREQUENCY.
                MessageAutoReplyFrequencyFragment newFragment = MessageAutoReplyFrequencyFragment.newInstance(autoReplyFrequency);
                newFragment.setTargetFragment(MessageAutoReplyDialogFragment.this, RequestCodes.EDIT_MESSAGE_AUTOREPLY_FREQUENCY);
                newFragment.show(getActivity().getSupportFragmentManager(), "MessageAutoReplyFrequencyFragment");
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoardOnView(view, getContext());
                Dismiss();
            }
        });

        Button btnHowTo = view.findViewById(R.id.btnHowTo);
        // The how-to button is optional in the layout. When present, it opens the autoTextURL
        // entry from settings, or a built-in fallback when that entry is empty, and logs any
        // failure, such as no app able to view it.
        if (btnHowTo != null) {
            btnHowTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String urlString = SettingsManager.getInstance().getPlumSettings().getUrls().get("autoTextURL");
                        if (TextUtils.isEmpty(urlString))
                            urlString = "https://help.example/faq/how-auto-text-reply-for-text-missed-calls-work/";
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlString));
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.logError(TAG, "btnHowTo Err = " + e.getMessage(), e);

                    }
                }
            });
        }
        // Switches and text are read from stored settings on every build, but hours and frequency
        // only on the first build. With no stored settings, both switches start off, the text
        // starts empty and the frequency starts at 0, while time keeps its current value.
        MessageAutoReplySettings messageAutoReplySettings = SettingsManager.getInstance().getPlumSettings().getMessageAutoReplySettings();

        if (messageAutoReplySettings != null) {
            messageAutoReplySwitch.setChecked(messageAutoReplySettings.isSetAutoReply());
            missedCallAutoReplySwitch.setChecked(messageAutoReplySettings.isSetAutoReplyMissedCall());
            txtAutoReply.setText(messageAutoReplySettings.getAutoReplyMessage());
            if (!pendingEditsLoaded) {
                time = messageAutoReplySettings.getAutoReplyTime();
                autoReplyFrequency = messageAutoReplySettings.getAutoTextTime();
            }
        } else {
            messageAutoReplySwitch.setChecked(false);
            missedCallAutoReplySwitch.setChecked(false);
            txtAutoReply.setText("");
            if (!pendingEditsLoaded)
                autoReplyFrequency = 0;
        }
        // Held values are marked as loaded before the label is set, so later rebuilds show
        // whatever frequency was last picked.
        pendingEditsLoaded = true;
        if (autoReplyFrequency == 0)
            output.setText(R.string.OnceADay);
        else
            output.setText(R.string.EveryTime);
        autoReplyErrorMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoReplyErrorMessage.setVisibility(View.GONE);
                    String newReply = txtAutoReply.getText().toString();
                    // Reply text is required only when at least one switch is on. With both
                    // switches off, an empty reply is accepted and saved.
                    if ((messageAutoReplySwitch.isChecked() || missedCallAutoReplySwitch.isChecked()) && TextUtils.isEmpty(newReply)) {
                        setErrorMessage(getString(R.string.InvalidMessageAutoReply));
                    } else {
                        // While the task runs, the progress bar shows, save is hidden and the
                        // whole layout is disabled, so the request cannot be sent twice. Both
                        // callbacks reverse this.
                        new UpdateMessageAutoReplyAsyncTask(messageAutoReplySwitch.isChecked(), missedCallAutoReplySwitch.isChecked(), newReply, time, autoReplyFrequency, MessageAutoReplyDialogFragment.this).execute();
                        progressBar.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.GONE);
                        UIHelper.setEnabledViewGroup(layout, false);

                    }
                }
            });
        }
        if (DeviceUtils.IsTablet()) {
            return alert.create();
        } else {
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    private void setTime(DetailedTimeSettings newTime) {
        // A null value, as Gson returns for a missing hours string, leaves the held hours
        // unchanged. Otherwise the value from DetailedTimeSettings.clone is stored.
        if (newTime != null)
            time = DetailedTimeSettings.clone(newTime);
    }

    private void setReplyFrequency(int value) {
        autoReplyFrequency = value;
        // The label is looked up again because only the root view is kept as a field.
        final TextView output = view.findViewById(R.id.AutoReplyFrequencyLabel);
        if (autoReplyFrequency == 0)
            output.setText(R.string.OnceADay);
        else
            output.setText(R.string.EveryTime);
    }


    @Override
    public void onAutoReplyAPISuccess() {
        // On success the form is restored first, then the target fragment, if set, gets RESULT_OK
        // and the dialog closes.
        AppUtils.hideKeyBoardOnView(view, getContext());
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);
        if (getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        Dismiss();
    }

    @Override
    public void onAutoReplyAPIFailed(String error) {
        // On failure the dialog stays open with the error shown and the form re-enabled for
        // another attempt.
        setErrorMessage(error);
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);
    }

    private void setErrorMessage(String message) {
        TextView errorTextView = view.findViewById(R.id.autoReplyErrorMessage);
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.log(Log.DEBUG, TAG, "onActivityResult");
        // Only RESULT_OK results change the held values. Every result, including unknown request
        // codes, still reaches the superclass.
        switch (requestCode) {
            case RequestCodes.EDIT_MESSAGE_AUTOREPLY_FREQUENCY:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing replyfrequency extra reads as 0, which means once a day.
                    Log.log(Log.DEBUG, TAG, "onActivityResult EDIT_MESSAGE_AUTOREPLY_FREQUENCY OK: " + data.getIntExtra("replyfrequency", 0));
                    setReplyFrequency(data.getIntExtra("replyfrequency", 0));
                }
                break;
            case RequestCodes.EDIT_MESSAGE_AUTOREPLY_HOURS:
                if (resultCode == Activity.RESULT_OK) {
                    String timeString = data.getStringExtra("settinghours");
                    Log.log(Log.DEBUG, TAG, "onActivityResult EDIT_MESSAGE_AUTOREPLY_HOURS OK: " + timeString);
                    // The hours come back as a JSON string and are parsed into
                    // DetailedTimeSettings before being stored.
                    Gson gson = new Gson();
                    setTime(gson.fromJson(timeString, DetailedTimeSettings.class));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void Dismiss() {
        // Releases the portrait lock. dismissAllowingStateLoss lets this run from the API callback
        // even after the activity has saved its state.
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
    public void onCancel(DialogInterface dialog) {
        // Cancelling by back press or outside tap does not go through Dismiss, so the orientation
        // lock is released here as well.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onCancel(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
