/*
 * Shows a single-choice list of voicemail ring times, pre-checks the stored value and saves a new
 * choice through UpdateVMSettingsAsyncTask. onCreateDialog builds the whole UI: on tablets the
 * view goes into an AlertDialog, otherwise into a full-screen untitled Dialog with the activity
 * locked to portrait. Tapping a row stores its value in ringTimeVM and clicks the hidden save
 * button, which starts the task, shows the progress bar and disables the layout. The task reports
 * back through onVMSettingsUpdateSuccess or onVMSettingsUpdateFailed, which re-enable the layout,
 * and results reach the target fragment through onActivityResult.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvanex.android.R;
import com.welvanex.android.common.IntOption;
import com.welvanex.android.common.Responses.VMSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.UpdateVMSettingsAsyncTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Custom DialogFragment for set Voice Mail ring time.
 */
public class VMSettingsDialogFragment extends DialogFragment implements UpdateVMSettingsAsyncTask.VMAPIListener
{
    /**
     * Tag for Log.
     */
    public static final String TAG = "VMSettingsDialogFragment";

    /**
     * Kept invisible; its click listener is the single entry point that starts a save, triggered
     * from the list's item click.
     */
    Button saveButton;

    /**
     * Disabled as a group while the save task runs and re-enabled by either task callback.
     */
    LinearLayout layout;

    ProgressBar progressBar;


    /**
     * Ring time in seconds that will be sent on save; starts from the stored settings and changes
     * with each row tap.
     */
    int ringTimeVM;

    /**
     * Kept so setErrorMessage can reach the error text after onCreateDialog has returned.
     */
    private View view;


    /**
     * Returns a new fragment on every call; nothing is shared between instances.
     */
    public static VMSettingsDialogFragment newInstance()
    {
        return new VMSettingsDialogFragment();
    }

    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated before the dialog type is chosen because the builder and the plain Dialog use
        // the same view.
        view = View.inflate(getContext(), R.layout.fragment_vm_settings_dialog, null);

        // Both dialogs are built, but only one is returned, chosen by the same IsTablet test at
        // the end of this method.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog dialog = new Dialog(requireContext(), R.style.customDialogTheme);

        if(DeviceUtils.IsTablet())
            builder.setView(view);
        else{
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if(dialog.getWindow() != null)
                dialog.getWindow().setLayout(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT);
            // Only the phone path locks portrait; Dismiss and onCancel set both orientations
            // again.
            DeviceUtils.setActivityOrientationPortrait(getActivity());

        }

