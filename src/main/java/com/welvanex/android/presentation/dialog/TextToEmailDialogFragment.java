/*
 * Edits three text-to-email switches and saves them through UpdateTextToEmailSettingsAsyncTask.
 * onCreateDialog seeds the switches from the TextToEmailSettings held by SettingsManager, or sets
 * all three off when there are none. It keeps the two hide switches enabled only while the main
 * switch is on. Save sends the three checked states to the task and locks the layout. On success
 * the task posts an empty TEXT_TO_EMAIL fragment result and dismisses; on failure it shows the
 * error and unlocks. Tablets get an AlertDialog, and phones get a full-screen Dialog locked to
 * portrait until Dismiss or onCancel.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.welvanex.android.R;
import com.welvanex.android.common.Responses.TextToEmailSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.UpdateTextToEmailSettingsAsyncTask;

public class TextToEmailDialogFragment extends DialogFragment implements
		UpdateTextToEmailSettingsAsyncTask.TextToEmailAPIListener {

	public final static String TAG = "TextToEmailDialogFragment";

	Button saveButton;
	ProgressBar progressBar;
	LinearLayout layout;
	private View view;
	/**
	 * The context from onAttach, used to inflate the view and build the phone Dialog.
	 */
	private Context context;

	public static TextToEmailDialogFragment newInstance() {

		return new TextToEmailDialogFragment();
	}

	@Override
	public void onAttach(Context context) {
		this.context = context;
		super.onAttach(context);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = View.inflate(this.context, R.layout.fragment_text_to_email_dialog, null);

		AlertDialog.Builder builder = null;
		builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
		Dialog dialog = new Dialog(context, R.style.customDialogTheme);

		if(DeviceUtils.IsTablet()){
			builder.setView(view);
		}
		else{
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			// getWindow can return null, so the full-screen layout is applied only when a window
			// exists.
			if(dialog.getWindow() != null)
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
			DeviceUtils.setActivityOrientationPortrait(getActivity());
		}

		SwitchCompat setTextToEmailSwitch = view.findViewById(R.id.setTextToEmailSwitch);
		SwitchCompat hideNumberSwitch = view.findViewById(R.id.hideNumberSwitch);
		SwitchCompat hideContentSwitch = view.findViewById(R.id.hideContentSwitch);

		saveButton = view.findViewById(R.id.dialogSaveButton);
		final TextView errorMessage = view.findViewById(R.id.errorMessage);

		ImageButton dialogCancelButton = view.findViewById(R.id.dialogCancelButton);
		progressBar = view.findViewById(R.id.progressBar);
		layout = view.findViewById(R.id.layout);

		dialogCancelButton.setOnClickListener(v -> Dismiss());

		TextToEmailSettings textToEmailSettings = SettingsManager.getInstance().getPlumSettings().getTextToEmailSettings();
		// With no stored settings, all three switches start unchecked, which also leaves both hide
		// switches disabled.
		if(textToEmailSettings != null){
			setTextToEmailSwitch.setChecked(textToEmailSettings.isSetTextToEmail());
			hideNumberSwitch.setChecked(textToEmailSettings.isSuppressUserInfoTextAlert());
			hideContentSwitch.setChecked(textToEmailSettings.isSuppressContentTextAlert());
		}
		else{
			setTextToEmailSwitch.setChecked(false);
			hideNumberSwitch.setChecked(false);
			hideContentSwitch.setChecked(false);
		}
		// The setChecked calls above ran before any listener was attached, so setLayout is called
		// once here to match the seeded state.
		setLayout(setTextToEmailSwitch, hideNumberSwitch, hideContentSwitch);


		// The change listener also covers programmatic setChecked. The click listener runs
		// setLayout a second time, which does no harm because setLayout depends only on
		// setTextToEmailSwitch.
		setTextToEmailSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
			setLayout(setTextToEmailSwitch, hideNumberSwitch, hideContentSwitch);
		});

		setTextToEmailSwitch.setOnClickListener(v -> {
			setLayout(setTextToEmailSwitch, hideNumberSwitch, hideContentSwitch);
		});

		errorMessage.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);


		if (this.saveButton != null) {
			this.saveButton.setOnClickListener(v -> {
				// Hides any error from an earlier failed attempt before retrying.
				errorMessage.setVisibility(View.GONE);

				// All three checked states are sent even when the hide switches are disabled. For
				// example, main off with a stored hide-number setting sends false, true and the
				// content state.
				new UpdateTextToEmailSettingsAsyncTask(setTextToEmailSwitch.isChecked(), hideNumberSwitch.isChecked(), hideContentSwitch.isChecked(), this).execute();
				progressBar.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.GONE);
				// The form stays locked until one of the task callbacks re-enables it.
				UIHelper.setEnabledViewGroup(layout, false);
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
	 * hideNumberSwitch and hideContentSwitch are enabled exactly when setTextToEmailSwitch is
	 * checked.
	 */
	private void setLayout(SwitchCompat setTextToEmailSwitch, SwitchCompat hideNumberSwitch, SwitchCompat hideContentSwitch){
		if(setTextToEmailSwitch.isChecked()){
			hideNumberSwitch.setEnabled(true);
			hideContentSwitch.setEnabled(true);
		} else{
			hideNumberSwitch.setEnabled(false);
			hideContentSwitch.setEnabled(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRetainInstance(true);
	}

	private void setErrorMessage(String errorMessage)
	{
		TextView errorMsg = view.findViewById(R.id.errorMessage);
		errorMsg.setVisibility(View.VISIBLE);
		errorMsg.setText(errorMessage);
	}

	private void Dismiss() {
		DeviceUtils.setActivityOrientationBoth(getActivity());
		dismissAllowingStateLoss();
	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();

		if (dialog != null && getRetainInstance())
			dialog.setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		DeviceUtils.setActivityOrientationBoth(getActivity());
		super.onCancel(dialog);
	}

	@Override
	public void onTextToEmailSettingsUpdateSuccess() {
		progressBar.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		UIHelper.setEnabledViewGroup(layout, true);
		// The bundle is empty; the TEXT_TO_EMAIL key alone signals the change to whichever
		// listener is registered on the activity's fragment manager.
		requireActivity().getSupportFragmentManager().setFragmentResult("TEXT_TO_EMAIL", new Bundle());
		Dismiss();
	}

	@Override
	public void onTextToEmailSettingsUpdateFailed(String error) {
		setErrorMessage(error);
		progressBar.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		UIHelper.setEnabledViewGroup(layout, true);
		// Re-enabling the layout may also enable the hide switches, so setLayout runs after it to
		// disable them again when the main switch is off.
		setLayout(view.findViewById(R.id.setTextToEmailSwitch), view.findViewById(R.id.hideNumberSwitch), view.findViewById(R.id.hideContentSwitch));
	}
}
