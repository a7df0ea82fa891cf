/*
 * Shows a single-choice list of auto-reply frequencies in a dialog and reports the chosen value to
 * a target fragment through onActivityResult. newInstance puts the starting value in the
 * arguments, and onCreateDialog reads it, checks the matching row and wires the buttons. Tapping a
 * row stores its value in replyFrequency and then clicks the save button in code, so one tap
 * closes the dialog and sends RESULT_OK with the extra "replyfrequency". The cancel button sends
 * RESULT_CANCELED with an empty intent. On phones the dialog fills the screen and locks the
 * activity to portrait, and both Dismiss and onCancel restore both orientations.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welvanex.android.R;
import com.welvanex.android.common.IntOption;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MessageAutoReplyFrequencyFragment extends DialogFragment {
    public static final String TAG = "MessageAutoReplyFrequencyFragment";
    private static final String FREQUENCY = "AUTO_REPLY_FREQUENCY";
    /**
     * Starts from the arguments in onCreateDialog and is overwritten by a row tap just before the
     * save handler reads it.
     */
    private int replyFrequency;
    private View view;

    public static MessageAutoReplyFrequencyFragment newInstance(int replyFrequency) {
        MessageAutoReplyFrequencyFragment f = new MessageAutoReplyFrequencyFragment();
        Bundle args = new Bundle();
        args.putInt(FREQUENCY,replyFrequency);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it replyFrequency, across configuration changes;
        // onDestroyView checks this flag.
        this.setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_message_autoreply_frequency_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        // Both a builder and a plain Dialog are built, but only one is returned, chosen by the
        // same IsTablet check at the end of the method.
        Dialog dialog = new Dialog(getActivity(), R.style.customDialogTheme);

        if (DeviceUtils.IsTablet()) {
            alertDialogBuilder.setView(view);
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        AppUtils.hideKeyBoardOnView(view, getContext());

        Bundle bundle = this.getArguments();

        // Bundle.getInt returns 0 when the key is missing, which is the key of the first option.
        this.replyFrequency = bundle.getInt(FREQUENCY);
        Log.log(Log.DEBUG,TAG, "Init Auto Reply frequency: "+this.replyFrequency);

        ImageButton cancelButton = view.findViewById(R.id.dialogCancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoardOnView(view, getContext());
                Dismiss();

                if(getTargetFragment() != null) {
                    Intent intent = new Intent();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
                }
            }
        });

        // Declared final so the list's item listener can call performClick on it.
        final Button saveButton = view.findViewById(R.id.dialogSaveButton);

        saveButton.setText(getResources().getString(R.string.Continue));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoardOnView(view, getContext());
                Dismiss();

                if(getTargetFragment() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("replyfrequency", replyFrequency);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                }
            }
        });

        ListView list = view.findViewById(R.id.listView);
        // LinkedHashMap keeps insertion order, so position 0 holds OnceADay and position 1 holds
        // EveryTime.
        final ArrayList<IntOption> options = new ArrayList<>(getFrequencyOptions().values());

        ArrayAdapter<IntOption> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, android.R.id.text1, options);
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The stored value is used as a map key. For example, replyFrequency 1 finds the EveryTime
        // option at position 1. A value with no key makes get return null, and indexOf then gives
        // -1.
        int selectedPosition = options.indexOf(getFrequencyOptions().get(this.replyFrequency));
        Log.log(Log.DEBUG,TAG, "selectedPosition = " + selectedPosition);
        list.setItemChecked(selectedPosition, true);
        list.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                IntOption autoReplyFrequency = options.get(position);
                Log.log(Log.DEBUG,TAG, "selected option = "+autoReplyFrequency.toString());
                replyFrequency = autoReplyFrequency.getValue();

                // Reuses the save handler, so choosing a row dismisses the dialog and returns the
                // new value with no separate confirm step.
                saveButton.performClick();

            }

        }
        );

        if (DeviceUtils.IsTablet()) {
            return alertDialogBuilder.create();
        } else {
            return dialog;
        }
    }

    /**
     * Each key equals its option's int value, so a stored frequency can be used directly as a key.
     * The method builds a new map on every call.
     */
    public static LinkedHashMap<Integer, IntOption> getFrequencyOptions() {
        LinkedHashMap<Integer, IntOption> replyFrequencies = new LinkedHashMap<>();
        replyFrequencies.put(0, new IntOption(UIHelper.getResourceText(R.string.OnceADay), 0));
        replyFrequencies.put(1, new IntOption(UIHelper.getResourceText(R.string.EveryTime), 1));
        return replyFrequencies;
    }


    /**
     * Undoes the portrait lock set on phones before closing. dismissAllowingStateLoss lets the
     * dialog close even after the activity has saved its state.
     */
    private void Dismiss() {
        DeviceUtils.setActivityOrientationBoth(getActivity());
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the view teardown on
        // rotation from dismissing the dialog.
        if (getDialog() != null && this.getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back presses and outside touches come here rather than through Dismiss, so the
        // orientation reset is repeated; no result is sent to the target in this case.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onCancel(dialog);
    }

}
