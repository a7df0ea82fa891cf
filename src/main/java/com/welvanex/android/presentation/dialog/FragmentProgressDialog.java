/*
 * Shows a centred spinner dialog that cannot be cancelled, with its message chosen by a DialogType
 * id. Callers call setParams with a caller tag and the id before showing it. onCreateDialog builds
 * the ProgressDialog from those fields, and from() hands the tag back so callers can tell who
 * opened it.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.welvanex.android.R;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;

public class FragmentProgressDialog extends DialogFragment {
    public static final String TAG = "ProgressDialogFragment";
    /**
     * Set only by setParams and held in plain fields, not in arguments. The retained instance
     * keeps them across configuration changes; the id defaults to 0.
     */
    private String mFrom;
    private int nDialogID = 0;

    public void setParams(String from, int id){
        nDialogID = id;
        mFrom = from;
    }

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

        ProgressDialog progressDlg = new android.app.ProgressDialog(getActivity(), R.style.customDialogTheme);

        // Centres the window and sizes it to its content. The changed attributes take effect only
        // after they are written back with setAttributes.
        Window window = progressDlg.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(wlp);


        // Message depends on the dialog id
        if(nDialogID == DialogType.Dialog_Busy_Call)
            progressDlg.setMessage(UIHelper.getResourceText(R.string.connecting_));
        else if(nDialogID == DialogType.Dialog_Busy_LogOut)
            progressDlg.setMessage(getResources().getString(R.string.logoutMessage));
        else if(nDialogID == DialogType.Dialog_Busy_Uploading)
            progressDlg.setMessage(getResources().getString(R.string.Uploading));
        else if(nDialogID == DialogType.Dialog_Busy_Updating)
            progressDlg.setMessage(getResources().getString(R.string.Updating));
        else if(nDialogID == DialogType.Dialog_Busy)
            progressDlg.setMessage(getResources().getString(R.string.Settings_Wait));

        // An id that matches none of the five checks above leaves the dialog without a message,
        // showing only the spinner. The cancel listener just logs the caller tag if a cancel
        // happens anyway.
        progressDlg.setCancelable(false);
        progressDlg.setCanceledOnTouchOutside(false);
        progressDlg.setOnCancelListener(dialog -> Log.log(Log.ERROR, TAG, " from: " + mFrom + "dialog canceled."));

        //Swallow the search key
        progressDlg.setOnKeyListener((dialog, keyCode, event) -> {
            // Consumes only the first search press (repeat count 0); held-key repeats pass
            // through.
            if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        });

        return progressDlg;
    }

    /**
     * Returns the tag given to setParams, or null if setParams was never called.
     */
    public String from() {
        return mFrom;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // For a retained instance, clears the dialog's dismiss message before the base class
        // handles the dismissal.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDismiss(dialog);
    }

}
