/*
 * Shows a contacts screen that switches between a business-contact list and a device-contact list,
 * with live search, pull-to-refresh, a header that shows the user's number or a buy button, and an
 * add-contact entry point. The fragment never queries contacts itself. It asks the hosting
 * activity, which must implement onContactsRequestListener, for a load, reload or search. The host
 * hands results back through LoadContactsData, which posts a RefreshList that binds a fresh
 * ContactsAdapter when the result's category still matches the selected segment. The selected
 * category, the per-category search texts and the expanded rows are read from arguments and then
 * from saved state in onCreateView, and written back in onSaveInstanceState. Local broadcasts act
 * at once while the static mRunning flag is set; while it is clear, onResume handles pending
 * changes by checking app-settings flags.
 */
package com.welvanex.android.presentation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.animation.ExpandCollapseAnimation;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.ExtensionDIDs;
import com.welvanex.android.common.PlanFlow;
import com.welvanex.android.common.Responses.FeatureLinkSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.controller.ContactsAdapter;
import com.welvanex.android.controller.onRowActionListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.DeviceContactsRepository;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.dialog.BusinessContactGroupsFragment;
import com.welvanex.android.presentation.dialog.FragmentBusinessContact;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.presentation.support.PullToRefreshView;
import com.welvanex.android.presentation.support.SegmentedRadioGroup;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.LogEventUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.util.UIUtils;
import com.welvanex.android.worker.AcceptSecureChannelAsyncTask;
import com.welvanex.android.worker.SyncBusinessContactsAsyncTask;
import com.welvanex.android.worker.SyncSecureChannelsAsyncTask;
import com.welvanex.android.worker.UpdateBusinessContactAsyncTask;

import java.util.ArrayList;

/**
 * Serves as the ContactsAdapter's row-action listener and as the callback target for the
 * business-contact sync, secure-channel sync and channel-accept workers this fragment starts.
 */
@SuppressWarnings("rawtypes")
public class FragmentDeviceContacts extends WelvaNexFragment implements onRowActionListener, SyncBusinessContactsAsyncTask.SyncBusinessContactsAPIListener, SyncSecureChannelsAsyncTask.SyncSecureChannelsAPIListener, AcceptSecureChannelAsyncTask.AcceptSecureChannelAPIListener{

	/**
	 * Used as the log tag, as the fragment tag in onCreate, and as the "from" extra when the plans
	 * screen is launched.
	 */
	public static final String TAG = "FragmentDeviceContacts";

	/**
	 * Name of the last expanded row, kept separately per category; onRowExpanded updates it and
	 * BindList passes it to the adapter so that row comes back expanded after a rebind.
	 */
	private String ExpandedBusinessContact = "";
	private String ExpandedDeviceContact = "";
	/**
	 * Static, so one value per category is shared by every instance and outlives view recreation;
	 * switching segments puts back that category's own query.
	 */
	static private String strSearchBusiness;
	static private String strSearchDevice;
	/**
	 * Picker and read-only modes: when any of the three is set, the add and search-toggle buttons
	 * and the header are hidden and the search bar stays open; the first two also suppress the
	 * call option.
	 */
	private boolean addFavorite = false;
	private boolean addRecipient = false;
	private boolean readonly = false;
	
	/**
	 * Either "businesscontacts" or "devicecontacts"; it selects the list bound, the host calls
	 * made and where search text and expanded rows are stored.
	 */
	private String contactCategory = "businesscontacts";
	
	/**
	 * Root view inflated in onCreateView; every view lookup, including the ones in onResume and
	 * the header refresh, goes through it.
	 */
	private View view = null;
	/**
	 * Cached child views, looked up lazily whenever they are null; onCreateView resets them so
	 * they are re-resolved against a newly inflated root.
	 */
	private PullToRefreshView listpull = null;
	private RelativeLayout layoutContacts = null;
	private LinearLayout layoutPermission = null;
	private LinearLayout linearSearch =  null;
	private ImageButton imgbtnSearchInit = null;
	private ImageButton imgbtnAddContact = null;
	private EditText txtSearch =null;
	private ImageButton imgbtnClearSearch = null;
	private Button buttonCancel = null;

	/**
	 * Latest list handed over by the host; BindList may replace it with an empty list when the
	 * setting to show device contacts is off.
	 */
	private ArrayList<Contact> contacts;
	
	/**
	 * These repositories are used just to mark favorites in onAddFavorite and onRemoveFavorite.
	 */
	BusinessContactsRepository bizContacts = new BusinessContactsRepository();
	DeviceContactsRepository deviceContacts = new DeviceContactsRepository();

	/**
	 * True from onResume until onPause or onStop; the broadcast receivers act only while it is
	 * true. Being static, it is shared by all instances, and volatile makes writes visible across
	 * threads.
	 */
	private static volatile boolean mRunning = false;
	
	/**
	 * Contract the host activity must fulfil: data loading, searching, navigation and picker
	 * selections are delegated to it. The refresh calls take a Constants.DataMode (load or reload)
	 * and a manual-refresh flag.
	 */
	public interface onContactsRequestListener {
		void onBackClicked();
		void onContactDetails(Contact contact);
		void onNewMessageClicked(ConversationPeer channelInfo);
		void onOutPlumCallOptionClicked(String number);
		void onAddRemoveFavoriteContacts();
		void onAddRecipientContacts(ConversationPeer peer);
		void onRemoveRecipientDeviceContacts(ConversationPeer peer);
		void onContactRowExpanded(String name, String contactCategory);
		void onBusinessContactsRefreshRequest(int mode, boolean manualrefresh);
		void onBusinessContactsSearchRequest(String strSearch);
		void onDeviceDataRefreshRequest(int mode, boolean manualrefresh);
		void onDeviceDataSearchRequest(String strSearch);
	}
	/**
	 * Assigned in onAttach, which throws when the host lacks the interface, so it is set for any
	 * attached instance.
	 */
	private onContactsRequestListener mContactsRequestCallbacks;

