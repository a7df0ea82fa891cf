/*
 * Shows and edits the do-not-disturb settings held by SettingsManager: call DND with a choice
 * between dropping calls and sending them to voicemail, message DND, and whether DND applies all
 * the time or only during custom hours. The form is filled from the stored DNDSettings, or from
 * defaults when there are none, and the switches and radio buttons then enable or hide the
 * controls that depend on them. Custom hours are edited in a BusinessHoursFragment that targets
 * this fragment. Its JSON result comes back through onActivityResult and replaces timeSettings,
 * which Save passes to the update task along with the current view states.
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.DNDSettings;
import com.welvanex.android.common.Responses.DetailedTimeSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.CustomRadioGroup;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.worker.UpdateDNDAsyncTask;

/**
 * Dialog for do-not-disturb settings for calls and messages. Tablets get an AlertDialog; phones
 * get a full-screen, title-less Dialog locked to portrait until Dismiss() or a cancel restores both
 * orientations. Save runs UpdateDNDAsyncTask, which reports back through onDNDUpdateSuccess or
 * onDNDUPdateFailed.
 */
public class DNDDialogFragment extends DialogFragment  implements UpdateDNDAsyncTask.DNDAPIListener {

	public static final String TAG = "DNDDialogFragment";
	/**
	 * Set to this fragment in onAttach and used as the target of the hours editor, so the editor's
	 * result arrives in this class's onActivityResult.
	 */
	private Fragment frag = null;
	private View view;
	Button saveButton;
	ProgressBar progressBar;
	LinearLayout layout;
	/**
	 * Hours passed to both the hours editor and the update task. They are replaced by the stored
	 * DND time when settings exist, and by a clone of each accepted editor result.
	 */
	private DetailedTimeSettings timeSettings = new DetailedTimeSettings();
	/**
	 * Context from onAttach, used to inflate the layout and to build the phone Dialog.
	 */
	private Context context;
	
	public DNDDialogFragment() {
	}
	
	public static DNDDialogFragment newInstance() {
		return new DNDDialogFragment();
	}

