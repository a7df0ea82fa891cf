/*
 * Shows which network incoming calls currently use and lets the user switch between the data
 * network and the phone network. Choosing data sends a request to clear the phone-network setting
 * when it is stored as set; otherwise it shows the alert for the current state, reports RESULT_OK
 * to its target fragment and closes. Choosing the phone network opens InPSTNCallDialogFragment
 * with this fragment as target, and that result comes back through onActivityResult, which shows
 * the matching alert, forwards RESULT_OK and closes. The settings task's success callback does the
 * same, while a failure shows an alert and leaves this dialog open.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvanex.android.R;
import com.welvanex.android.common.Responses.InPSTNSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.worker.UpdateCallInPSTNSettingsAsyncTask;

public class IncomingCallOptionsDialogFragment extends DialogFragment implements UpdateCallInPSTNSettingsAsyncTask.InPSTNSettingsAPIListener{

    public static final String TAG="IncomingCallOptionsDialogFragment";
    private View view;
    private Context context;
    /**
     * Holds this fragment once attached so the click listeners can pass it as the phone-network
     * dialog's target.
     */
    private Fragment frag = null;

    public IncomingCallOptionsDialogFragment() {
        // Required empty public constructor
    }

    public static IncomingCallOptionsDialogFragment newInstance() {
        return new IncomingCallOptionsDialogFragment();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        this.frag = this;
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        // Both dialog kinds share this view; which one is returned depends on the tablet check at
        // the end.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_incoming_call_options_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog NonTabletDialog = new Dialog(context,R.style.customDialogTheme);

        if(DeviceUtils.IsTablet()){
            builder.setView(view);
        }else{

            //Non tablet
            NonTabletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NonTabletDialog.setContentView(view);
            NonTabletDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Only non-tablets lock portrait; Dismiss and onCancel release it again.
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        ImageButton cancelButton = view.findViewById(R.id.dialogCancelButton);
        Button saveButton = view.findViewById(R.id.dialogSaveButton);

        CardView dataOptionCard = view.findViewById(R.id.DataOptionCard);
        CardView pstnOptionCard = view.findViewById(R.id.PSTNOptionCard);
        // Shows the phone-network label when the stored option is set, and the data-network label
        // otherwise, including when no settings object exists.
        TextView currentSettings = view.findViewById(R.id.CurrentSettingsValue);

        InPSTNSettings inPSTNSettings = SettingsManager.getInstance().getPlumSettings().getInPstnSettings();

        if(inPSTNSettings != null && inPSTNSettings.isSetInPSTNOption()) {
            currentSettings.setText(R.string.PSTNNetwork);
        }
        else {
            currentSettings.setText(UIHelper.getResourceText(R.string.DataNetwork));
        }

        dataOptionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InPSTNSettings inPSTNSettings = SettingsManager.getInstance().getPlumSettings().getInPstnSettings();

                // When the option is stored as set, only the disable request is sent; the dialog
                // stays open until onInPSTNSettingsUpdateSuccess shows the alert and closes it.
                if(inPSTNSettings != null && inPSTNSettings.isSetInPSTNOption()) {
                    //we turn off PSTN
                    //Tell Server we clear In PSTN Settings if set
                    new UpdateCallInPSTNSettingsAsyncTask(false, null, null, false, false, IncomingCallOptionsDialogFragment.this).execute();
                    return;
                }

                inPSTNSettings = SettingsManager.getInstance().getPlumSettings().getInPstnSettings();

                if(inPSTNSettings != null && inPSTNSettings.isSetInPSTNOption()) {

                    MsgHelper.showIncomingCallPSTNOptionSetAlert(getActivity());
                }
                else
                {
                    MsgHelper.showIncomingCallDataOptionSetAlert(getActivity());
                }
                // Without a stored phone-network setting nothing is sent; the target is told
                // RESULT_OK with null data so it can refresh.
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                            null);
                }

                Dismiss();
            }
        });

        pstnOptionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InPSTNCallDialogFragment inPSTNDialog = InPSTNCallDialogFragment.newInstance();
                // This dialog stays open underneath; the child reports under
                // EDIT_INPSTN_CALL_OPTION to onActivityResult here.
                inPSTNDialog.setTargetFragment(IncomingCallOptionsDialogFragment.this.frag, RequestCodes.EDIT_INPSTN_CALL_OPTION);
                inPSTNDialog.show(getActivity().getSupportFragmentManager(), InPSTNCallDialogFragment.TAG);
            }
        });
        Button btnHowTo = view.findViewById(R.id.btnHowTo);
        // The help button is treated as optional in the layout, so it is wired only when found.
        if (btnHowTo != null) {
            btnHowTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        //Help page url for inPSTN How To
                        String URL = "";
                        // The help link comes from the settings URL map under "inPstnURL";
                        // TextUtils.isEmpty treats a missing or empty value alike and falls back
                        // to the built-in address.
                        URL = SettingsManager.getInstance().getPlumSettings().getUrls().get("inPstnURL");
                        if (TextUtils.isEmpty(URL)) {
                            URL = "https://help.example/faq/how-to-setup-incoming-calls-via-carrier-network/";
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(URL));
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.logError(TAG, "btnHowTo Err = " + e.getMessage(), e);
                    }
                }
            });
        }

        // This dialog has no save step; each option card acts on its own, so the save button is
        // always hidden.
        saveButton.setVisibility(View.GONE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Lets force hide the keyboard
                AppUtils.hideKeyBoardOnView(view, getContext());
                Dismiss();
            }
        });

        if (DeviceUtils.IsTablet()){
            return builder.create();
        }else{
            return NonTabletDialog;
        }
    }


    //Result of the In-PSTN edit dialog
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.log(Log.DEBUG, TAG, "onActivityResult");

        switch(requestCode)
        {
            case RequestCodes.EDIT_INPSTN_CALL_OPTION:

                Log.log(Log.DEBUG, TAG, "onActivityResult from IN-PSTN edit");
                // The alert reflects the stored settings after the child dialog finished, and is
                // shown only for an OK result.
                if (resultCode==Activity.RESULT_OK) {

                    InPSTNSettings inPSTNSettings = SettingsManager.getInstance().getPlumSettings().getInPstnSettings();
                    if (inPSTNSettings != null && inPSTNSettings.isSetInPSTNOption()){

                        MsgHelper.showIncomingCallPSTNOptionSetAlert(getActivity());
                    }
                    else
                    {
                        MsgHelper.showIncomingCallDataOptionSetAlert(getActivity());
                    }
                }

                // Whatever the result code, the target is told RESULT_OK and this dialog closes.
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                            null);
                }
                Dismiss();
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes; onDestroyView clears the dismiss message so the
        // retained dialog is not closed with its view.
        setRetainInstance(true);
    }

    /**
     * Shared by every closing path here, restoring free orientation before
     * dismissAllowingStateLoss.
     */
    private void Dismiss()
    {
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView()
    {
        if (getDialog() != null && getRetainInstance())
        {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog)
    {
        // Cancelling bypasses Dismiss, so the orientation lock is released here too.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onCancel(dialog);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * Reached after the disable request sent from the data card; the alert is chosen from the
     * stored settings as they are after the task.
     */
    @Override
    public void onInPSTNSettingsUpdateSuccess() {

        InPSTNSettings inPSTNSettings = SettingsManager.getInstance().getPlumSettings().getInPstnSettings();
        if (inPSTNSettings != null && inPSTNSettings.isSetInPSTNOption()){

            MsgHelper.showIncomingCallPSTNOptionSetAlert(getActivity());
        }
        else
        {
            MsgHelper.showIncomingCallDataOptionSetAlert(getActivity());
        }

        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                    null);
        }

        Dismiss();
    }

    @Override
    public void onInPSTNSettingsUpdateFailed(String ResultMessage) {

        // The server message is shown in a separate alert and this dialog stays open; any
        // exception from showing the alert is logged instead of thrown.
        try
        {
            DialogUtils.showDialogFragment(getActivity(), DialogTAG.alert,DialogType.alert,"",ResultMessage,"");
        }catch(Exception e){

            Log.logError(TAG, "In-PSTN settings error = " + e.getMessage(), e);
        }
    }

}
