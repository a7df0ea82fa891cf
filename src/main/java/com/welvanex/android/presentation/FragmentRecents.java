/*
 * Shows the recent-calls list inside a pull-to-refresh view and passes data loading, deletion
 * notices, calls, messages and contact lookups to the hosting activity through
 * onRecentsRequestListener. The fragment only asks for data: a load on first UI setup, and a
 * reload on pull, broadcast, resume or after deletions. The cursor comes back through
 * LoadContactsData, which posts RefreshList to bind a fresh adapter and, if needed,
 * RefreshListinEditMode to apply edit mode again. Edit mode swaps the Edit button for Done and
 * Delete All and turns off pulling. The static flags mRunning and mCursorDirty are shared by every
 * instance and decide when broadcasts and leaving edit mode trigger a reload.
 */
package com.welvanex.android.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.DeleteCursorWrapper;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.controller.CursorAdapterRecentCalls;
import com.welvanex.android.controller.onRowActionListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.presentation.support.PullToRefreshView;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.SipUtils;
import com.welvanex.android.util.UIUtils;
import com.welvanex.android.worker.BlockNumberAsyncTask;

public class FragmentRecents extends WelvaNexFragment implements onRowActionListener, BlockNumberAsyncTask.BlockNumberAPIListener{

    public static final String TAG = "FragmentRecents";

	/**
	 * Set true in onResume and false in onPause and onStop, so the broadcast receiver reloads only
	 * while the fragment is between those calls.
	 */
	private static volatile boolean mRunning  = false;
	/**
	 * Set after any deletion, single row or all, so that leaving edit mode asks the host for a
	 * reload instead of putting the older mCursor back into the adapter; cleared once that reload
	 * is requested.
	 */
	private static boolean mCursorDirty = false;

	/**
	 * Latest cursor handed over by LoadContactsData; null until the first delivery, and reused
	 * when edit mode ends without deletions.
	 */
	private Cursor mCursor = null;
	private CursorAdapterRecentCalls listADUsers = null;
	private Button btnEdit;
	private Button btnDone;
	private Button btnDeleteAll;
	private View view = null;
	private PullToRefreshView listpull = null;
    /**
     * Call id of the expanded row, passed to each new adapter; updated by onRowExpanded and kept
     * across recreation through onSaveInstanceState.
     */
    private String expandedRecent = "";

	/**
     * A callback interface the hosting activity implements so that this fragment
     * can forward its requests to it
     */

	public interface onRecentsRequestListener
    {
        /**
         * Called with Constants.DataMode.load for the first fill and Constants.DataMode.reload for
         * every later refresh from this fragment.
         */
        public void onRecentsRefreshRequest(int method);
        public void onDeleteRecents();
        public void onOutPlumCallOptionClicked(String newNumber);		
		public void onNewMessageClicked(ConversationPeer to);
		/**
		 * Receives this fragment's TAG as source, with true on entering edit mode and false on
		 * leaving it.
		 */
		public void onEditModeChanged(String source, Boolean isEditable);
		public void onContactDetails(Contact mContact);
        public void onRecentRowExpanded(String callId);
    }

	private onRecentsRequestListener mRecentsRequestCallbacks;

