/*
 * Shows a contact's details as a tappable list and, on a tap, hands the chosen detail plus the
 * contact's name, type and ID back to a target fragment. newInstance fills the fields through
 * private setters, onCreateDialog turns each ContactDetail into one row of display text, and the
 * click handler writes the values as extras before calling the target's onActivityResult with
 * RESULT_OK. The data lives in fields rather than in arguments, and setRetainInstance keeps this
 * same instance, with those fields, when the activity is recreated.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.ContactDetail;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;

import java.util.ArrayList;

public class SelectContactDialogFragment extends DialogFragment {
	public final static String TAG = "SelectContactDialogFragment";
	
	/**
	 * When null, the dialog is built with no rows. The click index "which" is used directly on
	 * this list, so its order must match the rendered rows.
	 */
	private ArrayList<ContactDetail> itemsList = null;
	/**
	 * A string resource ID, where 0 means the dialog gets no title.
	 */
	private int titleStringSource = 0;
	private Contact contact = null;
	/**
	 * Passed to ContactDetail.getDisplayText to choose how each row is rendered.
	 */
	private boolean isPhoneNumber = false;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	public static SelectContactDialogFragment newInstance(
		ArrayList<ContactDetail> items, int titleStringSource, Contact contact, boolean isPhoneNumber) {
		SelectContactDialogFragment frag = new SelectContactDialogFragment();
		frag.setItems(items);
		frag.setTitleStringSource(titleStringSource);
		frag.setContact(contact);
		frag.setIsPhoneNumber(isPhoneNumber);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the fields set by newInstance across recreation, because they are not stored in
		// arguments.
		this.setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Tapping outside the list dismisses it without a selection.
		this.getDialog().setCanceledOnTouchOutside(true);
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customAlertDialog));
		if (titleStringSource != 0) {
			builder.setTitle(getResources().getString(titleStringSource));
		}
		CharSequence[] csItems = null;


		if(itemsList != null)
		{
			int i = 0;
			// The array is sized to the list so that row i shows itemsList.get(i). For example,
			// three details give three rows, and tapping the second row gives which = 1 and
			// itemsList.get(1).
			csItems = new CharSequence[itemsList.size()];
			for(ContactDetail item: itemsList) {
				csItems[i++] = item.getDisplayText(isPhoneNumber);
			}    
		}


		builder.setItems(csItems,  (dialog, which) -> {
			Intent i = null;

			Log.log(Log.DEBUG, TAG, "contact: " + new com.google.gson.Gson().toJson(contact));
			Log.log(Log.DEBUG, TAG, "selected item: " + new com.google.gson.Gson().toJson(itemsList.get(which)));
			// The extras go onto the activity's own Intent, not a new one, so they stay on it
			// after the dialog closes. The keys are string resources, so the receiver must read
			// them with the same resource texts.
			i = requireActivity().getIntent();
			i.putExtra(UIHelper.getResourceText(R.string.phone_number), itemsList.get(which).getDetail());
			i.putExtra(UIHelper.getResourceText(R.string.contact_name), contact.getCname());
			i.putExtra(UIHelper.getResourceText(R.string.contacttype), contact.getCtype().getValue());
			i.putExtra(UIHelper.getResourceText(R.string.contact_id), contact.getContactID());
			// With no target fragment, nothing is delivered, but the extras have already been
			// written to the activity Intent.
			if(getTargetFragment() != null){
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
			}
		});

		return builder.create();
	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		// Clearing the dismiss message stops the retained dialog from being dismissed when its
		// view is torn down during a configuration change.
		if (dialog != null && getRetainInstance()) {
			dialog.setDismissMessage(null);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		 super.onPause();
	}
	
	// this method is only invoked from within the same class
	private void setTitleStringSource(int sourceID) { 
		this.titleStringSource = sourceID;
	}
		
	private void setItems(ArrayList<ContactDetail> items) {
		this.itemsList = items;
	}
	
	private void setContact(Contact contact) {
		this.contact = contact;
	}
	
	private void setIsPhoneNumber(boolean isPhoneNumber){
		this.isPhoneNumber = isPhoneNumber;
	}
}
