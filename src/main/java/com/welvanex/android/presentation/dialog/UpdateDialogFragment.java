package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;

import java.nio.charset.StandardCharsets;

/**
 * Custom DialogFragment for App Update alert.
 */
public class UpdateDialogFragment extends DialogFragment
{
    /**
     * Tag for Log.
     */
    public static final String TAG = "UpdateDialogFragment";

    /**
     * FragmentDialogListener.
     */
    FragmentDialogListener mListener;

    /**
     * Fragment View.
     */
    private View rootView;

    /**
     * UI Layout for Update alert dialog.
     */
    private static LinearLayout updateLayout;

    /**
     * UpdateDialogFragment object..
     */
    private static UpdateDialogFragment frag;

    /**
     * If true then not allow to dismiss the update dialog.
     */
    private boolean isForced = false;

    /**
     * Creates new UpdateDialogFragment instance with given inputs.
     *
     * @param isForced boolean flag.
     * @return the existing instance, or a newly created one.
     */
    public static UpdateDialogFragment newInstance(boolean isForced)
    {
        // Only the first call applies isForced. Later calls return the same instance and ignore
        // the argument until onDestroyView clears frag.
        if (frag == null)
        {
            frag = new UpdateDialogFragment();
            frag.isForced = isForced;
        }
        return frag;
    }

    /**
     * Returns null if newInstance has not been called yet, or once onDestroyView has cleared the
     * instance.
     */
    public static UpdateDialogFragment getInstance()
    {
        return frag;
    }

    /**
     * Override the Fragment.onAttach() method to instantiate the FragmentDialogListener.
     * @param activity Activity Reference.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the FragmentDialogListener so we can send events to the host
            mListener = (FragmentDialogListener) activity;
        } catch (ClassCastException e) {
            Log.logError(TAG, "ClassCastException " + e.getMessage(), e);
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Back press and outside touches do not close the dialog, so only the buttons dismiss it.
        // The instance is retained, which keeps isForced across configuration changes.
        setCancelable(false);
        setRetainInstance(true);
    }

    /**
     * Called when UpdateDialogFragment is being created.
     *
     * @param inflater LayoutInflater.
     * @param container ViewGroup.
     * @param savedInstanceState Bundle.
     * @return View.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Locks portrait while the dialog is shown; Dismiss unlocks it again.
        DeviceUtils.setActivityOrientationPortrait(getActivity());
        AppUtils.hideKeyBoardForCurrentActivity(WelvaNex.getAppContext(), getActivity());

        View view = inflater.inflate(R.layout.appupdate_layout, container, false);

        Button btnOK = view.findViewById(R.id.btnOK);
        ImageButton btnCancel = view.findViewById(R.id.btnCancel);
        TextView updateMessage = view.findViewById(R.id.txtVersionNotes);

        String decodedVersionNotes = "";
        try
        {
            // The version notes are Base64 text with no line wrapping, decoded as UTF-8. If
            // decoding fails, the error is logged and the notes stay empty.
            byte[] valueDecoded = Base64.decode(SettingsManager.getInstance().getPlumSettings().getVersionnotes(), Base64.NO_WRAP);
            decodedVersionNotes = new String(valueDecoded, StandardCharsets.UTF_8);
        }catch (Exception e)
        {
            Log.logError(TAG, "decodedVersionNotes " + e.getMessage(), e);
        }

        // With empty notes, the text from the layout is left as it is.
        if (!TextUtils.isEmpty(decodedVersionNotes))
        {
            updateMessage.setText(Html.fromHtml(decodedVersionNotes));
        }

        TextView forceUpdateMessage = view.findViewById(R.id.txtForceUpdate);
        // A forced update hides Cancel, so OK is the only way out.
        if (isForced)
        {
            btnCancel.setVisibility(View.GONE);
            forceUpdateMessage.setVisibility(View.VISIBLE);
        }
        else
        {
            btnCancel.setVisibility(View.VISIBLE);
            forceUpdateMessage.setVisibility(View.GONE);
        }

        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Send the positive button event back to the host activity
                mListener.onDialogPositiveClick(UpdateDialogFragment.this, DialogTAG.appUpdate, TAG);
                // The host is notified before the dialog is dismissed.
                Dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Send the negative button event back to the host activity
                mListener.onDialogNegativeClick(UpdateDialogFragment.this);
                Dismiss();
            }
        });

        updateLayout = view.findViewById(R.id.updateLayout);

        return view;
    }

    private void Dismiss()
    {
        DeviceUtils.setActivityOrientationBoth(getActivity());
        // Allows dismissing even after the activity has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView()
    {
        // For a retained dialog, clearing the dismiss message stops the dialog from being
        // dismissed when its view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance())
        {
            getDialog().setDismissMessage(null);
        }
        // Cleared so the next newInstance call builds a new fragment with its own isForced.
        frag = null;
        updateLayout = null;
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // This creates a full-screen dialog with no title. The view from onCreateView then becomes
        // its content in place of customView.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customView = inflater.inflate(R.layout.fragment_edit_name_dialog, null);
        Dialog dialog = new Dialog(getActivity(), R.style.pwdScreenTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(customView);
        dialog.getWindow().setLayout(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        try{
            // updateLayout is only set in onCreateView. Any failure here is logged and not thrown.
            updateLayout.setBackground(getResources().getDrawable(R.drawable.bg_welvanex));
        }catch (Exception e)
        {
            // 5 = warning level
            Log.log(Log.WARN, TAG, "onConfigurationChanged  " + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
