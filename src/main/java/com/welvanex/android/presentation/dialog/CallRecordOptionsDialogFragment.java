/*
 * Shows the call-recording options as a dialog with four switches, filled from the settings held
 * by SettingsManager, and sends the chosen values through UpdateCallRecordSettingsAsyncTask with
 * this fragment as its listener. While the request runs, the form is locked behind a progress bar.
 * On success the form is restored, any target fragment gets RESULT_OK and the dialog closes. On
 * failure the form is restored and the error is shown so the user can retry. On phones the dialog
 * fills the screen and pins the activity to portrait until Dismiss or onCancel releases it.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvanex.android.R;
import com.welvanex.android.common.Responses.CallRecordSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.UpdateCallRecordSettingsAsyncTask;

public class CallRecordOptionsDialogFragment extends DialogFragment
implements UpdateCallRecordSettingsAsyncTask.CallRecordSettingsAPIListener
{
	public static final String			TAG = "CallRecordOptionsDialogFragment";
    /**
     * Kept from onAttach because the phone Dialog is built from this context rather than from the
     * activity.
     */
    private Context				context = null;
    private Fragment frag = null;
	private View view = null;
	public static CallRecordOptionsDialogFragment newInstance() 
	{
	  return new CallRecordOptionsDialogFragment();
	}
    /**
     * These are fields rather than locals because the listener callbacks change them after the
     * request ends.
     */
    ProgressBar progressBar;
	Button saveButton;
	LinearLayout layout;
    @Override
    public void onAttach(Context context) 
    {
    	this.context = context;
		frag = this;
        super.onAttach(context);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
        LayoutInflater inflater = getActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.fragment_call_record_options_dialog, null);
		// A builder and a plain Dialog are both prepared, but only the one for the device type is
		// returned at the end, so the view is attached to just that one.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
		final Dialog dialog = new Dialog(context, R.style.customDialogTheme);
		if(DeviceUtils.IsTablet())
		{
			builder.setView(view);
		}
		else
		{
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			DeviceUtils.setActivityOrientationPortrait(getActivity());
		}
		SwitchCompat RecordOutboundCallsSwitch =  view.findViewById(R.id.RecordOutboundCallsSwitch);
		SwitchCompat RecordInboundCallsSwitch =  view.findViewById(R.id.RecordInboundCallsSwitch);
		SwitchCompat PlayAnnouncementSwitch =  view.findViewById(R.id.PlayAnnouncementSwitch);
		SwitchCompat ReceiveNotificationSwitch =  view.findViewById(R.id.ReceiveNotificationSwitch);
		saveButton = view.findViewById(R.id.dialogSaveButton);
		final TextView callRecordOptionsErrorMessage = view.findViewById(R.id.callRecordOptionsErrorMessage);
		ImageButton imageButton = view.findViewById(R.id.dialogCancelButton);
		progressBar = view.findViewById(R.id.progressBar);
		layout = view.findViewById(R.id.layout);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				AppUtils.hideKeyBoardOnView(CallRecordOptionsDialogFragment.this.view, getContext());
				Dismiss();
			}
		});
		// A missing settings object falls back to a fresh CallRecordSettings, so the switches take
		// its default values instead of failing on null.
		CallRecordSettings callRecordSettings = SettingsManager.getInstance().getPlumSettings().getCallRecordSettings();
		if (callRecordSettings == null)
			callRecordSettings = new CallRecordSettings();
		RecordOutboundCallsSwitch.setChecked(callRecordSettings.isRecordOutboundCalls());
		RecordInboundCallsSwitch.setChecked(callRecordSettings.isRecordInboundCalls());
		PlayAnnouncementSwitch.setChecked(callRecordSettings.isPlayAnnouncement());
		ReceiveNotificationSwitch.setChecked(callRecordSettings.isReceiveNotification());
		saveButton.setVisibility(View.VISIBLE);
		setAnnouncementLayout(RecordInboundCallsSwitch, PlayAnnouncementSwitch);
		progressBar.setVisibility(View.GONE);
		// A checked-change listener and a click listener both reapply the rule, so the
		// announcement switch follows the inbound switch however it is toggled.
		RecordInboundCallsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
		{
			setAnnouncementLayout(RecordInboundCallsSwitch, PlayAnnouncementSwitch);
		}
		});
		RecordInboundCallsSwitch.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			setAnnouncementLayout(RecordInboundCallsSwitch, PlayAnnouncementSwitch);
		}
		}); 
    	if(saveButton != null)
        {
	    	saveButton.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
	            public void onClick(View view) 
	            {
					callRecordOptionsErrorMessage.setVisibility(View.GONE);
					new UpdateCallRecordSettingsAsyncTask(RecordOutboundCallsSwitch.isChecked(),
							RecordInboundCallsSwitch.isChecked(),
							PlayAnnouncementSwitch.isChecked(),
							ReceiveNotificationSwitch.isChecked(),
							getActivity(), CallRecordOptionsDialogFragment.this).execute();
					// Hiding save and disabling the layout blocks a second submit and any edits
					// while the request is pending; both callbacks undo all three changes.
					progressBar.setVisibility(View.VISIBLE);
					saveButton.setVisibility(View.GONE);
					UIHelper.setEnabledViewGroup(layout, false);
	            }
	        });
        }
		if(DeviceUtils.IsTablet())
		{
			return builder.create();
		}
		else
		{
			return dialog;
		}
    }

	/**
	 * The announcement switch is usable only while inbound recording is on. Turning inbound on
	 * enables it without changing its value, and turning inbound off also unchecks it, so the
	 * values sent on save don't pair announcement on with inbound off.
	 */
	private void setAnnouncementLayout(SwitchCompat recordInboundCallsSwitch, SwitchCompat playAnnouncementSwitch)
	{
		if(recordInboundCallsSwitch.isChecked())
		{
			playAnnouncementSwitch.setEnabled(true);
		}
		else
		{
			playAnnouncementSwitch.setChecked(false);
			playAnnouncementSwitch.setEnabled(false);
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        // The retained instance keeps view, progressBar and the other fields across configuration
        // changes, and the async callbacks use those fields.
        setRetainInstance(true);
    }

	@Override
	public void onCallRecordUpdateSuccess()
	{
		AppUtils.hideKeyBoardOnView(view, getContext());
		progressBar.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		UIHelper.setEnabledViewGroup(layout, true);
		if(getTargetFragment() != null)
		{
			// The target receives RESULT_OK with no data, so it learns only that the save
			// succeeded.
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
		}
		Dismiss();
	}

	@Override
	public void onCallRecordUpdateFailed(String errMessage)
	{
		// The dialog stays open with the form re-enabled and the reported message shown, so the
		// user can change values and save again.
		setErrorMessage(errMessage);
		progressBar.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		UIHelper.setEnabledViewGroup(layout, true);
	}

	private void setErrorMessage(String message) {
		// The text view is looked up again from the stored root because the one found in
		// onCreateDialog was a local.
		TextView callRecordOptionsErrorMessage = view.findViewById(R.id.callRecordOptionsErrorMessage);
		callRecordOptionsErrorMessage.setVisibility(View.VISIBLE);
		callRecordOptionsErrorMessage.setText(message);
	}

	/**
	 * Releases the portrait lock first, then dismisses allowing state loss, so a callback that
	 * arrives after the activity saved its state can still close the dialog.
	 */
	private void Dismiss()
	{
		DeviceUtils.setActivityOrientationBoth(getActivity());
		dismissAllowingStateLoss();
	}

	@Override
	public void onDestroyView()
	{
		if ((getDialog() != null) && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// A back press or outside touch skips Dismiss, so orientation is released here as well.
		DeviceUtils.setActivityOrientationBoth(getActivity());
		super.onCancel(dialog);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
