/*
 * Asks for a conversation name in a dialog with one text field, prefilled with the current name.
 * It reports the new name, or a cancel, to the host activity through the nested listener. Both
 * buttons end in Dismiss, which hides the keyboard, lets the activity rotate freely again and
 * dismisses the fragment. onPause runs the same path, so the dialog closes whenever the fragment
 * pauses, without calling the listener.
 */
package com.welvanex.android.presentation.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.welvanex.android.R;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;

public class GroupNameDialogFragment extends DialogFragment {
	public static final String TAG = "GroupNameDialogFragment" ;

	GroupNameDialogFragmentListener mListener;

	/**
	 * Throws IllegalStateException unless the host implements GroupNameDialogFragmentListener,
	 * because both buttons call it without a null check.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		if (context instanceof GroupNameDialogFragmentListener) {
			mListener = (GroupNameDialogFragmentListener) context;
		} else {
			throw new IllegalStateException("Activity must implement the GroupNameDialogFragmentListener interface.");
		}
	}

	public static GroupNameDialogFragment newInstance(String groupName) {
		GroupNameDialogFragment frag = new GroupNameDialogFragment();
		Bundle args = new Bundle();
		args.putString("groupName", groupName);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Assigned in onCreateDialog and used by Dismiss to hide the keyboard; it stays null until the
	 * dialog is built.
	 */
	private EditText groupname = null;
	/**
	 * Never reassigned in this class, so Dismiss always resets the orientation.
	 */
	private boolean resetOrientation = true;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String groupName = null;
		if (getArguments() != null)
			groupName = getArguments().getString("groupName");

		android.app.AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),R.style.AppBaseTheme));
		alert.setTitle(getResources().getString(R.string.conversation_name_header));

		View view = View.inflate(requireActivity(), R.layout.group_name_dialog, null);

		groupname = view.findViewById(R.id.groupname);

		// Puts the cursor after the prefilled text; for "Team" the selection index is 4.
		if (!TextUtils.isEmpty(groupName)) {
			groupname.setText(groupName);
			groupname.setSelection(groupName.length());
		}

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		alert.setView(view)

		// Add action buttons
		.setPositiveButton(R.string.update, (dialog, id) -> {
				// Looks the field up again through the shown dialog; this local hides the member
				// field. If the view is missing the listener is skipped, but Dismiss still runs.
				EditText groupname = GroupNameDialogFragment.this.getDialog().findViewById(R.id.groupname);
				if (groupname != null)
					mListener.onGroupNameChanged(groupname.getText().toString());
				Dismiss();
			})
		.setNegativeButton(R.string.cancel,
				(dialog, id) -> {
					mListener.onGroupNameChangedCanceled();
					Dismiss();
				});

		// Asks for the soft keyboard to show when the dialog window gets focus, so the user can
		// type at once.
		Dialog fd = alert.create();
		if (fd.getWindow() != null)
			fd.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return fd;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCancelable(false);
		// Keep this fragment across configuration changes.
		setRetainInstance(true);
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	public interface GroupNameDialogFragmentListener {
		public void onGroupNameChanged(String groupName);
		public void onGroupNameChangedCanceled();
	}

	/**
	 * Hides the keyboard through the field while the dialog still exists, then dismisses.
	 * dismissAllowingStateLoss does not throw if state was already saved.
	 */
	private void Dismiss() {
		AppUtils.hideKeyBoard(groupname, getActivity());
		if (resetOrientation)
			DeviceUtils.setActivityOrientationBoth(getActivity());
		dismissAllowingStateLoss();
	}

	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);

		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// Runs before super.onPause, so the dialog is gone by the time the fragment finishes
		// pausing.
		Dismiss();
		super.onPause();
	}

}
