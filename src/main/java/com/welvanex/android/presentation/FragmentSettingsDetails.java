/*
 * Shows one section of the app's settings screen, picked by a "category" string in the fragment
 * arguments, and wires up that section's buttons. onCreateView inflates a single layout that holds
 * every section. ToggleLinearLayouts then hides the main sections and reveals the one matching the
 * category, and InitUI dispatches to a per-category Init method. Most buttons do one of three
 * things: open a browser page from a server-supplied URL map (with a built-in fallback), start
 * another activity, or forward to an onSettingsRowActionListener that the host must supply through
 * setListener. Three local broadcast receivers are registered in onCreateView and removed in
 * onDestroy. While the fragment is resumed, they refresh the registration text, the credits and
 * the passcode buttons.
 */
package com.welvanex.android.presentation;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.ExtensionDIDs;
import com.welvanex.android.common.PlanFlow;
import com.welvanex.android.common.RateType;
import com.welvanex.android.common.Responses.CallForwardNumber;
import com.welvanex.android.common.Responses.CallFwdSettings;
import com.welvanex.android.common.Responses.FeatureLinkSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.ConstantStrings;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.controller.onSettingsRowActionListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.api.SIPConfiguration;
import com.welvanex.android.presentation.dialog.FragmentDialog;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.LogEventUtils;
import com.welvanex.android.util.NetworkUtils;
import com.welvanex.android.util.SipUtils;
import com.welvanex.android.worker.CheckAvailableCreditsAsyncTask;
import com.welvanex.android.worker.UpdateDeviceSettingsTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment keeps no state of its own beyond view references and the extension list. Account
 * values are read from the SettingsManager singleton each time a section is built or a button is
 * tapped, so they are current at that moment.
 */
public class FragmentSettingsDetails extends WelvaNexFragment {
   public static final String TAG = "FragmentSettingsDetails";

    /**
     * Set to true in onResume and cleared in onPause and onStop. The three receivers check it so
     * they only touch the views while the fragment is in the foreground. The field is static, so
     * every instance of this fragment shares one value.
     */
    private static volatile boolean mRunning = false;
    /**
     * Both act and context come from getActivity in onCreateView, so they stay null until the view
     * is created. onDestroy uses context to unregister the receivers, and several handlers use it
     * to build intents.
     */
    private FragmentActivity act = null;
    private Context context = null;
    private View view = null;
    /**
     * The category key taken from the arguments. ToggleLinearLayouts and InitUI both match it
     * case-insensitively against the ConstantStrings values. It is set to an empty string when no
     * arguments bundle was passed.
     */
    private String mCategory = null;
    private SettingsManager settings;
    /**
     * Receives the row actions. Every open and edit helper below checks it for null before
     * calling, so without a listener those buttons do nothing when tapped.
     */
    private onSettingsRowActionListener listener;
    /**
     * The title Edit/Save and Cancel buttons, like radioDID, are looked up in initDIDsUI and
     * reused by loadPlumPlusNumbersView. That method must therefore run only after initDIDsUI has
     * assigned them.
     */
    private  Button btnTitleCancel;
    private Button btnTitleEdit;
    private RadioGroup radioDID = null;
    /**
     * Starts as an empty list and is replaced in initDIDsUI by the extension list from the Plum
     * settings. The radio buttons, the Save handler and the post-update loop all index into this
     * same list, so their positions line up.
     */
    List<ExtensionDIDs> extensionDIDs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTag(TAG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Log.log(Log.DEBUG, TAG, "onDestroy");
        // Unregisters with the context captured in onCreateView, matching the three registrations
        // made there. Because registration happens once per created view and removal happens here,
        // the receivers stay attached for the whole life of the fragment's view.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mRegistrationReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mAccountDetailsChangedReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mAppPasscodeChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //reload manage accounts details for plum+number / credits
        if (SettingsManager.getInstance().getAppSettings().isPlumManageSettingChanged()) {
            reloadManageAccounts();
            SettingsManager.getInstance().getAppSettings().setPlumManageSettingChanged(false);
        }

        Log.log(Log.DEBUG, TAG, "onResume");
        // Raised only after the optional reload. From here until onPause or onStop, incoming
        // broadcasts are acted on.
        mRunning = true;
    }

    @Override
    public void onAttach(Context context) {
        Log.log(Log.DEBUG, TAG, " onAttach");
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        Log.log(Log.DEBUG, TAG, "onPause");
        mRunning = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.log(Log.DEBUG, TAG, "onStop");
        mRunning = false;
        super.onStop();
    }

    // Settings row actions listener.
    public void setListener(onSettingsRowActionListener l) {
        listener = l;
    }

