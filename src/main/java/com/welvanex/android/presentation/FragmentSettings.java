/*
 * Shows the settings screen as a list of rows and opens one dialog for each editable setting. The
 * list is rebuilt by initUIElements from a fixed set of rows. Each rebuild passes in the row that
 * should reopen expanded. Dialogs report back either through request codes handled in
 * onActivityResult, or through fragment result keys registered in setListeners. Each path shows an
 * alert where one applies, then rebuilds the list. The static mRunning flag lets those rebuilds,
 * and the local broadcast receiver, act only while the fragment is resumed. A change that arrives
 * while paused is caught up in onResume through the app-settings changed flag.
 */
package com.welvanex.android.presentation;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.android.R;
import com.welvanex.android.common.Responses.CallFwdSettings;
import com.welvanex.android.common.Responses.PSTNSettings;
import com.welvanex.android.common.Setting;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.ConstantStrings;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.controller.SettingsArrayAdapter;
import com.welvanex.android.controller.onSettingsRowActionListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.dialog.AppNotificationsDialogFragment;
import com.welvanex.android.presentation.dialog.BackupOptionsDialogFragment;
import com.welvanex.android.presentation.dialog.BusinessContactGroupsFragment;
import com.welvanex.android.presentation.dialog.CallForwardDialogFragment;
import com.welvanex.android.presentation.dialog.CallRecordOptionsDialogFragment;
import com.welvanex.android.presentation.dialog.DNDDialogFragment;
import com.welvanex.android.presentation.dialog.EditEmailDialogFragment;
import com.welvanex.android.presentation.dialog.EditNameDialogFragment;
import com.welvanex.android.presentation.dialog.IncomingCallOptionsDialogFragment;
import com.welvanex.android.presentation.dialog.MessageAutoReplyDialogFragment;
import com.welvanex.android.presentation.dialog.MessageSignatureDialogFragment;
import com.welvanex.android.presentation.dialog.OutgoingCallOptionsDialogFragment;
import com.welvanex.android.presentation.dialog.PSTNCallDialogFragment;
import com.welvanex.android.presentation.dialog.RestoreBizContactsDialogFragment;
import com.welvanex.android.presentation.dialog.RestoreSecureChannelsDialogFragment;
import com.welvanex.android.presentation.dialog.RestoreTextDialogFragment;
import com.welvanex.android.presentation.dialog.TextToEmailDialogFragment;
import com.welvanex.android.presentation.dialog.VMSettingsDialogFragment;
import com.welvanex.android.presentation.dialog.VMToEmailDialogFragment;
import com.welvanex.android.presentation.dialog.password.EnterPasswordDialogFragment;
import com.welvanex.android.presentation.dialog.password.SetPasswordDialogFragment;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.PermissionUtils;

import java.util.ArrayList;

/**
 * The host activity must implement onSettingsRequestListener, and the adapter calls back into this
 * class through onSettingsRowActionListener for row expansion and each edit action.
 */
public class FragmentSettings extends WelvaNexFragment implements onSettingsRowActionListener
{
		public static final String TAG="FragmentSettings";
		/**
		 * Set in onAttach to the host activity, so onRowExpanded can forward the expanded row; it
		 * is null until the fragment is attached.
		 */
		private onSettingsRequestListener mSettingsRequestCallbacks;

	    /**
	     * Bound in onCreateView; initUIElements replaces its adapter on every rebuild, so it must
	     * not run before the view exists.
	     */
	    private ListView list = null;

	    /**
	     * Static, so the last expanded row is shared by every instance and outlives a single view.
	     * It is written by onRowExpanded and onCreateView, saved under "lastExpandedSetting" and
	     * handed to each new adapter.
	     */
	    private static String ExpandedSetting ="";

	    /**
	     * True only between onResume and onPause/onStop. Result callbacks and the broadcast
	     * receiver check it before rebuilding the list. Being static, it reflects whichever
	     * instance last changed its lifecycle state.
	     */
	    private static volatile boolean mRunning=false;


