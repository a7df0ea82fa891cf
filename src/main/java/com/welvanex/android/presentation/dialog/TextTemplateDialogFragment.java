/*
 * Lets the user create, edit or delete a text template and reports a success to the host activity.
 * newInstance puts an existing template into the arguments. onCreateDialog reads it back to fill
 * the fields and show delete, or starts a blank TextTemplate with delete hidden. Save validates
 * both fields, copies the trimmed values into textTemplate and runs UpdateTextTemplateAsyncTask in
 * UPDATE mode. Delete opens a confirmation and, once a DELETE_TEXT_TEMPLATE fragment result
 * arrives, runs the same task in DELETE mode. The task's success or failure callback restores the
 * controls; success also notifies the listener and dismisses.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.welvanex.android.R;
import com.welvanex.android.common.TextTemplate;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.UpdateTextTemplateAsyncTask;

public class TextTemplateDialogFragment  extends DialogFragment implements
		UpdateTextTemplateAsyncTask.UpdateTextTemplateListener {

	public final static String TAG = "TextTemplateDialogFragment";
	public final static String TEMPLATE = "template";
	/**
	 * The host activity, set in onAttach. Its onTemplateUpdated is called only from the success
	 * callback, after a save or a delete.
	 */
	TextTemplateDialogFragmentListener mListener;

	EditText txtTitle;
	EditText txtText;
	TextInputLayout txtTitleLayout;
	TextInputLayout txtTextLayout;
	Button btnDeleteTemplate;

	Button saveButton;
	TextView errorMessage;
	ProgressBar progressBar;
	LinearLayout layout;
	ScrollView contentRelative;
	private View view;
	/**
	 * Set in onCreateDialog from the arguments, or as a new TextTemplate when there are none. Save
	 * writes the trimmed field values into this object, and both task modes receive it.
	 */
	TextTemplate textTemplate = null;
	private Context context;

	public static TextTemplateDialogFragment newInstance(TextTemplate textTemplate) {

		TextTemplateDialogFragment frag = new TextTemplateDialogFragment();
		// With no template, the arguments stay null. That null marks create mode: onCreateDialog
		// builds a blank template, and onTextTemplateUpdateFailed keeps delete hidden.
		if(textTemplate != null) {
			final TextTemplate textTemplateParam = TextTemplate.clone(textTemplate);
			Bundle args = new Bundle();
			args.putSerializable(TEMPLATE, textTemplateParam);
			frag.setArguments(args);
		}
		return frag;
	}

	@Override
	public void onAttach(Context context) {
		this.context = context;
		super.onAttach(context);

		try {
			// The host must be an activity that implements the listener; any other context fails
			// here with a clearer message.
			mListener = (TextTemplateDialogFragment.TextTemplateDialogFragmentListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement TextTemplateDialogFragmentListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated with the context stored in onAttach, because onAttach runs before
		// onCreateDialog.
		view = View.inflate(this.context, R.layout.fragment_text_template_dialog, null);

		AlertDialog.Builder builder = null;
		builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
		// Both a builder and a plain Dialog are made, but only the one matching the device type is
		// returned at the end.
		Dialog dialog = new Dialog(getContext(), R.style.customDialogTheme);

		if(DeviceUtils.IsTablet()){
			builder.setView(view);
		} else {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			// On phones the plain Dialog has no title bar and fills the whole window.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
			// Portrait stays locked until Dismiss or onCancel restores both orientations.
			DeviceUtils.setActivityOrientationPortrait(getActivity());
		}

		txtTitle = view.findViewById(R.id.txtTitle);
		txtText = view.findViewById(R.id.txtText);

		txtTitleLayout = view.findViewById(R.id.txtTitleLayout);
		txtTextLayout = view.findViewById(R.id.txtTextLayout);
		btnDeleteTemplate = view.findViewById(R.id.btnDeleteTemplate);

		contentRelative = view.findViewById(R.id.contentRelative);

		saveButton = view.findViewById(R.id.dialogSaveButton);
		errorMessage = view.findViewById(R.id.errorMessage);

		ImageButton dialogCancelButton = view.findViewById(R.id.dialogCancelButton);
		progressBar = view.findViewById(R.id.progressBar);
		layout = view.findViewById(R.id.layout);

		// this way to avoid getArguments being null
		textTemplate = getArguments() != null ? (TextTemplate) getArguments().getSerializable(TEMPLATE) : null;
		// display template
		Log.log(Log.DEBUG, TAG, "Init Text Template: " + new com.google.gson.Gson().toJson(textTemplate, TextTemplate.class));
		// Edit mode fills both fields from the stored template. This is the only path where the
		// delete button becomes visible and clickable.
		if(textTemplate != null) {
			txtTitle.setText(textTemplate.getTemplateTitle());
			txtText.setText(textTemplate.getTemplateText());
			btnDeleteTemplate.setVisibility(View.VISIBLE);
			btnDeleteTemplate.setOnClickListener(view -> showDeleteConfirmation());
		} else {
			textTemplate = new TextTemplate();
			btnDeleteTemplate.setVisibility(View.GONE);
		}

		// Re-validating after every edit clears the error as soon as the title becomes non-blank
		// and shows it again once the title is emptied.
		txtTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				validateTitle();
			}
		});

		// Same live validation for the text field: the error appears or clears as the body is
		// emptied or filled.
		txtText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				validateText();
			}
		});

		dialogCancelButton.setOnClickListener(v -> {
			AppUtils.hideKeyBoardOnView(view, getContext());
			Dismiss();
		});

		saveButton.setVisibility(View.VISIBLE);
		errorMessage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.GONE);

		if (this.saveButton != null) {
			this.saveButton.setOnClickListener(
					v -> updateTemplate()
			);
		}

		setListeners();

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
	 * Whitespace counts as empty: "   " trims to "", so the error is set and focus moves to the
	 * title. Returns whether the title is usable.
	 */
	private boolean validateTitle() {
		String title = txtTitle.getText().toString().trim();
		if (title.isEmpty()) {
			txtTitleLayout.setError(getResources().getString(R.string.EnterTemplateTitle));
			txtTitle.requestFocus();
			return false;
		} else {
			txtTitleLayout.setError(null);
			return true;
		}
	}

	/**
	 * Same rule as validateTitle, applied to the template body.
	 */
	private boolean validateText() {
		String text = txtText.getText().toString().trim();
		if (text.isEmpty()) {
			txtTextLayout.setError(getResources().getString(R.string.EnterTemplateText));
			txtText.requestFocus();
			return false;
		} else {
			txtTextLayout.setError(null);
			return true;
		}
	}

	private void updateTemplate() {
		AppUtils.hideKeyBoardForCurrentActivity(requireContext(), requireActivity());
		contentRelative.clearFocus();
		boolean valid = true;

		valid = validateTitle();
		// Short-circuit: if the title fails, validateText is not called, so only the title shows
		// an error and takes focus. The text error appears on the next save after the title is
		// fixed.
		valid = valid && validateText();
		if(!valid) {
			return;
		}

		// Locks the form and swaps the save button for the progress bar. One of the task callbacks
		// undoes this.
		errorMessage.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.GONE);
		UIHelper.setEnabledViewGroup(layout, false);

		// Trimmed values are stored, so leading and trailing spaces are never saved.
		textTemplate.setTemplateTitle(txtTitle.getText().toString().trim());
		textTemplate.setTemplateText(txtText.getText().toString().trim());
		new UpdateTextTemplateAsyncTask(textTemplate, Constants.DBMode.UPDATE, this).execute();
	}

	private void showDeleteConfirmation() {
		FragmentDialog dialog = FragmentDialog.newInstance(
				DialogType.Dialog_TextTemplate_Delete,
				"",
				getResources().getString(R.string.DeleteTemplateConfirm),
				"",
				DialogTAG.texttemplatedelete);
		dialog.show(requireActivity().getSupportFragmentManager(), DialogTAG.bizcontactdelete);
	}

	/**
	 * Registered with this fragment as lifecycle owner, so results reach it only while it is at
	 * least started, and the listener is removed when the fragment is destroyed.
	 */
	private void setListeners() {
		requireActivity().getSupportFragmentManager().setFragmentResultListener(
				"DELETE_TEXT_TEMPLATE", this, (requestKey, result) -> {
					Log.log(Log.DEBUG, TAG, "Result listener requestkey = " + requestKey);
					// perform delete text template api call
					new UpdateTextTemplateAsyncTask(textTemplate, Constants.DBMode.DELETE, this).execute();

					// Delete also hides the delete button. On failure, it comes back only when
					// arguments exist.
					progressBar.setVisibility(View.VISIBLE);
					saveButton.setVisibility(View.GONE);
					btnDeleteTemplate.setVisibility(View.GONE);
					UIHelper.setEnabledViewGroup(layout, false);
				});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRetainInstance(true);
	}

	@Override
	public void onTextTemplateUpdateSuccess() {
		// The listener is notified before Dismiss so the host can refresh while this dialog is
		// closing.
		AppUtils.hideKeyBoardOnView(view, getContext());
		progressBar.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		UIHelper.setEnabledViewGroup(layout, true);
		mListener.onTemplateUpdated();
		Dismiss();
	}

	@Override
	public void onTextTemplateUpdateFailed(String error) {
		setErrorMessage(error);
		progressBar.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		// Arguments exist only for an existing template, so delete returns only in edit mode.
		if (getArguments() != null) {
			btnDeleteTemplate.setVisibility(View.VISIBLE);
		}
		UIHelper.setEnabledViewGroup(layout, true);
	}

	private void setErrorMessage(String error) {
		TextView errorMessage = view.findViewById(R.id.errorMessage);
		errorMessage.setVisibility(View.VISIBLE);
		errorMessage.setText(error);
	}

	/**
	 * Restores both orientations after the portrait lock. dismissAllowingStateLoss lets this run
	 * even when the task callback arrives after the activity has saved its state.
	 */
	private void Dismiss() {
		DeviceUtils.setActivityOrientationBoth(getActivity());
		dismissAllowingStateLoss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A cancel by back press or outside tap skips Dismiss, so the orientation is restored here
		// as well.
		DeviceUtils.setActivityOrientationBoth(getActivity());
		super.onCancel(dialog);
	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		// Prevents the retained dialog from being dismissed when its view is destroyed during
		// recreation.
		if (dialog != null && getRetainInstance())
			dialog.setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public interface TextTemplateDialogFragmentListener {
		void onTemplateUpdated();
	}
}