    //region  ..:: Lifecycle, Initialization ::..
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The outer try stops any setup failure from escaping onCreateView. The method still
        // returns view afterwards, which is null if inflation itself threw.
        try {
            context = getActivity();
            act = getActivity();
            settings = SettingsManager.getInstance();
            try {
                Log.log(Log.DEBUG, TAG, "FragmentSettingsDetails onCreateView");
                if (getArguments() != null) {
                    Log.log(Log.DEBUG, TAG, "FragDetails getArguments = " + ConvertUtils.cStr(getArguments().toString()));
                    // The category string drives the whole screen. For example, when it equals
                    // ConstantStrings.Plum_Help, only the help section is revealed and InitHelp
                    // wires its buttons.
                    mCategory = ConvertUtils.cStr(getArguments().getString("category"));
                    Log.log(Log.DEBUG, TAG, " FragDetails Bundle val = " + mCategory);
                } else {
                    Log.log(Log.DEBUG, TAG, "FragDetails Bundle is null");
                    mCategory = "";
                }
                // One layout contains every settings section. The category only decides which
                // section is visible and which buttons get listeners.
                view = inflater.inflate(R.layout.tabstats, container, false);
            } catch (Exception ex) {
                Log.logError(TAG, "Bundle Get err = " + ex.getMessage(), ex);
            }

            // All three receivers are registered on each view creation, using the activity context
            // captured above. Each one acts only while mRunning is true.
            LocalBroadcastManager.getInstance(context).registerReceiver(mRegistrationReceiver, new IntentFilter("com.welvanex.android.service.REGISTRATION_CHANGED"));
            LocalBroadcastManager.getInstance(context).registerReceiver(mAccountDetailsChangedReceiver, new IntentFilter(ActionCode.accountDetailsChangedIntentAction));
            LocalBroadcastManager.getInstance(context).registerReceiver(mAppPasscodeChangedReceiver, new IntentFilter(ActionCode.appPasscodeChangedIntentAction));

            Log.log(Log.DEBUG, TAG, "mCategory = " + mCategory);
            // Runs after inflation. If inflation failed, view is null; the resulting lookups fail
            // inside InitUI's own try block and are only logged.
            InitUI(mCategory);
        } catch (Exception ex) {
            Log.logError(TAG, " ActivityFragStatsDetails onCreateView. Err = " + ex.getMessage(), ex);
        }
        return view;
    }
    //endregion

    //region Accounts Details
    private void reloadManageAccounts() {
        // Looks up the credits TextView in the shared layout, so it is found whatever category is
        // showing, and hands it to a new CheckAvailableCreditsAsyncTask. A new task is created
        // each time because an AsyncTask instance can be executed only once.
        final TextView creditsPlanValTxt = (TextView) view.findViewById(R.id.txtCredits);

        CheckAvailableCreditsAsyncTask task = new CheckAvailableCreditsAsyncTask(creditsPlanValTxt);
        task.execute("");
    }
    //endregion

    //region ..:: Orientation Changes ::..
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Only logs the change. The view is not rebuilt or re-laid out here when the
            // configuration changes.
            super.onConfigurationChanged(newConfig);
            Log.log(Log.DEBUG, TAG, "onConfigurationChanged");

        } catch (Exception ex) {
            Log.logError(TAG, "onConfigurationChanged Err: " + ex.getMessage(), ex);
        }
    }
    //endregion

    //region ..:: Info ::..
    private void InitUI(String mCategory) {
        try {
            // Show / hide UI layout by category.
            ToggleLinearLayouts(mCategory);

            // Each branch compares case-insensitively, and only the first matching branch runs. A
            // category that matches none of the constants leaves every section unwired.
            if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_DIDs)) {
                initDIDsUI();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_Sounds_Notifications)) {
                initSoundsNotifications();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_BusinessAccount)) {
                initBusinessAccount();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_CheckRates)) {
                initCheckRates();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_CheckPromotions)) {
                initCheckPromotions();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_Utilities)) {
                initUtilities();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_CallFoward)) {
                InitCallForward();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_CallRecord)) {
                InitCallRecord();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_About)) {
                InitAbout();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_ChangePassword)) {
                InitChangePassword();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_Help)) {
                InitHelp();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_Credits_Number)) {
                InitCreditsNumber();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_MyAccount)) {
                InitMyAccount();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_Deactivate)) {
                InitDeactivateAccount();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_Logout)) {
                InitLogout();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_PhoneSystem)) {
                InitPhoneSystem();
            }  else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_InitialGreeting)) {
                InitInitialGreeting();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_MessageOptions)) {
                InitMessageOptions();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_AppNotifications)) {
                InitAppNotifications();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_VMOptions)) {
                InitVMOptions();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_ContactOptions)) {
                InitContactOptions();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_Network)) {
                initNetworkOptions();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_IncomingCallNetwork)) {
                initIncomingCallNetworkOptions();
            }else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_OutgoingCallNetwork)) {
                initOutgoingCallNetworkOptions();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_Block_Numbers)) {
                initBlockNumbers();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_BusinessHours)) {
                initBusinessHours();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_BackupRestore)) {
                initBackupRestore();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_NewFeatures)) {
                initNewFeatures();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_DND)) {
                initDND();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_HIPAA)) {
                InitHIPAA();
            } else if (mCategory.equalsIgnoreCase(ConstantStrings.Plum_PasswordPolicy)) {
                InitPasswordPolicy();
            }
        } catch (Exception ex) {
            Log.logError(TAG, " ActivityFragStatsDetails InitUIUtils. Err = " + ex.getMessage(), ex);
        }
    }

    private void InitLogout() {
    	// Logout only asks for confirmation here. It shows a dialog tagged DialogTAG.logout with
    	// type DialogType.requestAppLogOut, using the logout title and message resources; acting
    	// on the answer is left to that dialog's handling.
    	Button button_settings = (Button) view.findViewById(R.id.btnlogOut);
        if (button_settings != null) {
            button_settings.setOnClickListener(v -> {
                try {
                    DialogUtils.showDialogFragment(act, DialogTAG.logout, DialogType.requestAppLogOut, context.getResources().getString(R.string.logout), context.getResources().getString(R.string.logoutMes), "");
                } catch (Exception ex) {
                    Log.logError(TAG, " btnlogOut Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    private void initBlockNumbers(){
        Button button_settings = (Button) view.findViewById(R.id.btnEditBlockedNumbers);
        if (button_settings != null) {
            button_settings.setOnClickListener(v -> {
                try {
                    // The app passcode dialog is requested before the block-list screen opens, the
                    // same pattern used for the other in-app screen launches in this class.
                    AppPasswordUtils.showAppPasswordDialog(false);
                    Intent intent = new Intent(context, ActivityBlockNumbers.class);
                    // The activity is started through the stored context with
                    // FLAG_ACTIVITY_NEW_TASK, not through the fragment's own startActivity. Any
                    // failure is caught and logged below.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnEditBlockedNumbers Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    private void initNetworkOptions() {
        // The combined network section carries both an outgoing and an incoming button. The
        // single-direction sections further down use different button ids but reach the same two
        // listener callbacks.
        Button button_OutgoingCallNetwork = (Button) view.findViewById(R.id.btnChangeOutgoingCallNetworkOption);
        if (button_OutgoingCallNetwork != null) {
            button_OutgoingCallNetwork.setOnClickListener(v -> {
                try {
                    openOutgoingCallOptionsDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnChangeOutgoingCallNetwork Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_IncomingCallNetwork = (Button) view.findViewById(R.id.btnChangeIncomingCallNetworkOption);
        if (button_IncomingCallNetwork != null) {
            button_IncomingCallNetwork.setOnClickListener(v -> {
                try {
                    openIncomingCallOptionsDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnChangeIncomingCallNetwork Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    private void initIncomingCallNetworkOptions(){
        // Same callback as the incoming button in the combined section, wired to the button id
        // used by the incoming-only section.
        Button button_IncomingCallNetwork = (Button) view.findViewById(R.id.btnChangeIncomingCallNetwork);
        if (button_IncomingCallNetwork != null) {
            button_IncomingCallNetwork.setOnClickListener(v -> {
                try {
                    openIncomingCallOptionsDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnChangeIncomingCallNetwork Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    private void initOutgoingCallNetworkOptions(){
        // Same callback as the outgoing button in the combined section, wired to the button id
        // used by the outgoing-only section.
        Button button_OutgoingCallNetwork = (Button) view.findViewById(R.id.btnChangeOutgoingCallNetwork);
        if (button_OutgoingCallNetwork != null) {
            button_OutgoingCallNetwork.setOnClickListener(v -> {
                try {
                    openOutgoingCallOptionsDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnChangeOutgoingCallNetwork Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    private void initBackupRestore(){
        // Backup options and the three restore buttons each delegate to the listener. The message
        // and contact sections reuse the same restore helpers from their own buttons, so every
        // route ends in the same callback.
        Button button_BackupOptions = (Button) view.findViewById(R.id.btnBackupOptions);
        if (button_BackupOptions != null) {
            button_BackupOptions.setOnClickListener(v -> {
                try {
                    openBackupOptionsDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnBackupOptions Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_textRestore = (Button) view.findViewById(R.id.btnRestoreText);
        if (button_textRestore != null) {
            button_textRestore.setOnClickListener(v -> {
                try {
                    openRestoreTextDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnRestoreText Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_bizContactRestore = (Button) view.findViewById(R.id.btnRestoreBizContacts);
        if (button_bizContactRestore != null) {
            button_bizContactRestore.setOnClickListener(v -> {
                try {
                    openRestoreBizContactsDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnRestoreBizContacts Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_SecureChannelsRestore = (Button) view.findViewById(R.id.btnRestoreSecureChannels);
        if (button_SecureChannelsRestore != null) {
            button_SecureChannelsRestore.setOnClickListener(v -> {
                try {
                    openRestoreSecureChannelsDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnRestoreSecureChannels Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    private void initNewFeatures(){
        Button button_FeatureLink = (Button) view.findViewById(R.id.btnFeatureLink);
        if (button_FeatureLink != null) {
            button_FeatureLink.setOnClickListener(v -> {
                try {
                    // This link comes from the keypad feature-link settings rather than the URL
                    // map. A missing settings object or an empty link falls back to the built-in
                    // page.
                    FeatureLinkSettings featureLink = SettingsManager.getInstance().getPlumSettings().getKeypadFeatureLinkSettings();
                    String faqUrl = featureLink == null ? "" : featureLink.getLinkUrl();

                    if (TextUtils.isEmpty(faqUrl))
                        faqUrl = "https://vendor.example/faq/check-new-features/";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(faqUrl));
                    // startActivity is inside the try, so on a device with no browser the
                    // ActivityNotFoundException is logged instead of crashing the screen.
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnFeatureLink Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    private void initDND(){
        // Wires the DND button of the DND section to the same listener callback that the
        // business-hours section's DND button uses.
        Button button_DND = (Button) view.findViewById(R.id.btnSetDND);
        if (button_DND != null) {
            button_DND.setOnClickListener(v -> {
                try {
                    openDNDDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnDND Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    /**
     * These helpers are thin bridges: each forwards a tap to the matching
     * onSettingsRowActionListener callback, and the host decides which dialog or screen to show.
     * They return without effect when no listener has been set.
     */
    private void openMessageSignatureDialog() {
        if (listener != null) listener.onMessageSignatureEdit();
    }

    private void openMessageAutoReplyDialog() {
        if (listener != null) listener.onMessageAutoReplyEdit();
    }

    private void openTextToEmailDialog() {
        if (listener != null) listener.onTextToEmailEdit();
    }

    private void openBackupOptionsDialog() {
        if (listener != null) listener.onBackupOptionsEdit();
    }

    private void openRestoreTextDialog(){
        if (listener != null) listener.onTextRestore();
    }

    private void openRestoreBizContactsDialog(){
        if (listener != null) listener.onBizContactsRestore();
    }

    private void openRestoreSecureChannelsDialog(){
        if (listener != null) listener.onSecureChannelsRestore();
    }

    private void openDNDDialog(){
        if (listener != null) listener.onDNDEdit();
    }

    /**
     * The ring-time button maps to the listener's voicemail-settings callback; there is no
     * separate ring-time callback.
     */
    private void openRingTimeDialog() {
        if (listener != null) listener.onVMSettingsEdit();
    }

    /**
     * The name is passed through unchanged, so the editor opens on whatever value the caller read
     * from settings at tap time.
     */
    private void editName(String uName) {
        if (listener != null) listener.onNameEdit(uName);
    }

    private void editEmail(String email) {
        if (listener != null) listener.onEmailEdit(email);
    }

    private void openCallRecordOptionsDialog() {
        if (listener != null) listener.onCallRecordOptionsEdit();
    }

    private void openCallForwardDialog() {
        if (listener != null) listener.onCallForwardEdit();
    }

    private void openAppNotificationsDialog() {
        if (listener != null) listener.onAppNotificationsEdit();
    }

    private void openVMToEmailDialog() {
        if (listener != null) listener.onVMToEmailEdit();
    }

    private void openIncomingCallOptionsDialog() {
        if (listener != null) listener.onIncomingCallOptionChange();
    }

    private void openOutgoingCallOptionsDialog() {
        if (listener != null) listener.onOutgoingCallOptionChange();
    }

    private void openPSTNCallOptionsDialog() {
        if (listener != null) listener.onPSTNCallSettingsChange();
    }


    private void InitMyAccount() {
        // Fills the account section: username, display name, email, cached credits that an async
        // task then refreshes, the primary number or a buy button, the online-account link, an
        // optional suspended notice and the call-history button.
        SettingsManager set = SettingsManager.getInstance();
        final TextView usernameValTxt = (TextView) view.findViewById(R.id.txtUsername);
        final ImageButton editUsernameValTxt = (ImageButton) view.findViewById(R.id.edit_username);
		/* User name */
        final TextView nameValTxt = (TextView) view.findViewById(R.id.txtName);
        final ImageButton editNameValTxt = (ImageButton) view.findViewById(R.id.edit_displayName);
        final TextView emailValTxt = (TextView) view.findViewById(R.id.txtClientEmail);
        final ImageButton editEmailValTxt = (ImageButton) view.findViewById(R.id.edit_clientEmail);
        final TextView phoneValTxt = (TextView) view.findViewById(R.id.txtPhone);
        final Button btnBuyNumber = (Button) view.findViewById(R.id.btnBuyNumber);
        final TextView creditsPlanValTxt = (TextView) view.findViewById(R.id.txtCredits);
        Button btnSuspended = (Button) view.findViewById(R.id.btnSuspended);
        Button button_accesiPlumOnline = (Button) view.findViewById(R.id.btnAccessiPlumOnline);

        // Every value in this section is shown through UIHelper.getClippedText rather than set
        // raw.
        usernameValTxt.setText(UIHelper.getClippedText(set.getPlumSettings().getUserName()));

        nameValTxt.setText(UIHelper.getClippedText(set.getPlumSettings().getExUserName()));
        // The current name is read again from settings when tapped, so the editor gets the stored
        // value even if the label has not been refreshed. The label and the pencil icon both open
        // it.
        editNameValTxt.setOnClickListener(v -> editName(set.getPlumSettings().getExUserName()));
        nameValTxt.setOnClickListener(v -> editName(set.getPlumSettings().getExUserName()));

        emailValTxt.setText(UIHelper.getClippedText(set.getPlumSettings().getUserEmail()));
        // Like the name, the email is re-read at tap time, and both the icon and the label text
        // open the same editor.
        editEmailValTxt.setOnClickListener(v -> editEmail(set.getPlumSettings().getUserEmail()));

        emailValTxt.setOnClickListener(v -> editEmail(set.getPlumSettings().getUserEmail()));

        // The login ID has no in-app editor: both the label and its icon open the help page chosen
        // in openEditLoginIDLink.
        editUsernameValTxt.setOnClickListener(v -> openEditLoginIDLink());
        usernameValTxt.setOnClickListener(v -> openEditLoginIDLink());

        // The cached credit value is shown at once, and the async task is then given the same
        // TextView, so the screen is never blank while the check runs.
        creditsPlanValTxt.setText(String.valueOf(set.getAppSettings().getAvailableCredits()));
        creditsPlanValTxt.setVisibility(View.VISIBLE);
        CheckAvailableCreditsAsyncTask task = new CheckAvailableCreditsAsyncTask(creditsPlanValTxt);
        task.execute("");

        // Having at least one extension is treated as owning a number: the buy button is hidden
        // and the primary DID is shown. If there is no primary DID, or its number is empty, the
        // phone label is still shown but with empty text.
        if (set.getPlumSettings().getExtensions().size() > 0) {
            ExtensionDIDs primaryDID = set.getPlumSettings().getPrimaryExtensionDID();

            String didNumber = "";
            if (primaryDID != null && !TextUtils.isEmpty(primaryDID.getDidNo())) {
                // formatNumber receives the DID's string form and its two-letter ISO code, so the
                // digits are grouped for that country before clipping.
                didNumber = UIHelper.getClippedText(PhoneNumberUtils.formatNumber(primaryDID.toString(), primaryDID.getIsoCode2()));
            }

            btnBuyNumber.setVisibility(View.GONE);

            phoneValTxt.setText(didNumber);
            phoneValTxt.setVisibility(View.VISIBLE);
        } else {
            btnBuyNumber.setVisibility(View.VISIBLE);
            btnBuyNumber.setOnClickListener(v -> {
                try {
                    // When the billing client reports an outdated billing library, a sticky alert
                    // is shown instead of opening the purchase screen. Otherwise the passcode
                    // dialog, an analytics event and the plans screen follow, in that order.
                    if (((WelvaNex) WelvaNex.getAppContext()).getBillingClientLifecycle().isBillingLibraryOld()) {
                        MsgHelper.showCustomStickyAlert(requireActivity(),getResources().getString(R.string.playStoreNotUpdatedMsg));
                    } else {
                        AppPasswordUtils.showAppPasswordDialog(false);
                        LogEventUtils.LogBuyNumberClick("FragmentSettingsDetails");
                        Intent intent = new Intent(WelvaNex.getAppContext(), ActivityPlans.class);
                        intent.putExtra("planflow",  PlanFlow.number_purchase);
                        intent.putExtra("from",TAG);
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    Log.logError(TAG, " btnBuyNumber Err = " + ex.getMessage(), ex);
                }
            });
        }
        if (button_accesiPlumOnline != null) {
            button_accesiPlumOnline.setOnClickListener(v -> {
                try {
                    // The URL map is looked up by key; an absent or empty entry falls back to the
                    // built-in sign-in page. The username and home ISO code are then appended as
                    // query parameters, e.g. user user1 in US gives the suffix
                    // ?uid=user1&country=US.
                    String url = settings.getPlumSettings().getUrls().get("MyiplumOnline");
                    if (TextUtils.isEmpty(url)) {
                        url = "https://my.vendor.example/#/signin";
                    }
                    url += "?uid=" + settings.getPlumSettings().getUserName() + "&country=" + settings.getPlumSettings().getHomeCountryISOCode2();

                    Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW);
                    launchBrowserIntent.setData(Uri.parse(url));
                    startActivity(launchBrowserIntent);
                } catch (Exception ex) {
                    // This handler logs at warning level and without the exception object, unlike
                    // the other handlers in this class.
                    Log.log(Log.WARN, TAG, " btnAccessiPlumOnline Err = " + ex.getMessage());
                }
            });
        }

        // The suspended button is revealed and wired only for a suspended account. For any other
        // account it is set to GONE.
        if (set.getAppSettings().isSuspended()) {
            if (btnSuspended != null) {
                btnSuspended.setVisibility(View.VISIBLE);
                btnSuspended.setOnClickListener(v -> {
                    try {
                        String url = settings.getPlumSettings().getUrls().get("Suspended");
                        if (TextUtils.isEmpty(url)) {
                            url = "https://vendor.example/faq/why-is-my-account-in-suspended-mode";
                        }
                        Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW);
                        launchBrowserIntent.setData(Uri.parse(url));
                        startActivity(launchBrowserIntent);
                    } catch (Exception ex) {
                        Log.logError(TAG, " btnSuspended Err = " + ex.getMessage(), ex);
                    }
                });

            }
        } else {
            btnSuspended.setVisibility(View.GONE);
        }

        // The call-history button is wired only as part of the account section, since InitCDR is
        // called from here alone.
        InitCDR();
    }

    private void InitCDR() {
        // Forces the call-history button visible each time the section is built. A tap requests
        // the app passcode dialog and then opens the call-history activity; errors are logged.
        Button button_cdr = (Button) view.findViewById(R.id.btnCDR);
        button_cdr.setVisibility(View.VISIBLE);
        button_cdr.setOnClickListener(v -> {
            try {
                AppPasswordUtils.showAppPasswordDialog(false);
                startActivity(new Intent(context, ActivityCDR.class));
            } catch (Exception ex) {
                Log.logError(TAG, " btnCDR Err = " + ex.getMessage(), ex);
            }
        });
    }

    private void InitDeactivateAccount() {
        Button button_deactivateAccount = (Button) view.findViewById(R.id.btnDeleteAccount);
        if (button_deactivateAccount != null) {
            button_deactivateAccount.setOnClickListener(v -> {
               
            });
        }
    }

    private void openEditLoginIDLink() {
        try {
            // Uses the same link pattern as the other browser buttons: the URL-map entry
            // EditiPlumID if present, otherwise a built-in help page, opened with ACTION_VIEW.
            // Failures such as no browser are caught and logged.
            String editLoginIDLink = settings.getPlumSettings().getUrls().get("EditiPlumID");
            if (TextUtils.isEmpty(editLoginIDLink)) {
                editLoginIDLink = "https://vendor.example/faq/how-to-change-my-name-or-signup-id/";
            }
            Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW);
            launchBrowserIntent.setData(Uri.parse(editLoginIDLink));
            startActivity(launchBrowserIntent);
        } catch (Exception ex) {
            Log.logError(TAG, "openEditLoginIDLink Err = " + ex.getMessage(), ex);
        }
    }


    private void InitCreditsNumber() {
        // Read once, when the section is built. Both the buy-credits handler and the visibility
        // rules at the end of this method use this captured value, so a later change needs the
        // section to be rebuilt.
        boolean isRestrictedCountry = settings.getPlumSettings().isRestrictedCountry();
        // Number plan buttons and notes
        Button btnBuyNumberGooglePlay = (Button) view.findViewById(R.id.btnBuyNumberGooglePlay);
        Button btnManageNumberPlan = (Button) view.findViewById(R.id.btnManageNumberPlan);
        TextView NumberPlanNote1TV = (TextView) view.findViewById(R.id.NumberPlanNote1);
        TextView NumberPlanNote2TV = (TextView) view.findViewById(R.id.NumberPlanNote2);
        TextView NumberPlanNote3TV = (TextView) view.findViewById(R.id.NumberPlanNote3);
        // Credits and plan buttons
        Button btnBuyCredits = (Button) view.findViewById(R.id.btnBuyCredits);
        Button btnWebPlans = (Button) view.findViewById(R.id.btnWebPlans);
        Button button_block = (Button) view.findViewById(R.id.btnCallRecordingPlan);
        Button btnGooglePlayNumberPricing = (Button) view.findViewById(R.id.btnGooglePlayNumberPricing);
        Button btnBackupPlan = (Button) view.findViewById(R.id.btnBackupPlan);

        // Opens the web billing page from the URL-map key WebPayPalPlans, or the built-in setup
        // page when that key is missing or empty.
        if (btnWebPlans != null) {
            btnWebPlans.setOnClickListener(v -> {
                try {
                    String webplans = (String) settings.getPlumSettings().getUrls().get("WebPayPalPlans");
                    if (TextUtils.isEmpty(webplans)) {
                        webplans = "https://vendor.example/faq/how-to-setup-online-billing/";
                    }
                    Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW);
                    launchBrowserIntent.setData(Uri.parse(webplans));
                    startActivity(launchBrowserIntent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnWebPlans Err = " + ex.getMessage(), ex);
                }
            });
        }

        // Same purchase path as the account section's buy button: an outdated billing library
        // shows the sticky alert; otherwise the passcode dialog, an analytics event and the
        // number-purchase plans screen follow.
        if (btnBuyNumberGooglePlay != null) {
            btnBuyNumberGooglePlay.setOnClickListener(v -> {
                try {
                    if (((WelvaNex) WelvaNex.getAppContext()).getBillingClientLifecycle().isBillingLibraryOld()) {
                        MsgHelper.showCustomStickyAlert(requireActivity(),getResources().getString(R.string.playStoreNotUpdatedMsg));
                    } else {
                        AppPasswordUtils.showAppPasswordDialog(false);
                        LogEventUtils.LogBuyNumberClick("FragmentSettingsDetails");
                        startActivity(new Intent(context, ActivityPlans.class).putExtra("planflow", PlanFlow.number_purchase).putExtra("from", TAG));
                    }
                } catch (Exception ex) {
                    Log.logError(TAG, "btnBuyNumberGooglePlay Err = " + ex.getMessage(), ex);
                }
            });
        }

        // The pricing button skips the billing-library check. It opens the plans screen in the
        // pricing flow after the passcode request and the buy-number analytics event.
        if (btnGooglePlayNumberPricing != null) {
            btnGooglePlayNumberPricing.setOnClickListener(v -> {
                try {
                    AppPasswordUtils.showAppPasswordDialog(false);
                    LogEventUtils.LogBuyNumberClick("FragmentSettingsDetails");
                    Intent intent = new Intent(context, ActivityPlans.class);
                    intent.putExtra("from",TAG);
                    intent.putExtra("planflow",PlanFlow.pricing);
                    startActivity(intent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnGooglePlayNumberPricing Err = " + ex.getMessage(), ex);
                }
            });
        }

        if (btnManageNumberPlan != null) {
            btnManageNumberPlan.setOnClickListener(v -> {
                try {
                    // The number-plan management link uses the Android-specific key
                    // ManageNumberPlan_android, falling back to the built-in upgrade help page.
                    String numberplans = (String) settings.getPlumSettings().getUrls().get("ManageNumberPlan_android");
                    if (TextUtils.isEmpty(numberplans)) {
                        numberplans = "https://vendor.example/faq/how-to-upgrade-or-downgrade-number-plan-online/";
                    }
                    Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW);
                    launchBrowserIntent.setData(Uri.parse(numberplans));
                    startActivity(launchBrowserIntent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnManageNumberPlan Err = " + ex.getMessage(), ex);
                }
            });
        }

        // Buying credits requires a primary number: with none, an alert with the no-phone-plan
        // text is shown. Otherwise, restricted countries are sent to a web credits page, and all
        // others go to the in-app credits purchase, provided the billing library is current.
        if (btnBuyCredits != null) {
            btnBuyCredits.setOnClickListener(v -> {
                try {
                    if (TextUtils.isEmpty(settings.getPlumSettings().getPrimaryDID())) {
                        DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, 7, "", getResources().getString(R.string.NoPhonePlan), "");
                    } else {
                        if (isRestrictedCountry) {
                            String buycredits = (String) settings.getPlumSettings().getUrls().get("buyCreditsPlan_android");
                            if (TextUtils.isEmpty(buycredits)) {
                                buycredits = "https://vendor.example/#/credits";
                            }
                            Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW);
                            launchBrowserIntent.setData(Uri.parse(buycredits));
                            startActivity(launchBrowserIntent);
                        } else {
                            if (((WelvaNex) WelvaNex.getAppContext()).getBillingClientLifecycle().isBillingLibraryOld()) {
                                MsgHelper.showCustomStickyAlert(requireActivity(),getResources().getString(R.string.playStoreNotUpdatedMsg));
                            } else {
                                AppPasswordUtils.showAppPasswordDialog(false);
                                LogEventUtils.LogBuyPlanPreStartAddOn("FragmentSettingsDetails");
                                Intent intent = new Intent(context, ActivityPlans.class);
                                intent.putExtra("from", TAG);
                                intent.putExtra("planflow", PlanFlow.credits_purchase);
                                startActivity(intent);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.logError(TAG, "btnBuyCredits Err = " + ex.getMessage(), ex);
                }
            });
        }
        // The recording-plan and backup-plan buttons behave identically. Without a primary number
        // they show the same alert as buy-credits; otherwise they open a FragmentDialog tagged
        // DialogTAG.updatePlan with the update-number-plan message.
        if (button_block != null) {
            button_block.setOnClickListener(v -> {
                try {
                    if (TextUtils.isEmpty(settings.getPlumSettings().getPrimaryDID())) {
                        DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, 7, "", getResources().getString(R.string.NoPhonePlan), "");
                    } else {
                        FragmentDialog.newInstance(13, "", requireActivity().getResources().getString(
                                R.string.UpdateNumberPlan), "", DialogTAG.updatePlan).show(requireActivity().getSupportFragmentManager(), DialogTAG.updatePlan);
                    }
                } catch (Exception ex) {
                    Log.logError(TAG, "btnCallRecordingPlan Err = " + ex.getMessage(), ex);
                }
            });
        }
        if (btnBackupPlan != null) {
            btnBackupPlan.setOnClickListener(v -> {
                try {
                    if (TextUtils.isEmpty(settings.getPlumSettings().getPrimaryDID())) {
                        DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, 7, "", getResources().getString(R.string.NoPhonePlan), "");
                    } else {
                        FragmentDialog.newInstance(13, "", requireActivity().getResources().getString(
                                R.string.UpdateNumberPlan), "", DialogTAG.updatePlan).show(requireActivity().getSupportFragmentManager(), DialogTAG.updatePlan);
                    }
                } catch (Exception ex) {
                    Log.logError(TAG, "btnBackupPlan Err = " + ex.getMessage(), ex);
                }
            });
        }
        // With at least one number, the buy button, web plans and notes 1 and 2 are hidden, while
        // manage-plan and note 3 are shown. Without numbers, web plans and note 2 are shown,
        // manage-plan and note 3 are hidden, and the buy button with note 1 appears only outside
        // restricted countries.
        if (settings.getPlumSettings().getExtensions().size() > 0) {
            if (btnBuyNumberGooglePlay != null)
                btnBuyNumberGooglePlay.setVisibility(View.GONE);
            if (btnWebPlans != null)
                btnWebPlans.setVisibility(View.GONE);
            NumberPlanNote1TV.setVisibility(View.GONE);
            NumberPlanNote2TV.setVisibility(View.GONE);
            if (btnManageNumberPlan != null)
                btnManageNumberPlan.setVisibility(View.VISIBLE);
            NumberPlanNote3TV.setVisibility(View.VISIBLE);
        } else {
            // Restricted countries never see the in-app buy button or its note, matching the
            // buy-credits handler above, which sends those users to the web instead.
            if (isRestrictedCountry) {
                if (btnBuyNumberGooglePlay != null)
                    btnBuyNumberGooglePlay.setVisibility(View.GONE);
                NumberPlanNote1TV.setVisibility(View.GONE);
            } else {
                if (btnBuyNumberGooglePlay != null)
                    btnBuyNumberGooglePlay.setVisibility(View.VISIBLE);
                NumberPlanNote1TV.setVisibility(View.VISIBLE);
            }
            if (btnWebPlans != null)
                btnWebPlans.setVisibility(View.VISIBLE);
            NumberPlanNote2TV.setVisibility(View.VISIBLE);
            if (btnManageNumberPlan != null)
                btnManageNumberPlan.setVisibility(View.GONE);
            NumberPlanNote3TV.setVisibility(View.GONE);
        }
    }

    private void InitHIPAA() {
        // Opens the URL-map entry hipaa, or the built-in form page when that entry is missing or
        // empty; any failure is logged.
        Button button_hipaaCheck = (Button) view.findViewById(R.id.btnHipaaFAQ);
        if (button_hipaaCheck != null) {
            button_hipaaCheck.setOnClickListener(v -> {
                try {
                    String hipaaUrl = settings.getPlumSettings().getUrls().get("hipaa");
                    if (TextUtils.isEmpty(hipaaUrl))
                        hipaaUrl = "https://vendor.example/hipaa-baa-form/";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(hipaaUrl));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnHipaaFAQ Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    private void InitInitialGreeting() {
        // Opens the URL-map entry initialgreeting, or the built-in recording help page when that
        // entry is absent or empty.
        Button button_ig = (Button) view.findViewById(R.id.btnInitialGreetingFAQ);
        if (button_ig != null) {
            button_ig.setOnClickListener(v -> {
                try {
                    String url = settings.getPlumSettings().getUrls().get("initialgreeting");
                    if (TextUtils.isEmpty(url))
                        url = "https://vendor.example/faq/how-do-i-record-custom-initial-greeting/";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(url));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnInitialGreetingFAQ Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    private void InitPasswordPolicy() {
        // Opens the URL-map entry advancedpasswordpolicy, or the built-in policy help page when
        // that entry is absent or empty.
        Button button_pp = (Button) view.findViewById(R.id.btnPasswordPolicyFAQ);
        if (button_pp != null) {
            button_pp.setOnClickListener(v -> {
                try {
                    String url = settings.getPlumSettings().getUrls().get("advancedpasswordpolicy");
                    if (TextUtils.isEmpty(url))
                        url = "https://vendor.example/faq/advanced-password-policy/";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(url));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnPasswordPolicyFAQ Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    private void InitPhoneSystem() {
        // Opens the URL-map entry autoattendant, or the built-in auto-attendant help page when
        // that entry is absent or empty.
        Button button_autoAttendant = (Button) view.findViewById(R.id.btnPhoneSystemFAQ);
        if (button_autoAttendant != null) {
            button_autoAttendant.setOnClickListener(v -> {
                try {
                    String attendantURL = settings.getPlumSettings().getUrls().get("autoattendant");
                    if (TextUtils.isEmpty(attendantURL))
                        attendantURL = "https://vendor.example/faq/how-mobile-phone-system-with-auto-attendant-works/";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(attendantURL));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnPhoneSystemFAQ Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    /**
     * Wires every help-section button. Most open a URL-map entry with a built-in fallback, two
     * compose an email, and one opens the restore-purchases confirmation. Each lookup is
     * null-checked, so buttons missing from the layout are skipped.
     */
    private void InitHelp() {
        Button button_howWelvaNex = (Button) view.findViewById(R.id.btnHowiPlumWorks);
        if (button_howWelvaNex != null) {
            button_howWelvaNex.setOnClickListener(v -> {
                try {
                    String howItWorksURL = settings.getPlumSettings().getUrls().get("HowiPlumWorks");
                    if (TextUtils.isEmpty(howItWorksURL))
                        howItWorksURL = "https://vendor.example/faq/how-does-it-work-cost/";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(howItWorksURL));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnHowiPlumWorks Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_FAQ = (Button) view.findViewById(R.id.btnFAQ);
        if (button_FAQ != null) {
            button_FAQ.setOnClickListener(v -> {
                try {
                    String faqUrl = settings.getPlumSettings().getUrls().get("Faq");
                    if (TextUtils.isEmpty(faqUrl))
                        faqUrl = "https://vendor.example/faq";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(faqUrl));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, " btnFAQ Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_FairUsage = (Button) view.findViewById(R.id.btnFairUsagePolicy);
        if (button_FairUsage != null) {
            button_FairUsage.setOnClickListener(v -> {
                try {
                    String fairUrl = settings.getPlumSettings().getUrls().get("fairUsagePolicy");
                    if (TextUtils.isEmpty(fairUrl))
                        fairUrl = "https://vendor.example/privacy/#fairusagepolicy";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(fairUrl));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnFairUsagePolicy Err = "
                            + ex.getMessage(), ex);
                }
            });
        }

        Button button_RestorePurchases = (Button) view.findViewById(R.id.btnRestorePurchases);
        if (button_RestorePurchases != null) {
            button_RestorePurchases.setOnClickListener(v -> {
                try {
                    // The restore itself is not started here. This only shows a dialog tagged
                    // DialogTAG.restorepurchases with the restore title and confirmation text.
                    DialogUtils.showDialogFragment(act, DialogTAG.restorepurchases,
                            120, context.getResources().getString(
                            R.string.restorepurchases), context.getResources().getString(
                            R.string.restorepurchasesConfirmation), "");
                } catch (Exception ex) {
                    Log.logError(TAG, "btnRestorePurchases Err = "
                            + ex.getMessage(), ex);
                }
            });
        }

        Button btnSuggestFeature = (Button) view.findViewById(R.id.btnSuggestFeature);
        if (btnSuggestFeature != null) {
            btnSuggestFeature.setOnClickListener(v -> {
                try {
                    // The subject joins the resource pretext, the username and the home ISO code,
                    // e.g. pretext, user1 and US give "<pretext> user1: US".
                    String subject = UIHelper.getResourceText(R.string.suggestpretext) + " " + settings.getPlumSettings().getUserName() + ": " + settings.getPlumSettings().getHomeCountryISOCode2();
                    Uri uri = Uri.parse("mailto:help@vendor.example");
                    Intent myintent = new Intent(Intent.ACTION_SENDTO, uri);
                    myintent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    // resolveActivity is checked first, so a device with no mail app gets a
                    // not-found message instead of an exception.
                    if (myintent.resolveActivity(requireActivity().getPackageManager()) != null) {
                        startActivity(myintent);
                    } else {
                        MsgHelper.showActivityNotFound(getActivity());
                    }
                } catch (Exception ex) {
                    Log.logError(TAG, " btnSuggestFeature Err = "
                            + ex.getMessage(), ex);
                }
            });
        }

        Button button_cancelPlan = (Button) view.findViewById(R.id.btnCancelPlan);
        if (button_cancelPlan != null) {
            button_cancelPlan.setOnClickListener(v -> {
                try {
                    String cancelPlanUrl = settings.getPlumSettings().getUrls().get("CancelPlan");
                    if (TextUtils.isEmpty(cancelPlanUrl))
                        cancelPlanUrl = "https://vendor.example/cancel-plan";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(cancelPlanUrl));
                    // Unlike most links here, this one checks for a handling activity before
                    // starting it, and shows the not-found message when none exists.
                    if (myintent.resolveActivity(requireActivity().getPackageManager()) != null) {
                        startActivity(myintent);
                    } else {
                        MsgHelper.showActivityNotFound(getActivity());
                    }
                } catch (Exception ex) {
                    Log.logError(TAG, " btnCancelPlan Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_contactUsEmail = (Button) view.findViewById(R.id.btnContactUsEmail);
        if (button_contactUsEmail != null) {
            button_contactUsEmail.setOnClickListener(v -> {
                try {
                    // Built the same way as the suggest-feature subject but with the contact-us
                    // pretext, and sent to the same mailto target.
                    String subject = UIHelper.getResourceText(R.string.contactuspretext) + " " + settings.getPlumSettings().getUserName() + ": " + settings.getPlumSettings().getHomeCountryISOCode2();
                    Uri uri = Uri.parse("mailto:help@vendor.example");
                    Intent myintent = new Intent(Intent.ACTION_SENDTO, uri);
                    myintent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    if (myintent.resolveActivity(requireActivity().getPackageManager()) != null) {
                        startActivity(myintent);
                    } else {
                        MsgHelper.showActivityNotFound(getActivity());
                    }
                } catch (Exception ex) {
                    Log.logError(TAG, " btnContactUsEmail Err = "
                            + ex.getMessage(), ex);
                }
            });
        }

        Button button_contactUsWeb = (Button) view.findViewById(R.id.btnContactUsWeb);
        if (button_contactUsWeb != null) {
            button_contactUsWeb.setOnClickListener(v -> {
                try {
                    // Opens the URL-map entry Contactus, or the built-in contact page when that
                    // entry is absent or empty.
                    String contactURL = settings.getPlumSettings().getUrls().get("Contactus");
                    if (TextUtils.isEmpty(contactURL))
                        contactURL = "https://vendor.example/contact-us";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(contactURL));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, " btnContactUsWeb Err = "
                            + ex.getMessage(), ex);
                }
            });
        }

        Button button_port = (Button) view.findViewById(R.id.btnPort);
        if (button_port != null) {
            button_port.setOnClickListener(v -> {
                try {
                    String portingNumber = settings.getPlumSettings().getUrls().get("PortingNumber");
                    if (TextUtils.isEmpty(portingNumber))
                        portingNumber = "https://vendor.example/port-number/";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(portingNumber));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, "initUtilities Err = " + ex.getMessage(), ex);
                }
            });
        }
        Button button_SwapNumber = (Button) view.findViewById(R.id.btnSwapNUmber);
        if (button_SwapNumber != null) {
            button_SwapNumber.setOnClickListener(v -> {
                try {
                    // The swap and reactivate buttons open account-portal pages from the URL-map
                    // keys ChangeNumber and reactivateNumber, each with its own built-in fallback.
                    String swapNumber = settings.getPlumSettings().getUrls().get("ChangeNumber");
                    if (TextUtils.isEmpty(swapNumber))
                        swapNumber = "https://my.vendor.example/#/swap";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(swapNumber));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, " btnSwapNUmber Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_ReactivateNumber = (Button) view.findViewById(R.id.btnReactivateNumber);
        if (button_ReactivateNumber != null) {
            button_ReactivateNumber.setOnClickListener(v -> {
                try {
                    String reactivateNumber = settings.getPlumSettings().getUrls().get("reactivateNumber");
                    if (TextUtils.isEmpty(reactivateNumber))
                        reactivateNumber = "https://my.vendor.example/#/reactivate";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(reactivateNumber));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, " btnReactivateNumber Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_MultipleNumbers = (Button) view.findViewById(R.id.btnMultiplePhoneNumbers);
        if (button_MultipleNumbers != null) {
            button_MultipleNumbers.setOnClickListener(v -> {
                try {
                    // Opens the URL-map entry multilineFAQ, or the built-in help page when that
                    // entry is absent or empty.
                    String multilineFAQUrl = settings.getPlumSettings().getUrls().get("multilineFAQ");
                    if (TextUtils.isEmpty(multilineFAQUrl))
                        multilineFAQUrl = "https://vendor.example/faq/setup-multiple-phone-numbers/";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(multilineFAQUrl));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnMultiplePhoneNumbers click Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_VMLimits = (Button) view.findViewById(R.id.btnVMLimits);
        if (button_VMLimits != null) {
            button_VMLimits.setOnClickListener(v -> {
                try {
                    // The voicemail-limit link uses the Android-specific key
                    // voicemailLimit_android, falling back to the built-in voicemail settings
                    // page.
                    String vMLimitUrl = settings.getPlumSettings().getUrls().get("voicemailLimit_android");
                    if (TextUtils.isEmpty(vMLimitUrl))
                        vMLimitUrl = "https://my.vendor.example/#/vmsettings";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(vMLimitUrl));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, " btnVMLimits Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    /**
     * Labels the passcode buttons from the current state and is run again by the passcode-changed
     * receiver. With a passcode set, the main button reads "change" and Remove shows unless the
     * plan enforces a passcode. With no passcode, the button reads "set" and Remove is hidden.
     */
    private void InitChangePassword() {
        final Button changePasswordBtn = (Button) view.findViewById(R.id.changePassword);
        final Button removePasswordBtn = (Button) view.findViewById(R.id.removePassword);

        if (SettingsManager.getInstance().IsAppPasswordEnabled()) {
            changePasswordBtn.setText(UIHelper.getResourceText(R.string.change_passcode));
            if (SettingsManager.getInstance().getPlumSettings().isEnforceAppPasscode())
                removePasswordBtn.setVisibility(View.GONE);
            else
                removePasswordBtn.setVisibility(View.VISIBLE);
        } else {
            changePasswordBtn.setText(UIHelper.getResourceText(R.string.password_set_passcode));
            removePasswordBtn.setVisibility(View.GONE);
        }

        // The branch is decided at tap time, so a passcode set or removed since the labels were
        // drawn still routes to the matching callback.
        changePasswordBtn.setOnClickListener(v -> {
            if (SettingsManager.getInstance().IsAppPasswordEnabled()) {
                if (listener != null)
                    listener.onPasscodeChange();
            } else {
                if (listener != null)
                    listener.onPasscodeSet();
            }
        });

        // Remove is only visible when a passcode exists and is not enforced, so this callback is
        // reached only in that state.
        removePasswordBtn.setOnClickListener(v -> {
            if (listener != null)
                listener.onPasscodeRemove();
        });
    }

    /**
     * Refreshes the SIP registration text when a REGISTRATION_CHANGED broadcast arrives, but only
     * while the fragment is resumed.
     */
    private final BroadcastReceiver mRegistrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mRunning) displayRegistrationInfo();
        }
    };

    /**
     * Re-fetches the credits when an account-details-changed broadcast arrives while the fragment
     * is resumed, through the same path onResume uses.
     */
    private final BroadcastReceiver mAccountDetailsChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mRunning) reloadManageAccounts();
        }
    };

    /**
     * Rebuilds the passcode buttons after a passcode change. setOnClickListener replaces the
     * earlier handlers, so repeated runs do not stack listeners.
     */
    private final BroadcastReceiver mAppPasscodeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mRunning) InitChangePassword();
        }
    };

    /**
     * Fills the About section: the registration text, the version line, a tutorial screen opened
     * after the passcode request, and the privacy link from the URL map with a built-in fallback.
     */
    private void InitAbout() {
        displayRegistrationInfo();
        displayAppVersion();
        Button button_tutorial = (Button) view.findViewById(R.id.btnTutorial);
        if (button_tutorial != null) {
            button_tutorial.setOnClickListener(v -> {
                try {
                    AppPasswordUtils.showAppPasswordDialog(false);
                    startActivity(new Intent(context, ActivityHelpPages.class));
                } catch (Exception ex) {
                    Log.logError(TAG, "btnTutorial Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_privacy = (Button) view.findViewById(R.id.btnPrivacy);
        if (button_privacy != null) {
            button_privacy.setOnClickListener(v -> {
                try {
                    String privacyUrl = settings.getPlumSettings().getUrls().get("Privacy");
                    if (TextUtils.isEmpty(privacyUrl))
                        privacyUrl = "https://vendor.example/privacy";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(privacyUrl));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, " btnPrivacy Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    /**
     * Writes the registered SIP configuration's text only when an account is registered and a
     * configuration is returned. Otherwise the text view keeps whatever it showed before.
     */
    private void displayRegistrationInfo() {
        TextView tv = (TextView) view.findViewById(R.id.txtSIPConfig);

        if (SipUtils.isAccountRegistered()) {
            SIPConfiguration cfg = SipUtils.getRegisteredSipConfig();
            if (cfg != null) {
                if (tv != null) {
                    tv.setText(cfg.toString());
                }
            }
        }

        if (tv != null) {
            // SIP config is only shown in dev builds
            if ("prod".equals("dev"))
                tv.setVisibility(View.VISIBLE);
            else
                tv.setVisibility(View.GONE);
        }
    }

    private void InitCallRecord() {
        // Recording options go to the listener; the recordings list opens its own activity after
        // the passcode request, started through the stored context as a new task.
        Button button_settings = (Button) view.findViewById(R.id.btnRecordingSettings);
        button_settings.setOnClickListener(v -> openCallRecordOptionsDialog());
        Button button_callLogs = (Button) view.findViewById(R.id.btnRecordings);
        if (button_callLogs != null) {
            button_callLogs.setOnClickListener(v -> {
                AppPasswordUtils.showAppPasswordDialog(false);
                Intent intent = new Intent(context,
                        ActivityRecordings.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            });
        }
    }

    private void InitCallForward() {
        // Shows either the current forwarding numbers with an edit control, or a setup button,
        // depending on the stored call-forward settings.
        RelativeLayout mRelativeLayoutEditCF = (RelativeLayout) view.findViewById(R.id.editCallForward);
        final Button setupCallFwdBtn = (Button) view.findViewById(R.id.callForwardSetupButton);
        final TextView cfLabel = (TextView) view.findViewById(R.id.CFLabel);
        final ImageButton imgBtnEditCF = (ImageButton) view.findViewById(R.id.editCF);

        CallFwdSettings callFwdSettings = settings.getPlumSettings().getCallFwdSettings();

        // A missing settings object counts as "not set up", the same as isSetCF returning false.
        if (callFwdSettings != null && callFwdSettings.isSetCF()) {
            //show available call forwarding numbers
            Log.log(Log.DEBUG, TAG, "InitCallForward Show edit CF");

            setupCallFwdBtn.setVisibility(View.GONE);
            mRelativeLayoutEditCF.setVisibility(View.VISIBLE);

            String strCFNumbers = "";
            // A null number list is treated as empty. Numbers are joined with commas, e.g. 111,
            // 222 and 333 give "111,222,333"; an empty list leaves the label empty.
            List<CallForwardNumber> cfList = callFwdSettings.getCfdNumbers() == null ? new ArrayList<>() : callFwdSettings.getCfdNumbers();
            for (int i = 0; i < cfList.size(); i++) {
                strCFNumbers = TextUtils.isEmpty(strCFNumbers) ? cfList.get(i).getNumber() : strCFNumbers + "," + cfList.get(i).getNumber();
            }

            cfLabel.setText(strCFNumbers);
        } else {
            //show button to setup / update call forwarding
            Log.log(Log.DEBUG, TAG, "InitCallForward Show setup CF");
            mRelativeLayoutEditCF.setVisibility(View.GONE);
            setupCallFwdBtn.setVisibility(View.VISIBLE);
            cfLabel.setText("");
        }

        // All three controls open the same call-forward editor, whether forwarding is set up or
        // not.
        setupCallFwdBtn.setOnClickListener(v -> openCallForwardDialog());
        cfLabel.setOnClickListener(v -> openCallForwardDialog());
        imgBtnEditCF.setOnClickListener(v -> openCallForwardDialog());
    }

    /**
     * Opens the rates screen for one rate type, passed as the ratetype extra. Each of the four
     * buttons below supplies its own RateType after the passcode request.
     */
    private void checkRates(RateType rt) {
        AppPasswordUtils.showAppPasswordDialog(false);
        Intent rInt = new Intent(context, ActivityRates.class);
        rInt.putExtra("ratetype", rt);
        startActivity(rInt);
    }

    private void initCheckRates() {
        Button button_checkCallRates = (Button) view.findViewById(R.id.btnCheckCallRates);
        if (button_checkCallRates != null) {
            button_checkCallRates.setOnClickListener(v -> checkRates(RateType.CALLING));
        }

        Button button_checkSMSRates = (Button) view.findViewById(R.id.btnCheckSMSRates);
        if (button_checkSMSRates != null) {
            button_checkSMSRates.setOnClickListener(v -> checkRates(RateType.SMS));
        }

        Button button_checkMMSRates = (Button) view.findViewById(R.id.btnCheckMMSRates);
        if (button_checkMMSRates != null) {
            button_checkMMSRates.setOnClickListener(v -> checkRates(RateType.MMS));
        }

        Button button_checkTFRates = (Button) view.findViewById(R.id.btnCheckTFRates);
        if (button_checkTFRates != null) {
            button_checkTFRates.setOnClickListener(v -> checkRates(RateType.TF_INBOUND));

        }
    }

    private void initCheckPromotions() {
        Button button_checkPromotions = (Button) view.findViewById(R.id.btnCheckPromotions);
        if (button_checkPromotions != null) {
            button_checkPromotions.setOnClickListener(v -> {
                try {
                    String promotionsUrl = settings.getPlumSettings().getUrls().get("PromotionsAndroid");
                    if (TextUtils.isEmpty(promotionsUrl))
                        promotionsUrl = "https://vendor.example/current-promotions-android/";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(promotionsUrl));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, " initCheckPromotions Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    private void initBusinessAccount() {
        // The transfer button opens the plans screen in the pricing flow, with the literal
        // fragment name as origin. The FAQ button opens the URL-map entry BusinessAccount or its
        // built-in fallback.
        Button button_transfer = (Button) view.findViewById(R.id.btnTransfer);
        if (button_transfer != null) {
            button_transfer.setOnClickListener(v -> {
                try {
                    AppPasswordUtils.showAppPasswordDialog(false);
                    Intent intent = new Intent(context, ActivityPlans.class);
                    intent.putExtra("planflow", PlanFlow.pricing);
                    intent.putExtra("from", "FragmentSettingsDetails");
                    startActivity(intent);
                } catch (Exception ex) {
                    Log.logError(TAG,
                            "initBusinessAccount btnTransfer Err = "
                                    + ex.getMessage(), ex);
                }
            });
        }

        Button button_transferFAQ = (Button) view.findViewById(R.id.btnTransferFAQ);
        if (button_transferFAQ != null) {
            button_transferFAQ.setOnClickListener(v -> {
                try {
                    String businessAccount = settings.getPlumSettings().getUrls().get("BusinessAccount");
                    if (TextUtils.isEmpty(businessAccount))
                        businessAccount = "https://vendor.example/faq/how-web-account-works/";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(businessAccount));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG,
                            "initBusinessAccount btnTransferFAQ Err = "
                                    + ex.getMessage(), ex);
                }
            });
        }
    }

    private void initSoundsNotifications() {
        Button button_notificationPrefs = (Button) view.findViewById(R.id.btnNotificationPrefs);
        if (button_notificationPrefs != null) {
            button_notificationPrefs.setOnClickListener(v -> {
                AppPasswordUtils.showAppPasswordDialog(false);
                Intent intent = new Intent(context, ActivityNotificationSettings.class);
                // The from extra here is the literal welvaNex rather than TAG, and the screen is
                // started through the stored context as a new task.
                intent.putExtra("from", "welvaNex");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
        }
    }

    private void initBusinessHours() {
        // Business hours reuse the DND and auto-reply listener callbacks that the DND and message
        // sections also reach.
        Button button_dnd = (Button) view.findViewById(R.id.btnDND);
        if (button_dnd != null) {
            button_dnd.setOnClickListener(v -> {
                try {
                    openDNDDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnDND Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_textAutoReply = (Button) view.findViewById(R.id.btnTextAutoReply);
        if (button_textAutoReply != null) {
            button_textAutoReply.setOnClickListener(v -> {
                try {
                    openMessageAutoReplyDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnTextAutoReply Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    /**
     * Builds the my-numbers section from the extension list. Zero numbers hides the single-number
     * label; one number shows it as "number (ISO)" in gray; two or more build a disabled radio
     * list.
     */
    private void initDIDsUI() {
        try {
            btnTitleEdit = (Button) view.findViewById(R.id.btnTitleEdit);
            btnTitleCancel = (Button) view.findViewById(R.id.btnTitleCancel);

            // Initializing radio button group.
            extensionDIDs = SettingsManager.getInstance().getPlumSettings().getExtensions();
            radioDID = (RadioGroup) view.findViewById(R.id.radioDID);
            int count = extensionDIDs.size();

            TextView noMyPlumNumbers = (TextView) view.findViewById(R.id.nomynumbers);

            if (count < 1) {
                noMyPlumNumbers.setVisibility(View.GONE);
            }
            else if(count==1){
                noMyPlumNumbers.setVisibility(View.VISIBLE);
                // For example, a single extension 5551234 with ISO code US is shown as "5551234
                // (US)".
                noMyPlumNumbers.setText(extensionDIDs.get(0).getDidNo()+" ("+extensionDIDs.get(0).getIsoCode2()+")");
                noMyPlumNumbers.setTextColor(context.getResources().getColor(R.color.graytextcolor));
            }
            else {
                noMyPlumNumbers.setVisibility(View.GONE);
                loadPlumPlusNumbersView();
            }
            //Click Listner on Edit Button
            btnTitleEdit.setOnClickListener( v ->{
                //If text showing is Edit then change it to Save
                if (btnTitleEdit.getText().toString().equalsIgnoreCase(requireActivity().getString(R.string.edit))) {
                    //Enable Radio Buttons
                    for (int i = 0; i < radioDID.getChildCount(); i++) {
                        // Edit mode only enables the radio buttons built by
                        // loadPlumPlusNumbersView and swaps the label to Save. The current mode is
                        // read back from the button's own text, compared case-insensitively
                        // against the edit and save strings.
                        radioDID.getChildAt(i).setEnabled(true);
                    }
                    //Change and Show Buttons
                    btnTitleEdit.setText(R.string.save);
                    btnTitleCancel.setVisibility(View.VISIBLE);
                }
                //If text showing is Save then call updatePrimaryPlusNumber in Background Task
                else if (btnTitleEdit.getText().toString().equalsIgnoreCase(requireActivity().getString(R.string.save))) {

                    //Get selected DID
                    int selected = radioDID.getCheckedRadioButtonId(); //Get id of selected
                    // If nothing is checked, getCheckedRadioButtonId gives no matching view and
                    // the tap returns early, leaving the screen in Save mode.
                    final View p = radioDID.findViewById(selected); // Get instance of selected
                    if (p == null) return;
                    int selectedId = radioDID.indexOfChild(p); //Get index of selected
                    // The number comes from the tag stored under R.string.PlumPlusID when the
                    // buttons were built, not from the displayed text with its ISO suffix.
                    String didNo = p.getTag(R.string.PlumPlusID).toString(); // Extract phone number
                    //Background Task to update primary DID
                    updatePrimaryDIDInBackground(didNo, selectedId);

                    //Change and Show button
                    btnTitleEdit.setText(R.string.edit);
                    // The label returns to Edit at once. loadPlumPlusNumbersView runs again when
                    // the background update finishes, redrawing the list from the stored flags.
                    btnTitleCancel.setVisibility(View.GONE);
                }
            });
            //Click Listener on Cancel Button
            btnTitleCancel.setOnClickListener(v -> loadPlumPlusNumbersView());
            //Hide edit button if only one DID is associated with User
            if (extensionDIDs.size() <= 1) {
                // With one number or none there is nothing to choose, so Edit is hidden. The
                // Cancel handler above rebuilds the list, which drops any unsaved selection and
                // restores view mode.
                btnTitleEdit.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.logError(TAG, "initDIDsUI InitUI err = " + ex.getMessage(), ex);
        }
    }

    /**
     * Resets the title buttons to view mode and rebuilds one disabled radio button per entry in
     * extensionDIDs. It is called after initDIDsUI, on Cancel, and after each primary-number
     * update.
     */
    private void loadPlumPlusNumbersView(){
        btnTitleEdit.setText(R.string.edit);
        btnTitleCancel.setVisibility(View.GONE);

        // Removing all children first keeps repeated calls from duplicating rows.
        radioDID.removeAllViews();
        int count = extensionDIDs.size();
        RadioButton[] rb = new RadioButton[count];
        for (int i = 0; i < count; i++) {
            rb[i] = new RadioButton(context);
            rb[i].setButtonDrawable(R.drawable.radiobutton);
            rb[i].setText(extensionDIDs.get(i).getDidNo() + " (" + extensionDIDs.get(i).getIsoCode2() + ")");
            rb[i].setTextColor(context.getResources().getColor(R.color.graytextcolor));
            // The raw number is kept as a tag so Save can send it without parsing the label.
            rb[i].setTag(R.string.PlumPlusID, extensionDIDs.get(i).getDidNo());
            rb[i].setEnabled(false);
            radioDID.addView(rb[i]);

            /* select primary number */
            if (ConvertUtils.cBool(extensionDIDs.get(i).getIsPrimary())) {
                rb[i].setChecked(true);
            }
        }
    }

    /**
     * Sends the chosen number to the server off the main thread. On success it marks it primary in
     * the local list and settings, then redraws the list whichever way the update went.
     */
    private  void updatePrimaryDIDInBackground(final String number, final int index){
        new AsyncTask<Void, Void, Boolean>() {
            // Defaults to false, so an exception from the network call is reported as a failed
            // update.
            boolean result = false;

            @Override
            protected Boolean doInBackground(Void... arg0) {
                try {
                    // Update in server
                    result = NetworkUtils.updatePrimaryPlumPlusNo(number);
                } catch (Exception ex) {
                    Log.logError(TAG, "updatePrimaryDIDInBackground Err = " + ex.getMessage(), ex);
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result) {
                    //Update Failed
                    MsgHelper.showDIDUpdateFailAlert(act);
                } else {
                    //Update successful

                    // update in local
                    for (int i = 0; i < extensionDIDs.size(); i++) {
                        // On success the list is updated in place: only entries whose number
                        // equals the chosen one, ignoring case, become primary. For example,
                        // choosing 222 from 111, 222 and 333 leaves only 222 flagged.
                        ExtensionDIDs obj = extensionDIDs.get(i);
                        obj.setIsPrimary(obj.getDidNo().equalsIgnoreCase(number));
                    }

                    // Store updated list in settings
                    SettingsManager.getInstance().getPlumSettings().setExtensions(extensionDIDs);

                    // The success alert follows storing the updated list, so settings already hold
                    // the new primary when the user sees it.
                    MsgHelper.showDIDUpdateSuccessAlert(act);
                }

                // Runs for both outcomes. After a failure the flags are unchanged, so the redraw
                // puts the check back on the previously stored primary.
                loadPlumPlusNumbersView();
            }
        }.execute(null, null, null);
    }

    private void InitVMOptions() {
        // The voicemail-to-email button is null-checked; the ring-time button is wired directly to
        // the voicemail-settings callback.
        Button button_VMToEmail = (Button) view.findViewById(R.id.btnVMToEmail);
        if (button_VMToEmail != null) {
            button_VMToEmail.setOnClickListener(v -> openVMToEmailDialog());
        }

        Button button_RingTimeVM = (Button) view.findViewById(R.id.btnRingTimeVM);
        button_RingTimeVM.setOnClickListener(v -> openRingTimeDialog());
    }

    private void InitAppNotifications(){
        Button button_AppNotifications = (Button) view.findViewById(R.id.btnChangeAppNotifications);
        if (button_AppNotifications != null) {
            button_AppNotifications.setOnClickListener(v -> openAppNotificationsDialog());
        }
    }

    /**
     * Wires the message section: text templates open their own screen after the passcode request,
     * signature, auto-reply, restore and text-to-email go to the listener, and the FAQ opens a
     * link.
     */
    private void InitMessageOptions(){

        Button button_textTemplates = (Button) view.findViewById(R.id.btnTextTemplates);
        if (button_textTemplates != null) {
            button_textTemplates.setOnClickListener(v -> {
                try {
                    AppPasswordUtils.showAppPasswordDialog(false);
                    Intent intent = new Intent(context, ActivityTextTemplates.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnTextTemplates Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_messageSignature = (Button) view.findViewById(R.id.btnSetSignature);
        if (button_messageSignature != null) {
            button_messageSignature.setOnClickListener(v -> {
                try {
                    openMessageSignatureDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnSetSignature Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_MessageAutoReply = (Button) view.findViewById(R.id.btnSetAutoReply);
        if (button_MessageAutoReply != null) {
            button_MessageAutoReply.setOnClickListener(v -> {
                try {
                    openMessageAutoReplyDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnSetAutoReply Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_textRestore = (Button) view.findViewById(R.id.btnTextRestore);
        if (button_textRestore != null) {
            button_textRestore.setOnClickListener(v -> {
                try {
                    openRestoreTextDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnRestoreText Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_textToEmail = (Button) view.findViewById(R.id.btnTextToEmail);
        if (button_textToEmail != null) {
            button_textToEmail.setOnClickListener(v -> {
                try {
                    openTextToEmailDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnTextToEmail Err = " + ex.getMessage(), ex);
                }
            });
        }



        Button button_SecureTextChannelsRestore = (Button) view.findViewById(R.id.btnRestoreSecureTextChannels);
        if (button_SecureTextChannelsRestore != null) {
            button_SecureTextChannelsRestore.setOnClickListener(v -> {
                try {
                    openRestoreSecureChannelsDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnRestoreSecureTextChannels Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_SecureTextChannelsFAQ = (Button) view.findViewById(R.id.btnSecureChannelsFAQ);
        if (button_SecureTextChannelsFAQ != null) {
            button_SecureTextChannelsFAQ.setOnClickListener(v -> {
                try{
                    // Opens the URL-map entry secureChannel, or the built-in secure-channels help
                    // page when that entry is absent or empty.
                    String secureChannelsFAQUrl = settings.getPlumSettings().getUrls().get("secureChannel");
                    if (TextUtils.isEmpty(secureChannelsFAQUrl))
                        secureChannelsFAQUrl = "http://vendor.example/faq/app-contacts-secure-channels/";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(secureChannelsFAQUrl));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnSecureChannelsFAQ Err = " + ex.getMessage(), ex);
                }
            });
        }
    }

    private void InitContactOptions() {
        Button button_ContactFAQ = (Button) view.findViewById(R.id.btnContactsFAQ);
        if (button_ContactFAQ != null) {
            button_ContactFAQ.setOnClickListener(v -> {
                try{
                    // The contacts FAQ link comes from the contact-link settings, not the URL map.
                    // A missing settings object or an empty link falls back to the same built-in
                    // page the secure-channels FAQ uses.
                    FeatureLinkSettings contactLink = SettingsManager.getInstance().getPlumSettings().getContactLinkSettings();
                    String ContactFAQUrl = contactLink == null ? "" : contactLink.getLinkUrl();
                    if (TextUtils.isEmpty(ContactFAQUrl))
                        ContactFAQUrl = "http://vendor.example/faq/app-contacts-secure-channels/";
                    Intent myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(ContactFAQUrl));
                    startActivity(myintent);
                } catch (Exception ex) {
                    Log.logError(TAG, "btnContactsFAQ Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_BusinessContactsRestore = (Button) view.findViewById(R.id.btnRestoreBusinessContacts);
        if (button_BusinessContactsRestore != null) {
            button_BusinessContactsRestore.setOnClickListener(v -> {
                try{
                    openRestoreBizContactsDialog();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnRestoreBusinessContacts Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_ContactOptions = (Button) view.findViewById(R.id.btnSetDefaultContacts);
        if (button_ContactOptions != null) {
            button_ContactOptions.setOnClickListener(v -> {
                try{
                   showContactOptions();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnSetDefaultContacts Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_ShowHideDeviceContacts = (Button) view.findViewById(R.id.btnShowHideDeviceContacts);
        if (button_ShowHideDeviceContacts != null) {
            button_ShowHideDeviceContacts.setOnClickListener(v -> {
                try{
                    showDeviceContactOptions();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnShowHideDeviceContacts Err = " + ex.getMessage(), ex);
                }
            });
        }

        Button button_BusinessContactGroups = (Button) view.findViewById(R.id.btnBusinessContactGroups);
        if (button_BusinessContactGroups != null) {
            button_BusinessContactGroups.setOnClickListener(v -> {
                try{
                    openBusinessContactGroups();
                } catch (Exception ex) {
                    Log.logError(TAG, "btnBusinessContactGroups Err = " + ex.getMessage(), ex);
                }
            });
        }

    }

    /**
     * Shows a bottom sheet for choosing the default contact list. Back presses and outside taps
     * cannot dismiss it, so only its three buttons close it.
     */
    private void showContactOptions(){
        final View routeOptionsView = View.inflate(
                requireContext(), R.layout.default_contact_options, null);
        final Dialog routeOptionsDialog = new BottomSheetDialog(
                requireContext());
        routeOptionsDialog.setContentView(routeOptionsView);
        routeOptionsDialog.setCanceledOnTouchOutside(false);
        routeOptionsDialog.setCancelable(false);

        //Cancel button click listener
        Button routeOptionsCancelBtn = (Button) routeOptionsView.findViewById(R.id.btnCancel);
        routeOptionsCancelBtn.setOnClickListener(arg0 -> routeOptionsDialog.dismiss());

        //Business Contacts click listener
        Button btnSetBusinessContactDefault = routeOptionsView.findViewById(R.id.btnSetBizContactsDefault);
        btnSetBusinessContactDefault.setOnClickListener(arg0 -> {
            // The choice is stored in the Plum settings, saved with savePlumSettings and pushed
            // with UpdateDeviceSettingsTask, and only then is the sheet dismissed.
            SettingsManager.getInstance().getPlumSettings().setBusinessContactDefault(true);
            SettingsManager.getInstance().savePlumSettings();
            new UpdateDeviceSettingsTask().execute("");
            routeOptionsDialog.dismiss();
        });

        //Mobile Contacts click listener
        Button btnSetDeviceContactDefault = routeOptionsView.findViewById(R.id.btnSetDeviceContactsDefault);
        btnSetDeviceContactDefault.setOnClickListener(arg0 -> {
            SettingsManager.getInstance().getPlumSettings().setBusinessContactDefault(false);
            SettingsManager.getInstance().savePlumSettings();
            new UpdateDeviceSettingsTask().execute("");
            routeOptionsDialog.dismiss();
        });

        // A check mark is appended to the label of the current default. The view is inflated
        // afresh on each call, so marks do not pile up across openings.
        if (SettingsManager.getInstance().getPlumSettings().isBusinessContactDefault()) {
            btnSetBusinessContactDefault.append("   ✓");
        } else {
            btnSetDeviceContactDefault.append("   ✓");
        }
        routeOptionsDialog.show();
    }

    private void showDeviceContactOptions(){
        final View routeOptionsView = View.inflate(
                requireContext(), R.layout.show_hide_device_contacts, null);
        final Dialog routeOptionsDialog = new BottomSheetDialog(
                requireContext());
        routeOptionsDialog.setContentView(routeOptionsView);

        // Device contacts visibility switch
       SwitchCompat deviceContactSwitch = routeOptionsView.findViewById(R.id.deviceContactSwitch);
       // The switch starts from the stored value. Both the check-change and click handlers write
       // the switch's current state, so either event keeps the setting in step.
       deviceContactSwitch.setChecked(SettingsManager.getInstance().getAppSettings().isShowDeviceContacts());
       deviceContactSwitch.setOnCheckedChangeListener((compoundButton, b) -> SettingsManager.getInstance().getAppSettings().setShowDeviceContacts(deviceContactSwitch.isChecked()));
       deviceContactSwitch.setOnClickListener(view -> SettingsManager.getInstance().getAppSettings().setShowDeviceContacts(deviceContactSwitch.isChecked()));

        routeOptionsDialog.show();
    }

    private void openBusinessContactGroups(){
        if(listener != null) listener.onBusinessContactGroupsManage();
    }


    private void initUtilities() {
    }

    /**
     * Hides the main sections and reveals the one matching the category. Each lookup is
     * null-checked, so a section missing from the layout is simply skipped.
     */
    private void ToggleLinearLayouts(String category) {
        try {
            LinearLayout linearCreditsNumber_settings = (LinearLayout) view.findViewById(R.id.linearBuyCreditsNumber);
            LinearLayout linearDIDs_settings = (LinearLayout) view.findViewById(R.id.linearDIDs);
            LinearLayout linearSounds_settings = (LinearLayout) view.findViewById(R.id.linearSoundsNotifications);
            RelativeLayout linearAbout_settings = (RelativeLayout) view.findViewById(R.id.linearAbout);
            RelativeLayout linearCallForeward_settings = (RelativeLayout) view.findViewById(R.id.linearStatsCallFoward);
            LinearLayout linearCallRecord_settings = (LinearLayout) view.findViewById(R.id.linearStatsCallRecord);
            LinearLayout linearChangePasswd_settings = (LinearLayout) view.findViewById(R.id.linearPasswd);
            LinearLayout linearHelp_settings = (LinearLayout) view.findViewById(R.id.linearHelp);
            LinearLayout linearTransfer_settings = (LinearLayout) view.findViewById(R.id.linearTransfer);
            LinearLayout linearLogout_settings = (LinearLayout) view.findViewById(R.id.linearLogout);
            LinearLayout linearPhoneSystem_settings = (LinearLayout) view.findViewById(R.id.linearPhoneSystem);
            LinearLayout linearMessageOptions_settings = (LinearLayout) view.findViewById(R.id.linearMessageOptions);
            LinearLayout linearMyAccount_settings = (LinearLayout) view.findViewById(R.id.linearMyAccount);
            LinearLayout linearRates_settings = (LinearLayout) view.findViewById(R.id.linearRates);
            LinearLayout linearPromotions_settings = (LinearLayout) view.findViewById(R.id.linearPromotions);
            LinearLayout linearUtilities_settings = (LinearLayout) view.findViewById(R.id.linearUtilities);
            LinearLayout linearNetworkOptions_settings = (LinearLayout) view.findViewById(R.id.linearNetworkOptions);
            LinearLayout linearOutgoingNetworkOptions_settings = (LinearLayout) view.findViewById(R.id.linearOutgoingNetworkOptions);
            LinearLayout linearIncomingNetworkOptions_settings = (LinearLayout) view.findViewById(R.id.linearIncomingNetworkOptions);
            LinearLayout linearBlockedNumbers_settings = (LinearLayout) view.findViewById(R.id.linearBlockedNumbers);
            LinearLayout linearBusinessHours_settings = (LinearLayout) view.findViewById(R.id.linearBusinessHours);
            LinearLayout linearBackupRestore_settings = (LinearLayout) view.findViewById(R.id.linearBackupRestore);
            LinearLayout linearNewFeatures_settings = (LinearLayout) view.findViewById(R.id.linearNewFeature);
            LinearLayout linearDND_settings = (LinearLayout) view.findViewById(R.id.linearDND);
            LinearLayout linearContactOptions_settings = (LinearLayout) view.findViewById(R.id.linearContactOptions);
            LinearLayout linearInitialGreeting_settings = (LinearLayout) view.findViewById(R.id.linearInitialGreeting);
            LinearLayout linearHipaaGreeting_settings = (LinearLayout) view.findViewById(R.id.linearHIPAA);
            LinearLayout linearPasswordPolicy_settings = (LinearLayout) view.findViewById(R.id.linearPasswordPolicy);
            LinearLayout linearVMOptions_settings = (LinearLayout) view.findViewById(R.id.linearVMOptions);
            LinearLayout linearAppNotifications_settings = (LinearLayout) view.findViewById(R.id.linearAppNotifications);

            try {
                // An empty category leaves every section at the visibility defined in the layout.
                if (!category.equals("")) {
                    // Hide main layouts
                    if (linearDIDs_settings != null)
                        linearDIDs_settings.setVisibility(View.GONE);
                    if (linearCallForeward_settings != null)
                        linearCallForeward_settings.setVisibility(View.GONE);
                    if (linearAbout_settings != null)
                        linearAbout_settings.setVisibility(View.GONE);
                    if (linearChangePasswd_settings != null)
                        linearChangePasswd_settings.setVisibility(View.GONE);
                    if (linearHelp_settings != null)
                        linearHelp_settings.setVisibility(View.GONE);
                    if (linearSounds_settings != null)
                        linearSounds_settings.setVisibility(View.GONE);
                    if (linearCreditsNumber_settings != null)
                        linearCreditsNumber_settings.setVisibility(View.GONE);
                    if (linearLogout_settings != null)
                        linearLogout_settings.setVisibility(View.GONE);
                    if (linearPhoneSystem_settings != null)
                        linearPhoneSystem_settings.setVisibility(View.GONE);
                    if (linearMessageOptions_settings != null)
                        linearMessageOptions_settings.setVisibility(View.GONE);
                    if (linearTransfer_settings != null)
                        linearTransfer_settings.setVisibility(View.GONE);
                    if (linearMyAccount_settings != null)
                        linearMyAccount_settings.setVisibility(View.GONE);
                    if (linearRates_settings != null)
                        linearRates_settings.setVisibility(View.GONE);
                    if (linearPromotions_settings != null)
                        linearPromotions_settings.setVisibility(View.GONE);

                    // The chain stops at the first match, so at most one section is made visible.
                    // Sections not in the hide list above keep their layout visibility unless they
                    // are the one matched.
                    if (linearDIDs_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_DIDs))
                        linearDIDs_settings.setVisibility(View.VISIBLE);
                    else if (linearSounds_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_Sounds_Notifications))
                        linearSounds_settings.setVisibility(View.VISIBLE);
                    else if (linearTransfer_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_BusinessAccount))
                        linearTransfer_settings.setVisibility(View.VISIBLE);
                    else if (linearRates_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_CheckRates))
                        linearRates_settings.setVisibility(View.VISIBLE);
                    else if (linearPromotions_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_CheckPromotions))
                        linearPromotions_settings.setVisibility(View.VISIBLE);
                    else if (linearUtilities_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_Utilities))
                        linearUtilities_settings.setVisibility(View.VISIBLE);
                    else if (linearCallForeward_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_CallFoward))
                        linearCallForeward_settings.setVisibility(View.VISIBLE);
                    else if (linearCallRecord_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_CallRecord))
                        linearCallRecord_settings.setVisibility(View.VISIBLE);
                    else if (linearAbout_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_About))
                        linearAbout_settings.setVisibility(View.VISIBLE);
                    else if (linearChangePasswd_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_ChangePassword))
                        linearChangePasswd_settings.setVisibility(View.VISIBLE);
                    else if (linearHelp_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_Help))
                        linearHelp_settings.setVisibility(View.VISIBLE);
                    else if (linearCreditsNumber_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_Credits_Number))
                        linearCreditsNumber_settings.setVisibility(View.VISIBLE);
                    else if (linearMyAccount_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_MyAccount))
                        linearMyAccount_settings.setVisibility(View.VISIBLE);
                    else if (linearLogout_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_Logout))
                        linearLogout_settings.setVisibility(View.VISIBLE);
                    else if (linearPhoneSystem_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_PhoneSystem))
                        linearPhoneSystem_settings.setVisibility(View.VISIBLE);
                    else if (linearInitialGreeting_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_InitialGreeting))
                        linearInitialGreeting_settings.setVisibility(View.VISIBLE);
                    else if (linearMessageOptions_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_MessageOptions))
                        linearMessageOptions_settings.setVisibility(View.VISIBLE);
                    else if (linearVMOptions_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_VMOptions))
                        linearVMOptions_settings.setVisibility(View.VISIBLE);
                    else if (linearAppNotifications_settings != null
                                && category.equalsIgnoreCase(ConstantStrings.Plum_AppNotifications))
                                linearAppNotifications_settings.setVisibility(View.VISIBLE);
                    else if (linearContactOptions_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_ContactOptions))
                        linearContactOptions_settings.setVisibility(View.VISIBLE);
                    else if (linearNetworkOptions_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_Network))
                        linearNetworkOptions_settings.setVisibility(View.VISIBLE);
                    else if(linearOutgoingNetworkOptions_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_OutgoingCallNetwork))
                        linearOutgoingNetworkOptions_settings.setVisibility(View.VISIBLE);
                    else if(linearIncomingNetworkOptions_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_IncomingCallNetwork))
                        linearIncomingNetworkOptions_settings.setVisibility(View.VISIBLE);
                    else if (linearBlockedNumbers_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_Block_Numbers))
                        linearBlockedNumbers_settings.setVisibility(View.VISIBLE);
                    else if (linearBusinessHours_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_BusinessHours))
                        linearBusinessHours_settings.setVisibility(View.VISIBLE);
                    else if (linearBackupRestore_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_BackupRestore))
                        linearBackupRestore_settings.setVisibility(View.VISIBLE);
                    else if (linearNewFeatures_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_NewFeatures))
                        linearNewFeatures_settings.setVisibility(View.VISIBLE);
                    else if (linearDND_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_DND))
                        linearDND_settings.setVisibility(View.VISIBLE);
                    else if (linearHipaaGreeting_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_HIPAA))
                        linearHipaaGreeting_settings.setVisibility(View.VISIBLE);
                    else if (linearPasswordPolicy_settings != null
                            && category.equalsIgnoreCase(ConstantStrings.Plum_PasswordPolicy))
                        linearPasswordPolicy_settings.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                // The inner catch covers the show/hide step and the outer one the lookups, so each
                // kind of failure is logged with its own message.
                Log.logError(TAG, " ToggleLinearLayouts. ShowHide Err = " + ex.getMessage(), ex);
            }
        } catch (Exception ex) {
            Log.logError(TAG, " ToggleLinearLayouts. Err = " + ex.getMessage(), ex);
        }
    }


    /**
     * Concatenates the version label resource and the current app version with no separator
     * between them, e.g. "<label>3.2". A missing view or a failed lookup is only logged.
     */
    private void displayAppVersion() {
        try {
            ((TextView) view.findViewById(R.id.txtCurAppVer)).setText(String.format("%s%s"
                    , UIHelper.getResourceText(R.string.welvanex_version_), AppUtils.getCurrentAppVersion(context)));
        } catch (Exception ex) {
            Log.logError(TAG, "FragmentSettingsDetails displayAppVersion err = " + ex.getMessage(), ex);
        }
    }
    // endregion
}
