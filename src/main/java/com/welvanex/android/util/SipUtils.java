/*
 * Wraps a bound remote SIP service whose proxy is kept in the static field service, and uses it to
 * register the account, place and hang up calls, and send messages. The static observer receives
 * callbacks from that service. Registration changes are rebroadcast locally, and a 200 status also
 * flushes cached action messages. New calls open a call screen or post a notification. Disconnects
 * write a call-log row and drive the rate-popup counters. A call goes through sipCall; when the
 * account is not registered, reRegisterAccount shows a busy dialog and waits for the registration
 * broadcast or a 5 s timeout, and a main-thread handler then calls placeCall. The methods
 * coordinate only through static fields: service, lastcall, callInProgressDialog, mHandler and the
 * saved number and record flag.
 */
package com.welvanex.android.util;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.CallLog;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.ActionMessage;
import com.welvanex.android.common.CallLogItem;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.ConstantAppSettings;
import com.welvanex.android.constant.ConstantStrings;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.api.WelvaNexObserver;
import com.welvanex.android.iplumcore.sip.api.ISipService;
import com.welvanex.android.iplumcore.sip.api.SIPConfiguration;
import com.welvanex.android.iplumcore.sip.api.SipCallSession;
import com.welvanex.android.iplumcore.sip.service.SipService;
import com.welvanex.android.iplumcore.sip.service.SipUri;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.model.DBUtils;
import com.welvanex.android.model.businesscontact.BusinessContact;
import com.welvanex.android.presentation.ActivityInCall;
import com.welvanex.android.presentation.ActivityIncomingCall;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.worker.LogOutAsyncTask;
import com.welvanex.android.worker.SendMessageAsyncTask;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SipUtils {
	public static final String ACTION_NO_CONNECTIVITY = "com.welvanex.android.service.ACTION_NO_CONNECTIVITY";
	/**
	 * Broadcast locally by broadcastRegistrationChange with the status code under STATUS_CODE;
	 * reRegisterAccount listens for it to end its wait early.
	 */
	public final static String ACTION_SIP_REGISTRATION_CHANGED = "com.welvanex.android.service.REGISTRATION_CHANGED";
	private static final String STATUS_CODE = "status_code";
	/**
	 * Last call state seen by buildCallUiIntent, ignoring state 3. It starts at -1, so until a
	 * state is stored the outgoing branch is taken.
	 */
	private static int laststate = -1; 
	public static final String TAG="SipUtils";
	/**
	 * Set only by sipServiceConnection when binding completes and cleared when the service
	 * disconnects; binding is asynchronous, so the methods below check it for null before each
	 * remote call.
	 */
	public static ISipService service;
	/**
	 * True while the busy dialog from reRegisterAccount is showing, so placeCall skips showing a
	 * second one and the handler knows to dismiss it.
	 */
	private static boolean callInProgressDialog;
	/**
	 * Wall-clock time in ms of the last makeCall; starts at 0, so the first check sees a huge
	 * difference and queries the service.
	 */
	private static long lastcall;
	/**
	 * Milliseconds the handler waits for a registration broadcast before checking the registration
	 * state anyway.
	 */
	private static final int REGISTRATION_RESPONSE_TIMEOUT = 5000;
	/**
	 * Created anew by each reRegisterAccount and reset to null once it has run, so
	 * mRegistrationReceiver signals only while a wait is pending.
	 */
	private static Handler mHandler;
	/**
	 * Number and record flag saved when audio permission has to be requested, so
	 * callAfterPermission can replay the call; cleared when a call proceeds.
	 */
	private static String callDialedNo;
	private static boolean callRecord;
	/**
	 * Registration status that starts a logout in onRegistrationStateChange.
	 */
	private static final int LOGOUTERRORCODE = 401;
	
	/**
	 * The work runs on a fresh thread so the caller does not block on remote calls. With no proxy
	 * or an UNKNOWN status it binds; with STOPPED it restarts the SIP stack; otherwise it asks for
	 * registration again. Binding only stores the proxy, so no registration is requested on that
	 * path.
	 */
	public static synchronized void initSipService(){
		Runnable bindServiceRunnable = new Runnable() {
			
			@Override
			public void run() {
				try{
					int status = SipUtils.getSipServiceRunningStatus();
					Log.log(Log.INFO, TAG, "Sip service is " + SipService.ServiceState.getDisplayStatus(status));
					// getSipServiceRunningStatus returns UNKNOWN when service is null, so either
					// condition leads to a fresh bind.
					if(service == null || status == SipService.ServiceState.UNKNOWN)
					{
						Log.log(Log.INFO, TAG, "BindSipService");
						BindSipService();
					}
					// A service whose stack was stopped (sign-out) starts it again, which adds
					// the account.
					else if(status == SipService.ServiceState.STOPPED)
					{
						service.sipStart();
					}
					else
					{
						Log.log(Log.INFO, TAG, "take action - register account again"); 
						// Any other status, including a running stack, re-registers; the outcome
						// arrives later through observer.onRegistrationStateChange.
						SipUtils.registerSIPAccount(true);
					}

				}catch (Exception err) {
					Log.logError(TAG, " initSipService Error = " + err.getMessage(), err);
				}
				
			}
		};
		Thread t = new Thread(bindServiceRunnable);
		t.start();
	
	}

	/**
	 * BIND_AUTO_CREATE creates the service if needed. The proxy arrives later in
	 * sipServiceConnection.onServiceConnected, so service is still null when this returns.
	 */
	private static void BindSipService() {
		try {
			WelvaNex.getAppContext().bindService(new Intent(WelvaNex.getAppContext(), SipService.class), sipServiceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception err) {
			Log.logError(TAG, "BindSipService Error = " + err.getMessage(), err);
		}
	}
	
	/**
	 * unbindService throws IllegalArgumentException when the connection is not bound; that case is
	 * swallowed without logging.
	 */
	static void UnbindSipService() {

		try {
			WelvaNex.getAppContext().unbindService(sipServiceConnection);
		} catch (IllegalArgumentException err) {
			// this error can just be ignored
		}
		catch (Exception err) {
			Log.logError(TAG, "UnbindSipService Error = " + err.getMessage(), err);
		}
	}

	/**
	 * Only a status of exactly 200 counts as registered; a null proxy or a RemoteException gives
	 * false.
	 */
	public static boolean isAccountRegistered() {
		boolean result = false;
		if(service != null) {
			try {
				result = (service.getAccountStatus() == 200);				
			} catch (RemoteException e) {
				Log.logError(TAG, " isAccountRegistered exception ", e);
			}
		}
		Log.log(Log.INFO, TAG, "isAccountRegistered = " + result);
		return result;
	}
	
	/**
	 * Starts from a placeholder config (0 and three empty strings), which is returned when there
	 * is no proxy or the remote call fails.
	 */
	public static SIPConfiguration getRegisteredSipConfig() {
		SIPConfiguration config = new SIPConfiguration(0, "", "", "");;

		if(service != null) {
			try {
				config = service.getRegisteredSipConfig();				
			} catch (RemoteException e) {
				Log.logError(TAG, " getRegisteredSipConfig exception ", e);
			}
		}
		Log.log(Log.INFO, TAG, "getRegisteredSipConfig = " + config.toString());
		return config;
	}

	/**
	 * The broadcast stays inside this app process. A 200 status also starts a thread that resends
	 * cached action messages now that sending can succeed.
	 */
	private static void broadcastRegistrationChange(int status_code) {
		Log.log(Log.DEBUG, TAG, "sending sip registration change broadcast");
		Intent intent = new Intent(ACTION_SIP_REGISTRATION_CHANGED);
		intent.putExtra(STATUS_CODE, status_code);
		LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(intent);
		
		if(status_code == 200) {
			// account registration successful, send cached action messages
			SendCachedActionMessagesRunnable runnable = new SendCachedActionMessagesRunnable();
			new Thread(runnable).start();
		}
	}

	/**
	 * Callback stub handed to the SIP service; its four methods are the only entry points for
	 * registration, call and message events.
	 */
	public static final WelvaNexObserver.Stub observer = new WelvaNexObserver.Stub() {

		/**
		 * Called on registration state changes.
		 */
		public void onRegistrationStateChange(int statusCode) {
			Log.log(Log.DEBUG, TAG, "WelvaNexObserver onRegistrationStateChange");

			// While the application is disabled, the callback stops here, so neither the logout,
			// the saved config nor the broadcast happens.
			if(!SettingsManager.getInstance().IsApplicationEnabled())
			{
				Log.log(Log.INFO, TAG, "onRegistrationStateChange - App disabled, ignore");
				return;
			}

			// A logout status starts LogOutAsyncTask, but execution continues, so the status is
			// still broadcast below.
			if(statusCode == LOGOUTERRORCODE)
			{
				new LogOutAsyncTask(false, false).execute("");
			} 

			// Only a successful registration stores the registered config as the last working one;
			// the broadcast below runs for every status.
			if(statusCode == 200)
			{
			    Log.log(Log.INFO, TAG, "onRegistrationStateChange - save successful config");
				SIPConfiguration sipconfig =  SipUtils.getRegisteredSipConfig();
				SettingsManager.getInstance().getAppSettings().setSuccessSipConfig(sipconfig);
			}
			SipUtils.broadcastRegistrationChange(statusCode);
		}

		/**
		 * Occurs when a new Call occurs
		 * @param session the new call session
		 */
		public void onNewCall(SipCallSession session) throws RemoteException {
			// buildCallUiIntent returns null when it posted an incoming-call notification instead,
			// so nothing is started then.
			Intent callIntent  = SipUtils.buildCallUiIntent(session);			
			if (callIntent != null) {
				WelvaNex.getAppContext().startActivity(callIntent);
			}
		}
		
		/**
		 * Called on call disconnection
		 * Saves the call log entry and checks whether to show the rate popup
		 */
		public void onCallDisconnect(SipCallSession session) throws RemoteException {
			// The incoming-call notification is cleared first, so it disappears whether or not the
			// log write and popup checks that follow succeed.
			Log.log(Log.DEBUG, TAG, "onCallDisconnect clear notification");
			NotificationUtils.clearNotification(NotificationUtils.NOTIFICATION_ID_INCOMING_CALL);
			String call_contact = session.getRemoteContact();
			CallLogItem clogitem = SipUtils.getCallLogItem(call_contact);
			clogitem.setCallIdString(session.getCallIdString());
			ContentValues clValues = getContentValuesForCallLog(session, clogitem);
			Log.log(Log.DEBUG, TAG, "adding getCallId " + clogitem.getCallIdString());

			// The rate-popup logic below runs only for outgoing calls whose log row was inserted.
			boolean statusInserted= WelvaNex.getDBUtil().callLogger(clogitem.getCallIdString(), clValues, clogitem.getDisplayName(), clogitem.getNumber(), true);			
			// type is always put by getContentValuesForCallLog, so the value is present here.
			int type = clValues.getAsInteger("type");
			if(statusInserted && type==CallLog.Calls.OUTGOING_TYPE){
				Log.log(Log.DEBUG, TAG,"check rate popup settings");
				long lastShownPopupTime = SettingsManager.getInstance().getAppSettings().getRatePopupLastShown();
				Log.log(Log.DEBUG, TAG,"rate popup settings lastshown = " + lastShownPopupTime);
				Log.log(Log.DEBUG, TAG,"rate popup settings current time = " + System.currentTimeMillis());
				Log.log(Log.DEBUG, TAG,"rate popup settings interval millisec = " + (SettingsManager.getInstance().getPlumSettings().getRatePopUpTimeInterval()*3600000L));
				// A last-shown time of 0 means the popup was never shown: each outgoing call
				// raises the counter until it reaches the configured threshold. With a threshold
				// of 3, counts 0, 1 and 2 are incremented and the fourth call shows the popup.
				if(lastShownPopupTime == 0)
				{	
					int initialCallCount = SettingsManager.getInstance().getAppSettings().getRatePopupInitialCallsCount();
					Log.log(Log.DEBUG, TAG,"rate popup settings initialCallCount = " + initialCallCount);
					if(initialCallCount >= SettingsManager.getInstance().getPlumSettings().getAndroidRatePopUpInitialCalls() )
					{
						showRatePopup();
					}
					else
					{
						initialCallCount ++;
						SettingsManager.getInstance().getAppSettings().setRatePopupInitialCallsCount(initialCallCount);
						Log.log(Log.DEBUG, TAG,"rate popup settings initialCallCount after update = " + SettingsManager.getInstance().getAppSettings().getRatePopupInitialCallsCount());
					}						  
				}
				else if((System.currentTimeMillis() - lastShownPopupTime) >= (SettingsManager.getInstance().getPlumSettings().getRatePopUpTimeInterval()*3600000L))
				{
					showRatePopup();
				}									
			}	  			
		}
		/**
		 * Occurs when new message arrives
		 * @param address sender address with display name
		 * @param message the received message body
		 */
		public void onNewMessage(String address, String message, int messageType) throws RemoteException {
			Log.log(Log.DEBUG, TAG, "onNewMessage from = " + address + "; body = " + message);
			// The address, body and type are passed on unchanged; parsing and storage happen in
			// MessagingHelper.
			MessagingHelper.processNewMessage(address, message, messageType);
		}
	};

	/**
	 * Service connection.
	 */
	private static final ServiceConnection sipServiceConnection = new ServiceConnection() {
		// asInterface turns the raw binder into the ISipService proxy used by every wrapper here.
		public void onServiceConnected(ComponentName className, IBinder binder) {
			Log.log(Log.INFO, TAG, "sip service connected");
			service = ISipService.Stub.asInterface(binder);
		}

		// After a disconnect, the wrappers skip their remote calls until initSipService binds
		// again.
		public void onServiceDisconnected(ComponentName className) {
			Log.log(Log.DEBUG, TAG, "sip service disconnected");
			service = null;
		}
	};

	/**
	 * Wakes the pending handler as soon as any registration status arrives, so the call does not
	 * wait out the full timeout.
	 */
	private static final BroadcastReceiver mRegistrationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(mHandler != null) {
				// Message 1 is the only message this class posts to the handler.
				mHandler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * The handler uses the main looper because it dismisses and shows dialogs. It runs once per
	 * wait, on the broadcast or on the timeout, whichever comes first; it then removes the other
	 * pending message, drops itself and unregisters the receiver, so the later trigger finds
	 * nothing.
	 */
	private static void initializeHandler(final Context context, final FragmentActivity fActivity, final String phoneNumber, final boolean record) {
		mHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (mHandler != null) {
					mHandler.removeMessages(1);
				}
				mHandler = null;
				LocalBroadcastManager.getInstance(context).unregisterReceiver(mRegistrationReceiver);
				// Any broadcast status triggers this check, so a failed registration is reported
				// right away instead of after the timeout.
				if(!isAccountRegistered()) {
					if(callInProgressDialog) {
						DialogUtils.dismissProgressDialog();
					}
					callInProgressDialog = false;
					Log.log(Log.INFO, TAG, "SIP Registration failed");
					MsgHelper.showCustomAlert(fActivity, context.getResources().getString(R.string.couldNotRegisterMsg));
				}		
				/*
				 * Place call after checking record permission status
				 */
				else if(PermissionUtils.checkPermission(context,  Manifest.permission.RECORD_AUDIO)) {
					Log.log(Log.INFO, TAG, "SIP Registration success..placing call");
					// This is the retry after re-registration. If it fails, an alert is shown and
					// no further re-registration is attempted.
					boolean status = placeCall(fActivity, phoneNumber, record);
					if(!status) {
						Log.log(Log.INFO, TAG, "Cannot place call");
						DialogUtils.dismissProgressDialog();
						callInProgressDialog = false;
						MsgHelper.showCustomAlert(fActivity, context.getResources().getString(R.string.couldNotRegisterMsg));
					}
				}
				else {
					// Without audio permission, only an explanation dialog is shown; the number is
					// not saved for callAfterPermission on this path.
					DialogUtils.dismissProgressDialog();
					callInProgressDialog = false;
					DialogUtils.showDialogFragment(fActivity, TAG, DialogType.Dialog_Permission,
							UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_audio),"");
				}
			}
		};
	}
	
	/**
	 * Place call 
	 * @param phoneNumber - callee number
	 * @param record - whether the call is recorded
	 * @param context
	 * @param fActivity
	 */
	 static synchronized void sipCall(String phoneNumber, boolean record, Context context, FragmentActivity fActivity) {
		// Checks run in a fixed order: data connectivity, then registration, then audio
		// permission. The method is synchronized on the class, so concurrent dial requests do not
		// interleave their updates to the static call state.
		try {
			if(fActivity == null)
			{
				// Falls back to the currently shown FragmentActivity for dialogs.
				fActivity = AppUtils.getCurrentFA();
			}
			if(!DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext()))
			{
				// A busy dialog left from an earlier re-registration is dismissed before the
				// no-data alert is shown.
				if(callInProgressDialog) {
					DialogUtils.dismissProgressDialog();
				}
				MsgHelper.showDataNotAvailableAlert(fActivity);
				return;
			}
			else if(!isAccountRegistered()) {
				Log.log(Log.INFO, TAG, "sipCall account not registered...register account first");
				// Returns at once; the call is placed later by the handler once registration is
				// reported or times out.
				reRegisterAccount(phoneNumber, record, context, fActivity);
				return;
			}
			else if (PermissionUtils.checkAndAskPermission(fActivity, Manifest.permission.RECORD_AUDIO, RequestCodes.MY_PERMISSIONS_RECORD_AUDIO, false)) {
				Log.log(Log.INFO, TAG, "sipCall call placed");
				/*
				 * Prompt for runtime Bluetooth permission before placing the call
				 */
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					PermissionUtils.checkAndAskPermission(fActivity, Manifest.permission.BLUETOOTH_CONNECT, RequestCodes.MY_PERMISSIONS_BLUETOOTH, false);
				}
				// The call proceeds now, so any number saved earlier for a permission retry is
				// cleared.
				callDialedNo = "";
				callRecord = false;
				boolean status = placeCall(fActivity, phoneNumber, record);
				if(!status) {
					Log.log(Log.INFO, TAG, "Cannot place call");
					// A failed makeCall goes through the re-registration path, which tries
					// placeCall once more after registration.
					reRegisterAccount(phoneNumber, record, context, fActivity);
				}
			}
			else {
				callDialedNo = phoneNumber;
				callRecord = record;
			}
		} catch (Exception err) {
			Log.logError(TAG, "sipCall Error = " + err.getMessage(), err);
		}
	}

	 /**
	  * Replays the saved number and record flag. Before any number has been saved, callDialedNo is
	  * null; after a call has gone through, it is the empty string.
	  */
	 public static void callAfterPermission(Context context, FragmentActivity fActivity) {
		 sipCall(callDialedNo, callRecord, context, fActivity);
	 }

	 private static void reRegisterAccount(String phoneNumber, boolean record, Context context, FragmentActivity fActivity) {
		 // The flag is set before the dialog, so placeCall later skips its own dialog. The
		 // receiver is registered before initSipService so a quick status is not missed, and the
		 // delayed message makes the handler run even when no broadcast comes.
		 callInProgressDialog = true;
		 DialogUtils.showProgressDialog(fActivity, DialogType.Dialog_Busy_Call, 
				 "busy", TAG);
		 LocalBroadcastManager.getInstance(context).registerReceiver(mRegistrationReceiver, 
				 new IntentFilter(ACTION_SIP_REGISTRATION_CHANGED));
		 initSipService();
		 initializeHandler(context, fActivity, phoneNumber, record);		
		 mHandler.sendEmptyMessageDelayed(1, REGISTRATION_RESPONSE_TIMEOUT);
	 }

	public static boolean isActiveCall() {
		boolean hasOngoingSipCall = false;
		// Unregistered means no active call, without asking the service.
		if(!SipUtils.isAccountRegistered()) {
			return hasOngoingSipCall;
		}
		
		//Check elapsed time between placing call and checking active calls and
		//treat call as active if within 1.5 seconds
		long diff = System.currentTimeMillis() - lastcall;

		if(diff < 1500) {
			hasOngoingSipCall = true; 
		}
		else {
			try {
				if(SipUtils.service== null) {
					return hasOngoingSipCall;
				}
				SipCallSession[] calls = SipUtils.service.getCalls();
				if(calls != null) {
					// Stops at the first session that is not yet ended.
					for (SipCallSession existingCall: calls) {
						if(!existingCall.isAfterEnded())
						{
							hasOngoingSipCall = true;
							break;
						}
					}
				}
			}catch (Exception err) {
				Log.logError(TAG, " isActiveCall = " + err.getMessage(), err);

			}
		}
		return hasOngoingSipCall;
	}

	 
	 private static boolean placeCall(FragmentActivity fActivity, String number, boolean record) {
		 // Returns false without dialing when there is no proxy, a call is ongoing or recent (the
		 // same 1.5 s rule as isActiveCall), or the remote calls throw; otherwise it returns the
		 // result of makeCall.
		 boolean hasOngoingSipCall = false;
		 int code;
		 int callstate;
		 if(service== null) {
			 return false;
		 }

		 long diff = System.currentTimeMillis() - lastcall;

		 if(diff < 1500) {
			 hasOngoingSipCall = true; 
		 }
		 else {
			 try {
				 SipCallSession[] calls = service.getCalls();
				 if(calls != null) {
					 // Unlike isActiveCall, this loop does not break, so every session's status
					 // code and state are logged.
					 for (SipCallSession existingCall: calls) {
						 code = existingCall.getLastStatusCode();
						 callstate = existingCall.getCallState();
						 Log.log(Log.INFO, TAG, " placeCall hasOngoingSipCall existingCall getLastStatusCode" + code + " getCallState " + callstate);
						 if(!existingCall.isAfterEnded()) {
							 hasOngoingSipCall = true;
						 }
					 }
				 }
			 }catch (Exception err) {
				 Log.logError(TAG, " placeCall Remote Error = " + err.getMessage(), err);
			 }
		 }
		 Log.log(Log.INFO, TAG, " placeCall hasOngoingSipCall = " + hasOngoingSipCall);
		 if(hasOngoingSipCall == false && service!=null) {
			 try {
				 if(fActivity == null)
				 {
					 fActivity = AppUtils.getCurrentFA();
				 }
				 // The dialog is shown only when reRegisterAccount has not already shown one; the
				 // flag is then cleared in either case.
				 if(!callInProgressDialog) {
					 DialogUtils.showProgressDialog(fActivity , DialogType.Dialog_Busy_Call, 
							 "busy", TAG);
				 }
				 callInProgressDialog = false;
				 Log.log(Log.DEBUG, TAG,"number dialed in placeCall: "+number);
				 AppPasswordUtils.showAppPasswordDialog(false);
				 boolean status = service.makeCall(number, record);
				 // lastcall is set after every makeCall that returns, successful or not, which
				 // starts the 1.5 s window.
				 lastcall = System.currentTimeMillis();
				 return status;
			 }
			 catch (Exception err) {
				 Log.logError(TAG, "placeCall err = " + err.getMessage(), err);
			 }
		 }

		 return false;
	 }


	public static void DeleteCallLogs_ByCallID(String callid)
	{
		// Deletes rows whose _id equals the given string and logs how many rows were removed.
		ContentResolver cr = WelvaNex.getAppContext().getContentResolver();
		String where = "_id = ?";
		int iNum = cr.delete(DBUtils.CALLLOG_URI, where, new String[]{String.valueOf(callid)});
		if(iNum > 0)
		{
			Log.log(Log.INFO, TAG, " DeleteCallLogs_ByCallID deleted records " + iNum);	
		}
		else
		{
			Log.log(Log.INFO, TAG, " DeleteCallLogs_ByCallID did not delete any records ");
		}

	}

	public static void DeleteAllCallLogs()
	{
		// The where clause matches every row whose _id is not -1; the deleted count is logged.
		ContentResolver cr = WelvaNex.getAppContext().getContentResolver();
		int iNum = cr.delete(DBUtils.CALLLOG_URI, "_id != -1",null);
		if(iNum > 0)
		{
			Log.log(Log.INFO, TAG, " DeleteCallLogs_ByCallID deleted records " + iNum);	
		}
		else
		{
			Log.log(Log.INFO, TAG, " DeleteCallLogs_ByCallID did not delete any records ");
		}

	}



	public static void updateSIPAccount()
	{
		// One-shot timer with a 1 second delay. The task cancels its own timer first, so the timer
		// thread ends after this single run; if service is null when the timer fires, nothing is
		// modified.
		final Timer timer = new Timer();
		timer.schedule(
				new TimerTask() {
					@Override public void run() {
						timer.cancel();
						if(service != null) {
							try {
									service.modifyAccount();	
								}
							catch(RemoteException err) {
								Log.logError(TAG,"updateSIPAccount Error: ",err);
							}
						}
					}
				},
				1000 // 1 second delay.
				);
	}

	private static void registerSIPAccount(boolean bRegister)
	{
		// The flag goes straight to setAccountRegistration; the only caller here passes true.
		// Without a proxy this does nothing.
		if(service!= null) {
			try {
				Log.log(Log.INFO, TAG, "calling service - registerSIPAccount");
				service.setAccountRegistration(bRegister);
			}
			catch(RemoteException err) {
				Log.logError(TAG," Re-registration of sip account exception ", err);
			}
		}
	}


	public static void callHangup(int code){ 
		// The code is passed to the service unchanged; without a proxy this does nothing.
		if(service!= null) {
			try {
				service.hangup(code);
			}
			catch(RemoteException err) {
				Log.logError(TAG,"callHangup error ", err);
			}
		}
	}

	public static void stopRinger() {
		// Without a proxy this does nothing and nothing is logged.
		if(service !=null) {
			try {
				service.stopRinger();
				Log.log(Log.INFO, TAG, "Ringer stopped");
			}
			catch(RemoteException err) {
				Log.logError(TAG,"stopRinger error ", err);
			}
		}

	}

	public static void handleNetworkChange() {
		// Network-change handling happens in the service; without a proxy the change is dropped.
		if(service != null) {
			try {
					Log.log(Log.INFO, TAG, "calling service handleNetworkChange");
					service.handleNetworkChange();
				}
			catch(RemoteException err)
			{
				Log.logError(TAG, "handleNetworkChange error ", err);
			}
		}
	}

	private static int getSipServiceRunningStatus() {
		// UNKNOWN is returned when there is no proxy or the remote call fails, which
		// initSipService treats as a reason to bind.
		int status = SipService.ServiceState.UNKNOWN;
		try{
			if(service != null) {
				status = service.getSipServiceRunningStatus();
			}
			else {
				Log.log(Log.INFO, TAG, "service is null");
			}

		}catch(RemoteException err) { 
			Log.logError(TAG, " getSipServiceRunningStatus err = " + err.getMessage(), err);
		}
		Log.log(Log.INFO, TAG, "getSipServiceRunningStatus" + status);
		return status;

	}
	static void stopService()
	{
		// sipStop keeps the binding, so a later initSipService sees STOPPED and calls sipStart
		// instead of binding again.
		if(service != null) {
			try {
					service.sipStop();
				}
			catch(RemoteException err) {
				Log.logError(TAG, "stopService sipStop err = " + err.getMessage(), err);
			}
		}
	}

	static public boolean sendMessage(String msgBody, String to) {
		// Sends through the SIP service. It returns true only when the message was handed to the
		// service. When the account is unregistered, it starts initSipService and returns false;
		// no data or an empty body also gives false, but without rebinding.
		boolean retVal = false;
		if(isAccountRegistered())
		{
			try {
				if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext()) && !TextUtils.isEmpty(msgBody))
				{
					service.sendMessage(msgBody, to);
					Log.log(Log.INFO, TAG, " ----------------------- Sending Message ---------------------------------------- \n\r Sending Message\n\r To : " +  to + "\n\r Message: " + msgBody + "\n\r");
					retVal = true;				
				}

			}
			catch(RemoteException err) {
				Log.logError(TAG, "Not able to send message" , err);
			}
		}
		else {
			Log.log(Log.DEBUG, TAG, "service is null; binding again");
			SipUtils.initSipService();
		}
		return retVal;
	}

	/*
	 * Sends chat messages through the API
	 */
	public static boolean sendMessageAPI(String msgBody, String to) {

	    // Sends through SendMessageAsyncTask on the shared thread pool, without needing SIP
	    // registration. true only means the task was started; delivery is not known here.
	    boolean retVal = false;
        try {
            if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext()) && !TextUtils.isEmpty(msgBody))
            {
                SendMessageAsyncTask smt = new SendMessageAsyncTask (to, msgBody, null);
                smt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                Log.log(Log.INFO, TAG, " ----------------------- Sending Message ---------------------------------------- \n\r Sending Message\n\r To : " +  to + "\n\r Message: " + msgBody + "\n\r");
                retVal = true;
            }
        }
        catch(Exception err) {
            Log.logError(TAG, "Not able to send message" , err);
        }
	    return retVal;
    }

	private static void showRatePopup() {
		// Stores a flag in the settings and broadcasts locally; the last-shown time is not updated
		// here.
		try {
			Log.log(Log.DEBUG, TAG,"showRatePopup");
			SettingsManager.getInstance().getAppSettings().setShowRatePopup(true);
			Intent intent = new Intent(ActionCode.showRatePopupIntentAction);
	        LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(intent);
		}
		catch (Exception err) {
			Log.logError(TAG, "showRatePopup Err = " + err.getMessage(), err);
		}
	}

	private static ContentValues getContentValuesForCallLog(SipCallSession session, CallLogItem clogitem) {
		// Call type rules: an incoming call with a start time, or with last status 603, is logged
		// as incoming; an incoming call with neither is logged as missed; every other call is
		// outgoing. With no start time the date falls back to now and the duration is 0.
		int type = CallLog.Calls.OUTGOING_TYPE;
		
 	  	ContentValues clValues = new ContentValues();           
		clValues.put("name", clogitem.getCallerName());
		clValues.put("call_id", clogitem.getCallIdString());
		clValues.put("numbertype", clogitem.getContactType().getValue());
		clValues.put("number", clogitem.getNumber());
		clValues.put("remotecontact", clogitem.getRemoteContact());
		long start = session.getCallStart();
		clValues.put("date", start > 0 ? start : System.currentTimeMillis());
		
		//Find call type
		if (session.isIncoming()) {
			Log.log(Log.DEBUG, TAG, "Last status code is " + session.getLastStatusCode());
			type = (start > 0 || session.getLastStatusCode() == 603) ? 
					CallLog.Calls.INCOMING_TYPE : CallLog.Calls.MISSED_TYPE;
		} else {
			type = CallLog.Calls.OUTGOING_TYPE;
		}	
		clValues.put("type", type);
		
		// Integer division truncates: a start at 1000000 ms and now at 1065500 ms gives 65
		// seconds.
		clValues.put("duration", start > 0 ?  (System.currentTimeMillis() - start)/1000 : 0);
		
		// record the called country in the recent countries list
		if(type==CallLog.Calls.OUTGOING_TYPE){
			String secondnumber=clogitem.getNumber();
			if(secondnumber.startsWith("+"))
				secondnumber=secondnumber.substring(1);
			CountryDetails countrydetails= CountriesList.getInstance().getCloseMatchCountryCodeDetailsFromPhoneNumber(secondnumber);
			SettingsManager.getInstance().getAppSettings().addToRecentCalledCountries(countrydetails);
		}
		return clValues;
	}
	
	private static Intent buildCallUiIntent(SipCallSession session)
	{
	    // State 3 never overwrites laststate, so a session reported in state 3 keeps the direction
	    // decided for the previous state.
	    int callState = session.getCallState();
	    if(callState != 3) {
	    	laststate = callState;
	    }
	    Log.log(Log.DEBUG, TAG, "callInfo state " + callState);
	    Log.log(Log.DEBUG, TAG, "callInfo role " + session.getRole());
		// Only a stored state of 2 takes the incoming path; any other state opens the in-call
		// screen.
		if(laststate == 2) {
            Log.log(Log.DEBUG, TAG, "buildCallUiIntent Incoming call");
			String call_contact = session.getRemoteContact();
			CallLogItem clogitem = SipUtils.getCallLogItem(call_contact);
			clogitem.setCallIdString(session.getCallIdString());
			/*
			 * For api level > 28 post the incoming call notification
			 * instead of opening ActivityIncomingCall
			 */
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
			{
			    Log.log(Log.DEBUG, TAG, "postIncomingCallNotification");
                NotificationUtils.postIncomingCallNotification(WelvaNex.getAppContext(), clogitem, session);
                return null;
            }
			else
            {
                Log.log(Log.DEBUG, TAG, "open ActivityIncomingCall");
                Intent intent = new Intent(WelvaNex.getAppContext(), ActivityIncomingCall.class);
                intent.putExtra("call_info", session);
                intent.putExtra("call_contact", clogitem);
                // NEW_TASK is required because the activity is started from the application
                // context; SINGLE_TOP reuses an instance already on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
                return intent;
			}
		}
		else {
            Log.log(Log.DEBUG, TAG, "buildCallUiIntent Outgoing call");
			Intent intent = new Intent(WelvaNex.getAppContext(), ActivityInCall.class);	
			CallLogItem clogitem = SipUtils.getCallLogItem(session.getRemoteContact());
			clogitem.setCallIdString(session.getCallIdString());
			intent.putExtra("call_info", session);
			intent.putExtra("call_contact", clogitem);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Log.log(Log.DEBUG, TAG, "callLogItem: "+ new Gson().toJson(clogitem));
			return intent;
		}
	}

	public static CallLogItem getCallLogItem(String remoteContact) {
		// An empty remote contact returns a blank item after logging. Otherwise the parsed user
		// part selects one of three branches: empty or the voicemail greeting number gives
		// voicemail; a leading "+" gives a device contact lookup; anything else gives a
		// business-extension lookup. The last two clear the display number only in the voicemail
		// and extension cases.
		CallLogItem clogitem = new CallLogItem();
		if(!TextUtils.isEmpty(remoteContact)) {
			SipUri.ParsedSipContactInfos parsedInfos = SipUri.parseSipContact(remoteContact);
			Log.log(Log.INFO, TAG, "remoteContact = " + remoteContact);
			Log.log(Log.INFO, TAG, "parsed remoteContact = " + parsedInfos.toString());
			String callerName = parsedInfos.displayName;
			// A blank display name falls back to the "Unknown" text, which the lookups below may
			// replace.
			if(callerName.trim().isEmpty()) {
				callerName = UIHelper.getResourceText(R.string.Unknown);
			}
			clogitem.setRemoteContact(remoteContact);
			// The caller name keeps the raw parsed display name, while the display name set below
			// gets the resolved callerName.
			clogitem.setCallerName(parsedInfos.displayName);
			String num = parsedInfos.userName;
			clogitem.setNumber(num);
			boolean add = false;
			String calltype = ConstantStrings.outPlumCall;
			ContactType ctype = ContactType.ContactType_Device;
			Contact contact = new Contact();
			if(num.equals("") || num.equalsIgnoreCase(ConstantAppSettings.voicemail_greeting_number)) {
				callerName = UIHelper.getResourceText(R.string.voicemail_display);
				ctype = ContactType.ContactType_Voicemail;;
				calltype = ConstantStrings.inPlumCall;
				contact.setCname(callerName);
				contact.setCnum(num);
				contact.setCtype(ContactType.ContactType_Voicemail);
				num = "";
			}
			else
			{
				// Example: "+123" with no stored contact sets add to true and builds a new device
				// contact from the parsed name and number.
				if (num.startsWith("+")) 
				{
					String cname = "";
					try {
						calltype = ConstantStrings.outPlumCall;
						//Lookup regular contact
						contact = WelvaNex.getDBUtil().getContact(num);
						if(contact != null) {
							cname = contact.getCname();
							ctype = contact.getCtype();
							if (!cname.equals("")) {
								callerName = cname;
							}
						}
						else {
							cname = callerName;
							ctype = ContactType.ContactType_Device;							
							contact = new Contact();
							contact.setCname(callerName);
							contact.setCnum(num);
							contact.setCtype(ContactType.ContactType_Device);
							add = true;
						}
					}
					catch (Exception e) {
						Log.logError(TAG, "getCallLogItem lookup device/biz contacts Err = " + e.getMessage(), e);
						// On a lookup failure the name falls back to cname, which is still the
						// empty string if the exception came from getContact.
						callerName = cname;
					}
				}
				else {
					try {
						//Lookup corporate contact
						ctype = ContactType.ContactType_Plum;
						calltype = ConstantStrings.inPlumCall;
						BusinessContact bContact = new BusinessContactsRepository().getBusinessContactBySecureChannelExtension(num);
						if (bContact != null) {
							callerName = bContact.getDisplayName();
						}
						contact.setCname(callerName); 
						contact.setCnum(num); 
						contact.setCtype(ContactType.ContactType_Plum); 
					}
					catch (Exception e) {
						Log.logError(TAG, "getCallLogItem lookup corporate contact Err = " + e.getMessage(), e);
						callerName = "";
					}
					// Extension calls show no display number, even when a business contact was
					// found.
					num = "";
				}	
			}
			clogitem.setDisplayName(callerName);	
			clogitem.setDisplayNumber(num);
			clogitem.setCallType(calltype);
			clogitem.setContactType(ctype);
			clogitem.setAdd(add);
			clogitem.setContact(contact);
		}
		else {
			Log.log(Log.INFO, TAG, "getCallLogItem remoteContact is empty");
		}
		clogitem.printCallLogItem();
		return clogitem;
	}

	private static class SendCachedActionMessagesRunnable implements Runnable{

		@Override
		public void run() {
			try {
				ArrayList<ActionMessage> unsentActionMessages = SettingsManager.getInstance().getAppSettings().getUnsentActionMessages();
				for(int i = unsentActionMessages.size() -1 ; i >= 0 ; i--) {
					Log.log(Log.DEBUG, TAG, "sending cached action message: " + unsentActionMessages.get(i).toString());
					boolean status = SipUtils.sendMessageAPI(unsentActionMessages.get(i).getMessageJson(), unsentActionMessages.get(i).getRecipientAddress());
					Log.log(Log.DEBUG, TAG, "status = " + status);
					if(status){
						SettingsManager.getInstance().getAppSettings().removeFromUnsentActionMessages(unsentActionMessages.get(i));
					}
				}
			}
			catch(Exception err)
			{
				Log.logError(TAG, "SendCachedActionMessagesRunnable Err = " + err.getMessage(), err);
			}
		}

	}

}