	    /**
	     * Lets the host activity learn which settings row is expanded, for example to pass it back
	     * as the "lastExpandedSetting" argument later.
	     */
	    public interface onSettingsRequestListener 
	    {
	  	   public void onSettingsRowExpanded(String sExpandedSetting);
	    } 
	 

	   @Override
		public void onAttach(Context context) 
		{
			// The cast below is the only check that the host implements the callback; a host that
			// does not fails here at attach time rather than later in onRowExpanded.
			Log.log(Log.DEBUG, TAG, "onAttach");
			super.onAttach(context);

			try 
			{
				// This makes sure that the container activity has implemented
				// the callback interface. If not, it throws an exception
				mSettingsRequestCallbacks = (onSettingsRequestListener) context;
			} 
			catch (ClassCastException e) 
			{
				Log.logError(TAG, "ClassCastException " + e.getMessage(), e);

				// Rethrown with a message naming the host context, so the crash points at the
				// activity that is missing the interface.
				throw new ClassCastException(context.toString()
						+ " must implement onSettingsRequestListener interface");
			}

		}


		@Override
		public void onDestroy() 
		{	
			Log.log(Log.DEBUG, TAG, "onDestroy");
			// Pairs with the registration in onCreateView; without it the receiver would keep a
			// reference to this fragment after it is destroyed.
			LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mPlumPlusSettingChangedReceiver);	
			super.onDestroy();
		}
		
		
		  @Override
		  public void onPause() 
		  {
			 Log.log(Log.DEBUG, TAG, "onPause");
			 // Cleared before the superclass call, so a result or broadcast arriving from here on
			 // leaves the list alone; broadcast changes stay flagged for onResume.
			 mRunning=false;
			 super.onPause();
		  }  
		  
		  @Override
		  public void onStop() 
		  {
			 Log.log(Log.DEBUG, TAG, "onStop");
			 // Cleared again here as well as in onPause, so the fragment also counts as not
			 // running once it is stopped.
			 mRunning=false;
		     super.onStop();
		  }
		  	 
		 @Override
		 public void onStart() 
		 {
			 super.onStart();
			 Log.log(Log.DEBUG, TAG, "onStart");
			 
		 }
		 
		  @Override
		    public void onCreate(Bundle savedInstanceState) {
		            // The tag is set before the superclass onCreate runs, presumably so the base
		            // class has it during creation.
		            super.setTag(TAG);
		        super.onCreate(savedInstanceState);
		    }

		    @Override
		    public void onResume()
		     {
		        super.onResume();
		        Log.log(Log.DEBUG, TAG, "onResume");
		        // Set before the catch-up check, so any callback that fires from now on can
		        // rebuild the list directly.
		        mRunning=true;
		        // If there was a change in PlumPlus, need to refresh
		        if (SettingsManager.getInstance().getAppSettings().isPlumPlusSettingChanged()) 
		        {
					// The receiver only rebuilds and clears the flag while running. A change
					// broadcast while the screen was paused therefore leaves the flag set, and
					// this rebuild catches it up before the flag is cleared.
					initUIElements();
					SettingsManager.getInstance().getAppSettings().setIsPlumPlusSettingChanged(false);
				}
		    }

		   @Override
		   public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		        // Stays null if inflation throws, and the catch below then returns null as the
		        // fragment's view.
		        View rootView = null;
		        try
				{
					Log.log(Log.DEBUG, TAG, "onCreate");
					rootView = inflater.inflate(R.layout.frag_stats, parent, false);
					list = rootView.findViewById(R.id.list);

					// Registered on every view creation and removed only in onDestroy.
					LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mPlumPlusSettingChangedReceiver, new IntentFilter(ActionCode.plumPlusUpdatedIntentAction));
						
					if (getArguments() != null) 
					{
						Log.log(Log.DEBUG, TAG, "onCreateView getArguments = " + ConvertUtils.cStr((getArguments().toString())));
						// ConvertUtils.cStr is applied to the argument value before it becomes the
						// expanded row; the same key is written by onSaveInstanceState.
						ExpandedSetting = ConvertUtils.cStr((getArguments().getString("lastExpandedSetting")));
					}
					
					if (savedInstanceState!= null)
					{
						// Applied after the arguments, so on recreation the saved row wins over
						// the launch argument. Example: launched with one row, user expands
						// another, rotation restores the second.
						ExpandedSetting = savedInstanceState.getString("lastExpandedSetting");
						
					}
					
					Log.log(Log.DEBUG, TAG, "expanded ExpandedSetting " + ExpandedSetting);
					
					// Builds the list before the result listeners exist; setListeners needs the
					// activity, which requireActivity guarantees here because the view is being
					// created while attached.
					initUIElements();
					
					setListeners();
				}
				catch (Exception e) 
				{
					Log.logError(TAG, "FragmentSettings onCreate. Err = " + e.getMessage(), e);
				}

		        return rootView;
		    }

		    private void initUIElements()
		    {
		    	// Rebuilt from scratch on every call, so the row order here is the order on
		    	// screen. Entries built as (2, "") sit between groups of (1, name) entries, giving
		    	// five groups ahead of the final run of rows.
		    	ArrayList<Setting> Settings = new ArrayList<Setting>();
		    
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_NewFeatures));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_MyAccount));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_Credits_Number));
		    	Settings.add(new Setting(2,  ""));
		    	
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_Network));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_DND));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_Sounds_Notifications)); 
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_VMOptions));
		    	Settings.add(new Setting(2,  ""));
		    	
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_BackupRestore));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_CallRecord));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_ContactOptions));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_MessageOptions));
		    	Settings.add(new Setting(2,  ""));
		    	
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_PasswordPolicy));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_Block_Numbers));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_HIPAA));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_ChangePassword));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_AppNotifications));
		    	Settings.add(new Setting(2,  ""));
		    	
		    	
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_CallFoward));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_PhoneSystem));
		    
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_CheckRates));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_Help));
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_Logout));
	
		    	Settings.add(new Setting(1,  ConstantStrings.Plum_About));
		    	
		    	try
		    	{
					Log.log(Log.DEBUG,TAG, "Expanded setting category = " + ExpandedSetting);
					 
					// The activity is passed twice, in the two roles the adapter's constructor
					// takes. This fragment is passed as the row action listener, and
					// ExpandedSetting tells the adapter which row to open.
					SettingsArrayAdapter adapter = new SettingsArrayAdapter(getActivity(), getActivity(), this, Settings, ExpandedSetting);
					// Replacing the adapter, rather than updating the old one, is how every
					// refresh in this class shows new setting values.
					list.setAdapter(adapter);

				} catch (Exception e) {
					Log.logError(TAG, "initUIElements Err = " + e.getMessage(), e);
				}
		    }


		    @Override
		    public void onConfigurationChanged(Configuration newConfig) {
		        try {
				    // Nothing is rebuilt on a configuration change; any exception from the
				    // superclass is only logged.
				    super.onConfigurationChanged(newConfig);
				    Log.log(Log.DEBUG,TAG, "onConfigurationChanged");
				} catch (Exception e) {
					Log.logError(TAG, "onConfigurationChanged Err: " + e.getMessage(), e);
				}
		    }
		    
		    @Override
			public void onSaveInstanceState(Bundle outState) 
		    {
		    	super.onSaveInstanceState(outState);
		    	// Same key that onCreateView reads from both the arguments and the saved state, so
		    	// the expanded row survives recreation.
		    	outState.putString("lastExpandedSetting", ExpandedSetting);
		    
		    }
			
		   /**
			* Callback received when a row is expanded
			* 
			* @param sExpandedSetting
			*/
			@Override
			public void onRowExpanded(String sExpandedSetting) 
			{
				// Stored before forwarding, so a save or rebuild that follows reopens the same
				// row, and the host activity is told as well.
				ExpandedSetting = sExpandedSetting;
				mSettingsRequestCallbacks.onSettingsRowExpanded(sExpandedSetting);
			}

		   /**
			* Callback received when Call Forward edit is selected
			*/
			@Override
			public void onCallForwardEdit() 
			{
				// The target fragment and request code make this dialog's result arrive at
				// onActivityResult under EDIT_CF, where the new call-forward state picks the
				// alert.
				CallForwardDialogFragment newFragment = CallForwardDialogFragment.newInstance();
	            	newFragment.setTargetFragment(this, RequestCodes.EDIT_CF);
	             newFragment.show(requireActivity().getSupportFragmentManager(), "CallForwardDialogFragment");
			}
			
			@Override
			public void onCallRecordOptionsEdit() 
			{
				// Results return under EDIT_CALL_RECORD_OPTIONS; an OK result shows an alert, and
				// any result rebuilds the list if running.
				CallRecordOptionsDialogFragment newFragment = CallRecordOptionsDialogFragment.newInstance();
	            	newFragment.setTargetFragment(this, RequestCodes.EDIT_CALL_RECORD_OPTIONS);
	             newFragment.show(requireActivity().getSupportFragmentManager(), "CallRecordOptionsDialogFragment");
			}
			
			@Override
			public void onMessageSignatureEdit() 
			{
				// Results return under EDIT_MESSAGE_SIGNATURE, handled like the other option
				// dialogs: alert on OK, rebuild when running.
				MessageSignatureDialogFragment newFragment = MessageSignatureDialogFragment.newInstance();
	            	newFragment.setTargetFragment(this, RequestCodes.EDIT_MESSAGE_SIGNATURE);
	             newFragment.show(requireActivity().getSupportFragmentManager(), "MessageSignatureDialogFragment");
			}
			
			@Override
			public void onMessageAutoReplyEdit() 
			{
				// Results return under EDIT_MESSAGE_AUTOREPLY, with an alert on OK and a rebuild
				// while running.
				MessageAutoReplyDialogFragment newFragment = MessageAutoReplyDialogFragment.newInstance();
	            	newFragment.setTargetFragment(this, RequestCodes.EDIT_MESSAGE_AUTOREPLY);
	             newFragment.show(requireActivity().getSupportFragmentManager(), "MessageAutoReplyDialogFragment");
			}
			
			
			@Override
			public void onIncomingCallOptionChange() 
			{
				// The incoming and outgoing call option results only rebuild the list; neither
				// shows an alert.
				IncomingCallOptionsDialogFragment newFragment = IncomingCallOptionsDialogFragment.newInstance();
	            	newFragment.setTargetFragment(this, RequestCodes.EDIT_INCOMING_CALL_OPTION);
	             newFragment.show(requireActivity().getSupportFragmentManager(), "IncomingCallOptionsDialogFragment");
			}

			@Override
			public void onOutgoingCallOptionChange()
			{
				OutgoingCallOptionsDialogFragment newFragment = OutgoingCallOptionsDialogFragment.newInstance();
				newFragment.setTargetFragment(this, RequestCodes.EDIT_OUTGOING_CALL_OPTION);
				newFragment.show(requireActivity().getSupportFragmentManager(), "OutgoingCallOptionsDialogFragment");
			}

			@Override
			public void onPSTNCallSettingsChange()
			{
				// On an OK result the PSTN settings are re-read; if the option is now on,
				// CALL_PHONE permission is requested from this fragment.
				PSTNCallDialogFragment newFragment = PSTNCallDialogFragment.newInstance();
				newFragment.setTargetFragment(this, RequestCodes.EDIT_PSTN_CALL_OPTION);
				newFragment.show(requireActivity().getSupportFragmentManager(), "PSTNCallDialogFragment");
			}

		    /**
			* Callback received when DND edit is selected
			*/
			@Override
			public void onDNDEdit() 
			{
				// Also opened from the VM settings result when that dialog returns openDND, so
				// EDIT_DND is where that pair of dialogs finally rebuilds the list.
				DNDDialogFragment newFragment = DNDDialogFragment.newInstance();
	            	newFragment.setTargetFragment(this, RequestCodes.EDIT_DND);
	             newFragment.show(requireActivity().getSupportFragmentManager(), "DNDDialogFragment");

			}

		    /**
			* Callback received when VM Settings edit is selected
			*/
			@Override
			public void onVMSettingsEdit() 
			{
				// Its result can chain into onDNDEdit through the "openDND" extra instead of
				// showing the VM alert.
				VMSettingsDialogFragment newFragment = VMSettingsDialogFragment.newInstance();
	            	newFragment.setTargetFragment(this, RequestCodes.EDIT_VM_SETTINGS);
	             newFragment.show(requireActivity().getSupportFragmentManager(), "VMSettingsDialogFragment");
			}

		   /**
			* Callback received when Name edit is selected
			* 
			* @param name
			*/
			@Override
			public void onNameEdit(String name) 
			{
				// The current name is handed to the dialog as its starting value; the result
				// shares a branch with email edit and only rebuilds the list.
				EditNameDialogFragment newFragment = EditNameDialogFragment.newInstance(name);
	            	newFragment.setTargetFragment(this, RequestCodes.EDIT_NAME);
				newFragment.show(requireActivity().getSupportFragmentManager(), "EditNameDialogFragment");
			}

		   /**
			* Callback received when Email edit is selected
			* 
			* @param eMail
			*/
			@Override
			public void onEmailEdit(String eMail) 
			{				
				// Same pattern as name edit: the current address seeds the dialog and EDIT_EMAIL
				// just triggers a rebuild.
				EditEmailDialogFragment newFragment = EditEmailDialogFragment.newInstance(eMail);
	            	newFragment.setTargetFragment(this, RequestCodes.EDIT_EMAIL);
				newFragment.show(requireActivity().getSupportFragmentManager(), "EditEmailDialogFragment");
			}
			
			@Override
			public void onPasscodeSet() 
			{
				// Set, change and remove all report under EDIT_PASSCODE, so onActivityResult
				// handles them in one branch that only rebuilds the list.
				SetPasswordDialogFragment newFragment = SetPasswordDialogFragment.newInstance();
		            	newFragment.setTargetFragment(this, RequestCodes.EDIT_PASSCODE);
		            	newFragment.show(requireActivity().getSupportFragmentManager(), "SetPasswordDialogFragment");
				
			}

			@Override
			public void onPasscodeChange() 
			{
				EnterPasswordDialogFragment newFragment = EnterPasswordDialogFragment.newInstance();
	            	// The mode string is what tells the shared password dialog to run a change
	            	// rather than a removal.
	            	newFragment.setPasswordMode("changepassword");
	            	newFragment.setTargetFragment(this, RequestCodes.EDIT_PASSCODE);
	            	newFragment.show(requireActivity().getSupportFragmentManager(), "EnterPasswordDialogFragment");
			}

			@Override
			public void onPasscodeRemove() 
			{
				EnterPasswordDialogFragment newFragment = EnterPasswordDialogFragment.newInstance();
	            	// Same dialog and request code as onPasscodeChange; only the mode string
	            	// differs.
	            	newFragment.setPasswordMode("removepassword");
	            	newFragment.setTargetFragment(this, RequestCodes.EDIT_PASSCODE);
	            	newFragment.show(requireActivity().getSupportFragmentManager(), "EnterPasswordDialogFragment");
			}
			

			@Override
			public void onBackupOptionsEdit() 
			{
				// Results return under EDIT_BACKUP_OPTIONS: alert on OK, rebuild while running.
				BackupOptionsDialogFragment newFragment = BackupOptionsDialogFragment.newInstance();
	            	newFragment.setTargetFragment(this, RequestCodes.EDIT_BACKUP_OPTIONS);
	            	newFragment.show(requireActivity().getSupportFragmentManager(), "BackupOptionsDialogFragment");
			}

			@Override
			public void onTextRestore() 
			{        
				// A request code is set, but onActivityResult has no branch for RESTORE_TEXT, so
				// its result reaches only the default case and the superclass.
				RestoreTextDialogFragment newFragment = RestoreTextDialogFragment.newInstance();
				newFragment.setTargetFragment(this, RequestCodes.RESTORE_TEXT);
				newFragment.show(requireActivity().getSupportFragmentManager(), "RestoreTextDialogFragment");
			}

			@Override
			public void onBizContactsRestore() 
			{        
				RestoreBizContactsDialogFragment newFragment = RestoreBizContactsDialogFragment.newInstance();
				// No target fragment is set, so nothing from this dialog is routed back to this
				// fragment.
				newFragment.show(requireActivity().getSupportFragmentManager(), "RestoreBizContactsDialogFragment");
			}
			
			@Override
			public void onSecureChannelsRestore() 
			{        
				RestoreSecureChannelsDialogFragment newFragment = RestoreSecureChannelsDialogFragment.newInstance();
				// Shown without a target fragment or result key, so this screen does not react
				// when it closes.
				newFragment.show(requireActivity().getSupportFragmentManager(), "RestoreSecureChannelsDialogFragment");
			}
			
			@Override
			public void onVMToEmailEdit() 
			{        
				VMToEmailDialogFragment newFragment = VMToEmailDialogFragment.newInstance();
				// Reports back through the "VM_TO_EMAIL" result key registered in setListeners
				// rather than through onActivityResult.
				newFragment.show(requireActivity().getSupportFragmentManager(), "VMToEmailDialogFragment");
			}
			
			@Override
			public void onAppNotificationsEdit() 
			{        
				AppNotificationsDialogFragment newFragment = AppNotificationsDialogFragment.newInstance();
				// Reports back through the "APP_NOTIFICATIONS" result key registered in
				// setListeners.
				newFragment.show(requireActivity().getSupportFragmentManager(), "AppNotificationsDialogFragment");
			}
			
			@Override
			public void onTextToEmailEdit() 
			{        
				TextToEmailDialogFragment newFragment = TextToEmailDialogFragment.newInstance();
				// Reports back through the "TEXT_TO_EMAIL" result key registered in setListeners.
				newFragment.show(requireActivity().getSupportFragmentManager(), "TextToEmailDialogFragment");
			}

			@Override
			public void onBusinessContactGroupsManage() 
			{        
				// Opened with a null first argument and the flags false and true; its result
				// returns under EDIT_BUSINESS_GROUPS and only rebuilds the list.
				BusinessContactGroupsFragment newFragment = BusinessContactGroupsFragment.newInstance(null, false, true);
				newFragment.setTargetFragment(this, RequestCodes.EDIT_BUSINESS_GROUPS);
				newFragment.show(requireActivity().getSupportFragmentManager(), "BusinessContactGroupsFragment");
			}
			
			
			private void setListeners()
			{
				// Listeners go on the activity's fragment manager with this fragment as lifecycle
				// owner. Under androidx, results are delivered only while the owner is at least
				// started, and the listener is removed when the owner is destroyed. Registering
				// the same key again replaces the earlier listener.
				requireActivity().getSupportFragmentManager().setFragmentResultListener("VM_TO_EMAIL", this, (requestkey, result) -> 
				{ 				
					Log.log(Log.DEBUG, TAG, "Result listener requestkey = " + requestkey);
					// The alert is shown even when mRunning is false; only the list rebuild is
					// gated.
					MsgHelper.showVMAlertSettingsUpdatedAlert(getActivity());
					if (mRunning)
							initUIElements();
				});
				
				requireActivity().getSupportFragmentManager().setFragmentResultListener("TEXT_TO_EMAIL", this, (requestkey, result) -> 
				{ 				
					Log.log(Log.DEBUG, TAG, "Result listener requestkey = " + requestkey);
					// The key must match the one the text-to-email dialog sets its result under,
					// or this listener never fires.
					MsgHelper.showTextToEmailSettingsUpdatedAlert(getActivity());
					if (mRunning)
							initUIElements();
				});
				
				requireActivity().getSupportFragmentManager().setFragmentResultListener("APP_NOTIFICATIONS", this, (requestkey, result) -> 
				{ 				
					Log.log(Log.DEBUG, TAG, "Result listener requestkey = " + requestkey);
					// Same pattern as the other two keys: always alert, rebuild only while
					// resumed.
					MsgHelper.showAppNotificationSettingsUpdatedAlert(getActivity());
					if (mRunning)
							initUIElements();
				});
			}

			
			@Override
			public void onActivityResult(final int requestCode, final int resultCode, final Intent data) 
			{
				Log.log(Log.DEBUG, TAG, "onActivityResult; requestCode = " + requestCode);
				// Most branches follow one rule: an alert only when the result is RESULT_OK, then
				// a rebuild for any result code if the fragment is running, so a cancelled dialog
				// still refreshes the rows.
				switch (requestCode) 
				{
					case RequestCodes.EDIT_CF: 
						Log.log(Log.DEBUG, TAG, "onActivityResult from CF edit");
						if (resultCode == Activity.RESULT_OK) 
						{
				        	    // Settings are read after the dialog returns, so the alert
				        	    // reflects what was stored, not what the dialog was opened with. A
				        	    // null value counts as disabled.
				        	    CallFwdSettings CallFwd = SettingsManager.getInstance().getPlumSettings().getCallFwdSettings();
							
							if (CallFwd != null && CallFwd.isSetCF())
								MsgHelper.showCallFwdEnabledAlert(getActivity());
							else
								MsgHelper.showCallFwdDisabledAlert(getActivity());
						}
						if (mRunning)
							initUIElements();
						break;
						
					case RequestCodes.EDIT_CALL_RECORD_OPTIONS: 
						Log.log(Log.DEBUG, TAG, "onActivityResult from Call record options edit");
						if (resultCode == Activity.RESULT_OK) 
							MsgHelper.showCallRecordOptionsUpdatedAlert(getActivity());	
						if (mRunning)
							initUIElements();
						break;
						
					case RequestCodes.EDIT_MESSAGE_SIGNATURE:
						Log.log(Log.DEBUG, TAG, "onActivityResult from Message Signature edit");
						if (resultCode == Activity.RESULT_OK) 
							MsgHelper.showMessageSignatureUpdatedAlert(getActivity());	
						if (mRunning)
							initUIElements();
						break;
						
					case RequestCodes.EDIT_MESSAGE_AUTOREPLY: 
						Log.log(Log.DEBUG, TAG, "onActivityResult from Message autoreply edit");
						if (resultCode == Activity.RESULT_OK) 
							MsgHelper.showMessageAutoReplyUpdatedAlert(getActivity());	
						if (mRunning)
							initUIElements();
						break;

					case RequestCodes.EDIT_INCOMING_CALL_OPTION:
						Log.log(Log.DEBUG, TAG, "onActivityResult from Incoming Call Options Change");
						if (mRunning)
							initUIElements();
						break;

					case RequestCodes.EDIT_OUTGOING_CALL_OPTION:
						Log.log(Log.DEBUG, TAG, "onActivityResult from Outgoing Call Options Change");
						if (mRunning)
							initUIElements();
						break;

					case RequestCodes.EDIT_PSTN_CALL_OPTION:
						Log.log(Log.DEBUG, TAG, "onActivityResult from PSTN Call option edit");
						if (resultCode == Activity.RESULT_OK)
						{
							PSTNSettings pstnSettings = SettingsManager.getInstance().getPlumSettings().getPSTNSettings();

							if (pstnSettings != null && pstnSettings.isSetPSTNOption())
							{
								MsgHelper.showPSTNCallEnabledAlert(getActivity());
								// Requested only when PSTN calling turns on; the answer comes back
								// through onRequestPermissionsResult with
								// MY_PERMISSIONS_CALL_PHONE.
								PermissionUtils.checkAndAskPermission(this, Manifest.permission.CALL_PHONE, RequestCodes.MY_PERMISSIONS_CALL_PHONE, false);
							}
							else
								MsgHelper.showPSTNCallDisabledAlert(getActivity());
						}

						if (mRunning)
							initUIElements();
						break;

				    case RequestCodes.EDIT_DND:
						Log.log(Log.DEBUG, TAG, "onActivityResult from DND edit");
						if (resultCode == Activity.RESULT_OK) 
								MsgHelper.showDNDUpdatedAlert(getActivity());	
					    if (mRunning)
						    initUIElements();		

					    break;
						
				    case RequestCodes.EDIT_VM_SETTINGS:
						// Stays false when the result is not OK or no intent came back, so the
						// list is rebuilt right away in those cases.
						boolean OpenDND=false;
						Log.log(Log.DEBUG, TAG, "onActivityResult from VM Settings edit");
						if (resultCode == Activity.RESULT_OK)
						{
							if (data != null)
								OpenDND = data.getBooleanExtra("openDND",false);
							
							Log.log(Log.DEBUG, TAG, "onActivityResult EDIT_VM_SETTINGS OK openDND = " + OpenDND);
							// Example: RESULT_OK with openDND true opens the DND dialog and skips
							// both the VM alert and the rebuild; the list is refreshed later under
							// EDIT_DND.
							if (OpenDND)
								onDNDEdit();
							else
								MsgHelper.showVMSettingsUpdatedAlert(getActivity());	
						}		
						// The DND dialog opened above refreshes the list when it returns
						if (mRunning)
						{
							if (!OpenDND)
							   	initUIElements();
						}
						break;

				    case RequestCodes.EDIT_NAME:
				    case RequestCodes.EDIT_EMAIL:
						Log.log(Log.DEBUG, TAG, "onActivityResult from name or email edit");
						if (mRunning)
							   	initUIElements();
						break;

					case RequestCodes.EDIT_PASSCODE:
						Log.log(Log.DEBUG, TAG, "onActivityResult from app passcode edit");
						if (mRunning)
							initUIElements();
							
						break;
							
					case RequestCodes.EDIT_BACKUP_OPTIONS:
						Log.log(Log.DEBUG, TAG, "onActivityResult from backup options edit");
						if (resultCode == Activity.RESULT_OK) 
								MsgHelper.showBackupOptionsUpdatedAlert(getActivity());	
					    if (mRunning)
						    initUIElements();		
					    
					    break;
					    
					case RequestCodes.EDIT_BUSINESS_GROUPS:
								Log.log(Log.DEBUG, TAG, "onActivityResult from Business Groups Manage");
									
					    if (mRunning)
						    initUIElements();		
					    
					    break;
	
				default:
					break;
				}
			
				// Called after the switch for every code, so codes not handled here, such as
				// RESTORE_TEXT, still reach the superclass.
				super.onActivityResult(requestCode, resultCode, data);
			}	

			/**
			 * Request Permission done
			 */
			@Override
			public void onRequestPermissionsResult(int requestCode,
					String[] permissions, int[] grantResults) 
			{
				// Only the CALL_PHONE request from the PSTN branch is handled; other request codes
				// are ignored and the superclass is not called.
				if (requestCode == RequestCodes.MY_PERMISSIONS_CALL_PHONE) 
				{
		      	 		// An empty result array, as when the request is interrupted, is treated
		      	 		// the same as a denial.
		      	 		if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) 
		      	 		{ 
		      	 			Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult CALL_PHONE permission granted");
		      	 			boolean fromPush=false;
		      	 			// Once permission is granted, the app password dialog is shown with
		      	 			// fromPush false, marking it as opened from this screen and not from a
		      	 			// push.
		      	 			AppPasswordUtils.showAppPasswordDialog(fromPush);
		      	 		}
			    	 	else
	                {
			    	 		Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult CALL_PHONE permission denied");
			    	 		// Explain the permission only once the system no longer shows its own rationale
			    	 		if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) 
			      		{
			    	 			// shouldShowRequestPermissionRationale is also false right after a
			    	 			// denial marked not to be asked again, which is when this in-app
			    	 			// explanation appears.
			    	 			DialogUtils.showDialogFragment(requireActivity(), DialogTAG.permission, DialogType.Dialog_Permission, UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_phone), "");	
			      		}
	               }
				}
			}
			
		    
		    /**
		     * Listens for the plumPlusUpdatedIntentAction local broadcast registered in
		     * onCreateView. It rebuilds and clears the changed flag only while running; otherwise
		     * the flag stays set for onResume.
		     */
		    private final BroadcastReceiver mPlumPlusSettingChangedReceiver = new BroadcastReceiver() 
		    {
		        @Override
		        public void onReceive(Context context, Intent intent) 
		        {
		        	if (mRunning)
		        	{
		        		initUIElements();
			        	// The flag is cleared only after a rebuild, so a change is never marked as
			        	// seen while the list still shows old values.
			        	SettingsManager.getInstance().getAppSettings().setIsPlumPlusSettingChanged(false);
		          }
		        }
		    };

		    
}