	@Override
  	public void onAttach(Context context) {
		this.context = context;
		frag = this;
		super.onAttach(context);
  	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Kept in the view field so setErrorMessage can find the error text after the dialog is
		// built.
		view = View.inflate(context,R.layout.fragment_dnd_dialog, null);
		
		// A builder and a plain Dialog are both created, but only the one that matches the device
		// type gets the view and is returned at the end.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
		Dialog dialog = new Dialog(context,R.style.customDialogTheme);

		if (DeviceUtils.IsTablet()) {
			builder.setView(view);
		} else {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			if (dialog.getWindow() != null) {
				dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
			DeviceUtils.setActivityOrientationPortrait(getActivity());
		}
		
		SwitchCompat callDNDSwitch = view.findViewById(R.id.callDNDSwitch);
		RadioGroup callDNDOptions = view.findViewById(R.id.callDNDOptions);
		RadioButton radioDropCall = view.findViewById(R.id.radioDropCall);
		RadioButton radioSendToVM = view.findViewById(R.id.radioSendToVM);
		SwitchCompat messageDNDSwitch = view.findViewById(R.id.messageDNDSwitch);
		CustomRadioGroup dndTimeOptions = view.findViewById(R.id.dndTimeOptions);
		RadioButton radioAllTime = view.findViewById(R.id.radioAllTime);
		RadioButton radioCustomHours = view.findViewById(R.id.radioCustomHours);

		Button  btnHowTo = view.findViewById(R.id.btnHowTo);
		if (btnHowTo != null) {
			btnHowTo.setOnClickListener(view -> {
				try {
					String target;
					// Reads the help address from the URL map in the stored settings under the key
					// dndURL. Any exception in this handler is only logged, so a bad setting
					// cannot crash the click.
					target = SettingsManager.getInstance().getPlumSettings().getUrls().get("dndURL");
					// Fall back to the default help page when no URL is configured
					if (TextUtils.isEmpty(target))
						target = "https://www.support.example/faq/how-does-do-not-disturb-work/";
					Intent helpIntent = new Intent(Intent.ACTION_VIEW);
					helpIntent.setData(Uri.parse(target));
					startActivity(helpIntent);
				} catch (Exception ex) {
					Log.logError(TAG, "btnHowTo Err = " + ex.getMessage(), ex);
				}

			});
		}


		saveButton =  view.findViewById(R.id.dialogSaveButton);
		TextView errorMsgTV = view.findViewById(R.id.dndErrorMessage);
		ImageButton cancelButton =  view.findViewById(R.id.dialogCancelButton);
		progressBar =  view.findViewById(R.id.progressBar);
		layout =  view.findViewById(R.id.layout);

		TextView headerTV = view.findViewById(R.id.txtHeaderTitle);
		headerTV.setText(UIHelper.getResourceText(R.string.DND));
		headerTV.setVisibility(View.VISIBLE);

		// The close button goes through Dismiss, which restores orientation before closing.
		cancelButton.setOnClickListener(v -> Dismiss());
		
		DNDSettings dndSettings = SettingsManager.getInstance().getPlumSettings().getDNDSettings();

		// With no stored settings the defaults are both switches off, voicemail routing and
		// all-time DND, and timeSettings keeps its empty initial value.
		if (dndSettings != null) {
			callDNDSwitch.setChecked(dndSettings.isCallDND());

			if (dndSettings.isDropCall()) {
				radioDropCall.setChecked(true);
			} else {
				radioSendToVM.setChecked(true);
			}

			messageDNDSwitch.setChecked(dndSettings.isMessageDND());

			if (dndSettings.isDndAllTime()) {
				radioAllTime.setChecked(true);
			} else {
				radioCustomHours.setChecked(true);
			}
			// The stored time object is used directly here, while editor results are cloned in
			// setDNDTime.
			timeSettings = dndSettings.getDNDTime();
		} else {
			callDNDSwitch.setChecked(false);
			radioSendToVM.setChecked(true);

			messageDNDSwitch.setChecked(false);

			radioAllTime.setChecked(true);
		}

		// Applied once before the listeners are attached, so the routing options match the loaded
		// switch state.
		setCallRoutingLayout(callDNDSwitch, callDNDOptions);

		// The checked-change listener and the click listener run the same toggle, so the routing
		// options follow the switch whichever event fires.
		callDNDSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setCallRoutingLayout(callDNDSwitch, callDNDOptions));;
		callDNDSwitch.setOnClickListener(view -> setCallRoutingLayout(callDNDSwitch, callDNDOptions));

		errorMsgTV.setVisibility(View.GONE);

		Button btnSetHours = view.findViewById(R.id.btnSetHours);
		btnSetHours.setOnClickListener(view -> {
			// The hours editor opens only when call or message DND is on. Otherwise an alert built
			// from EnableDNDError is shown, and a failure while showing it is only logged.
			if (callDNDSwitch.isChecked() || messageDNDSwitch.isChecked()) {
				BusinessHoursFragment businessHoursFragment = BusinessHoursFragment.newInstance(timeSettings);
				businessHoursFragment.setTargetFragment(frag, RequestCodes.EDIT_DND_HOURS);
				businessHoursFragment.show(requireActivity().getSupportFragmentManager(), "BusinessHoursFragment");
			} else {
				try {
					DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert,
							DialogType.alert, "", getResources().getString(R.string.EnableDNDError), "");
				} catch (Exception ex) {
					Log.logError(TAG, "DND Hours error = " + ex.getMessage(), ex);
				}
			}
		});

		// The handler ignores the group and checked id and only reads whether Custom Hours is
		// checked.
		dndTimeOptions.setOnCheckedChangeListener((radioGroup, i) -> setCustomHoursLayout(radioCustomHours, btnSetHours));
		
		// The first call matches the button to the loaded radio choice.
		setCustomHoursLayout(radioCustomHours, btnSetHours);

		progressBar.setVisibility(View.GONE);