	@Override
	public void onAttach(@NonNull Context context) {
		Log.log(Log.DEBUG, TAG, "onAttach");
		super.onAttach(context);

		// Failing fast here means a wrong host crashes on attach instead of on the first callback.
		if (context instanceof onContactsRequestListener)
			mContactsRequestCallbacks = (onContactsRequestListener)context;
		else {
			throw new IllegalStateException("Activity must implement the onContactsRequestListener interface.");
		}
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		// The tag is set before the base onCreate runs.
		setTag(TAG);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		Log.log(Log.DEBUG, TAG, "onPause");
		// Clearing the flag makes the receivers ignore broadcasts while the screen is not in the
		// foreground.
		mRunning = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		Log.log(Log.DEBUG, TAG, "onResume");
		mRunning = true;
		
		// These lookups repeat here because initUI returns before caching them when the
		// application is disabled, which would otherwise leave the fields null.
		if (layoutContacts == null)
			layoutContacts = (RelativeLayout) view.findViewById(R.id.layoutContacts);
		
		if (layoutPermission == null)
			layoutPermission = (LinearLayout) view.findViewById(R.id.layoutPermission);
		
		// The device list needs READ_CONTACTS. The check is repeated on every resume, so a
		// permission changed in system settings shows up when the user returns; without it the
		// list is swapped for a panel whose button opens app settings.
		if(contactCategory.equals("devicecontacts")){
			if (!PermissionUtils.checkPermission(getContext(), Manifest.permission.READ_CONTACTS)) { 
				layoutContacts.setVisibility(LinearLayout.GONE);
				layoutPermission.setVisibility(LinearLayout.VISIBLE);
				
				// hide search layout
				FragmentDeviceContacts.this.cancelSearch(false,false);

				Button btnSettings = (Button)view.findViewById(R.id.btnSettings);
				btnSettings.setOnClickListener(v -> FragmentDeviceContacts.this.startAppSettingsActivity());				
			} else {
				layoutContacts.setVisibility(LinearLayout.VISIBLE);
				layoutPermission.setVisibility(LinearLayout.GONE);
			}
		} else {
			layoutContacts.setVisibility(LinearLayout.VISIBLE);
			layoutPermission.setVisibility(LinearLayout.GONE);
		}
		
		// These flags are cleared both here and by the receivers when they act, so a change
		// flagged while the fragment was not running is handled once, on the next resume.
		if(SettingsManager.getInstance().getAppSettings().isPlumPlusSettingChanged()) {
			RefreshUserHeaderView();
			SettingsManager.getInstance().getAppSettings().setIsPlumPlusSettingChanged(false);
		}
		
		if(SettingsManager.getInstance().getAppSettings().isBizContactsUpdated()) {
			// A changed business list is reloaded without marking it as a manual refresh.
			mContactsRequestCallbacks.onBusinessContactsRefreshRequest(Constants.DataMode.reload, false);
			SettingsManager.getInstance().getAppSettings().setBizContactsUpdated(false);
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
		// These receivers are the ones registered in onCreateView with the same local broadcast
		// manager.
		LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mPlumPlusSettingChangedReceiver);
		LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mBizContactsUpdatedReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override	
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		try{
			Log.log(Log.DEBUG, TAG, TAG + " onCreate");
			// Launch arguments are read first and saved state is read after, so a restored
			// instance keeps its own state over the original arguments.
			if(getArguments() != null){
				Log.log(Log.DEBUG, TAG, "onCreateView getArguments = " + ConvertUtils.cStr(getArguments().toString()));
				ExpandedBusinessContact = ConvertUtils.cStr(getArguments().getString("lastExpandedBusinessContact"));
				ExpandedDeviceContact = ConvertUtils.cStr(getArguments().getString("lastExpandedDeviceContact"));
				contactCategory = ConvertUtils.cStr(getArguments().getString("lastContactCategory"));
				strSearchDevice = ConvertUtils.cStr(getArguments().getString("lastDeviceContactsSearchText"));
				strSearchBusiness = ConvertUtils.cStr(getArguments().getString("lastBusinessContactsSearchText"));
				addRecipient = ConvertUtils.cBool(getArguments().getBoolean("isAddRecipient"));
				addFavorite =  ConvertUtils.cBool(getArguments().getBoolean("isAddFavorite"));
				readonly =  ConvertUtils.cBool(getArguments().getBoolean("isReadOnly"));
			}
			
			// Saved-state values are taken as stored, without the cStr/cBool wrapping applied to
			// arguments.
			if(savedInstanceState != null){
				Log.log(Log.DEBUG, TAG, "onCreateView savedInstanceState = " + ConvertUtils.cStr(savedInstanceState.toString()));
				ExpandedBusinessContact = savedInstanceState.getString("lastExpandedBusinessContact");
				ExpandedDeviceContact = savedInstanceState.getString("lastExpandedDeviceContact");
				contactCategory = savedInstanceState.getString("lastContactCategory");
				strSearchDevice = savedInstanceState.getString("lastDeviceContactsSearchText");
				strSearchBusiness = savedInstanceState.getString("lastBusinessContactsSearchText");
				addRecipient = savedInstanceState.getBoolean("isAddRecipient");
				addFavorite = savedInstanceState.getBoolean("isAddFavorite");
				readonly = savedInstanceState.getBoolean("isReadOnly");
			}
			
			Log.log(Log.DEBUG, TAG, "expanded ExpandedBusinessContact " + ExpandedBusinessContact + " ExpandedDeviceContact " + ExpandedDeviceContact);
			// The layout holds both lists' container, the permission panel, the search bar, the
			// segment group and the header.
			view = inflater.inflate(R.layout.tabcontacts, container, false);
			// A new view was inflated, so drop any views cached from a previous one.
			layoutContacts = null; layoutPermission = null; listpull = null; linearSearch = null;
			imgbtnSearchInit = null; imgbtnAddContact = null; buttonCancel = null; txtSearch = null; imgbtnClearSearch = null;
			
			// Registration happens each time a view is created; the receivers are removed in
			// onDestroy.
			LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mPlumPlusSettingChangedReceiver,
				    new IntentFilter(ActionCode.plumPlusUpdatedIntentAction));
			LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mBizContactsUpdatedReceiver,
				    new IntentFilter(ActionCode.bizContactsUpdatedIntentAction));

