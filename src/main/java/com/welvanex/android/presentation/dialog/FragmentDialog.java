/*
 * Builds a dialog that cannot be cancelled. Its title, message and buttons are chosen by an
 * integer dialog type passed to newInstance. onCreateDialog reads the arguments bundle, creates an
 * AlertDialog and then adds buttons in a series of independent checks on the type. A button either
 * acts directly (opening the store, a browser or the settings screen, starting a logout task,
 * restoring purchases) or reports back. Depending on the type, the report goes to the host
 * activity through FragmentDialogListener, to a target fragment through onActivityResult, or
 * through the fragment result API of the activity's fragment manager.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.UIUtils;
import com.welvanex.android.worker.LogOutAsyncTask;

public class FragmentDialog extends DialogFragment {
    public static final String TAG = "FragmentDialog";
    /**
     * The host activity, set in onAttach. Only the alert type calls it, passing the caller's tag
     * so the host can tell which request the OK answers.
     */
    FragmentDialogListener mListener;

    /**
     * Throws IllegalStateException when the host does not implement FragmentDialogListener. Every
     * dialog of this class therefore needs such a host, even types whose results go to a target
     * fragment or a fragment result.
     */
    @Override
    public void onAttach(Context context){
        Log.log(Log.DEBUG, TAG, "onAttach");
        super.onAttach(context);

        if (context instanceof FragmentDialogListener) {
            mListener = (FragmentDialogListener) context;
        } else {
            throw new IllegalStateException("Activity must implement the FragmentDialogListener interface.");

        }

    }

    /**
     * All inputs go into the arguments bundle, which the framework restores with the fragment. id
     * becomes the dialog type that selects the buttons, and custom carries an object id for the
     * types that send one back. The TAG parameter is stored as fromTAG and hides the class
     * constant inside this method.
     */
    public static FragmentDialog newInstance(int id,String title, String msg,
                                             String custom, String TAG) {
        FragmentDialog frag = new FragmentDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putInt("dialogType",id);
        args.putString("custom",custom);
        args.putString("fromTAG",TAG);
        frag.setArguments(args);
        return frag;
    }

    /**
     * With cancelling turned off, back presses cannot close the dialog; only a button or code can.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // Keep this fragment across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments the defaults stay: null title and message (neither is shown) and type
        // 0. fromTAG starts as "" but becomes null if the bundle holds null for that key.
        String title = null;
        String msg = null;
        String custom = null;
        String fromTAG = "";
        int dialogType = 0;
        if (getArguments() != null) {
            title = getArguments().getString("title");
            msg = getArguments().getString("msg");
            custom = getArguments().getString("custom");
            fromTAG= getArguments().getString("fromTAG");
            dialogType = getArguments().getInt("dialogType");
        }
        // Wraps the activity in the customAlertDialog style so the dialog takes that theme.
        android.app.AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),R.style.customAlertDialog));


        //Swallow the search key
        alert.setOnKeyListener((dialog, keyCode, event) -> {
            // Only the first press is consumed. Repeat count 0 returns true, while held-key
            // repeats (count 1, 2, ...) return false and are handled as usual.
            if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        });

        alert.setCancelable(false);

        // A null or empty title leaves the dialog with no title. The same check guards the message
        // below.
        if(title != null && !title.equals(""))
            alert.setTitle(title);

        if(msg != null && !msg.equals(""))
            alert.setMessage(msg);

        // Buttons are set on the built dialog with setButton rather than on the builder, which
        // works because they are in place before the dialog is shown. Any AlertDialog button click
        // also dismisses the dialog after its handler runs, so an empty handler still closes it.
        AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(false);

        // Default labels. Several branches below replace one or both before using them.
        String OK_Text = getResources().getString(R.string.ok);
        String Cancel_Text = getResources().getString(R.string.cancel);

        // Open the store page of this app
        if(dialogType == DialogType.rateapp){

            // The branches are separate ifs, not an else-if chain. setButton replaces any earlier
            // button in the same slot, so if two checks ever matched, the later one would win.
            // This positive button first tries the store app through a market URI; if no activity
            // handles it, the ActivityNotFoundException switches to the store web page, launched
            // from the activity.
            dialog.setButton(Dialog.BUTTON_POSITIVE, getResources().getString(R.string.yes),
                    (dialogInterface, i) -> {
                        final String appPackageName = requireActivity().getPackageName();
                        try
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        }
                        catch (android.content.ActivityNotFoundException anfe)
                        {
                            requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }

                        // dismissAllowingStateLoss avoids the IllegalStateException that a plain
                        // dismiss can throw once the activity has saved its state.
                        dismissAllowingStateLoss();
                    });

            // No action here; the automatic dismissal after the click closes the dialog.
            dialog.setButton(Dialog.BUTTON_NEGATIVE, getResources().getString(R.string.no),
                    (dialogInterface, i) -> {

                    });

        }


        // Log out
        if(dialogType == DialogType.requestAppLogOut){
            // Starts a LogOutAsyncTask built with two true flags; the dialog does not wait for it
            // to finish.
            dialog.setButton(Dialog.BUTTON_POSITIVE, OK_Text,
                    (dialogInterface, i) -> {
                        new LogOutAsyncTask(true, true).execute("");
                    });
            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) -> {

                    });
        }

        // Restore purchases
        if(dialogType == 120){
            // Gets the application object by casting the app context to the application class,
            // then asks its billing lifecycle object to restore purchases. This branch matches the
            // type against the literal 120.
            dialog.setButton(Dialog.BUTTON_POSITIVE, OK_Text,
                    (dialogInterface, i) -> {
                        //refresh restore purchase
                        WelvaNex app = (WelvaNex) WelvaNex.getAppContext();
                        app.getBillingClientLifecycle().restorePurchases();
                    });
            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) -> {

                    });
        }

        // Update the app from the store
        if(dialogType == DialogType.appUpdate){

            // Calls DialogUtils.dismissProgressDialog while this dialog is being built, before it
            // is shown.
            DialogUtils.dismissProgressDialog();

            // Same store-app then web-page fallback as the rating prompt, under an update label.
            // Here the cancel button also calls dismissAllowingStateLoss itself.
            dialog.setButton(Dialog.BUTTON_POSITIVE, UIHelper.getResourceText(R.string.update),
                    (dialogInterface, i) -> {
                        final String appPackageName = requireActivity().getPackageName();
                        try
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        }
                        catch (android.content.ActivityNotFoundException anfe)
                        {
                            requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }

                        dismissAllowingStateLoss();
                    });

            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) ->
                            dismissAllowingStateLoss()
                    );
        }

        // Report OK to the listener
        if(dialogType == DialogType.alert){
            // fromTAG is assigned after it is declared, so it is not effectively final and the
            // lambda cannot capture it; this final copy is captured instead. The objectID copies
            // of custom below exist for the same reason.
            final String fromTag = fromTAG;
            dialog.setButton(Dialog.BUTTON_POSITIVE, OK_Text,
                    (dialogInterface, i) -> {
                        if (mListener != null) {
                            mListener.onDialogPositiveClick(FragmentDialog.this, "",fromTag);
                        }

                        dismissAllowingStateLoss();

                    });
        }

        // For this type and most below, the positive button sends RESULT_OK with no data to the
        // target fragment the caller set, using its request code. With no target set, the click
        // only closes the dialog.
        if(dialogType == DialogType.useFreeCallRecording){
            dialog.setButton(Dialog.BUTTON_POSITIVE, OK_Text,
                    (dialogInterface, i) -> {

                        if (getTargetFragment() != null) {
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                        }
                    });

            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) -> {
                        dismissAllowingStateLoss();
                    });

        }

        // PSTN call popup with "don't show again"
        if(dialogType == DialogType.Dialog_PSTN_Number){
            // In this type the negative slot holds a "don't show again" choice instead of cancel.
            final String dontShowAgain = getResources().getString(R.string.dont_show_again);

            dialog.setButton(Dialog.BUTTON_POSITIVE, OK_Text,
                    (dialogInterface, i) -> {

                        if (getTargetFragment() != null) {
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                        }
                    });

            // Turns the PSTN call popup setting off, then still reports RESULT_OK. The target goes
            // on exactly as after OK; only the saved setting differs.
            dialog.setButton(Dialog.BUTTON_NEGATIVE, dontShowAgain,
                    (dialogInterface, i) -> {
                        SettingsManager.getInstance().getAppSettings().setShowPSTNCallPopup(false);

                        if (getTargetFragment() != null) {
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                        }
                    });

        }

        // The three restore types share one button set. Cancel_Text is reloaded from the same
        // cancel string it already held.
        if(dialogType == DialogType.Dialog_Text_Restore || dialogType == DialogType.Dialog_BizContacts_Restore || dialogType == DialogType.Dialog_SecureChannels_Restore){

            final String positiveButtonText = getResources().getString(R.string.Start);
            Cancel_Text = getResources().getString(R.string.cancel);

            dialog.setButton(Dialog.BUTTON_POSITIVE, positiveButtonText,
                    (dialogInterface, i) -> {

                        if (getTargetFragment() != null) {
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                        }
                    });
            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) -> {
                        dismissAllowingStateLoss();
                    });

        }

        if(dialogType == DialogType.Dialog_SecureChannel_Invite){
            final String positiveButtonText = getResources().getString(R.string.Invite);
            Cancel_Text = getResources().getString(R.string.cancel);
            dialog.setButton(Dialog.BUTTON_POSITIVE, positiveButtonText,
                    (dialogInterface, i) -> {
                        if (getTargetFragment() != null) {
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                        }
                    });
            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) -> {
                        dismissAllowingStateLoss();
                    });

        }

        // Accept or reject, with the channel id
        if(dialogType == DialogType.Dialog_SecureChannel_Invite_Accept){
            // Three buttons here. Accept and Reject both report RESULT_OK, so the target must read
            // the boolean extra to tell them apart.
            final String positiveButtonText = getResources().getString(R.string.Accept);
            Cancel_Text = getResources().getString(R.string.cancel);
            final String negativeButtonText = getResources().getString(R.string.Reject);
            final String objectID = custom;
            // Sends "object" = true along with the channel id taken from custom. The channel id's
            // extra key is itself read from a string resource.
            dialog.setButton(Dialog.BUTTON_POSITIVE, positiveButtonText,
                    (dialogInterface, i) -> {
                        if (getTargetFragment() != null) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("object",true);
                            returnIntent.putExtra(UIHelper.getResourceText(R.string.channelId),objectID);
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
                        }
                    });
            // Same Intent as Accept but with "object" = false.
            dialog.setButton(Dialog.BUTTON_NEGATIVE, negativeButtonText,
                    (dialogInterface, i) -> {
                        if (getTargetFragment() != null) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("object",false);
                            returnIntent.putExtra(UIHelper.getResourceText(R.string.channelId),objectID);
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
                        }
                    });
            // Neutral slot; it closes the dialog without sending any result to the target.
            dialog.setButton(Dialog.BUTTON_NEUTRAL, Cancel_Text,
                    (dialogInterface, i) -> {
                        dismissAllowingStateLoss();
                    });

        }

        // Same target-fragment pattern as above, with the execute-action label on the positive
        // button.
        if(dialogType == DialogType.Dialog_BackupOption_Change){
            final String positiveButtonText = getResources().getString(R.string.ExcuteAction);
            Cancel_Text = getResources().getString(R.string.cancel);
            dialog.setButton(Dialog.BUTTON_POSITIVE, positiveButtonText,
                    (dialogInterface, i) -> {
                        if (getTargetFragment() != null) {
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                        }
                    });

            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) -> {
                        dismissAllowingStateLoss();
                    });

        }

        // Confirm uploading a new voicemail greeting
        if(dialogType == DialogType.Dialog_NewVMGreeting_Upload){
            final String positiveButtonText = getResources().getString(R.string.Upload);
            Cancel_Text = getResources().getString(R.string.cancel);
            final String objectID = custom;
            dialog.setButton(Dialog.BUTTON_POSITIVE, positiveButtonText,
                    (dialogInterface, i) -> {
                        // Uses the fragment result API on the activity's fragment manager, so a
                        // listener registered there under UPLOAD_NEW_VM_GREETING_CONFIRM receives
                        // this bundle. The "object" entry is added only when custom is non-empty,
                        // so the receiver may get an empty bundle.
                        Bundle result = new Bundle();
                        if (!TextUtils.isEmpty(objectID)) result.putString("object", objectID);
                        requireActivity().getSupportFragmentManager().setFragmentResult("UPLOAD_NEW_VM_GREETING_CONFIRM", result);
                    });

            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) -> {
                        dismissAllowingStateLoss();
                    });

        }

        // Confirm deleting a text template
        if(dialogType == DialogType.Dialog_TextTemplate_Delete){
            final String positiveButtonText = getResources().getString(R.string.delete);
            Cancel_Text = getResources().getString(R.string.cancel);
            final String objectID = custom;
            dialog.setButton(Dialog.BUTTON_POSITIVE, positiveButtonText,
                    (dialogInterface, i) -> {
                        // Same fragment result pattern under the DELETE_TEXT_TEMPLATE key, with
                        // the same empty-bundle case when there is no id.
                        Bundle result = new Bundle();
                        if (!TextUtils.isEmpty(objectID)) result.putString("object", objectID);
                        requireActivity().getSupportFragmentManager().setFragmentResult("DELETE_TEXT_TEMPLATE", result);

                    });

            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) -> {
                        dismissAllowingStateLoss();
                    });

        }

        if(dialogType == DialogType.Dialog_BizContacts_Delete || dialogType == DialogType.Dialog_BizGroups_Delete){
            final String positiveButtonText = getResources().getString(R.string.delete);
            Cancel_Text = getResources().getString(R.string.cancel);
            final String objectID = custom;
            dialog.setButton(Dialog.BUTTON_POSITIVE, positiveButtonText,
                    (dialogInterface, i) -> {
                        if (getTargetFragment() != null) {
                            // Shared by contact and group deletion. With no object id the data
                            // Intent stays null, so the target gets RESULT_OK with null data;
                            // otherwise the id travels under "object".
                            Intent returnIntent = null;
                            if(!TextUtils.isEmpty(objectID)) {
                                returnIntent = new Intent();
                                returnIntent.putExtra("object",objectID);
                            }
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
                        }
                    });

            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) -> {
                        dismissAllowingStateLoss();
                    });

        }

        if(dialogType == DialogType.Dialog_PSTN_Suggestion){
            final String positiveButtonText = getResources().getString(R.string.Enable);
            Cancel_Text = getResources().getString(R.string.cancel);
            dialog.setButton(Dialog.BUTTON_POSITIVE, positiveButtonText,
                    (dialogInterface, i) -> {

                        if (getTargetFragment() != null) {
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                        }
                    });

            // Unlike the other types, cancel here reports RESULT_CANCELED to the target rather
            // than only dismissing, so the target hears about both choices.
            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) -> {
                        if (getTargetFragment() != null) {
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
                        }

                    });

        }

        // Open the number plan page
        if(dialogType == DialogType.getCallRecordingPlan){

            OK_Text = getResources().getString(R.string.BUY);

            dialog.setButton(Dialog.BUTTON_POSITIVE, OK_Text,
                    (dialogInterface, i) -> {
                        // Looks up the plan page in the settings URL map under
                        // ManageNumberPlan_android. A missing or empty entry falls back to a fixed
                        // support page, which the activity then opens in a browser.
                        String planURL = SettingsManager.getInstance().getPlumSettings().getUrls().get("ManageNumberPlan_android");
                        String url = TextUtils.isEmpty(planURL)?"https://support.example/faq/how-to-upgrade-or-downgrade-number-plan-online/":planURL;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(url));
                        requireActivity().startActivity(browserIntent);
                    });

            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) -> {
                        dismissAllowingStateLoss();
                    });
        }

        // Open the number plan page, errors only logged
        if(dialogType == DialogType.updatePlan){

            OK_Text = getResources().getString(R.string.update);

            dialog.setButton(Dialog.BUTTON_POSITIVE, OK_Text,
                    (dialogInterface, i) -> {
                        // Same lookup and fallback as the recording-plan branch. Here any
                        // exception thrown while resolving or launching, such as no app to handle
                        // the address, is caught and logged with its stack trace.
                        try {
                            String planURL = SettingsManager.getInstance().getPlumSettings().getUrls().get("ManageNumberPlan_android");
                            String url = TextUtils.isEmpty(planURL)?"https://support.example/faq/how-to-upgrade-or-downgrade-number-plan-online/":planURL;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(url));
                            requireActivity().startActivity(browserIntent);
                        }catch (Exception err){
                            Log.logError(TAG, "updatePlan" + " dialog update button click Err = "+err.getMessage(), err);
                        }

                    });

            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) -> {
                        dismissAllowingStateLoss();
                    });
        }

        if(dialogType == DialogType.Dialog_Permission){

            final String OpenSettingsButton = getResources().getString(R.string.menu_settings);

            dialog.setButton(Dialog.BUTTON_POSITIVE, OpenSettingsButton,
                    (dialogInterface, i) -> {
                        // open the Settings
                        final Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Targets this app's details page in the system settings by building a
                        // package-scheme URI from the package name.
                        settingsIntent.setData(Uri.fromParts("package", requireContext().getPackageName(), null));
                        try{
                            // Calls AppPasswordUtils.showAppPasswordDialog(false) first, then has
                            // the activity start the settings screen for a result with request
                            // code 0. An exception from either call is only logged.
                            AppPasswordUtils.showAppPasswordDialog(false);
                            requireActivity().startActivityForResult(settingsIntent, 0);
                        }catch (Exception e){
                            Log.log(Log.ERROR,TAG, "DialogType.Dialog_Permission can not open settings");
                        }
                    });

            dialog.setButton(Dialog.BUTTON_NEGATIVE, Cancel_Text,
                    (dialogInterface, i) -> {
                        dismissAllowingStateLoss();
                    });

        }

        // Button views can only be reached once the dialog is shown, so their text size is set in
        // the show listener. Only the positive and negative buttons are resized; the neutral
        // button used by invite-accept keeps its default size.
        dialog.setOnShowListener(dialog3 -> {
            //Once shown, set the button text size
            dialog.getButton(Dialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getFontSize_normal(getActivity()));
            dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getFontSize_normal(getActivity()));
        });

        // Create the AlertDialog object and return it
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, a configuration change tears down the dialog's view. Clearing
        // the dismiss message keeps that teardown from reaching the fragment's dismiss handling,
        // so the retained fragment and its dialog survive.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