		if (saveButton != null) {
			saveButton.setOnClickListener(v -> {
				errorMsgTV.setVisibility(View.GONE);
				// The task gets the current view states, where an unchecked drop-call radio means
				// voicemail. It also gets the shared timeSettings even when all-time is chosen.
				new UpdateDNDAsyncTask(callDNDSwitch.isChecked(), radioDropCall.isChecked(),
						messageDNDSwitch.isChecked(), radioAllTime.isChecked(), timeSettings, DNDDialogFragment.this).execute();
				// The progress bar replaces Save and the form stays disabled until one of the two
				// callbacks restores them, so Save cannot be pressed again meanwhile.
				progressBar.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.GONE);
				UIHelper.setEnabledViewGroup(layout, false);
			});
		}
		Dialog temp;
        if (DeviceUtils.IsTablet()) {
            temp = builder.create();
        } else {
            temp = dialog;
        }
        return temp;
        
    }

	/**
	 * Enables each child of the routing group when call DND is on and disables each one when it is
	 * off; the group itself stays enabled.
	 */
	private void setCallRoutingLayout(SwitchCompat callDND, RadioGroup callDNDOptions) {
		if (callDND.isChecked()) {
			for (int i = 0; i < callDNDOptions.getChildCount(); i++){
				callDNDOptions.getChildAt(i).setEnabled(true);
			}
		} else {
			for (int i = 0; i < callDNDOptions.getChildCount(); i++){
				callDNDOptions.getChildAt(i).setEnabled(false);
			}
		}
	}

	/**
	 * Shows and enables Set Hours only for Custom Hours. INVISIBLE, rather than GONE, keeps the
	 * button's space, so the layout does not shift.
	 */
	private void setCustomHoursLayout(RadioButton radioCustomHours, Button btnSetHours) {
		if (radioCustomHours.isChecked()) {
			btnSetHours.setEnabled(true);
			btnSetHours.setVisibility(View.VISIBLE);
		} else {
			btnSetHours.setEnabled(false);
			btnSetHours.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across configuration changes, so fields such as timeSettings and the view
		// references survive a rotation.
		setRetainInstance(true);
	}
	
	/**
	 * A null result, such as Gson parsing a null extra, leaves the current hours in place;
	 * otherwise a clone is stored.
	 */
	private void setDNDTime(DetailedTimeSettings dndTime) {
		if (dndTime != null) {
			timeSettings = DetailedTimeSettings.clone(dndTime);			
		}
	}

	/**
	 * Looks up the error text in the inflated view each time. It stays visible until the next Save
	 * hides it.
	 */
	private void setErrorMessage(String message) {
		TextView errorMsgTV = this.view.findViewById(R.id.dndErrorMessage);
		errorMsgTV.setVisibility(View.VISIBLE);
		errorMsgTV.setText(message);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.log(Log.DEBUG, TAG, "onActivityResult");
		// Only an OK result for the hours request is handled. The editor returns the hours as JSON
		// under the settinghours extra.
		if (requestCode == RequestCodes.EDIT_DND_HOURS) {
			if (resultCode == Activity.RESULT_OK) {
				String jsonString =  data.getStringExtra("settinghours");
				Log.log(Log.DEBUG, TAG, "onActivityResult EDIT_DND_HOURS OK: " + jsonString);
				Gson gson = new Gson();
				setDNDTime(gson.fromJson(jsonString, DetailedTimeSettings.class));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Restores both orientations before dismissing. State loss is allowed so that a callback
	 * arriving after the activity has saved its state can still close the dialog.
	 */
	private void Dismiss() {
		DeviceUtils.setActivityOrientationBoth(getActivity());
		dismissAllowingStateLoss();
	}
	
	@Override
	public void onDestroyView() {
		// Clearing the dismiss message of a retained dialog keeps the view teardown on a
		// configuration change from dismissing it.
		if ( getDialog() != null  && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels such as the back key skip Dismiss, so orientation is restored here as well.
		DeviceUtils.setActivityOrientationBoth(getActivity());
		super.onCancel(dialog);
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onDNDUpdateSuccess() {
		progressBar.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		UIHelper.setEnabledViewGroup(layout, true);
		// Reports success to the fragment that opened this dialog, using its own request code and
		// no data, then closes.
		if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
		Dismiss();
	}

	@Override
	public void onDNDUPdateFailed(String message) {
		// On failure the dialog stays open with the message shown and the form re-enabled for
		// another attempt.
		setErrorMessage(message);
		progressBar.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		UIHelper.setEnabledViewGroup(layout, true);
	}

}
