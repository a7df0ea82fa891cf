/*
 * Lets the user change their email address, prefilled from the value passed to newInstance. Save
 * trims the text and checks it against the platform email pattern, then runs
 * UpdateUserEmailAsyncTask with this fragment as the listener. The progress bar replaces Save and
 * the form is disabled until onEmailUpdateSuccess or onEmailUpdateFailed answers. Tablets get an
 * AlertDialog and phones a full-screen dialog locked to portrait, and each close path restores
 * both orientations.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welvanex.android.R;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.UpdateUserEmailAsyncTask;

public class EditEmailDialogFragment extends DialogFragment  implements UpdateUserEmailAsyncTask.UpdateUserEmailAPIListener {

	public static final String TAG = "EditEmailDialogFragment";
	/**
	 * Set from getContext on each valid save and handed to the update task.
	 */
	private Context mContext;
	private View view;
	Button saveButton;
	ProgressBar progressBar;
	LinearLayout layout;
	/**
	 * Argument key for the starting email.
	 */
	private static final String EMAIL = "EMAIL";

	public EditEmailDialogFragment() {
	}

	public static EditEmailDialogFragment newInstance(String email) {
		EditEmailDialogFragment frag = new EditEmailDialogFragment();
		Bundle args = new Bundle();
		args.putString(EMAIL, email);
		frag.setArguments(args);
		return frag;
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = getActivity().getLayoutInflater().inflate(R.layout.fragment_edit_user_email_dialog, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
		Dialog dialog = new Dialog(getActivity(),R.style.customDialogTheme);
		if (DeviceUtils.IsTablet()) {
			builder.setView(view);
		} else {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //must be set right after creating Dialog instance
			dialog.setContentView(view);
	    	dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	    	DeviceUtils.setActivityOrientationPortrait(getActivity());
		}

		saveButton =  view.findViewById(R.id.dialogSaveButton);
		ImageButton cancelButton =  view.findViewById(R.id.dialogCancelButton);
		progressBar =  view.findViewById(R.id.progressBar);
		layout =  view.findViewById(R.id.layout);
		EditText emailET =  view.findViewById(R.id.settings_emailET);
		String currentEmail = getArguments().getString(EMAIL);
		// With no current email the dialog has no close button and cannot be cancelled, so the
		// user must save an address to leave it.
		if (!TextUtils.isEmpty(currentEmail)) {
			emailET.append(currentEmail);
		} else {
			cancelButton.setVisibility(View.GONE);
			setCancelable(false);
		}
		progressBar.setVisibility(View.GONE);	
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.hideKeyBoardOnView(view, getContext());
				String email = emailET.getText().toString().trim();
				// An empty or whitespace-only entry trims to empty and fails this match, which
				// shows InvalidEmail instead of starting the task.
				if (Patterns.EMAIL_ADDRESS.matcher(email).matches() ) {
				 	mContext = getContext();
				 	new UpdateUserEmailAsyncTask(email, mContext, EditEmailDialogFragment.this).execute();
				 	progressBar.setVisibility(View.VISIBLE);
				 	saveButton.setVisibility(View.GONE);
					UIHelper.setEnabledViewGroup(layout, false);
			 	} else {
			 		setErrorMessage(getResources().getString(R.string.InvalidEmail));
			 	}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.hideKeyBoardOnView(view, getContext());
				Dismiss();
			}
		});
		
		Dialog temp;
        if (DeviceUtils.IsTablet()) {
            temp = builder.create();
        } else {
            temp = dialog;
        }

        // Opens the soft keyboard together with the dialog, so the email field can be typed into
        // at once.
        temp.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return temp;
        
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across configuration changes, which keeps fields such as the view references.
		setRetainInstance(true);
	}
	
	@Override
	public void onEmailUpdateSuccess() {
		AppUtils.hideKeyBoardOnView(view, getContext());
		Dismiss();
		progressBar.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		UIHelper.setEnabledViewGroup(layout, true);
		if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
	}

	@Override
	public void onEmailUpdateFailed(String message) {
		Log.log(Log.DEBUG, TAG, "onEmailUpdateFailed message = " + message);
		AppUtils.hideKeyBoardOnView(view, getContext());
		setErrorMessage(message);
		progressBar.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		UIHelper.setEnabledViewGroup(layout, true);
	}
	
	private void setErrorMessage(String message) {
		TextView errorMsgTV = this.view.findViewById(R.id.editEmailErrorMessage);
		errorMsgTV.setVisibility(View.VISIBLE);
		errorMsgTV.setText(message);
	}
	
	/**
	 * Restores both orientations and dismisses with state loss allowed, so a late task callback
	 * can still close the dialog.
	 */
	private void Dismiss() {
		DeviceUtils.setActivityOrientationBoth(getActivity());
		dismissAllowingStateLoss();
	}
	
	@Override
	public void onDestroyView() {
		// Clearing the dismiss message keeps this retained dialog from being dismissed when its
		// view is torn down on a configuration change.
		if ( getDialog() != null  && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels skip Dismiss, so orientation is restored here as well.
		DeviceUtils.setActivityOrientationBoth(getActivity());
		super.onCancel(dialog);
	}

}
