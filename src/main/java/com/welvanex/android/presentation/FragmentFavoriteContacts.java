/*
 * Shows the user's favorite contacts in a pull-to-refresh list, but never loads them itself: it
 * asks the host activity, which must implement onFavContactsRequestListener, for a load or reload,
 * and the host hands the list back through LoadContactsData. That call posts RefreshList, which
 * builds a new adapter. Edit and Done tap the host and post RefreshListinEditMode to switch the
 * buttons and the adapter between normal and edit mode. Deleting a row unmarks the favorite in the
 * device or business repository and sets contactsChanged, so leaving edit mode reloads from the
 * host. A local broadcast, or a settings flag seen on resume, also triggers a reload.
 */
package com.welvanex.android.presentation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.controller.FavoriteContactsAdapter;
import com.welvanex.android.controller.onRowActionListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.DeviceContactsRepository;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.presentation.support.PullToRefreshView;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.UIUtils;
import com.welvanex.android.worker.AcceptSecureChannelAsyncTask;
import com.welvanex.android.worker.UpdateBusinessContactAsyncTask;

import java.util.ArrayList;

public class FragmentFavoriteContacts extends WelvaNexFragment implements onRowActionListener, AcceptSecureChannelAsyncTask.AcceptSecureChannelAPIListener {
	public final static String TAG = "FragmentFavoriteContacts";
	/**
	 * Static, so it is shared by every instance of this fragment. It is true only between onResume
	 * and onPause or onStop, and the broadcast receiver acts only while it is true.
	 */
	private static volatile boolean mRunning;
	private View view = null;
	private PullToRefreshView listpull = null;
	private ArrayList<Contact> contacts;
	private ImageButton btnAdd;
	private Button btnEdit;
	private Button btnDone;
	FavoriteContactsAdapter listADUsers;
	/**
	 * Username of the row shown expanded. It is passed to each new adapter, updated by
	 * onRowExpanded and kept across recreation through onSaveInstanceState.
	 */
	private String ExpandedContactUser = "";
	private onFavContactsRequestListener mFavContactsRequestCallbacks;
	/**
	 * Set by onDeleteRow. When edit mode ends, RefreshListinEditMode requests a full reload from
	 * the host instead of rebinding the local list, then clears it.
	 */
	boolean contactsChanged = false;
	BusinessContactsRepository bizContacts = new BusinessContactsRepository();
	DeviceContactsRepository deviceContacts = new DeviceContactsRepository();
	
	@Override
	public void onAttach(Context context) {
		Log.log(Log.DEBUG, TAG, "onAttach");
		super.onAttach(context);
		// Every button, refresh and row action is forwarded through this callback, so a host that
		// does not implement it is rejected at attach time rather than failing later.
		if (context instanceof onFavContactsRequestListener)
			mFavContactsRequestCallbacks = (onFavContactsRequestListener) context;
		else
			throw new IllegalStateException("Activity must implement the onFavContactsRequestListener interface.");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setTag(TAG);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		Log.log(Log.DEBUG, TAG, "onPause");
		mRunning = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.log(Log.DEBUG, TAG, "onResume");
		mRunning = true;
		// The receiver clears this flag only when it reloads while running. If the flag is still
		// set on resume, a reload is requested here and the flag is cleared so the update is
		// handled once.
		if (SettingsManager.getInstance().getAppSettings().isFavContactsUpdated())
		{
			mFavContactsRequestCallbacks.onFavContactsRefreshRequest(Constants.DataMode.reload);
			SettingsManager.getInstance().getAppSettings().setFavContactsUpdated(false);
		}
	}