			// initUI also triggers the first data request, so the list starts loading as soon as
			// the view exists.
			initUI();
		}
		catch(Exception e){
			Log.logError(TAG, " FragmentDeviceContacts onCreateView. Err = " + e.getMessage(), e);
		}
		return view; 
	}
	
	/**
	 * Resolves the views, sets up button visibility for the mode, builds the two segment buttons,
	 * restores the search text, attaches listeners and requests the first data. It does nothing
	 * when the application is disabled.
	 */
	private void initUI() {
		try {
			if(!SettingsManager.getInstance().IsApplicationEnabled()) return;
			if (layoutContacts == null)
				layoutContacts = (RelativeLayout) view.findViewById(R.id.layoutContacts);
			layoutContacts.setVisibility(LinearLayout.VISIBLE);
			
			if (layoutPermission == null)
				layoutPermission = (LinearLayout) view.findViewById(R.id.layoutPermission);
			layoutPermission.setVisibility(LinearLayout.GONE);
			
			if (listpull == null)
				listpull = (PullToRefreshView) view.findViewById(R.id.listpull);
			
			if (imgbtnSearchInit == null)
				imgbtnSearchInit = (ImageButton) view.findViewById(R.id.imgbtnSearchInit);
			if (imgbtnAddContact == null)
				imgbtnAddContact = (ImageButton) view.findViewById(R.id.imgbtnAddContact);
			if (buttonCancel == null)
				buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
			if(linearSearch == null)
				linearSearch = (LinearLayout) view.findViewById(R.id.linearSearch);
			
			// In picker and read-only modes the search bar stays open with no toggle; Cancel
			// starts hidden and afterTextChanged shows it once text is typed.
			if((addFavorite || addRecipient || readonly)){
				imgbtnAddContact.setVisibility(View.GONE);
				imgbtnSearchInit.setVisibility(View.GONE);
				linearSearch.setVisibility(View.VISIBLE);
				buttonCancel.setVisibility(View.GONE);
			} else {
				imgbtnAddContact.setVisibility(ImageButton.VISIBLE);
				imgbtnSearchInit.setVisibility(ImageButton.VISIBLE);	
				linearSearch.setVisibility(View.GONE);
				buttonCancel.setVisibility(View.VISIBLE);
			}
			// search init UI elements
			txtSearch=(EditText)view.findViewById(R.id.txtSearch);
			txtSearch.setHint(R.string.hintsearchdevice);
			
			imgbtnClearSearch = (ImageButton)view.findViewById(R.id.imgbtnClearSearch);

			// The segment buttons are inflated and added at runtime. The business-default setting
			// decides which one sits on the left, gets the left-edge background and is checked
			// first.
			SegmentedRadioGroup segmentGroup = (SegmentedRadioGroup) view.findViewById(R.id.segmentGroup);
			segmentGroup.setOnCheckedChangeListener(segmentGroupCheckedChangeListener);

			boolean businessContactDefault = SettingsManager.getInstance().getPlumSettings().isBusinessContactDefault();
			RadioButton rdbtnBizContacts = (RadioButton) View.inflate(requireContext(), R.layout.bizcontact_radiobutton, null);
			RadioButton rdbtnDeviceContacts = (RadioButton) View.inflate(requireContext(), R.layout.devicecontact_radiobutton, null);
			if (businessContactDefault) {
				rdbtnBizContacts.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.checkbox_background_left, null));
				rdbtnBizContacts.setChecked(true);
				segmentGroup.addView(rdbtnBizContacts);
				rdbtnDeviceContacts.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.checkbox_background_right, null));
				segmentGroup.addView(rdbtnDeviceContacts);
			}
			else
			{
				rdbtnDeviceContacts.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.checkbox_background_left, null));
				rdbtnDeviceContacts.setChecked(true);
				segmentGroup.addView(rdbtnDeviceContacts);
				rdbtnBizContacts.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.checkbox_background_right, null));
				segmentGroup.addView(rdbtnBizContacts);
			}
			// The restored category overrides the default check, so a recreated screen reopens on
			// the segment the user left.
			if(contactCategory.equals("businesscontacts"))
				rdbtnBizContacts.setChecked(true);
			else
				rdbtnDeviceContacts.setChecked(true);

			// Only the selected category's saved query goes back into the box. This setText runs
			// before SetListeners attaches the TextWatcher, so it does not start a search itself.
			String strSearch = "";
			if(contactCategory.equals("businesscontacts")){
				if(!TextUtils.isEmpty(strSearchBusiness)){
					strSearch = strSearchBusiness;
					txtSearch.setText(strSearch);
				}
			} else {
				if(!TextUtils.isEmpty(strSearchDevice)){
					strSearch = strSearchDevice;
					txtSearch.setText(strSearch);
				}
			}
			
			RefreshUserHeaderView();

			SetListeners();

			// The spinner stays up until RefreshList calls onRefreshComplete for the delivered
			// result.
			listpull.setRefreshing();
			
			// Picker modes with no query ask for a full reload; otherwise loadList does a plain
			// load for an empty query or a search. For example, addRecipient with an empty query
			// gives a reload, while the normal mode with "ann" gives a search for "ann".
			if((addFavorite || addRecipient) && TextUtils.isEmpty(strSearch)) {
				if(contactCategory.equals("businesscontacts"))
					mContactsRequestCallbacks.onBusinessContactsRefreshRequest(Constants.DataMode.reload, false);
				else
					mContactsRequestCallbacks.onDeviceDataRefreshRequest(Constants.DataMode.reload, false);
			} else {
				loadList(strSearch);
			}

		} catch(Exception ex){
			Log.logError(TAG, "initUI Err = " + ex.getMessage(), ex);
		}
	}
	
	/**
	 * Attaches listeners for pull-to-refresh, add, the search toggle, Cancel, clear, live text
	 * changes and the keyboard action. Any failure is logged and the remaining listeners are left
	 * unset.
	 */
	private void SetListeners(){
		try{
			Log.log(Log.DEBUG, TAG, "setListeners");
			
			// Pulling down runs requeryContacts, which picks a sync worker or a host reload
			// depending on category and connectivity.
			listpull.setOnRefreshListener(() -> {
                Log.log(Log.DEBUG, TAG, "listpull setOnRefreshListener");
				requeryContacts();
            });
			
			imgbtnAddContact.setOnClickListener(view -> {
                // Adding a device contact needs both read and write access; the add screen opens
                // only when the permission helper returns true, and its result comes back under
                // RESULT_ADD_NEW_CONTACT.
                if(contactCategory.equals("devicecontacts")) {
                    if (PermissionUtils.checkAndAskMultiplePermission(getActivity(),
                            new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, RequestCodes.MY_PERMISSIONS_CONTACTS_DEFAULT, false)) {
                        ContactUtils.addNewDeviceContact(null, null, getActivity(), RequestCodes.RESULT_ADD_NEW_CONTACT);
                    }
                } else {
                    // show bottom sheet options to add contact
                    showAddBizContactOptions();
                }
            });
			
			// Opening the bar shows the keyboard. Closing it also clears any text and reloads the
			// full list through cancelSearch.
			imgbtnSearchInit.setOnClickListener((view) -> {
                if (linearSearch.getVisibility() != View.VISIBLE) {
					UIUtils.animateView(linearSearch, ExpandCollapseAnimation.EXPAND, 300, true);
					AppUtils.showKeyboard(requireContext(), txtSearch);
                } else {
					//hide the layout
					UIUtils.animateView(linearSearch, ExpandCollapseAnimation.COLLAPSE, 300, true);
					cancelSearch(false, true);
                }
            });
			
			// Cancel closes search and reloads. Clear, below, passes clearing as true, which keeps
			// the keyboard and the open bar and just empties the text and reloads.
			buttonCancel.setOnClickListener(view -> cancelSearch(false, true));
			
			imgbtnClearSearch.setOnClickListener(view -> cancelSearch(true, true));
			
			txtSearch.addTextChangedListener(new TextWatcher() {

				// Fires on every edit, so search is live per keystroke. The query is stored for
				// the current category, and an empty box falls back to a plain load in loadList.
				public void afterTextChanged(Editable s) {
                    Log.log(Log.DEBUG, TAG, "txtSearch afterTextChanged");  
					
					txtSearch=(EditText)view.findViewById(R.id.txtSearch);
					String strSearch = ConvertUtils.cStr(txtSearch.getText().toString());

					if (strSearch.equals("")) {
						imgbtnClearSearch.setVisibility(View.GONE);
                    } else {
						imgbtnClearSearch.setVisibility(View.VISIBLE);
						// In picker and read-only modes Cancel is the only way to clear and
						// defocus the always-open bar, so it appears once there is text.
						if(addFavorite || addRecipient || readonly)
							buttonCancel.setVisibility(View.VISIBLE);
                    }
					if(contactCategory.equals("businesscontacts"))
						strSearchBusiness = strSearch;
					else
						strSearchDevice = strSearch;
					
					FragmentDeviceContacts.this.loadList(strSearch);
					
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});

			txtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			txtSearch
					.setOnEditorActionListener((v, actionId, event) -> {
                        // Search, Go and Done repeat the search explicitly and hide the keyboard.
                        // Returning true consumes every editor action, including the ones not
                        // listed.
                        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_ACTION_SEARCH) {
                            Log.log(Log.DEBUG, TAG,
                                    "EditorAction Done = performClick ");
                            String strSearch = ConvertUtils.cStr(txtSearch.getText().toString());
                            if(contactCategory.equals("businesscontacts"))
                                strSearchBusiness = strSearch;
                            else
                                strSearchDevice = strSearch;
                            FragmentDeviceContacts.this.loadList(strSearch);
                            // hide keyboard
                            AppUtils.hideKeyBoardForCurrentActivity(requireContext(), getActivity());
                        }
                        return true;
                    });	
		}
		catch(Exception ex){
			Log.logError(TAG, " LoadCompanyList. Err = " + ex.getMessage(), ex);
		}
	}

	/**
	 * Builds a bottom sheet with three choices. It cannot be cancelled by back or an outside
	 * touch, so it closes only through Cancel or one of the add options.
	 */
	private void showAddBizContactOptions() {

		// show options
		View sheetView = View.inflate(requireContext(), R.layout.add_biz_contact_options, null);
		final Dialog mBottomSheetDialog = new BottomSheetDialog(requireContext());
		mBottomSheetDialog.setContentView(sheetView);
		mBottomSheetDialog.setCanceledOnTouchOutside(false);
		mBottomSheetDialog.setCancelable(false);
		Button btnCancel = sheetView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(v -> mBottomSheetDialog.dismiss());

		Button btnAddContact = sheetView.findViewById(R.id.btnAddContact);
		btnAddContact.setOnClickListener(v -> {
			// show individual contact dialog
			FragmentBusinessContact fragment = FragmentBusinessContact.newInstance("");
			
			// The target fragment and request code route the dialog's result to onActivityResult,
			// where an OK result for EDIT_BUSINESS_CONTACT calls the host's onBackClicked.
			fragment.setTargetFragment(FragmentDeviceContacts.this, RequestCodes.EDIT_BUSINESS_CONTACT);
			fragment.show(requireActivity().getSupportFragmentManager(), "FragmentBusinessContact");

			mBottomSheetDialog.dismiss();
		});

		Button btnAddGroup = sheetView.findViewById(R.id.btnAddGroup);
		btnAddGroup.setOnClickListener(v -> {
			// show group fragment with edit mode
			BusinessContactGroupsFragment fragment = BusinessContactGroupsFragment.newInstance(null, false, true);
			// Opens the groups dialog with the target fragment set, so its result is delivered
			// under EDIT_BUSINESS_GROUPS.
			fragment.setTargetFragment(FragmentDeviceContacts.this, RequestCodes.EDIT_BUSINESS_GROUPS);
			fragment.show(requireActivity().getSupportFragmentManager(), "BusinessContactGroupsFragment");
			mBottomSheetDialog.dismiss();
		});

		mBottomSheetDialog.show();

	}
	
	/**
	 * Runs on pull-to-refresh. For business contacts with a data service it starts a delta
	 * business-contact sync when backup is enabled, otherwise a secure-channel sync; without a
	 * data service, or for device contacts, it asks the host for a reload instead.
	 */
	private void requeryContacts() {
        Log.log(Log.DEBUG, TAG, "requeryContacts");
		
		if(contactCategory.equals("businesscontacts")) {
			if (DeviceUtils.IsDataSvcAvailable(getContext())) {
				if(SettingsManager.getInstance().isBusinessContactBackupEnabled())
					new SyncBusinessContactsAsyncTask(this, SyncBusinessContactsAsyncTask.SyncMode.delta).execute("");
				else
					new SyncSecureChannelsAsyncTask(this).execute("");
			} else {
				mContactsRequestCallbacks.onBusinessContactsRefreshRequest(Constants.DataMode.reload, false);
            }
		} else {
			mContactsRequestCallbacks.onDeviceDataRefreshRequest(Constants.DataMode.reload, false);
        }
	}

	/**
	 * Runnable that asks the host for a device-contact reload, so the request can be posted rather
	 * than run inline.
	 */
	class RequeryDeviceContactsList implements Runnable {
	    @Override
		public void run() {
			mContactsRequestCallbacks.onDeviceDataRefreshRequest(Constants.DataMode.reload, false);
		}
	}

	/**
	 * The Handler binds to the calling thread's Looper, so the caller must be on a Looper thread;
	 * the reload runs after the current message finishes.
	 */
	public void refreshDeviceContacts() {
		Handler mUiThread = new Handler();
		mUiThread.post(new RequeryDeviceContactsList());
	}

	/**
	 * Chooses the host call from category and query. An empty query asks for a DataMode.load of
	 * that list; otherwise a search is made, so "ann" on device contacts becomes
	 * onDeviceDataSearchRequest("ann"). A null query throws inside the try and is only logged, so
	 * no request is made.
	 */
	private void loadList(String strSearch) {
		
		try {
            Log.log(Log.DEBUG, TAG, "loadList SearchText = " + strSearch);
			if (strSearch.equals("")) {
				if (contactCategory.equals("devicecontacts")) {
					mContactsRequestCallbacks.onDeviceDataRefreshRequest(Constants.DataMode.load, false);
				} else {
					mContactsRequestCallbacks.onBusinessContactsRefreshRequest(Constants.DataMode.load, false);
				}
			} else {
				if(contactCategory.equals("devicecontacts")) {
					mContactsRequestCallbacks.onDeviceDataSearchRequest(strSearch);
				} else {
					mContactsRequestCallbacks.onBusinessContactsSearchRequest(strSearch);
				}
			}
		} catch (Exception ex) {
			Log.logError(TAG, "SearchText err = "+ ex.getMessage(), ex);
		}
	}

	/**
	 * clearing=false also hides the keyboard and closes or defocuses the bar; reload matters only
	 * when the box held text. Setting the text to "" also fires the TextWatcher once it is
	 * attached, which stores the empty query and calls loadList by itself.
	 */
	private void cancelSearch(boolean clearing, boolean reload){
	    if(!clearing) AppUtils.hideKeyBoardForCurrentActivity(requireContext(), getActivity());
		if (txtSearch != null) {
			if(!TextUtils.isEmpty(ConvertUtils.cStr(txtSearch.getText().toString()))) {
				txtSearch.setText("");
				if(contactCategory.equals("businesscontacts"))
					strSearchBusiness = "";
				else
					strSearchDevice = "";

				// reload
				if(reload)
					loadList("");
			}
            // The unbraced if governs the whole if/else below. In picker and read-only modes the
            // bar stays open and is just defocused with Cancel hidden; otherwise a visible bar is
            // collapsed.
            if(!clearing)
                //hide the layout
                if((addFavorite || addRecipient || readonly)) {
                    txtSearch.clearFocus();
                    buttonCancel.setVisibility(View.GONE);
                } else {
                    if(linearSearch.getVisibility() == View.VISIBLE)
                        UIUtils.animateView(linearSearch, ExpandCollapseAnimation.COLLAPSE, 300, true);
                }
        }
	}

	
	/**
	 * Builds a new ContactsAdapter from the current list, category, modes and expanded row each
	 * time it is called. It also syncs the search bar with the query and may show the
	 * open-secure-channels alert.
	 */
	private void BindList(String strSearch) {
		try {
            Log.log(Log.DEBUG, TAG, "BindList start strSearch = " + strSearch);
            if(contacts!=null)
                Log.log(Log.DEBUG, TAG, "Contacts Count = "	+ contacts.size());
			
			// When showing device contacts is switched off in settings, the device list is bound
			// as empty whatever the host delivered.
			if(!contactCategory.equals("businesscontacts")) {
				if(!SettingsManager.getInstance().getAppSettings().isShowDeviceContacts())
					contacts = new ArrayList<>();
			}
			
			if(listpull == null)
				listpull = (PullToRefreshView) view.findViewById(R.id.listpull);
			
			String expandedContact = "";
			if(contactCategory.equals("devicecontacts"))
				expandedContact = ExpandedDeviceContact;
			else
				expandedContact = ExpandedBusinessContact;
			
			Log.log(Log.DEBUG, TAG, "BindList ExpandedContact = " + expandedContact);
			
			ContactsAdapter adapter = new ContactsAdapter(getContext(), getActivity(), this, FragmentDeviceContacts.this, contacts, contactCategory, FragmentDeviceContacts.this.addFavorite, FragmentDeviceContacts.this.addRecipient, FragmentDeviceContacts.this.readonly, expandedContact);

			// With a null list no adapter is set, so the previous adapter stays in place. Fast
			// scroll is switched off around the data change and on again after it.
			if(contacts!= null) {
				listpull.setAdapter(adapter);
				listpull.setFastScrollAlwaysVisible(false);
				listpull.setFastScrollEnabled(false);
				adapter.notifyDataSetChanged();
				listpull.setFastScrollEnabled(true);
				listpull.setFastScrollAlwaysVisible(true);
				listpull.setTextFilterEnabled(true);
				listpull.setOnGenericMotionListener(null);
			}
            // An empty query closes search without reloading; a non-empty one makes sure the bar
            // is expanded, so the text behind the filtered list stays visible.
            if(TextUtils.isEmpty(strSearch)) {
                cancelSearch(false, false);
            } else {
                if (linearSearch == null)
                    linearSearch = (LinearLayout) view.findViewById(R.id.linearSearch);

                if (linearSearch.getVisibility() != View.VISIBLE)
                    UIUtils.animateView(linearSearch, ExpandCollapseAnimation.EXPAND, 300, true);
            }
            // The alert is shown when there are open channels and it was never shown (0) or the
            // interval has passed. For example, with a 60-minute interval the threshold is
            // 3,600,000 ms, so after a showing at 1,000,000 the next bind at or after 4,600,000
            // shows it again.
            int openSecureChannels = SettingsManager.getInstance().getPlumSettings().getOpenSecureChannels();

            long openSecureChannelsPopupLastShown = SettingsManager.getInstance().getAppSettings().getOpenSecureChannelsPopupLastShown();
            Log.log(Log.DEBUG, TAG, "BindList open secure channels popup lastshown = " + openSecureChannelsPopupLastShown);
            Log.log(Log.DEBUG, TAG, "BindList open secure channels popup current time = " + System.currentTimeMillis());
            Log.log(Log.DEBUG, TAG, "BindList open secure channels popup interval millisec = " + SettingsManager.getInstance().getPlumSettings().getShowOpenSecureChannelsPopUpTimeIntervalMin()*60*1000);
            if(openSecureChannels > 0 && (openSecureChannelsPopupLastShown == 0 || (System.currentTimeMillis() - openSecureChannelsPopupLastShown) >= SettingsManager.getInstance().getPlumSettings().getShowOpenSecureChannelsPopUpTimeIntervalMin()*60*1000L)) {
                Log.log(Log.DEBUG, TAG, "showOpenSecureChannelsPopup");
                DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert, "", getResources().getString(R.string.OpenSecureChannelsAlert), "");
                SettingsManager.getInstance().getAppSettings().setOpenSecureChannelsPopupLastShown(System.currentTimeMillis());
            }
			
		} catch (NullPointerException nullExc) {
			Log.logError(TAG, "BindList NullPointerException err = " + nullExc.getMessage(), nullExc);
		} catch (Exception ex) {
			Log.logError(TAG, "BindList err = " + ex.getMessage(), ex);
		}
	}
	
	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig)
	{
		try{
			// The base handling is wrapped so a failure during a configuration change is logged
			// instead of thrown.
			super.onConfigurationChanged(newConfig);
		}catch(Exception e){
			Log.logError(TAG, " onConfigurationChanged Err: " + e.getMessage(), e);
		}
	}
	
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.log(Log.DEBUG, TAG, "onSaveInstanceState");
		// Writes the same keys onCreateView reads back, including the static search texts, so a
		// recreated instance restores the mode, category, queries and expanded rows.
		outState.putBoolean("isAddFavorite", this.addFavorite);
		outState.putBoolean("isAddRecipient", this.addRecipient);
		outState.putBoolean("isReadOnly", this.readonly);
		outState.putString("lastExpandedBusinessContact", ExpandedBusinessContact);
		outState.putString("lastExpandedDeviceContact", ExpandedDeviceContact);
		outState.putString("lastContactCategory", contactCategory);
		outState.putString("lastDeviceContactsSearchText", strSearchDevice);
		outState.putString("lastBusinessContactsSearchText", strSearchBusiness);
        Log.log(Log.DEBUG, TAG, "onSaveInstanceState" + ConvertUtils.cStr(outState.toString()));
	}

	/**
	 * Carries one query result and its request details so the bind can run later on the Looper.
	 */
	class RefreshList	implements Runnable {
	
		String searchString, category;
		ArrayList<Contact> list;
		
		/**
		 * cParams must hold at least two entries: index 0 is the search text and index 1 the
		 * category. list is the result for that category.
		 */
		RefreshList(ArrayList<String> cParams, ArrayList<Contact> list) {
			this.list = list;
			searchString = ConvertUtils.cStr(cParams.get(0));
			category = ConvertUtils.cStr(cParams.get(1));
		}
		
        /**
         * Ends the refresh spinner for every delivered result, but binds only when the result's
         * category matches the selected one, compared case-insensitively. A device result arriving
         * after a switch to business stops the spinner and leaves the list as is.
         */
        public void run() {
			try {
				if(FragmentDeviceContacts.this.listpull == null) {
					if(FragmentDeviceContacts.this.view != null)
						FragmentDeviceContacts.this.listpull = (PullToRefreshView) FragmentDeviceContacts.this.view.findViewById(R.id.listpull);
				}
				if(FragmentDeviceContacts.this.listpull != null)
					FragmentDeviceContacts.this.listpull.onRefreshComplete();
				Log.log(Log.DEBUG, TAG, "RefreshList searchString = " + searchString + "; category = " + category);
				if (category.equalsIgnoreCase(FragmentDeviceContacts.this.contactCategory)) {
					FragmentDeviceContacts.this.contacts = list;
					FragmentDeviceContacts.this.BindList(searchString);
				}
				
				Log.log(Log.DEBUG, TAG, "RefreshList ends");
			} catch (Exception ex) {
				Log.logError(TAG, "RefreshList Error " + ex.getMessage(), ex);
			}
		}
	}
		
	/**
	 * The host delivers query results here. The list field is replaced at once, but binding is
	 * posted to run later on the calling thread's Looper, so the caller must be a Looper thread.
	 * The posted binding carries its own list, so a result for the other category delivered in
	 * between is not bound under this one.
	 */
	public void LoadContactsData(ArrayList<Contact> _internalContactsList, String currentSearch, String category) {
		FragmentDeviceContacts.this.contacts = _internalContactsList;
		// Index 0 holds the search text and index 1 the category, the order the RefreshList
		// constructor reads them in.
		ArrayList<String> cArray = new ArrayList<>();
		cArray.add(currentSearch);
		cArray.add(category);
		Handler mHandler = new Handler();
		mHandler.post(new RefreshList(cArray, _internalContactsList));
        Log.log(Log.DEBUG, TAG, "LoadContactsData");
	}

	/**
	 * Fills the header above the list. It hides the number, buy button and banner in picker and
	 * read-only modes; otherwise it shows the primary number or a buy button, then the help
	 * banner.
	 */
	private void RefreshUserHeaderView() {
		TextView txtMyNo = (TextView) view.findViewById(R.id.txtMyNo);
		Button btnBuyNumber = (Button) view.findViewById(R.id.btnBuyNumber);
		FrameLayout bizContactsBanner = (FrameLayout) view.findViewById(R.id.bizContactsBanner);
		
		if((addFavorite || addRecipient || readonly)){
			txtMyNo.setVisibility(View.GONE);
			btnBuyNumber.setVisibility(View.GONE);
			bizContactsBanner.setVisibility(View.GONE);
			return;
		}
		
		ExtensionDIDs pExtension = SettingsManager.getInstance().getPlumSettings().getPrimaryExtensionDID();
		// With no primary extension, or one with an empty number, a buy button replaces the number
		// line.
		if (pExtension == null || TextUtils.isEmpty(pExtension.getDidNo())) {
			txtMyNo.setVisibility(View.GONE);
			btnBuyNumber.setVisibility(View.VISIBLE);

			btnBuyNumber.setOnClickListener(v -> {
				try {
					// An outdated billing library gets a sticky alert and does not open the plans
					// screen.
					if (((WelvaNex) WelvaNex.getAppContext()).getBillingClientLifecycle().isBillingLibraryOld()) {
						MsgHelper.showCustomStickyAlert(FragmentDeviceContacts.this.requireActivity(),
								getResources().getString(R.string.playStoreNotUpdatedMsg));
						return;
					}
					AppPasswordUtils.showAppPasswordDialog(false);
					LogEventUtils.LogBuyNumberClick(TAG);

					// The plans screen opens in the number-purchase flow, with this fragment's tag
					// recorded as the source.
					Intent intent = new Intent(requireContext(), ActivityPlans.class);
					intent.putExtra("planflow", PlanFlow.number_purchase);
					intent.putExtra("from", TAG);
					startActivity(intent);
				} catch (Exception e) {
					Log.logError(TAG, "btnBuyNumber Err = " + e.getMessage(), e);
				}
			});
		}
		else {
			// The number is formatted with PhoneNumberUtils using the extension's two-letter
			// country code and prefixed by the localized label.
			txtMyNo.setText(UIHelper.getResourceText(R.string.myWelvanexNumber) + ": " + PhoneNumberUtils.formatNumber(pExtension.toString(), pExtension.getIsoCode2()));
			txtMyNo.setVisibility(View.VISIBLE);
			btnBuyNumber.setVisibility(View.GONE);
		}
		bizContactsBanner.setVisibility(View.VISIBLE);
		Button btnBackupContactsHelp = (Button) view.findViewById(R.id.btnContactsHelp);
		btnBackupContactsHelp.setOnClickListener(v -> {
			try {
				// The help link comes from settings; when it is missing or its URL is empty, a
				// built-in address is used instead.
				String strHelpUrl = "";
				FeatureLinkSettings helpLink = SettingsManager.getInstance().getPlumSettings().getContactLinkSettings(); 
				if (helpLink == null)
					strHelpUrl = "";
				else
					strHelpUrl = helpLink.getLinkUrl();
				if (TextUtils.isEmpty(strHelpUrl))
					strHelpUrl = "http://support.example/faq/app-contacts-secure-channels/";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(strHelpUrl));
				startActivity(intent);
			} catch (Exception e) {
				Log.logError(TAG, "btnBackupContactsHelp Err = " + e.getMessage(), e);
			}
		});
		Button btnBackupContactsHelpClose = (Button) view.findViewById(R.id.btnContactsHelpClose);
		// The close button is hidden, so the banner cannot be dismissed from this screen.
		btnBackupContactsHelpClose.setVisibility(View.GONE);
	}

	/**
	 * Reacts to a segment switch by updating the category, loading that list with its stored query
	 * and putting the query back in the box. That setText also fires the TextWatcher, which calls
	 * loadList again.
	 */
	private final RadioGroup.OnCheckedChangeListener segmentGroupCheckedChangeListener = (group, checkedId) -> {
        int selectedId = group.getCheckedRadioButtonId();
        Log.log(Log.DEBUG, TAG, "segmentGroupCheckedChangeListener onCheckedChanged radiobutton: " + selectedId);
        if (selectedId == R.id.btnDeviceContacts){
            contactCategory = "devicecontacts";
            // The device list loads here only when the permission helper returns true. A
            // permission request answered later is handled in onRequestPermissionsResult under the
            // same request code.
            if(PermissionUtils.checkAndAskPermission(FragmentDeviceContacts.this, Manifest.permission.READ_CONTACTS, RequestCodes.MY_PERMISSIONS_CONTACTS_DEFAULT, false))
                loadList(FragmentDeviceContacts.strSearchDevice);
            FragmentDeviceContacts.this.txtSearch.setText(FragmentDeviceContacts.strSearchDevice);
        } else if(selectedId == R.id.btnBusinessContacts){
            // Business contacts need no permission, so any permission panel left from the device
            // segment is hidden first.
            FragmentDeviceContacts.this.layoutContacts.setVisibility(LinearLayout.VISIBLE);
            FragmentDeviceContacts.this.layoutPermission.setVisibility(LinearLayout.GONE);
            contactCategory = "businesscontacts";
            loadList(FragmentDeviceContacts.strSearchBusiness);
            FragmentDeviceContacts.this.txtSearch.setText(FragmentDeviceContacts.strSearchBusiness);
        }
		
    };
	
    @Override
    public void onOutPlumCallOptionClicked(String number) {
    	// Calls are not placed while picking favorites or recipients; read-only mode still
    	// forwards them.
    	if(!addFavorite && !addRecipient){
    		mContactsRequestCallbacks.onOutPlumCallOptionClicked(number);
    	}
    }
    
    @Override
    public void onNewMessageClicked(ConversationPeer peer) {
    	mContactsRequestCallbacks.onNewMessageClicked(peer);
    }
    
	@Override
	public void onContactDetails(Contact contactInfo) {
		mContactsRequestCallbacks.onContactDetails(contactInfo);
	}

	@Override
	public void onAddFavorite(String phoneNo, ContactType contactType) {
        Log.log(Log.DEBUG, TAG, "onAddFavorite");
        // A device favorite changes only the device repository. A business favorite is also saved
        // through an UpdateBusinessContactAsyncTask in UPDATE mode, and the host is then told to
        // refresh favorites.
        if(contactType == ContactType.ContactType_Device)
        	deviceContacts.markContactAsFavorite(phoneNo,true);
        else {
			bizContacts.markContactAsFavorite(phoneNo, true);
			new UpdateBusinessContactAsyncTask(bizContacts.getBusinessContact(phoneNo), Constants.DBMode.UPDATE, null).execute();
		}
        mContactsRequestCallbacks.onAddRemoveFavoriteContacts();
	}

	@Override
	public void onRemoveFavorite(String contactName, ContactType contactType) {
        Log.log(Log.DEBUG, TAG, "onRemoveFavorite");
        // The first argument is passed to the same repository calls used when adding a favorite,
        // with the flag set to false.
        if(contactType == ContactType.ContactType_Device)
        	deviceContacts.markContactAsFavorite(contactName,false);
        else {
			bizContacts.markContactAsFavorite(contactName, false);
			new UpdateBusinessContactAsyncTask(bizContacts.getBusinessContact(contactName), Constants.DBMode.UPDATE, null).execute();
		}
        mContactsRequestCallbacks.onAddRemoveFavoriteContacts();
	}

	@Override
	public void onAddRecipient(ConversationPeer peer) {
		mContactsRequestCallbacks.onAddRecipientContacts(peer);
	}

	@Override
	public void onRemoveRecipient(ConversationPeer peer) {
		mContactsRequestCallbacks.onRemoveRecipientDeviceContacts(peer);
	}

	@Override
	public void onDeleteRow(String contactName, int rowPosition, ContactType contactType) {
		
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == RequestCodes.MY_PERMISSIONS_CONTACTS_DEFAULT) { // Received permission result for contacts
			// Check if the only required permission has been granted
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // READ_CONTACTS permission has been granted
				Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult READ_CONTACTS permission granted");
				// On grant the list comes back, and the device list is reloaded if it is the
				// selected segment.
				layoutContacts.setVisibility(LinearLayout.VISIBLE);
				layoutPermission.setVisibility(LinearLayout.GONE);
				if(contactCategory.equals("devicecontacts")) {
					mContactsRequestCallbacks.onDeviceDataRefreshRequest(Constants.DataMode.reload, false);
				}
			} else {
				Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult READ_CONTACTS permission denied");
				layoutContacts.setVisibility(LinearLayout.GONE);
				layoutPermission.setVisibility(LinearLayout.VISIBLE);
				Button btnSettings = view.findViewById(R.id.btnSettings);
				btnSettings.setOnClickListener(v -> FragmentDeviceContacts.this.startAppSettingsActivity());
			}
		}
	}

	/**
	 * Opens the system details page for this package; on return the permission is checked again in
	 * onActivityResult under MY_PERMISSIONS_CONTACTS.
	 */
	private void startAppSettingsActivity() {
		AppPasswordUtils.showAppPasswordDialog(false);
		Intent i = new Intent();
		i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.setData(Uri.parse("package:" + requireContext().getPackageName()));
		startActivityForResult(i, RequestCodes.MY_PERMISSIONS_CONTACTS);
	}

	@Override
	public void onRowExpanded(String channelName) {
		if(contactCategory.equals("businesscontacts"))
			ExpandedBusinessContact = channelName;
		else
			ExpandedDeviceContact = channelName;
		mContactsRequestCallbacks.onContactRowExpanded(channelName , contactCategory);
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.log(Log.DEBUG, TAG, "onActivityResult; requestCode = " + requestCode);

        if(requestCode == RequestCodes.REQUEST_ADD_CONTACT) {
			Log.log(Log.DEBUG, TAG, "onActivityResult from REQUEST_ADD_CONTACT");
			if(resultCode == Activity.RESULT_OK) {
				String number 	= ConvertUtils.formatNumber(ConvertUtils.cleanNumber(data.getStringExtra(UIHelper.getResourceText(R.string.phone_number))));
				String name 	= data.getStringExtra(UIHelper.getResourceText(R.string.contact_name));
				// A missing type extra defaults to -1 before being mapped through
				// ContactType.getEnum.
				int contactType = data.getIntExtra(UIHelper.getResourceText(R.string.contacttype), -1);
				ConversationPeer peer = new ConversationPeer(); peer.setPeerName(name); peer.setPeerNumber(number); peer.setPeerType(ContactType.getEnum(contactType));
				if(mContactsRequestCallbacks != null)
					mContactsRequestCallbacks.onAddRecipientContacts(peer);
			}

		} else if(requestCode == RequestCodes.REQUEST_CALL) {
			Log.log(Log.DEBUG, TAG, "onActivityResult from REQUEST_CALL");
			if(resultCode == Activity.RESULT_OK) {
				String number = ConvertUtils.formatNumber(ConvertUtils.cleanNumber(data.getStringExtra(UIHelper.getResourceText(R.string.phone_number))));
				if(mContactsRequestCallbacks != null)
					mContactsRequestCallbacks.onOutPlumCallOptionClicked(number);
			}

		} else if(requestCode == RequestCodes.REQUEST_MESSAGE) {
			Log.log(Log.DEBUG, TAG, "onActivityResult from REQUEST_MESSAGE");
			if(resultCode == Activity.RESULT_OK) {
				String number 	= ConvertUtils.formatNumber(ConvertUtils.cleanNumber(data.getStringExtra(UIHelper.getResourceText(R.string.phone_number))));
				String name 	= data.getStringExtra(UIHelper.getResourceText(R.string.contact_name));
				// A number picked for messaging is treated as a device contact, whatever its
				// source.
				ConversationPeer peer = new ConversationPeer(); peer.setPeerName(name); peer.setPeerNumber(number); peer.setPeerType(ContactType.ContactType_Device);
				if(mContactsRequestCallbacks != null)
					mContactsRequestCallbacks.onNewMessageClicked(peer);
			}

		} else if(requestCode == RequestCodes.EDIT_BUSINESS_CONTACT) {
			Log.log(Log.DEBUG, TAG, "onActivityResult from EDIT_BUSINESS_CONTACT");
			if(resultCode == Activity.RESULT_OK) {
				if(mContactsRequestCallbacks != null)
					mContactsRequestCallbacks.onBackClicked();
			}

		} else if(requestCode == RequestCodes.SECURE_CHANNEL_ACCEPT_CONFIRM) {
			Log.log(Log.DEBUG, TAG, "onActivityResult from SECURE_CHANNEL_ACCEPT_CONFIRM");
			if(resultCode == Activity.RESULT_OK) {
				// A missing "object" extra counts as accept; the worker reports back through
				// onAcceptChannelSuccess or onAcceptChannelFailed.
				boolean status = data.getBooleanExtra("object", true);
				String channelId = data.getStringExtra(UIHelper.getResourceText(R.string.channelId));
				new AcceptSecureChannelAsyncTask(channelId, status, this).execute("");
			}
		} else if(requestCode == RequestCodes.MY_PERMISSIONS_CONTACTS){
			// Returning from app settings re-checks the permission with the same result as
			// onRequestPermissionsResult, and also closes search when access is still denied.
			if (!PermissionUtils.checkPermission(getContext(), Manifest.permission.READ_CONTACTS)) {
				Log.log(Log.DEBUG, TAG, "READ_CONTACTS permission denied");
				layoutContacts.setVisibility(LinearLayout.GONE);
				layoutPermission.setVisibility(LinearLayout.VISIBLE);
				
				// hide search layout
				FragmentDeviceContacts.this.cancelSearch(false,false);

				Button btnSettings = (Button)view.findViewById(R.id.btnSettings);
				btnSettings.setOnClickListener(v -> FragmentDeviceContacts.this.startAppSettingsActivity());				
			} else {
				Log.log(Log.DEBUG, TAG, "READ_CONTACTS permission granted");
				layoutContacts.setVisibility(LinearLayout.VISIBLE);
				layoutPermission.setVisibility(LinearLayout.GONE);
				if(contactCategory.equals("devicecontacts"))
					mContactsRequestCallbacks.onDeviceDataRefreshRequest(Constants.DataMode.reload, false);
			}
				
		}

	}
	
	/**
	 * Refreshes the header while the fragment is running and clears the flag so onResume doesn't
	 * repeat the work; when it is not running the broadcast is ignored and the flag is left for
	 * onResume.
	 */
	private final BroadcastReceiver mPlumPlusSettingChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
	        Log.log(Log.DEBUG, TAG, "received plumPlusUpdatedIntentAction");
	        Log.log(Log.DEBUG, TAG, "mRunning = " + mRunning);
	        if(mRunning) {
		        FragmentDeviceContacts.this.RefreshUserHeaderView();
				SettingsManager.getInstance().getAppSettings().setIsPlumPlusSettingChanged(false);
	        }
		}
    };

    /**
     * Reloads the business list while running, flagged as a manual refresh unlike the reload in
     * onResume, and clears the matching flag.
     */
    private final BroadcastReceiver mBizContactsUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.log(Log.DEBUG, TAG, "received bizContactsUpdatedIntentAction");
            Log.log(Log.DEBUG, TAG, "mRunning = " + mRunning);
            if (mRunning) {
                mContactsRequestCallbacks.onBusinessContactsRefreshRequest(Constants.DataMode.reload, true);
                SettingsManager.getInstance().getAppSettings().setBizContactsUpdated(false);
            }
        }
    };

	@Override
	public void onSyncBusinessContactsSuccess() {

	}

	@Override
	public void onSyncBusinessContactsFailed(String strErr) {

	}

	@Override
	public void onSyncSecureChannelsSuccess() {
		
	}

	@Override
	public void onSyncSecureChannelsFailed(String strErr) {
		
	}

	@Override
	public void onAcceptChannelSuccess(boolean status) {
		// Without an attached activity the outcome is dropped; otherwise true shows the accepted
		// alert and false the rejected one.
		if(getActivity() != null) {
			if(status)
				MsgHelper.showSecureChannelAcceptedAlert(getActivity());
			else
				MsgHelper.showSecureChannelRejectedAlert(getActivity());
		}
	}

	@Override
	public void onAcceptChannelFailed(String strErr) {
		// The worker's error text is shown as a plain alert when an activity is attached.
		if(getActivity() != null)
			DialogUtils.showDialogFragment(getActivity(),DialogTAG.alert,DialogType.alert,"", strErr,"");
	}
}