        Button btnDND = view.findViewById(R.id.btnDND);
        saveButton = view.findViewById(R.id.dialogSaveButton);
        TextView errorMessage = view.findViewById(R.id.errorMessage);
        ImageButton btnCancel = view.findViewById(R.id.dialogCancelButton);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);

        // Sends RESULT_OK with the "openDND" extra to the target fragment, which opens the DND
        // dialog in place of this one.
        btnDND.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("openDND", true);
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null)
                targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            Dismiss();
        });

        btnCancel.setOnClickListener(v -> Dismiss());

        // Missing settings fall back to a default VMSettings so ringTimeVM still gets a value.
        VMSettings vmSettings = SettingsManager.getInstance().getPlumSettings().getVmSettings();
        if (vmSettings == null) {
            vmSettings = new VMSettings();
        }

        ringTimeVM = vmSettings.getRingTimeVM();

        // List order follows the map's insertion order: the allowed list from settings, or 15 then
        // 20.
        ArrayList<IntOption> ringTimeOptions = new ArrayList<>(getRingTimeOptions().values());

        ListView listView = view.findViewById(R.id.listView);
        ArrayAdapter<IntOption> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, android.R.id.text1, ringTimeOptions);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Finds the option keyed by the stored ring time in a newly built map and takes its
        // position in the list to pre-check that row; for options 15 and 20 with a stored 20 the
        // intended row is 1.
        int selectedPosition = ringTimeOptions.indexOf(getRingTimeOptions().get(ringTimeVM));
        // 3 = debug level
        Log.log(Log.DEBUG, TAG, "selectedPosition = " + selectedPosition);
        listView.setItemChecked(selectedPosition, true);
        // A tap saves at once: ringTimeVM takes the row's value and the invisible save button is
        // clicked, since performClick runs the listener regardless of visibility.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            IntOption intOption = ringTimeOptions.get(position);
            Log.log(Log.DEBUG,TAG, "selected option = " + intOption.toString());
            ringTimeVM = intOption.getValue();
            saveButton.performClick();
        });

        errorMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        if(saveButton != null)
        {
            saveButton.setVisibility(View.INVISIBLE);
            saveButton.setOnClickListener(view -> {
                errorMessage.setVisibility(View.GONE);
                // The progress bar and disabled layout stay until one of the task callbacks resets
                // them.
                new UpdateVMSettingsAsyncTask(ringTimeVM, this).execute();
                progressBar.setVisibility(View.VISIBLE);
                UIHelper.setEnabledViewGroup(layout, false);
            });
        }

        if(DeviceUtils.IsTablet())
             return builder.create();
        else
             return  dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setRetainInstance(true);
    }

    /**
     * Builds options keyed by seconds from the allowed ring times in settings, each labelled with
     * the number plus the Seconds text, for example 25 gives "25 " followed by that text. A
     * repeated value keeps one entry at its first position, since put replaces the value without
     * moving the key. An empty list yields only 15 and 20.
     */
    public static LinkedHashMap<Integer, IntOption> getRingTimeOptions() {
        LinkedHashMap<Integer, IntOption> ringTimeOptions = new LinkedHashMap<>();
        List<Integer> ringTimeOptionsFromSettings = SettingsManager.getInstance().getPlumSettings().getAllowedRingTimeVM();
        int size = ringTimeOptionsFromSettings.size();
        if(size > 0) {
            for (int i = 0; i < size; i++) {
                ringTimeOptions.put(ringTimeOptionsFromSettings.get(i), new IntOption(ringTimeOptionsFromSettings.get(i) + " " + UIHelper.getResourceText(R.string.Seconds), ringTimeOptionsFromSettings.get(i)));
            }
            return ringTimeOptions;
        }else {
            ringTimeOptions.put(15, new IntOption(UIHelper.getResourceText(R.string.Seconds_15), 15));
            ringTimeOptions.put(20, new IntOption(UIHelper.getResourceText(R.string.Seconds_20), 20));
            return ringTimeOptions;
        }
    }

    private void setErrorMessage(String text){
        TextView errorMessage = view.findViewById(R.id.errorMessage);
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(text);
    }

    /**
     * Sets both orientations again to undo the portrait lock, and dismisses allowing state loss so
     * a task callback arriving after state was saved does not fail.
     */
    private void Dismiss()
    {
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView()
    {
        // Clearing the dismiss message keeps a retained dialog from being dismissed when its view
        // is torn down, for example on rotation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Back or outside cancel does not pass through Dismiss, so orientation is set to both here
        // too.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onCancel(dialog);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Sends RESULT_OK with null data; the DND button sends RESULT_OK with the "openDND" extra, so
     * the target tells the two apart by that extra.
     */
    @Override
    public void onVMSettingsUpdateSuccess() {
        progressBar.setVisibility(View.GONE);
        UIHelper.setEnabledViewGroup(layout, true);
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null)
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        Dismiss();
    }

    /**
     * The dialog stays open with the error shown and the list re-enabled, so the user can pick
     * again.
     */
    @Override
    public void onVMSettingsUpdateFailed(String text) {
        setErrorMessage(text);
        progressBar.setVisibility(View.GONE);
        UIHelper.setEnabledViewGroup(layout, true);
    }
}