	@Override
	public void onStop() {
		mRunning = false;
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.log(Log.DEBUG, TAG, "onDestroy");
		// Undoes the registration made in onCreateView.
		LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mFavContactsUpdatedReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			Log.log(Log.DEBUG, TAG, "FragmentFavoriteContacts onCreateView");

			if (getArguments() != null) {
				Log.log(Log.DEBUG, TAG, "onCreateView getArguments = " + ConvertUtils.cStr(getArguments().toString()));
				ExpandedContactUser = ConvertUtils.cStr(getArguments().getString("lastExpandedFavContactUser"));
			}
			if (savedInstanceState != null) {
				// Read after the arguments, so a saved value replaces the one passed in by the
				// host.
				ExpandedContactUser = savedInstanceState.getString("lastExpandedFavContactUser");
			}
			Log.log(Log.DEBUG, TAG, "expanded ExpandedContactUser " + ExpandedContactUser);

			view = inflater.inflate(R.layout.tabfavorites, container, false);
			// The receiver is registered here and unregistered in onDestroy.
			LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mFavContactsUpdatedReceiver, new IntentFilter(ActionCode.favContactsUpdatedIntentAction));
			initUI();
		} catch (Exception e) {
			Log.logError(TAG, "FragmentFavoriteContacts onCreateView. Err = " + e.getMessage(), e);
		}
		return view;
	}

	private void initUI() {
		try {
			// When the application is disabled, the buttons get no listeners and no load is
			// requested, so the list stays empty.
			if (SettingsManager.getInstance().IsApplicationEnabled()) {
				btnAdd = view.findViewById(R.id.btnAdd);
				btnAdd.setOnClickListener(v -> mFavContactsRequestCallbacks.onAddFavClicked());

				btnEdit = view.findViewById(R.id.btnEdit);
				btnEdit.setOnClickListener(v -> {
					mFavContactsRequestCallbacks.onEditModeChanged(FragmentFavoriteContacts.TAG, true);
					// Posting queues the refresh on the current thread's looper, so it runs after
					// this click handler and the host's mode-change callback have returned.
					new Handler().post(new RefreshListinEditMode(true));
				});

				btnDone = view.findViewById(R.id.btnDone);
				btnDone.setOnClickListener(v -> {
					mFavContactsRequestCallbacks.onEditModeChanged(FragmentFavoriteContacts.TAG, false);
					new Handler().post(new RefreshListinEditMode(false));
				});

				if (listpull == null)
					listpull = view.findViewById(R.id.listpull);
				listpull.setOnRefreshListener(() -> mFavContactsRequestCallbacks.onFavContactsRefreshRequest(Constants.DataMode.reload));
				// Shows the refresh indicator until the host's data arrives. RefreshList or
				// RefreshListinEditMode stops it through onRefreshComplete.
				listpull.setRefreshing();
				// The first request uses load, while pull-to-refresh, resume and broadcasts use
				// reload.
				mFavContactsRequestCallbacks.onFavContactsRefreshRequest(Constants.DataMode.load);
			}
		} catch (Exception e) {
			Log.logError(TAG, "initUI Err = " + e.getMessage(), e);
		}
	}



	/**
	 * doneFlag picks the button that controls the current mode: Done in edit mode, Edit otherwise.
	 * With zero contacts, RefreshListinEditMode(true) hides Done and RefreshListinEditMode(false)
	 * hides Edit.
	 */
	private void setEditEnable(boolean Enable, boolean doneFlag) {
		if (doneFlag)
			btnDone.setVisibility(Enable ? View.VISIBLE : View.GONE);
		else
			btnEdit.setVisibility(Enable ? View.VISIBLE : View.GONE);
	}

	private void BindList() {
		try {
			Log.log(Log.DEBUG, TAG, "BindList start");
			if (contacts != null)
				Log.log(Log.DEBUG, TAG, "Contacts Count = " + contacts.size());
			if (listpull == null)
				listpull = view.findViewById(R.id.listpull);
			// A fresh adapter is built on every bind and receives the remembered expanded
			// username, so the list is rebuilt from the current contacts each time.
			listADUsers = new FavoriteContactsAdapter(requireContext(), getActivity(), this, this, contacts, ExpandedContactUser);
			// With null contacts the adapter is created but not attached, and the Edit button is
			// left as it was.
			if (contacts != null) {
				listpull.setAdapter(listADUsers);
				listpull.setFastScrollEnabled(true);
				listpull.setTextFilterEnabled(true);
				listpull.setFastScrollAlwaysVisible(true);
				listpull.setOnGenericMotionListener(null);

				// Edit is shown only when there is at least one row. For example, an empty list of
				// 0 contacts hides it.
				boolean Enabled = listADUsers.getCount() > 0;
				setEditEnable(Enabled, false);
			}
		} catch (NullPointerException e) {
			Log.logError(TAG, "BindList NullPointerException err = " + e.getMessage(), e);
		} catch (Exception e) {
			Log.logError(TAG, "BindList err = " + e.getMessage(), e);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			Log.logError(TAG, "onConfigurationChanged Err: " + e.getMessage(), e);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("lastExpandedFavContactUser", ExpandedContactUser);
	}

	/**
	 * Entry point for the host to deliver data. Both runnables are posted to the same looper, so
	 * the edit-mode refresh runs after RefreshList has created the new adapter that it changes.
	 */
	public void LoadContactsData(ArrayList<Contact> aContacts, boolean aIsInEditMode) {
		contacts = aContacts;
		new Handler().post(new RefreshList());
		Log.log(Log.DEBUG, TAG, "LoadContactsData isInEditMode: "+aIsInEditMode);
		if (aIsInEditMode) {
		new Handler().post(new RefreshListinEditMode(true));}
		Log.log(Log.DEBUG, TAG, "LoadContactsData");
	}

	// implements onRowActionListener
	@Override
	public void onAddFavorite(String favUser, ContactType aCType) {}

	@Override
	public void onRemoveFavorite(String favUser, ContactType aCType) {}

	@Override
	public void onAddRecipient(ConversationPeer peer) {}

	@Override
	public void onOutPlumCallOptionClicked(String aPhoneNumber) {
		mFavContactsRequestCallbacks.onOutPlumCallOptionClicked(aPhoneNumber);
	}

	@Override
	public void onRemoveRecipient(ConversationPeer peer) {}

	@Override
	public void onNewMessageClicked(ConversationPeer peer) {
		mFavContactsRequestCallbacks.onNewMessageClicked(peer);
	}

	@Override
	public void onDeleteRow(String aContactUser, int aPosition, ContactType aCType) {
		Log.log(Log.DEBUG, TAG, "onDeleteRow");
		// aPosition must index this fragment's contacts list. The adapter is then given the same
		// list so its rows match again.
		contacts.remove(aPosition);
		listADUsers.updateContacts(contacts);
		UIUtils.fadeInView(listpull, 200);
		listADUsers.notifyDataSetChanged();
		// Device favorites are only changed locally. Business favorites are also sent through
		// UpdateBusinessContactAsyncTask with the updated record.
		if (aCType == ContactType.ContactType_Device)
			deviceContacts.markContactAsFavorite(aContactUser,false);
		else {
			bizContacts.markContactAsFavorite(aContactUser,false);
			new UpdateBusinessContactAsyncTask(bizContacts.getBusinessContact(aContactUser), Constants.DBMode.UPDATE, null).execute();
		}
		contactsChanged = true;
		mFavContactsRequestCallbacks.onAddRemoveFavoriteContacts();
		// Deleting the last row ends edit mode automatically. Because contactsChanged is now true,
		// that also triggers a reload from the host.
		if (listADUsers.getCount() <= 0) {
			mFavContactsRequestCallbacks.onEditModeChanged(FragmentFavoriteContacts.TAG, false);
			new Handler().post(new RefreshListinEditMode(false));
		}
	}

	@Override
	public void onContactDetails(Contact contact) {
		mFavContactsRequestCallbacks.onContactDetails(contact);
	}

	@Override
	public void onRowExpanded(String aUsername) {
		// Kept so onSaveInstanceState can restore the same expanded row after recreation.
		ExpandedContactUser = aUsername;
		mFavContactsRequestCallbacks.onFavUserRowExpanded(aUsername);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.log(Log.DEBUG, TAG, "onActivityResult; requestCode = " + requestCode);
		switch (requestCode) {
			case RequestCodes.REQUEST_CALL:
				Log.log(Log.DEBUG, TAG, "onActivityResult from REQUEST_CALL");
				if (resultCode == Activity.RESULT_OK) {
					// The picked number is cleaned and then formatted before it is handed to the
					// host's call handler.
					String phoneNumber = ConvertUtils.formatNumber(ConvertUtils.cleanNumber(data.getStringExtra(UIHelper.getResourceText(R.string.phone_number))));
					if (mFavContactsRequestCallbacks != null)
						mFavContactsRequestCallbacks.onOutPlumCallOptionClicked(phoneNumber);
				}
				break;
			case RequestCodes.REQUEST_MESSAGE:
				Log.log(Log.DEBUG, TAG, "onActivityResult from REQUEST_MESSAGE");
				if (resultCode == Activity.RESULT_OK) {
					String phoneNumber = ConvertUtils.formatNumber(ConvertUtils.cleanNumber(data.getStringExtra(UIHelper.getResourceText(R.string.phone_number))));
					String PeerName = data.getStringExtra(UIHelper.getResourceText(R.string.contact_name));
					ConversationPeer peer = new ConversationPeer();
					peer.setPeerName(PeerName);
					peer.setPeerNumber(phoneNumber);
					peer.setPeerType(ContactType.ContactType_Device);
					if (mFavContactsRequestCallbacks != null)
						mFavContactsRequestCallbacks.onNewMessageClicked(peer);
				}
				break;
			case RequestCodes.SECURE_CHANNEL_ACCEPT_CONFIRM:
				Log.log(Log.DEBUG, TAG, "onActivityResult from SECURE_CHANNEL_ACCEPT_CONFIRM");
				if (resultCode == Activity.RESULT_OK) {
					// When the extra is missing, the request is treated as an acceptance.
					boolean isAccept = data.getBooleanExtra("object", true);
					String channelId = data.getStringExtra(UIHelper.getResourceText(R.string.channelId));
					// The task reports back through onAcceptChannelSuccess or
					// onAcceptChannelFailed on this fragment.
					AcceptSecureChannelAsyncTask acceptSecureChannelTask = new AcceptSecureChannelAsyncTask(channelId, isAccept, FragmentFavoriteContacts.this);
					acceptSecureChannelTask.execute("");
				}
				break;
		}
	}

	@Override
	public void onAcceptChannelSuccess(boolean isAccept) {
		// The task can finish after the fragment has left its activity, so alerts are shown only
		// while an activity is present.
		if (getActivity() != null) {
			if (isAccept)
				MsgHelper.showSecureChannelAcceptedAlert(getActivity());
			else
				MsgHelper.showSecureChannelRejectedAlert(getActivity());
		}
	}

	@Override
	public void onAcceptChannelFailed(String errorMsg) {
		if (getActivity() != null)
			DialogUtils.showDialogFragment(getActivity(), DialogTAG.alert, DialogType.alert, "", errorMsg, "");
	}

	/**
	 * Ending edit mode through the Done button's own listener keeps the host notification and list
	 * refresh the same as a real tap.
	 */
	public void backButtonClickonEdit() {
		if (btnDone != null)
			btnDone.callOnClick();
	}

	/**
	 * Applies a mode switch. Edit mode hides Add and Edit, shows Done and disables pulling.
	 * Leaving it restores these and then either asks the host for a reload, if rows were deleted,
	 * or rebinds the local list.
	 */
	class RefreshListinEditMode implements Runnable {

		boolean mEditMode;

		/**
		 * The mode arrives as an Object and is turned into a boolean by ConvertUtils.cBool.
		 */
		RefreshListinEditMode(Object EditMode) {
			mEditMode = ConvertUtils.cBool(EditMode);
		}

		public void run() {
			try {
				if (listpull == null && view != null)
					listpull = view.findViewById(R.id.listpull);
				if (listpull != null)
					listpull.onRefreshComplete();
				// Relies on BindList having already created listADUsers. Any exception here is
				// caught and logged below.
				listADUsers.editMode(mEditMode);
				if (mEditMode) {
					btnAdd.setVisibility(View.GONE);
					btnEdit.setVisibility(View.GONE);
					btnDone.setVisibility(View.VISIBLE);
					listpull.setPullToRefreshEnabled(false);
				} else {
					btnEdit.setVisibility(View.VISIBLE);
					btnDone.setVisibility(View.GONE);
					btnAdd.setVisibility(View.VISIBLE);
					listpull.setPullToRefreshEnabled(true);
					// After deletions the host reloads the list and the refresh indicator shows
					// until LoadContactsData delivers it. Otherwise the existing list is pushed
					// back into the adapter.
					if (contactsChanged) {
						mFavContactsRequestCallbacks.onFavContactsRefreshRequest(Constants.DataMode.reload);
						listpull.setRefreshing();
						contactsChanged = false;
					} else {
						listADUsers.updateContacts(contacts);
						listADUsers.notifyDataSetChanged();

					}
				}
				// Recomputed after the switch, so a list emptied by deletions hides the button
				// that controls the current mode.
				boolean Enabled = listADUsers.getCount() > 0;
				setEditEnable(Enabled, mEditMode);
			} catch (Exception e) {
				Log.logError(TAG, " RefreshListinEditMode Error " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Stops the refresh indicator and rebinds the list to the contacts that LoadContactsData
	 * stored.
	 */
	class RefreshList implements Runnable {
		public void run() {
			try {
				if (listpull == null && view != null)
					listpull = view.findViewById(R.id.listpull);
				if (listpull != null)
					listpull.onRefreshComplete();
				BindList();
				Log.log(Log.DEBUG, TAG, "RefreshList ends");
			} catch (Exception e) {
				Log.logError(TAG, " RefreshList Error " + e.getMessage(), e);
			}
		}
	}

	// Interface callback to be invoked
	public interface onFavContactsRequestListener {
		/**
		 * refreshCode is a Constants.DataMode value: load for the first display, reload for
		 * pull-to-refresh, resume and broadcasts.
		 */
		void onFavContactsRefreshRequest(int refreshCode);

		void onContactDetails(Contact favContact);

		void onOutPlumCallOptionClicked(String aPhoneNumber);

		void onNewMessageClicked(ConversationPeer peer);

		void onFavUserRowExpanded(String aExpandedFavContactUsername);

		void onAddFavClicked();

		void onAddRemoveFavoriteContacts();

		void onEditModeChanged(String Tag, Boolean aEdit);
	}


	/**
	 * Reloads on the favorites-updated broadcast only while mRunning is true. Otherwise the
	 * settings flag is left set for onResume to handle.
	 */
	private BroadcastReceiver mFavContactsUpdatedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.log(Log.DEBUG, TAG, "received favContactsUpdatedIntentAction");
			Log.log(Log.DEBUG, TAG, "mRunning = " + mRunning);
			if (mRunning) {
				mFavContactsRequestCallbacks.onFavContactsRefreshRequest(Constants.DataMode.reload);
				SettingsManager.getInstance().getAppSettings().setFavContactsUpdated(false);
			}
		}
	};
}