	/**
	 * Registered in onCreateView and unregistered in onDestroy; a broadcast that arrives while
	 * mRunning is false triggers nothing here.
	 */
	private final BroadcastReceiver mRecentsUpdatedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			Log.log(Log.DEBUG, TAG, "received plumRecentsUpdatedIntentAction");
			Log.log(Log.DEBUG, TAG, "mRunning = " + mRunning);
			if (mRunning)
			{
				mRecentsRequestCallbacks.onRecentsRefreshRequest(Constants.DataMode.reload);

				// Clears the app-wide dirty flag after the reload request, so the next onResume
				// does not ask for the same reload again.
				SettingsManager.getInstance().getAppSettings().setIsRecentsContactsCursorDirty(false);
			}
		}
	};

	@Override
	public void onAttach(Context context) {
		Log.log(Log.DEBUG, TAG, " onAttach");
		super.onAttach(context);
        // Failing here matters because every callback below uses mRecentsRequestCallbacks without
        // a null check.
        if (!(context instanceof onRecentsRequestListener)) {
            throw new IllegalStateException("Activity must implement the onRecentsRequestListener interface.");
        }
        mRecentsRequestCallbacks = (onRecentsRequestListener) context;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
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
		// Catches updates that were flagged in app settings while the fragment was paused; the
		// flag is reset right after the reload request.
		if (SettingsManager.getInstance().getAppSettings().isRecentsContactsCursorDirty()) {
			mRecentsRequestCallbacks.onRecentsRefreshRequest(Constants.DataMode.reload);
			SettingsManager.getInstance().getAppSettings().setIsRecentsContactsCursorDirty(false);
		}
	}

	@Override
	public void onStop(){
        mRunning = false;
        super.onStop();
    }

	@Override
	public void onDestroy() {
		Log.log(Log.DEBUG, TAG, "onDestroy");
		LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mRecentsUpdatedReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			Log.log(Log.DEBUG, TAG, "FragmentFavoriteContacts onCreateView");
            
            if(getArguments() != null) {

			    Log.log(Log.DEBUG, TAG, "onCreateView getArguments = " + ConvertUtils.cStr(getArguments().toString()));

                expandedRecent = ConvertUtils.cStr(getArguments().getString("lastExpandedRecent"));
            }

            // Saved instance state is read after the arguments, so on recreation its value
            // replaces the one from the arguments.
            if(savedInstanceState != null) {

			    expandedRecent = savedInstanceState.getString("lastExpandedRecent");
            }

            Log.log(Log.DEBUG, TAG, "expanded ExpandedRecent " + expandedRecent);
            
            view = inflater.inflate(R.layout.tabrecents, container, false);

			// Registration happens once per view creation; the matching unregister is in
			// onDestroy.
			LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
					mRecentsUpdatedReceiver,
					new IntentFilter(ActionCode.plumRecentsUpdatedIntentAction));

			initUI();

		} catch (Exception ex) {
			// Any failure is only logged and the method still returns view, which stays null if
			// inflation failed on the first creation.
			Log.logError(TAG, " ActivityFragVOIPDetails onCreateView. Err = " + ex.getMessage(), ex);
		}

		return view;
	}

	private void initUI() {
		try {			
			// When the application is disabled nothing is wired and no load is requested, so the
			// list stays empty and the buttons have no listeners.
			if (SettingsManager.getInstance().IsApplicationEnabled()) {
				btnEdit = view.findViewById(R.id.btnEdit);
				btnEdit.setOnClickListener(v -> {
					mRecentsRequestCallbacks.onEditModeChanged(TAG, true);
					// Posting defers the list and button update to a later turn of this thread's
					// message loop, after the host has been told about the mode change.
					new Handler().post(new RefreshListinEditMode(true));
				});

				btnDone = view.findViewById(R.id.btnDone);
				btnDone.setOnClickListener(v -> {
					mRecentsRequestCallbacks.onEditModeChanged(TAG, false);
					new Handler().post(new RefreshListinEditMode(false));
				});

				btnDeleteAll = view.findViewById(R.id.btnDeleteAll);
				btnDeleteAll.setOnClickListener(v -> {
					// Deletes every call log, marks the cursor dirty, tells the host, then leaves
					// edit mode; because the flag is set, RefreshListinEditMode(false) asks for a
					// reload rather than restoring mCursor.
					SipUtils.DeleteAllCallLogs();
					mCursorDirty = true;

					mRecentsRequestCallbacks.onDeleteRecents();

					mRecentsRequestCallbacks.onEditModeChanged(TAG, false);
					new Handler().post(new RefreshListinEditMode(false));
				});

				if(listpull == null)
					listpull = view.findViewById(R.id.listpull);

				listpull.setOnRefreshListener(() ->
				{
                    mRecentsRequestCallbacks.onRecentsRefreshRequest(Constants.DataMode.reload);
				});

                // Shows the refresh spinner before the first load; RefreshList stops it once
                // LoadContactsData delivers a cursor.
                listpull.setRefreshing();
                mRecentsRequestCallbacks.onRecentsRefreshRequest(Constants.DataMode.load);
            }

        } catch (Exception ex) {
			Log.logError(TAG, "initUI Err = " + ex.getMessage(), ex);
		}
    }

    /**
     * Rebuilds the adapter from mCursor and attaches it to the list only when a cursor is present.
     */
    private void BindList() {
        try {
            Log.log(Log.DEBUG, TAG, " BindList start");

			if (mCursor != null)
				Log.log(Log.DEBUG, TAG, " Recents cursor Count = " + mCursor.getCount());

            if (listpull == null) {
                listpull = view.findViewById(R.id.listpull);
            }

			listpull.setPullToRefreshEnabled(true);

			// Example: on a first call with mCursor null and no adapter, an adapter is created but
			// not attached; once a cursor arrives, every call builds and attaches a new one. With
			// mCursor null and an adapter already present, nothing changes.
			if (getContext() != null && (mCursor != null || listADUsers == null)) {
				// A new adapter is built on each bind with a cursor, and expandedRecent is passed
				// in so the expanded row survives rebinds.
				listADUsers = new CursorAdapterRecentCalls(
						getContext(),
						getActivity(),
						this,
						this,
						R.layout.rowrecentcall,
						mCursor,
						new String[]{"number"},
						new int[]{android.R.id.text1},
						expandedRecent);

				if (mCursor != null) {
					Log.log(Log.DEBUG, TAG, " BindList before binding.  listADUsers.getCount() = " + listADUsers.getCount());

					listpull.setAdapter(listADUsers);
					listpull.setFastScrollEnabled(false);
					listpull.setTextFilterEnabled(true);
					listpull.setFastScrollAlwaysVisible(true);
					listpull.setOnGenericMotionListener(null);
	
					// Outside edit mode only the Edit button is toggled: shown when there are
					// rows, hidden when the cursor is empty.
					setEditEnable(listADUsers.getCount() > 0, false);
				}
			}
        } catch (NullPointerException npex) {
            Log.logError(TAG, "BindList NullPointerException err = " + npex.getMessage(), npex);
		} catch (Exception ex) {
			Log.logError(TAG, "BindList err = " + ex.getMessage(), ex);
		}
	}

    /**
     * With isdonevisible true, visible drives Done and Delete All and leaves Edit alone; with
     * false, it drives only Edit. Example: setEditEnable(false, true) hides Done and Delete All
     * but keeps Edit as it was.
     */
    private void setEditEnable(boolean visible, boolean isdonevisible)
	{
		if (isdonevisible)
		{
			btnDone.setVisibility(visible ? View.VISIBLE : View.GONE);
			btnDeleteAll.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		else
			btnEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Ends the pull-to-refresh spinner and binds the list again from mCursor; posted by
	 * LoadContactsData.
	 */
	class RefreshList implements Runnable {

		RefreshList() {}

		@Override
		public void run() {
			try {
				if (listpull == null && view != null)
					listpull = view.findViewById(R.id.listpull);

				if (listpull != null)
					listpull.onRefreshComplete();

				BindList();

                Log.log(Log.DEBUG, TAG, "RefreshList ends");

                            } catch (Exception ex) {
				Log.logError(TAG, " RefreshList Error " + ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Applies edit mode to the adapter, buttons and pull gesture; when leaving, it either asks for
	 * a reload after deletions or puts mCursor back into the adapter.
	 */
	class RefreshListinEditMode implements Runnable {
		boolean mEditMode = false;

		RefreshListinEditMode(final Object isEditMode) {
			mEditMode = ConvertUtils.cBool(isEditMode);
		}

		@Override
		public void run() {
			try {
				if (listpull == null && view != null)
					listpull = view.findViewById(R.id.listpull);

				if (listpull != null)
					listpull.onRefreshComplete();

				listADUsers.editMode(mEditMode);

				// Entering edit mode returns early, so Done and Delete All stay visible even for
				// an empty list and setEditEnable below is skipped.
				if (mEditMode) {

                    btnEdit.setVisibility(View.GONE);
					btnDone.setVisibility(View.VISIBLE);
					btnDeleteAll.setVisibility(View.VISIBLE);

					// With pulling turned off, a pull cannot start a reload while rows are being
					// deleted.
					listpull.setPullToRefreshEnabled(false);

					return;

				} else {

                    btnEdit.setVisibility(View.VISIBLE);
					btnDone.setVisibility(View.GONE);
					btnDeleteAll.setVisibility(View.GONE);

					listpull.setPullToRefreshEnabled(true);

                    // After any deletion a fresh cursor is requested from the host and the spinner
                    // shown until it arrives; otherwise the stored mCursor is swapped back in and
                    // the list redrawn.
                    if (mCursorDirty) {
                        mRecentsRequestCallbacks.onRecentsRefreshRequest(Constants.DataMode.reload);
                        listpull.setRefreshing();

                        mCursorDirty = false;

                    } else {
                        listADUsers.swapCursor(mCursor);
                        listADUsers.notifyDataSetChanged();
					}
				}

				// Only reached when leaving edit mode, so mEditMode is false and just the Edit
				// button follows the row count, for example hidden when the count is zero.
				setEditEnable(listADUsers.getCount() > 0, mEditMode);

			} catch (Exception ex) {
				Log.logError(TAG, " RefreshListinEditMode Error " + ex.getMessage(), ex);
			}
		}
	}

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
		} catch (Exception ex) {
			Log.logError(TAG, " onConfigurationChanged Err: " + ex.getMessage(), ex);
		}
	}

    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // Read back in onCreateView when the fragment is recreated.
        outState.putString("lastExpandedRecent", expandedRecent);
    }



	/**
	 * Stores the host's cursor and schedules the rebind. Both runnables are posted to the same
	 * thread's queue, so the bind runs first and edit mode is then applied to the new adapter.
	 */
	public void LoadContactsData(final Cursor data, boolean isEditable) {
		mCursor = data;

		new Handler().post(new RefreshList());

		Log.log(Log.DEBUG, TAG, "LoadContactsData isInEditMode: " + isEditable);

        if (isEditable)
            new Handler().post(new RefreshListinEditMode(true));

        Log.log(Log.DEBUG, TAG, "LoadContactsData");
	}

    /***********************************************************************
	 *
	 *  onRowActionListener implementation
	 *
	 ***********************************************************************/

	@Override
	public void onOutPlumCallOptionClicked(String newNumber) {		
        mRecentsRequestCallbacks.onOutPlumCallOptionClicked(newNumber);
	}

	@Override
	public void onNewMessageClicked(final ConversationPeer to) {
		mRecentsRequestCallbacks.onNewMessageClicked(to);
	}

	@Override
	public void onAddFavorite(final String number, ContactType ct) {

	}

	@Override
	public void onAddRecipient(ConversationPeer conversationPeer) {

    }

    @Override
	public void onRemoveFavorite(final String number, ContactType ct) {

	}

	@Override
	public void onRemoveRecipient(ConversationPeer conversationPeer) {

    }

    /**
     * Updates the list at once by swapping in a DeleteCursorWrapper built from the adapter's
     * cursor and the row position, then deletes the call log record by id, marks the cursor dirty
     * so the next exit from edit mode reloads, and tells the host.
     */
    @Override
	public void onDeleteRow(String callId, int position, ContactType ct) {
        Log.log(Log.DEBUG, TAG, " onDeleteRow");

		DeleteCursorWrapper cursor = new DeleteCursorWrapper(listADUsers.getCursor(), position);

		listADUsers.swapCursor(cursor);

		UIUtils.fadeInView(listpull, 200L);
		listADUsers.notifyDataSetChanged();

		SipUtils.DeleteCallLogs_ByCallID(callId);
		mCursorDirty = true;

		mRecentsRequestCallbacks.onDeleteRecents();

		// When no rows remain, edit mode is left for both the host and the list, and since
		// mCursorDirty is set this requests a reload.
		if (listADUsers.getCount() <= 0 ) {
			mRecentsRequestCallbacks.onEditModeChanged(TAG, false);
			new Handler().post(new RefreshListinEditMode(false));
		}
	}

	@Override
	public void onContactDetails(Contact mContact) {
		mRecentsRequestCallbacks.onContactDetails(mContact);		
	}

    @Override
	public void onRowExpanded(String callId) {

        expandedRecent = callId;

        mRecentsRequestCallbacks.onRecentRowExpanded(callId);
    }

	/**
	 * Leaves edit mode as if Done were tapped; does nothing when the buttons were never wired.
	 */
	public void backButtonClickonEdit() {
		if(btnDone != null)
			btnDone.callOnClick();
	}

	@Override
	public void onBlockNumberSuccess() {
		// requireActivity throws when the fragment is detached; that and any dialog failure are
		// only logged.
		try {
			DialogUtils.showDialogFragment(requireActivity(),
					DialogTAG.alert,
					DialogType.alert,
					"",
					getResources().getString(R.string.BlockNumberOK),
					"");
		} catch (Exception ex) {
			Log.logError(TAG, " CF error = " + ex.getMessage(), ex);
		}
	}

	@Override
	public void onBlockNumberFailed(final String msg) {
		try {
			DialogUtils.showDialogFragment(requireActivity(),
					DialogTAG.alert,
					DialogType.alert,
					"",
					msg,
					"");

		} catch (Exception ex) {
			Log.logError(TAG, " CF error = " + ex.getMessage(), ex);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Three cases: a number chosen for blocking, a contact added from a recent call, and any
		// other OK result that carries a contact URI.
		if (requestCode == RequestCodes.REQUEST_BLOCK) {
			if (resultCode == AppCompatActivity.RESULT_OK) {
				// The extra's key is the text of the phone_number string resource; the number is
				// cleaned and formatted before BlockNumberAsyncTask starts with this fragment as
				// its BlockNumberAPIListener.
				final String destNumber = ConvertUtils.cleanNumber(intent.getStringExtra(UIHelper.getResourceText(R.string.phone_number)));
				final String formattedNumber = ConvertUtils.formatNumber(destNumber);
				new BlockNumberAsyncTask(formattedNumber,this).execute("");
			}
		} else if (requestCode == RequestCodes.RESULT_ADD_CONTACT_RECENT) {
			if (resultCode == AppCompatActivity.RESULT_OK) {
				mRecentsRequestCallbacks.onRecentsRefreshRequest(Constants.DataMode.reload);
			}
		} else {
			if (resultCode == AppCompatActivity.RESULT_OK) {
				super.onActivityResult(requestCode, resultCode, intent);

				Uri contactData = intent.getData();
				if (contactData != null && contactData.getPathSegments().size() >= 2) {
					mRecentsRequestCallbacks.onDeleteRecents();
					listADUsers.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == RequestCodes.MY_PERMISSIONS_CONTACTS_DEFAULT) {
			Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult READ_CONTACTS permission");

			// A denial is an empty result array or a first result that is not granted; only the
			// first permission is checked.
			if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				// The explanation dialog appears only when the system would no longer show a
				// rationale for the denied permission.
				if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[0])) {
					DialogUtils.showDialogFragment(requireActivity(),
							TAG,
							DialogType.Dialog_Permission,
							UIHelper.getResourceText(R.string.permission),
							UIHelper.getResourceText(R.string.explain_permission_contacts),
							"");
				}
			}
		}
	}
}
