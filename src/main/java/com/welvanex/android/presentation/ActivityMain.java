/*
 * Hosts the app's main screen. One fragment container shows one tab at a time (contacts,
 * favorites, recents, keypad, voicemail, messages or settings), and a slide-in menu fragment
 * switches between them; saved_cat holds the current tab's fragment tag and saved_pos its menu
 * position. onCreate and onNewIntent turn a tel: URI or notification extras into pending flags,
 * LoadUI wires the header and adds or restores the tab fragment, and onResumeFragments consumes at
 * most one pending flag to navigate before handling the update, passcode, DND and rate prompts.
 * Tab fragments call back through the listener interfaces. The activity forwards their load
 * requests to headless data fragments and routes the results back to the visible fragment by tag.
 * onSaveInstanceState and restoreState carry the navigation and UI state across recreation, and
 * three local broadcast receivers act only while mRunning is set.
 */
package com.welvanex.android.presentation;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.ExtensionDIDs;
import com.welvanex.android.common.NotificationDataPayload;
import com.welvanex.android.common.Responses.DNDSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.Menu;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.data.FragmentBusinessContactsData;
import com.welvanex.android.presentation.data.FragmentBusinessContactsSearchData;
import com.welvanex.android.presentation.data.FragmentDeviceContactsData;
import com.welvanex.android.presentation.data.FragmentDeviceContactsSearchData;
import com.welvanex.android.presentation.data.FragmentFavoriteContactsData;
import com.welvanex.android.presentation.data.FragmentRecentsData;
import com.welvanex.android.presentation.data.onLoadContactsListener;
import com.welvanex.android.presentation.data.onLoadDataListener;
import com.welvanex.android.presentation.dialog.DNDDialogFragment;
import com.welvanex.android.presentation.dialog.EditEmailDialogFragment;
import com.welvanex.android.presentation.dialog.FragmentDialogListener;
import com.welvanex.android.presentation.dialog.GroupNameDialogFragment;
import com.welvanex.android.presentation.dialog.UpdateDialogFragment;
import com.welvanex.android.presentation.dialog.password.SetPasswordDialogFragment;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.NotificationUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.util.PlumUtils;
import com.welvanex.android.util.SipUtils;
import com.welvanex.android.util.UIUtils;
import com.welvanex.android.worker.UpdateDeviceSettingsTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Every hosted fragment and dialog calls back into this one activity through these interfaces, so
 * the header buttons, mode flags and fragment swaps are all driven from here rather than by the
 * fragments themselves.
 */
public class ActivityMain extends WelvaNexActivity implements FragmentMenu.OnMenuClickedListener, FragmentDialogListener, onLoadDataListener, onLoadContactsListener, FragmentDeviceContacts.onContactsRequestListener, FragmentKeypad.onKeypadRequestListener, FragmentVoicemail.onVoicemailRequestListener, FragmentRecents.onRecentsRequestListener, FragmentFavoriteContacts.onFavContactsRequestListener, FragmentMessages.onMessageRequestListener, FragmentMessage.onNewMessageListener, FragmentContactMore.onContactDetail, GroupNameDialogFragment.GroupNameDialogFragmentListener, FragmentMessageMore.onFragmentMessageMoreListener, FragmentSettings.onSettingsRequestListener {

    /**
     * Used as the logging tag and handed to the base class through setTag in onCreate.
     * onContactsLoadComplete and onLoadComplete refer to it as ActivityMain.TAG because their
     * parameter of the same name hides it.
     */
    public static final String TAG = "ActivityMain";


    /**
     * Bundle keys used in onSaveInstanceState and restoreState, and also as argument keys for the
     * fragments created here. The receiving fragments must read the same strings, and changing a
     * value means a bundle saved earlier no longer restores that field.
     */
    static final String lastDeviceContactsMode = "lastDeviceContactsMode";
    static final String lastBusinessContactsMode = "lastBusinessContactsMode";
    static final String lastContactCategory = "lastContactCategory";
    static final String lastDeviceContactsSearchText = "lastDeviceContactsSearchText";
    static final String lastBusinessContactsSearchText = "lastBusinessContactsSearchText";
    static final String lastExpandedDeviceContact = "lastExpandedDeviceContact";
    static final String lastExpandedBusinessContact = "lastExpandedBusinessContact";
    static final String isAddRecipient = "isAddRecipient";
    static final String isAddFavorite = "isAddFavorite";
    static final String lastExpandedSetting = "lastExpandedSetting";
    static final String dialNo = "dialNo";
    static final String lastCalldialNo = "lastCalldialNo";
    static final String lastCallCountryISOCode = "lastCallCountryISOCode";
    static final String lastExpandedFavContactUser = "lastExpandedFavContactUser";
    static final String lastExpandedRecent = "lastExpandedRecent";
    static final String isFavEditMode = "isFavEditMode";
    static final String isNewMessage = "isNewMessage";
    static final String isRecentsEditMode = "isRecentsEditMode";
    static final String recipientListTag = "RecipientListTag";
    /**
     * Intent-extra key under which a notification passes a parcelled ConversationPeer; loadBundle
     * reads it for the reply-from-missed-call and message-back actions.
     */
    public static final String MISSED_CALL_PEER  = "missedCallPeer";

    /**
     * Keys for the open-menu flag and the menu position in the saved state. The category itself is
     * saved under the literal "category", which is also the key FragmentMenu receives in its
     * arguments.
     */
    static final String menuOpenTag = "menuOpenTag";
    static final String positonTag = "positonTag";
    /**
     * Public extra keys recognised by loadBundle. A sender must set the boolean flag under one of
     * these names, plus CALL_BACK_PHONE_NUMBER or RECEIVED_CONVERSATION_ID where that branch reads
     * them. INCOMING_CALL, ONGOING_CALL and RECENT_MESSAGE_TEXT are not read by this class.
     */
    public static final String MISSED_CALL_NOTIFICATION = "MissedCallNotification";
    public static final String MESSAGE_NOTIFICATION = "MessageNotification";
    public static final String INCOMING_CALL = "IncomingCall";
    public static final String ONGOING_CALL = "OngoingCall";
    public static final String CALL_BACK_ACTION = "CallbackAction";
    public static final String MESSAGE_BACK_ACTION = "MessagebackAction";
    public static final String REPLY_ACTION_FROM_MESSAGE = "ReplyActionFromMessage";
    public static final String CALL_BACK_ACTION_FROM_MESSAGE = "CallbackActionFromMessage";
    public static final String CALL_BACK_ACTION_FROM_MISSED_CALL = "CallbackActionFromMissedCall";
    public static final String REPLY_ACTION_FROM_MISSED_CALL = "ReplyActionFromMissedCall";
    public static final String CALL_BACK_PHONE_NUMBER = "CallbackPhoneNumber";
    public static final String RECEIVED_CONVERSATION_ID = "ReceivedConversationId";
    public static final String RECEIVED_VM_ID = "ReceivedVMId";
    public static final String RECENT_MESSAGE_TEXT = "RecentMessageText";
    /**
     * Singleton cached once. The code also calls SettingsManager.getInstance() directly in many
     * places, and both refer to the same instance.
     */
    private final SettingsManager settingsManager = SettingsManager.getInstance();
    /**
     * Header views looked up in LoadUI. Most header code dereferences them without checking, so
     * they must not be used before LoadUI has run. A few callbacks look them up again lazily when
     * the field is still null.
     */
    private ImageButton Main_btnMenu;
    private TextView Main_txtTitle;
    private Button Main_btnDone;
    private ImageButton Main_btnTitleBack;
    private ImageButton Main_buttonCallRecipient;
    private ImageButton Main_buttonMessageInfo;
    private Button Main_btnNewTextFeatures;
    private Button Main_btnDND;
    private RelativeLayout layoutAdditionalActions;

    /**
     * Contacts-tab state handed to a new FragmentDeviceContacts as arguments so that search text,
     * mode and expanded rows survive a tab switch or recreation. The refresh and search callbacks
     * change mode, text and category only outside the add-favorite and add-recipient picker modes.
     */
    private int deviceContactsMode = Constants.DataMode.load;
    private String deviceContactsSearchText = "";
    private int businessContactsMode = Constants.DataMode.load;
    private String businessContactsSearchText = "";
    private String ExpandedBusinessContact = "";
    private String ExpandedDeviceContact = "";
    /**
     * Which contacts list was used last. It starts as "businesscontacts" and is set to
     * "devicecontacts" or "businesscontacts" by the refresh and search callbacks.
     */
    private String contactCategory = "businesscontacts";
    private String ExpandedSetting = "";
    /**
     * Picker and compose modes. addFavorite and addRecipient are true while the contacts fragment
     * is shown under the "FragmentDeviceContacts" tag as a picker. composeGroupMessage and
     * composeGroupMessageFromContactMenu record where the message screen was opened from, so the
     * back button knows which fragment to put back.
     */
    private boolean addFavorite = false;
    private boolean newMessage = false;
    private boolean composeGroupMessage = false;
    private boolean composeGroupMessageFromContactMenu = false;
    private boolean viewGroupMessage = false;
    private boolean addRecipient = false;
    /**
     * Set by onNewIntent. It makes the next addFragmentMessage build a fresh FragmentMessage even
     * when one with that tag already exists, and that call resets it.
     */
    private boolean fromNotification = false;
    private String ExpandedFavContactUser = "";
    /**
     * Edit-mode and expanded-row state for the favorites and recents tabs. The fragments report it
     * through onEditModeChanged and the row-expanded callbacks, and it is passed back when the
     * fragments are rebuilt.
     */
    private boolean mFavEditMode = false;
    private String ExpandedRecent = "";
    private boolean mRecentsEditMode = false;
    /**
     * Keypad state reported by onNumberPressed and onCallPlaced and passed to each new
     * FragmentKeypad. onOutPlumCallOptionClicked overwrites dialNumber to pre-fill the keypad.
     */
    private String dialNumber = "";
    private String lastdialNo = "";
    private String lastCountryISOCode = "";

    /**
     * saved_cat doubles as the fragment tag of the visible tab, so findFragmentByTag(saved_cat)
     * finds the current tab fragment. saved_pos is its Menu position constant, and the two must be
     * changed together.
     */
    private String saved_cat = "tabContacts";
    private int saved_pos = Menu.tabContactsPosition;
    /**
     * menuOpen mirrors whether FragmentMenu is meant to be on screen and is flipped by every open
     * and close path. When menuStatusSet is true at resume, onResumeFragments clears it, opens the
     * menu and sets menuOpen.
     */
    private boolean menuOpen = false;
    protected boolean menuStatusSet = false;

    //Conversation
    ArrayList<ConversationPeer> recipientList = null;
    /**
     * conversationId is the conversation open in the message screen, or -1 for a new one; the back
     * button and the call button reset it to -1. receivedConversationId comes from notification
     * extras, and -1 there means show the conversation list instead of one conversation.
     */
    private long conversationId = -1L;
    private long receivedConversationId = -1L;

    /**
     * The last bundle filled by onSaveInstanceState, kept on the instance. onCreate prefers it
     * over the platform bundle when that bundle is null.
     */
    private Bundle savedBundle = null;
    /**
     * Pending navigation flags set by loadBundle or handleIncomingIntent. onResumeFragments checks
     * them in a fixed else-if order, acts on the first one set and clears it, so one resume
     * handles at most one notification action.
     */
    private boolean isMissedCall = false;
    private boolean isMissedVM = false;
    private boolean isMissedMessage = false;
    private boolean isCallBackActionFromMessageClicked = false;
    private boolean isReplyActionFromMessageClicked = false;
    private boolean isCallBackActionFromMissedCallClicked = false;
    private boolean isReplyActionFromMissedCallClicked = false;
    private ConversationPeer missedCallPeer = null;
    private boolean isCallBackActionClicked = false;
    private boolean isMessageBackActionClicked = false;

    /**
     * Number to call back or message, taken from the notification extras or from the
     * scheme-specific part of a tel: URI.
     */
    private String callBackPhoneNumber;
    private boolean isExternalCallAction = false;
    /**
     * True from onResumeFragments or onRestoreInstanceState until onPause, onStop or
     * onSaveInstanceState. The broadcast receivers return early while it is false, so they never
     * show a dialog after the state has been saved.
     */
    private volatile boolean mRunning = false;


    /**
     * Headless data fragments that load contacts and recents off the UI. The getters look them up
     * by tag every time, so instances kept across recreation are reused rather than duplicated.
     */
    private FragmentDeviceContactsData mFragmentDeviceContactsData;
    private FragmentBusinessContactsData mFragmentBusinessContactsData;
    private FragmentFavoriteContactsData mFragmentFavoriteContactsData;
    private FragmentRecentsData mFragmentRecentsData;

    private FragmentDeviceContactsSearchData mFragmentDeviceContactsSearchData;
    private FragmentBusinessContactsSearchData mFragmentBusinessContactsSearchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.setTag(TAG);
            // The window background is cleared and then set to plain white before the theme and
            // layout are applied.
            getWindow().setBackgroundDrawable(null);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // The theme is set before super.onCreate and before UIUtils.setLayout inflates the
            // layout, so the inflated views pick it up.
            setTheme(R.style.customTheme);
            super.onCreate(savedInstanceState);
            // The three receivers are unregistered in onDestroy. Each checks mRunning, so a
            // broadcast that arrives while the activity is paused is dropped rather than queued.
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverRecents, new IntentFilter(ActionCode.plumRecentsUpdatedIntentAction));
            LocalBroadcastManager.getInstance(this).registerReceiver(mRatePopupReceiver, new IntentFilter(ActionCode.showRatePopupIntentAction));
            LocalBroadcastManager.getInstance(this).registerReceiver(mDNDSettingChangedReceiver, new IntentFilter(ActionCode.dndUpdatedIntentAction));
            AppUtils.setCurrentFA(this);

            Log.log(Log.DEBUG, TAG, "onCreate");
            UIUtils.setLayout(this, this, R.layout.main_frame_container, R.layout.customheaderbar, "");
            Bundle bundleExtra = getIntent().getExtras();
            UIUtils.printIntentValues(getIntent());
            // When the application is not enabled no UI is built here. onResumeFragments then
            // starts enrollment, and onActivityResult calls LoadUI once it returns with
            // RESULT_SHOW_AUTH.
            if (settingsManager.IsApplicationEnabled()) {
                // Runs before LoadUI so that a tel: request is already flagged when
                // onResumeFragments reads the flags.
                handleIncomingIntent(getIntent());
                // The retained savedBundle stands in only when the platform supplied no saved
                // state.
                if (savedBundle != null && savedInstanceState == null) {
                    LoadUI(bundleExtra, savedBundle);
                } else {
                    LoadUI(bundleExtra, savedInstanceState);
                }
            }

            // Back presses are resolved in this order: close an open menu, leave chat delete mode,
            // leave favorites edit mode, leave recents edit mode, finish a picker as the Done
            // button would, close the message or contact-detail screen through the title back
            // button, and otherwise send the task to the background.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    Log.log(Log.DEBUG, TAG, "handleOnBackPressed");
                    FragmentMessages fragmentMessages = null;
                    boolean deleteModeOnChats = false;
                    // Delete mode is only checked while the messages tab is current, because the
                    // lookup uses the messages tab's tag.
                    if (saved_cat.equals("tabMessages")) {
                        fragmentMessages = (FragmentMessages) getSupportFragmentManager().findFragmentByTag("tabMessages");
                        if (fragmentMessages != null) {
                            deleteModeOnChats = fragmentMessages.getDeleteMode();
                        }
                    }
                    if (menuOpen) {
                        menuOpen = !menuOpen;
                        UIHelper.removeFragment(ActivityMain.this, "FragmentMenu");
                    } else {
                        if (deleteModeOnChats) {
                            fragmentMessages.backButtonClickonEdit();
                        } else if (mFavEditMode && (saved_cat.equals("tabFavs"))) {
                            FragmentFavoriteContacts fragmentFavoriteContacts = (FragmentFavoriteContacts) getSupportFragmentManager().findFragmentByTag("tabFavs");
                            if (fragmentFavoriteContacts != null) {
                                fragmentFavoriteContacts.backButtonClickonEdit();
                            }
                        } else if (mRecentsEditMode && (saved_cat.equals("tabRecents"))) {
                            FragmentRecents fragmentRecents = (FragmentRecents) getSupportFragmentManager().findFragmentByTag("tabRecents");
                            if (fragmentRecents != null) {
                                fragmentRecents.backButtonClickonEdit();
                            }
                        } else if (Main_btnDone.getVisibility() == View.VISIBLE) {
                            if (addFavorite) {
                                Main_btnMenu.setVisibility(View.VISIBLE);
                                layoutAdditionalActions.setVisibility(View.VISIBLE);
                                Main_btnDone.setVisibility(View.GONE);
                                setHeaderTitle();
                                addFavorite = false;
                                UIHelper.removeFragment(ActivityMain.this, "FragmentDeviceContacts");
                                addFavoriteContactsFragment(saved_cat, true);
                            } else if (addRecipient) {
                                toggleBackButton(true);
                                setHeaderTitle(getString(R.string.new_message), false);
                                Main_btnDone.setVisibility(View.GONE);
                                addRecipient = false;
                                UIHelper.removeFragment(ActivityMain.this, "FragmentDeviceContacts");
                                addFragmentMessage(composeGroupMessage || composeGroupMessageFromContactMenu, conversationId, 0);
                            }
                        } else if (getSupportFragmentManager().findFragmentByTag("FragmentMessage") != null) {
                            // callOnClick runs btnTitleBackClickListener directly, so the back key
                            // and the header arrow share one path for closing the message screen.
                            Main_btnTitleBack.callOnClick();
                            Main_btnDone.setVisibility(View.GONE);
                        } else if (getSupportFragmentManager().findFragmentByTag("FragmentContactMore") != null) {
                            Main_btnTitleBack.callOnClick();
                        } else {
                            // The task goes to the background instead of the activity finishing,
                            // so the tab state is still there when the app is reopened.
                            moveTaskToBack(true);
                        }
                    }
                }
            };
            // Registered with this activity as lifecycle owner, so the dispatcher uses it only
            // while the activity is at least started.
            this.getOnBackPressedDispatcher().addCallback(this, callback);

            // Also called in onActivityResult for RESULT_DELETE_FILE.
            AppUtils.deletePlainFiles();
        } catch (Exception e) {
            // Any failure during setup is logged and swallowed, and the activity stays with
            // whatever part of the UI was built.
            Log.logError(TAG, "Create Err: " + e.getMessage(), e);
        }
    }


    private void checkAndAskNotificationPermission(){
        try{
            // POST_NOTIFICATIONS is a runtime permission only from API level 33, so older devices
            // skip the prompt entirely.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                Log.log(Log.DEBUG, TAG, "checkAndAskNotificationPermission");
                long lastTimePromptShown = SettingsManager.getInstance().getAppSettings().getNotificationsPermissionPromptLastShown();
                Log.log(Log.DEBUG, TAG, "checkAndAskNotificationPermission prompt lastshown = " +lastTimePromptShown );
                Log.log(Log.DEBUG, TAG, "checkAndAskNotificationPermission current time = " + System.currentTimeMillis() );
                // The prompt is throttled to once per 24 hours. If it was last shown 30 hours ago,
                // diff exceeds TimeUnit.DAYS.toMillis(1) and the request is made; if it was shown
                // 5 hours ago, nothing happens.
                long diff = System.currentTimeMillis() - lastTimePromptShown;
                if(diff>TimeUnit.DAYS.toMillis(1)){
                    Log.log(Log.DEBUG, TAG, "checkAndAskNotificationPermission show prompt");
                    // The time is stored before the request, so the 24-hour throttle starts even
                    // if the user dismisses the system prompt.
                    settingsManager.getAppSettings().setNotificationsPermissionPromptLastShown(System.currentTimeMillis());
                    PermissionUtils.checkAndAskPermission(this, "android.permission.POST_NOTIFICATIONS", RequestCodes.MY_PERMISSIONS_NOTIFICATIONS, false);
                }
            }
        } catch (Exception e) {
            Log.logError(TAG, "showRatePopup Err = " + e.getMessage(), e);
        }
    }

    /**
     * Opens the email dialog with an empty initial value. onResumeFragments shows it while the
     * stored user email is empty.
     */
    private void ShowEmailPopUp() {
        EditEmailDialogFragment
                .newInstance("")
                .show(getSupportFragmentManager(), "EditEmailDialogFragment");
    }

    public void setTitleVis(boolean val) {
        if (val) {
            // Showing the title clears fullscreen mode on phones only; tablets keep their current
            // window flags.
            if (!DeviceUtils.IsTablet()) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            // Hiding the title switches to fullscreen on every device except one manufacturer,
            // matched case-insensitively.
            if (!ConvertUtils.cStr(Build.MANUFACTURER).equalsIgnoreCase("HTC")) {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // Asks the content view to lay out again so that the changed window flags take effect on
        // the current screen.
        this.getWindow().findViewById(android.R.id.content).requestLayout();
    }

    private void LoadUI(Bundle intentBundle, Bundle savedInstanceState) {
        try {
            if (savedInstanceState != null) {
                Log.log(Log.DEBUG, TAG, "LoadUI savedInstanceState: " + ConvertUtils.cStr(savedInstanceState.toString()));
            }
            // All header views are looked up here and start hidden with their listeners attached.
            // Later code dereferences most of them without checks, so LoadUI must run before any
            // header method.
            layoutAdditionalActions = (RelativeLayout) findViewById(R.id.layoutAdditionalActions);
            Main_btnDone = (Button) findViewById(R.id.btnDone);
            if (Main_btnDone != null) {
                Main_btnDone.setVisibility(View.GONE);
                Main_btnDone.setOnClickListener(btnDoneClickListener);
            }
            Main_btnTitleBack = (ImageButton) findViewById(R.id.btnTitleBack);
            Main_buttonCallRecipient = (ImageButton) findViewById(R.id.buttonCallRecipient);
            Main_buttonMessageInfo = (ImageButton) findViewById(R.id.buttonMessageInfo);
            Main_btnNewTextFeatures = (Button) findViewById(R.id.btnNewTextFeatures);
            Main_btnDND = (Button) findViewById(R.id.btnDND);
            Main_buttonCallRecipient.setVisibility(View.GONE);
            Main_buttonCallRecipient.setOnClickListener(buttonCallRecipientClickListener);
            Main_buttonMessageInfo.setVisibility(View.GONE);
            Main_buttonMessageInfo.setOnClickListener(buttonMessageInfoClickListener);
            Main_btnNewTextFeatures.setVisibility(View.GONE);
            Main_btnNewTextFeatures.setOnClickListener(btnNewTextFeaturesClickListener);
            Main_btnDND.setVisibility(View.GONE);
            Main_btnDND.setOnClickListener(btnDNDClickListener);
            Main_btnTitleBack.setVisibility(View.GONE);
            Main_btnTitleBack.setOnClickListener(btnTitleBackClickListener);
            Main_txtTitle = (TextView) findViewById(R.id.txtTitle);

            Main_btnMenu = (ImageButton) findViewById(R.id.btnMenu);
            Main_btnMenu.setOnClickListener(btnMenuClickListener);
            setHeaderTitle();

            // Everything below needs the fragment container; with a layout that lacks it, only the
            // header is set up.
            if (findViewById(R.id.fragment_container) != null) {
                Log.log(Log.INFO, TAG, "Fragments fragment_container is NOT NULL ");
                // Reset before the bundle is parsed. A notification branch in loadBundle may then
                // set it to a real id or to -1.
                receivedConversationId = 0;
                // A bundle that cannot be parsed, for example a push payload with bad JSON, ends
                // the activity with RESULT_OK instead of showing a half-built screen.
                if (intentBundle != null) {
                    try {
                        loadBundle(intentBundle);
                    } catch (Exception e) {
                        Log.log(Log.WARN, TAG, "loadBundle error");
                        setResult(RESULT_OK, new Intent());
                        finish();
                        return;
                    }
                }

                // The call flags stored in the preferences are only acted on when SipUtils reports
                // a live call, so a stale flag cannot reopen a call screen.
                boolean isOngoingCall = settingsManager.getAppSettings().isOngoingCurrentCall();
                boolean isIncomingCall = settingsManager.getAppSettings().isIncomingCurrentCall();
                Log.log(Log.DEBUG, TAG, "isIncomingCall = " + isIncomingCall + " active call " + SipUtils.isActiveCall());

                //handle case when call is terminated and Activity got killed . When app is opened again incoming or ongoing call state exists in pref.
                if ((isOngoingCall || isIncomingCall) && !SipUtils.isActiveCall()) {
                    settingsManager.getAppSettings().setIsIncomingCurrentCall(false);
                    settingsManager.getAppSettings().setIsOngoingCurrentCall(false);
                    isOngoingCall = false;
                    isIncomingCall = false;
                }

                // With a live call, the matching call activity is opened on top of the tabs that
                // are built below.
                if (isIncomingCall && SettingsManager.getInstance().IsApplicationEnabled())
                    UIHelper.switchToIncomingCallActivity(ActivityMain.this);
                if (isOngoingCall && SettingsManager.getInstance().IsApplicationEnabled())
                    UIHelper.switchToOngoingCallActivity(ActivityMain.this);

                // On recreation each tab is re-added only when its fragment is missing.
                // FragmentManager restores existing fragments by tag, so adding again would
                // duplicate them.
                if (savedInstanceState != null) {
                    restoreState(savedInstanceState);
                    setHeaderTitle();
                    if (saved_cat.equals("tabContacts") && SettingsManager.getInstance().IsApplicationEnabled())
                        addFragmentDeviceContacts(saved_cat, false);
                    else if (saved_cat.equals("tabKeypad")) {
                        Fragment dialerFragment = getSupportFragmentManager().findFragmentByTag(saved_cat);
                        if (dialerFragment != null) {
                            Log.log(Log.DEBUG, TAG, "Existing frag orientation change");
                        } else {
                            Log.log(Log.DEBUG, TAG, "New frag orientation change");
                            dialerFragment = new FragmentKeypad();
                            Bundle argBundle = new Bundle();
                            argBundle.putString(dialNo, dialNumber);
                            argBundle.putString(lastCalldialNo, lastdialNo);
                            argBundle.putString(lastCallCountryISOCode, lastCountryISOCode);
                            dialerFragment.setArguments(argBundle);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.add(R.id.fragment_container, dialerFragment, saved_cat);
                            transaction.commit();
                        }
                    } else if (saved_cat.equals("tabRecents"))
                        addRecentsFragment(saved_cat, false);
                    else if (saved_cat.equals("tabFavs")) {
                        // If the favorites picker was open when the state was saved, the picker is
                        // shown again instead of the favorites list.
                        if (addFavorite)
                            addFavoriteClicked();
                        else
                            addFavoriteContactsFragment(saved_cat, false);
                    } else if (saved_cat.equals("tabVoicemail")) {
                        Fragment PlumFragment = getSupportFragmentManager().findFragmentByTag(saved_cat);
                        if (PlumFragment != null) {
                            Log.log(Log.DEBUG, TAG, "Existing frag orientation change");
                        } else {
                            Log.log(Log.DEBUG, TAG, "New frag orientation change");
                            addVoicemailFragment(saved_cat, false);
                        }
                    } else if (saved_cat.equals("tabMessages")) {
                        // Messages restore order: the recipient picker first, then the compose
                        // screen for the saved conversationId, and otherwise the conversation list
                        // unless a group conversation was being viewed.
                        if (addRecipient) {
                            addConversationRecipientsClicked();
                        } else if (composeGroupMessage) {
                            onCreateNewGroupMessageClicked(conversationId, 0);
                        } else if (!viewGroupMessage) {
                            addFragmentMessages(saved_cat);
                        }
                    } else if (saved_cat.equals("tabSettings")) {
                        Fragment PlumFragment = getSupportFragmentManager().findFragmentByTag(saved_cat);
                        if (PlumFragment != null) {
                            Log.log(Log.DEBUG, TAG, " existing frag orientation change");
                        } else {
                            Log.log(Log.DEBUG, TAG, " new frag orientation change");
                            PlumFragment = new FragmentSettings();
                            Bundle argBundle = new Bundle();
                            argBundle.putString(lastExpandedSetting, ExpandedSetting);
                            PlumFragment.setArguments(argBundle);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.add(R.id.fragment_container, PlumFragment, saved_cat);
                            transaction.commit();
                        }
                    }

                    // This transaction is committed and placed on the back stack whether or not
                    // the menu was open; btnTitleBackClickListener later pops the stack down to
                    // one entry.
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (menuOpen) {
                        Fragment menuFragment = getSupportFragmentManager().findFragmentByTag("FragmentMenu");
                        if (menuFragment == null) {
                            menuFragment = new FragmentMenu();
                            Bundle argBundle = new Bundle();
                            argBundle.putString("category", saved_cat);
                            argBundle.putInt("position", saved_pos);
                            menuFragment.setArguments(argBundle);
                            transaction.add(R.id.fragment_container, menuFragment, "FragmentMenu");
                            Log.log(Log.DEBUG, TAG, "orientation change: add menu fragment");
                        } else {
                            transaction.show(menuFragment);
                        }
                    }
                    transaction.addToBackStack(null);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.commit();
                } else {
                    // First start without saved state: saved_cat still has its default
                    // "tabContacts", so the contacts tab is created.
                    if (SettingsManager.getInstance().IsApplicationEnabled()) {
                        addFragmentDeviceContacts(saved_cat, true);
                    }
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    if(SettingsManager.getInstance().IsApplicationEnabled()){
                        checkAndAskNotificationPermission();
                    }
                }
            } else {
                Log.log(Log.DEBUG, TAG, "Fragments fragment_container is NULL ");
            }
        } catch (Exception e) {
            Log.logError(TAG, "Fragments Create Err: " + e.getMessage(), e);
        }
    }

    /**
     * Reads back every key written by onSaveInstanceState. A key missing from the bundle yields
     * null for strings and lists, false for booleans and 0 for ints, so fields such as saved_cat
     * can become null here.
     */
    private void restoreState(Bundle savedInstanceState) {
        saved_cat = savedInstanceState.getString("category");
        saved_pos = savedInstanceState.getInt(positonTag);
        menuOpen = savedInstanceState.getBoolean(menuOpenTag);
        Log.log(Log.DEBUG, TAG, " Fragments savedInstanceState is NOT NULL ");
        Log.log(Log.DEBUG, TAG, " Fragments saved_cat " + saved_cat);
        addFavorite = savedInstanceState.getBoolean(isAddFavorite);
        addRecipient = savedInstanceState.getBoolean(isAddRecipient);
        ExpandedDeviceContact = savedInstanceState.getString(lastExpandedDeviceContact);
        ExpandedBusinessContact = savedInstanceState.getString(lastExpandedBusinessContact);
        deviceContactsMode = savedInstanceState.getInt(lastDeviceContactsMode);
        businessContactsMode = savedInstanceState.getInt(lastBusinessContactsMode);
        contactCategory = savedInstanceState.getString(lastContactCategory);
        deviceContactsSearchText = savedInstanceState.getString(lastDeviceContactsSearchText);
        businessContactsSearchText = savedInstanceState.getString(lastBusinessContactsSearchText);
        ExpandedSetting = savedInstanceState.getString(lastExpandedSetting);
        ExpandedFavContactUser = savedInstanceState.getString(lastExpandedFavContactUser);
        mFavEditMode = savedInstanceState.getBoolean(isFavEditMode);
        dialNumber = savedInstanceState.getString(dialNo);
        lastdialNo = savedInstanceState.getString(lastCalldialNo);
        lastCountryISOCode = savedInstanceState.getString(lastCallCountryISOCode);
        ExpandedRecent = savedInstanceState.getString(lastExpandedRecent);
        mRecentsEditMode = savedInstanceState.getBoolean(isRecentsEditMode);
        newMessage = savedInstanceState.getBoolean(isNewMessage);
        composeGroupMessage = savedInstanceState.getBoolean("ComposeNewGroupMessage");
        composeGroupMessageFromContactMenu = savedInstanceState.getBoolean("ComposeNewGroupMessageFromContact");
        viewGroupMessage = savedInstanceState.getBoolean("ViewGroupMessage");
        // The recipient list is restored as parcelled ConversationPeer objects and later handed to
        // FragmentMessage and FragmentMessageMore.
        recipientList = savedInstanceState.getParcelableArrayList(recipientListTag);

    }

    /**
     * Called before navigating in response to a notification, so that no overlay screen or picker
     * stays on top of the tab being opened and the header returns to its tab layout.
     */
    protected void cleanStackAndHeaders() {
        Log.log(Log.DEBUG, TAG, "cleanStackAndHeaders");
        if (getSupportFragmentManager().findFragmentByTag("FragmentMessageMore") != null) {
            UIHelper.removeFragment(this, "FragmentMessageMore");
        }
        // A hidden menu button means a picker is active; its contacts fragment is removed and both
        // picker flags are cleared so they do not leak into the next screen.
        if (Main_btnMenu.getVisibility() != View.VISIBLE && getSupportFragmentManager().findFragmentByTag("FragmentDeviceContacts") != null) {
            UIHelper.removeFragment(this, "FragmentDeviceContacts");
            addFavorite = false;
            addRecipient = false;
        }
        if (getSupportFragmentManager().findFragmentByTag("FragmentContactMore") != null) {
            UIHelper.removeFragment(this, "FragmentContactMore");
        }
        if (getSupportFragmentManager().findFragmentByTag("FragmentMessage") != null) {
            UIHelper.removeFragment(this, "FragmentMessage");
        }
        // The header goes back to the tab layout: menu and action area shown, back arrow and all
        // optional header buttons hidden.
        setVisibilityMainHeader(View.VISIBLE, View.VISIBLE);
        toggleBackButton(false);
        Main_buttonCallRecipient.setVisibility(View.GONE);
        Main_buttonMessageInfo.setVisibility(View.GONE);
        Main_btnDone.setVisibility(View.GONE);
        Main_btnNewTextFeatures.setVisibility(View.GONE);
        Main_btnDND.setVisibility(View.GONE);
    }

    private void addFragmentMessageMore() {
        // The details screen hides the menu and action area and relies on the back arrow, which
        // btnTitleBackClickListener uses to close it.
        setVisibilityMainHeader(View.GONE, View.GONE);
        toggleBackButton(true);
        FragmentMessageMore fragmentMessageMore = (FragmentMessageMore) getSupportFragmentManager().findFragmentByTag("FragmentMessageMore");
        // An existing details fragment is kept as it is; only a new one receives the current
        // recipients and conversationId.
        if (fragmentMessageMore == null) {
            fragmentMessageMore = new FragmentMessageMore();
            Bundle argBundle = new Bundle();
            argBundle.putParcelableArrayList("RecipientList", recipientList);
            argBundle.putLong("ConversationId", conversationId);
            fragmentMessageMore.setArguments(argBundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragmentMessageMore, "FragmentMessageMore");
            transaction.commit();
        }
    }

    private void setHeaderTitle() {
        // The tab title is derived from the current tab tag and drawn in the highlight colour.
        setHeaderTitle(UIUtils.getHeaderDisplayText(ConvertUtils.cStr(saved_cat), this), true);
    }

    public void setHeaderTitle(String title, boolean isForegroundColorToggled) {
        if (Main_txtTitle != null) {
            // true selects the highlight colour used for tab and picker titles; false selects the
            // normal text colour used on the message screens.
            if (isForegroundColorToggled)
                Main_txtTitle.setTextColor(ContextCompat.getColor(this, R.color.plum_color_light));
            else
                Main_txtTitle.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
            Main_txtTitle.setText(ConvertUtils.cStr(ConvertUtils.cStr(title)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.log(Log.DEBUG, TAG, "onResume");
        // Registers this activity as the current one with AppUtils on every resume, as onCreate
        // and onStart also do.
        AppUtils.setCurrentFA(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this intent. The flags set below are acted
        // on by onResumeFragments, which the platform runs after onNewIntent when the activity
        // comes to the front.
        setIntent(intent);
        Log.log(Log.DEBUG, TAG, " New intent is launched");
        UIUtils.printIntentValues(intent);
        Bundle bundleExtra = intent.getExtras();
        // Marks this entry as coming from a notification, so the message screen is rebuilt and
        // AppUtils.checkAppPendingTasks is told when a missed message started it.
        fromNotification = true;
        try {
            handleIncomingIntent(intent);
            loadBundle(bundleExtra);
        } catch (Exception e) {
            Log.log(Log.WARN, TAG, "loadBundle error");
            setResult(RESULT_OK, new Intent());
            finish();
        }
        super.onNewIntent(intent);
    }

    private void handleIncomingIntent(Intent intent) {
        // Only intents that carry a data URI are examined; plain launches and notification intents
        // without data fall through.
        if ((intent == null) || (intent.getData() == null)) {
            return;
        }

        String action = intent.getAction();
        Uri data = intent.getData();
        String scheme = data.getScheme();
        // For "tel:+15551234567" the scheme is "tel" and the scheme-specific part is
        // "+15551234567". onResumeFragments acts on the external-call flag only when the formatted
        // number starts with "+".
        String recipient = data.getSchemeSpecificPart();
        Log.log(Log.DEBUG, TAG, "action = " + action + ", scheme = " + scheme + ", recipient = " + recipient);
        if (recipient != null) {
            recipient = ConvertUtils.formatNumber(recipient);
            // Both DIAL and VIEW actions with a tel: URI are treated as a request to open the
            // keypad pre-filled with that number.
            if ("tel".equals(scheme) && ("android.intent.action.DIAL".equals(action) || "android.intent.action.VIEW".equals(action))) {
                //This action will open dialer View with recepient number
                Log.log(Log.DEBUG, TAG, "Received call request for: " + recipient);
                isExternalCallAction = true;
                callBackPhoneNumber = recipient;
            }
        }
    }

    /**
     * The branches form an else-if chain on the extras, so only the first matching kind of
     * notification is recorded. Any exception, such as a JSON parse failure, propagates to the
     * caller, which finishes the activity.
     */
    private void loadBundle(Bundle intentBundle) {
        if (intentBundle != null) {
            Log.log(Log.DEBUG, TAG, "loadBundle bundleExtra: " + ConvertUtils.cStr(intentBundle.toString()));

            //push-notification messages
            if (intentBundle.containsKey("data") || intentBundle.containsKey("msg") ) {
                String data = intentBundle.getString("data");
                String msg = intentBundle.getString("msg");
                String dataString = TextUtils.isEmpty(data) ? msg : data;
                Gson parser = new Gson();
                NotificationDataPayload nDataPayload = parser.fromJson(dataString, NotificationDataPayload.class);
                // The conversation's notification is cleared right away, and
                // receivedConversationId is set to -1 so that onResumeFragments opens the
                // conversation list rather than one conversation.
                if (!TextUtils.isEmpty(nDataPayload.getConversationID())) {
                    NotificationUtils.clearNotification(ConvertUtils.cInt(nDataPayload.getConversationID()));
                    isMissedMessage = true;
                    receivedConversationId = -1;
                }
            } else if (intentBundle.getBoolean(MISSED_CALL_NOTIFICATION)) {
                isMissedCall = true;
                Log.log(Log.DEBUG, TAG, "missedCall = true");
            } else if (intentBundle.getBoolean(CALL_BACK_ACTION_FROM_MISSED_CALL)) {
                isCallBackActionFromMissedCallClicked = true;
                callBackPhoneNumber = intentBundle.getString(CALL_BACK_PHONE_NUMBER);
            } else if (intentBundle.getBoolean(CALL_BACK_ACTION)) {
                isCallBackActionClicked = true;
                callBackPhoneNumber = intentBundle.getString(CALL_BACK_PHONE_NUMBER);
            } else if (intentBundle.getBoolean(REPLY_ACTION_FROM_MISSED_CALL)) {
                isReplyActionFromMissedCallClicked = true;
                receivedConversationId = intentBundle.getLong(RECEIVED_CONVERSATION_ID);
                callBackPhoneNumber = intentBundle.getString(CALL_BACK_PHONE_NUMBER);
                // The peer's type is worked out again from its number, because onNewMessageClicked
                // reformats only device-type numbers.
                missedCallPeer = intentBundle.getParcelable(MISSED_CALL_PEER);
                if (missedCallPeer != null) {
                    missedCallPeer.setPeerType(PlumUtils.getContactType(missedCallPeer.getPeerNumber()));
                }
            } else if (intentBundle.getBoolean(MESSAGE_BACK_ACTION)) {
                isMessageBackActionClicked = true;
                receivedConversationId = intentBundle.getLong(RECEIVED_CONVERSATION_ID);
                callBackPhoneNumber = intentBundle.getString(CALL_BACK_PHONE_NUMBER);
                missedCallPeer = intentBundle.getParcelable(MISSED_CALL_PEER);
                if (missedCallPeer != null) {
                    missedCallPeer.setPeerType(PlumUtils.getContactType(missedCallPeer.getPeerNumber()));
                }
            } else if (intentBundle.containsKey(RECEIVED_VM_ID)) {
                // When voicemail is already the current tab, no switch is flagged.
                if (!saved_cat.equals("tabVoicemail")) {
                    isMissedVM = true;
                }
                Log.log(Log.DEBUG, TAG, "isMissedVM = " + isMissedVM);
            } else if (intentBundle.getBoolean(MESSAGE_NOTIFICATION)) {
                isMissedMessage = true;
                receivedConversationId = intentBundle.getLong(RECEIVED_CONVERSATION_ID);
            } else if (intentBundle.getBoolean(CALL_BACK_ACTION_FROM_MESSAGE)) {
                isCallBackActionFromMessageClicked = true;
                callBackPhoneNumber = intentBundle.getString(CALL_BACK_PHONE_NUMBER);
                receivedConversationId = intentBundle.getLong(RECEIVED_CONVERSATION_ID);
            } else if (intentBundle.getBoolean(REPLY_ACTION_FROM_MESSAGE)) {
                isReplyActionFromMessageClicked = true;
                receivedConversationId = intentBundle.getLong(RECEIVED_CONVERSATION_ID);
            }
        }
    }

    private void showVM() {
        // The current tab fragment is removed before the voicemail tab is set as current and added
        // fresh.
        UIHelper.removeFragment(ActivityMain.this, saved_cat);
        saved_pos = Menu.tabVoicemailPosition;
        saved_cat = "tabVoicemail";
        setHeaderTitle();
        FragmentMenu fragmentMenu = new FragmentMenu();
        fragmentMenu.SetCategory(saved_cat, saved_pos);
        addVoicemailFragment(saved_cat, true);
    }

    private void showMessages() {
        // The current tab is removed only when it is not already the messages tab;
        // addFragmentMessages then reuses an existing list fragment.
        if (!saved_cat.equals("tabMessages") && getSupportFragmentManager().findFragmentByTag(saved_cat) != null) {
            UIHelper.removeFragment(ActivityMain.this, saved_cat);
        }
        saved_pos = Menu.tabMessagesPosition;
        saved_cat = "tabMessages";
        setHeaderTitle();
        FragmentMenu fragmentMenu = new FragmentMenu();
        fragmentMenu.SetCategory(saved_cat, saved_pos);
        addFragmentMessages(saved_cat);
    }

    private void showMissedCall() {
        // Switches to recents with edit mode cleared, so the missed call is shown in the normal
        // list view.
        UIHelper.removeFragment(ActivityMain.this, saved_cat);
        saved_pos = Menu.tabRecentsPosition;
        saved_cat = "tabRecents";
        setHeaderTitle();
        FragmentMenu fragmentMenu = new FragmentMenu();
        fragmentMenu.SetCategory(saved_cat, saved_pos);
        mRecentsEditMode = false;
        addRecentsFragment(saved_cat, true);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        Log.log(Log.DEBUG, TAG, "onResumeFragments");
        // mRunning becomes true here, not in onResume, because the fragment state is only fully
        // restored at this point.
        mRunning = true;

        // While the application is not enabled, each resume starts the enrollment activity, and
        // none of the other resume work below runs.
        if (!settingsManager.IsApplicationEnabled()) {
            ShowActivationActivity();
        } else {
            // Permission results saved by onRequestPermissionsResult are processed here, once the
            // fragments have resumed and dialog fragments can be committed, and then cleared so
            // each result is handled once.
            if (permissionRequestFlag) {
                permissionRequestFlag = false;
                processPermissionRequest(permissionRequestCode, permissionRequestPermissions, permissionRequestGrantResults);
                permissionRequestCode = -1;
                permissionRequestPermissions = null;
                permissionRequestGrantResults = null;
            }

            try {
                // When the server settings require an app passcode and none is set, the
                // set-passcode dialog is shown on every resume until one exists.
                if (settingsManager.getPlumSettings().isEnforceAppPasscode()) {
                    if (!settingsManager.IsAppPasswordEnabled()) {
                        SetPasswordDialogFragment.newInstance().show(getSupportFragmentManager(), "SetPasswordDialogFragment");
                    }
                }
            } catch (Exception e) {
                Log.logError(TAG, "ActivityMain onResumeFragments show setAppPasscode screen err:" + e.getMessage(), e);
            }

            if (DeviceUtils.IsDataSvcAvailable(this)) {
                try {

                    // A mandatory update is offered on every resume with data service. An optional
                    // one appears at most once per 24 hours, because showUpdate records the time
                    // whenever it returns true.
                    boolean isMandatoryUpdate = settingsManager.getPlumSettings().isMandatoryUpgrade();
                    if (AppUtils.isNewVersionAvailable(this) && (isMandatoryUpdate || showUpdate())) {
                        // The dialog is only shown when no update dialog is currently showing, so
                        // repeated resumes do not stack copies.
                        if (UpdateDialogFragment.getInstance() == null || UpdateDialogFragment.getInstance().getDialog() == null || !UpdateDialogFragment.getInstance().getDialog().isShowing()) {
                            DialogUtils.showUpdateDialogFragment(this, TAG, isMandatoryUpdate);
                        }
                    }
                } catch (Exception e) {
                    Log.logError(TAG, " DialogUtils.showUpdateDialogFragment err:" + e.getMessage(), e);
                }
            }

            AppUtils.checkAppPendingTasks(isMissedMessage && fromNotification);

            if (layoutAdditionalActions == null) {
                layoutAdditionalActions = (RelativeLayout) findViewById(R.id.layoutAdditionalActions);
            }

            // A pending request to show the menu is consumed once: the flag is cleared before the
            // menu opens.
            if (menuStatusSet) {
                menuStatusSet = !menuStatusSet;
                showMenu();
                menuOpen = true;
            }

            // push notification
            if (isMissedCall) {
                cleanStackAndHeaders();
                showMissedCall();
                isMissedCall = false;
                SettingsManager.getInstance().getAppSettings().setIsRecentsContactsCursorDirty(false);
            } else if (isCallBackActionFromMissedCallClicked) {
                isCallBackActionFromMissedCallClicked = false;
                cleanStackAndHeaders();
                // The missed-call notification is identified by the last nine digits of the
                // caller's number and cleared before the call-back starts.
                NotificationUtils.clearNotification(NotificationUtils.getLast9Digits(callBackPhoneNumber));
                Log.log(Log.DEBUG, TAG, "isCallBackActionFromMissedCallClicked callBackPhoneNumber = " + callBackPhoneNumber);
                // A number starting with "+" opens the keypad pre-filled with it; any other number
                // is dialled straight away. So "+15551234567" goes to the keypad, while a short
                // internal number such as "2001" is called directly.
                if (callBackPhoneNumber.startsWith("+")) {
                    onOutPlumCallOptionClicked(ConvertUtils.formatNumber(callBackPhoneNumber));
                } else {
                    PlumUtils.Place_Plum_Call(callBackPhoneNumber, ActivityMain.this,ActivityMain.this);
                }
            } else if (isReplyActionFromMissedCallClicked) {
                isReplyActionFromMissedCallClicked = false;
                cleanStackAndHeaders();
                NotificationUtils.clearNotification(NotificationUtils.getLast9Digits(callBackPhoneNumber));
                onNewMessageClicked(missedCallPeer);
            } else if (isMissedMessage) {
                cleanStackAndHeaders();
                isMissedMessage = false;
                NotificationUtils.clearNotification( (int)receivedConversationId);
                Log.log(Log.DEBUG, TAG, "isMissedMessage saved_cat = " + saved_cat);
                if (!saved_cat.equals("tabMessages") && getSupportFragmentManager().findFragmentByTag(saved_cat) != null) {
                    UIHelper.removeFragment(ActivityMain.this, saved_cat);
                }
                // receivedConversationId is -1 for a push payload, which opens the list, and a
                // real id for a message notification, which opens that conversation with one new
                // message counted.
                if (receivedConversationId == -1) {
                    showMessages();
                } else {
                    saved_pos = Menu.tabMessagesPosition;
                    saved_cat = "tabMessages";
                    onCreateNewGroupMessageClicked(receivedConversationId, 1);
                }
            } else if (isCallBackActionFromMessageClicked) {
                isCallBackActionFromMessageClicked = false;
                cleanStackAndHeaders();
                NotificationUtils.clearNotification((int)receivedConversationId);
                Log.log(Log.DEBUG, TAG, "isCallBackActionFromMessageClicked callBackPhoneNumber = " + callBackPhoneNumber);
                if (callBackPhoneNumber.startsWith("+")) {
                    onOutPlumCallOptionClicked(ConvertUtils.formatNumber(callBackPhoneNumber));
                } else {
                    PlumUtils.Place_Plum_Call(callBackPhoneNumber, ActivityMain.this,ActivityMain.this);
                }
            } else if (isReplyActionFromMessageClicked) {
                isReplyActionFromMessageClicked = false;
                cleanStackAndHeaders();
                isMissedMessage = false;
                // The reply opens the conversation from the notification; the current tab fragment
                // is removed first unless it already is the messages tab.
                if (!saved_cat.equals("tabMessages") && getSupportFragmentManager().findFragmentByTag(saved_cat) != null) {
                    UIHelper.removeFragment(ActivityMain.this, saved_cat);
                }
                NotificationUtils.clearNotification((int) receivedConversationId);
                saved_pos = Menu.tabMessagesPosition;
                saved_cat = "tabMessages";
                onCreateNewGroupMessageClicked(receivedConversationId, 1);
            } else if (isCallBackActionClicked) {
                isCallBackActionClicked = false;
                cleanStackAndHeaders();
                Log.log(Log.DEBUG, TAG, "isCallBackActionClicked callBackPhoneNumber = " + callBackPhoneNumber);
                if (callBackPhoneNumber.startsWith("+")) {
                    onOutPlumCallOptionClicked(ConvertUtils.formatNumber(callBackPhoneNumber));
                } else {
                    PlumUtils.Place_Plum_Call(callBackPhoneNumber, ActivityMain.this,ActivityMain.this);
                }
            }  else if (isMessageBackActionClicked) {
                isMessageBackActionClicked = false;
                Log.log(Log.DEBUG, TAG, "isMessageBackActionClicked callBackPhoneNumber = " + callBackPhoneNumber);
                cleanStackAndHeaders();
                onNewMessageClicked(missedCallPeer);
            }else if (isMissedVM) {
                cleanStackAndHeaders();
                showVM();
                isMissedVM = false;
            } else if (isExternalCallAction  && !TextUtils.isEmpty(callBackPhoneNumber) && callBackPhoneNumber.startsWith("+")) {
                isExternalCallAction = false;
                cleanStackAndHeaders();
                Log.log(Log.DEBUG, TAG, "isExternalCallAction and isCallBackActionClicked callBackPhoneNumber = " + callBackPhoneNumber);
                onOutPlumCallOptionClicked(ConvertUtils.formatNumber(callBackPhoneNumber));
            } else if(SettingsManager.getInstance().getAppSettings().showRatePopup()){
                showRatePopup();
            }

            // The DND indicator is refreshed on every tab except messages, where the header area
            // shows the text-features button instead.
            if(!saved_cat.equals("tabMessages")) {
                showDNDView();
            }

            // After the passcode time-out has passed, the unlock dialog is shown again on resume.
            if (settingsManager.IsAppPasswordEnabled() && AppPasswordUtils.isTimeOut()) {
                AppPasswordUtils.showPasswordDialog("open", ActivityMain.this);
            }

        }
        // This check runs outside the enabled branch, so it also runs while enrollment is pending;
        // the popup itself is shown only when the application is enabled.
        if (SettingsManager.getInstance().getPlumSettings().getUserEmail().isEmpty()) {
            if (settingsManager.IsApplicationEnabled() ) {
                ShowEmailPopUp();
            }
        }


        // The call notification is cleared on every resume, whether the app is enabled or not.
        NotificationUtils.clearNotification(NotificationUtils.NOTIFICATION_ID_INPSTN_OUTPSTN_CALL);
    }

    @Override
    protected void onStart() {
        Log.log(Log.DEBUG, TAG, "onStart");
        try {
            AppUtils.setCurrentFA(this);
        } catch (Exception e) {
            Log.logError(TAG, " Fragments Password err:" + e.getMessage(), e);
        }
        super.onStart();
    }

    @Override
    protected void onPause() {
        Log.log(Log.DEBUG, TAG, "onPause");
        // Cleared first so that broadcasts arriving during and after pause are ignored by the
        // receivers.
        mRunning = false;
        try {
            // A progress dialog and the soft keyboard are dismissed so neither is left open over
            // the activity while it is paused.
            DialogUtils.dismissProgressDialog();
            AppUtils.hideKeyBoardOnView(this.getCurrentFocus(), this);
        } catch (Exception e) {
            Log.logError(TAG, " onPause dissmiss keyboard err = " + e.getMessage(), e);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.log(Log.DEBUG, TAG, "onStop");
        mRunning = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.log(Log.DEBUG, TAG, "onDestroy");
        // These three calls mirror the registrations in onCreate; a receiver left registered would
        // keep this activity reachable.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverRecents);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRatePopupReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDNDSettingChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onMenuClicked(int position, String currentCategory, String prevCategory) {
        try {
            // The new category is recorded and the menu closed before anything else, so the header
            // and menu state are correct even when the category did not change and no fragment is
            // swapped.
            Log.log(Log.DEBUG, TAG, "menuclick: prevCategory: " + prevCategory + "; currentCategory: " + currentCategory + "; position: " + position);
            AppUtils.hideKeyBoardForCurrentActivity(this, this);
            this.saved_pos = position;
            this.saved_cat = currentCategory;
            setHeaderTitle();
            composeGroupMessage = false;
            composeGroupMessageFromContactMenu = false;
            menuOpen = false;
            UIHelper.removeFragment(this, "FragmentMenu");
            // Choosing the current category again only closes the menu and leaves the tab fragment
            // in place.
            if (!prevCategory.equals(currentCategory)) {
                // Leaving contacts also removes any picker fragment under
                // "FragmentDeviceContacts", since that tab can host both it and its own fragment.
                if (prevCategory.equalsIgnoreCase("tabContacts")) {
                    UIHelper.removeFragment(this, "FragmentDeviceContacts");
                    UIHelper.removeFragment(this, "tabContacts");
                } else {
                    UIHelper.removeFragment(this, prevCategory);
                }
                UIHelper.removeFragment(this, "FragmentContactMore");
                Log.log(Log.DEBUG, TAG, "onMenuClick: add new frag: " + currentCategory);
                Main_btnNewTextFeatures.setVisibility(View.GONE);
                if (position != Menu.tabMessagesPosition) {
                    showDNDView();
                }
                switch (position) {
                    case Menu.tabMessagesPosition:
                        addFragmentMessages(saved_cat);
                        break;
                    case Menu.tabContactsPosition:
                        addFragmentDeviceContacts(saved_cat, false);
                        break;
                    case Menu.tabFavsPosition:
                        mFavEditMode = false;
                        addFavoriteContactsFragment(saved_cat, true);
                        break;
                    case Menu.tabRecentsPosition:
                        mRecentsEditMode = false;
                        addRecentsFragment(saved_cat, true);
                        break;
                    // The keypad is always built new from the dial state, so a number set by
                    // onOutPlumCallOptionClicked appears pre-filled.
                    case Menu.tabKeypadPosition:
                        Fragment dialerFragment = new FragmentKeypad();
                        Bundle argBundle = new Bundle();
                        argBundle.putString(dialNo, dialNumber);
                        argBundle.putString(lastCalldialNo, lastdialNo);
                        argBundle.putString(lastCallCountryISOCode, lastCountryISOCode);
                        dialerFragment.setArguments(argBundle);
                        Log.log(Log.DEBUG, TAG, "keypad arguments: " + dialerFragment.getArguments());
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.fragment_container, dialerFragment, currentCategory);
                        transaction.commit();
                        break;
                    case Menu.tabVoicemailPosition:
                        addVoicemailFragment(saved_cat, true);
                        break;
                    case Menu.tabSettingsPosition:
                        Fragment settingsFragment = new FragmentSettings();
                        Bundle argBundleSetting = new Bundle();
                        argBundleSetting.putString(lastExpandedSetting, ExpandedSetting);
                        settingsFragment.setArguments(argBundleSetting);
                        FragmentTransaction transactionSetting = getSupportFragmentManager().beginTransaction();
                        transactionSetting.add(R.id.fragment_container, settingsFragment, currentCategory);
                        transactionSetting.commit();
                        break;
                }
            }
        } catch (Exception e) {
            Log.logError(TAG, " onMenuClick Err: " + e.getMessage(), e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            Log.log(Log.DEBUG, TAG, "onConfigurationChanged");
            // The activity handles the change itself without being recreated; a failure in the
            // base handling is logged only.
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            Log.logError(TAG, " onConfigurationChanged Err: " + e.getMessage(), e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.log(Log.DEBUG, TAG, "onActivityResult requestCode = " + requestCode + "; resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Plain files are deleted again after returning from a request made with
        // RESULT_DELETE_FILE, as they are at the end of onCreate.
        if (requestCode == RequestCodes.RESULT_DELETE_FILE) {
            AppUtils.deletePlainFiles();
        }
        // Returning from enrollment (request 100). The UI is built from scratch, and the menu is
        // shown and then removed 2000 ms later, when it counts as closed again.
        if (requestCode == RequestCodes.RESULT_SHOW_AUTH && SettingsManager.getInstance().IsApplicationEnabled()) {
            // With both arguments null, LoadUI skips the bundle parsing and the restore path and
            // starts on the default tab.
            LoadUI(null, null);
            showMenu();
            menuOpen = true;
            // The removal allows state loss because the delayed runnable can fire after the
            // activity has saved its state, when a normal commit would throw.
            runOnUiThread(() -> new Handler().postDelayed(() -> {
                try {
                    new Handler().post(() -> UIHelper.removeFragmentwithStateLoss(ActivityMain.this, "FragmentMenu"));
                    menuOpen = false;
                } catch (Exception e) {
                    Log.logError(TAG, " UIHelper.removeFragment = " + e.getMessage(), e);
                }
            }, 2000));
        }
        // After a contact is added from recents, the recents data is fully reloaded so the new
        // name appears in the list.
        if (requestCode == RequestCodes.RESULT_ADD_CONTACT_RECENT) {
            onRecentsRefreshRequest(Constants.DataMode.reload);
        }
        if (requestCode == RequestCodes.RESULT_ADD_NEW_CONTACT) {
            Log.log(Log.DEBUG, TAG, "RESULT_ADD_NEW_CONTACT");
            // A new contact is only pushed into the list when the contacts tab is current; other
            // tabs see it the next time they load.
            if (saved_cat.equals("tabContacts")) {
                FragmentDeviceContacts fragment = (FragmentDeviceContacts) getSupportFragmentManager().findFragmentByTag(saved_cat);
                if (fragment != null) {
                    fragment.refreshDeviceContacts();
                }
            }
        }
    }

    private final View.OnClickListener btnMenuClickListener = v -> {
        // Opening adds a fresh menu with the current category and position so it can highlight the
        // active tab.
        if (!menuOpen) {
            AppUtils.hideKeyBoardForCurrentActivity(ActivityMain.this, ActivityMain.this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_left);
            FragmentMenu fragmentMenuForMessage = new FragmentMenu();
            Bundle argBundleForMessage = new Bundle();
            argBundleForMessage.putString("category", saved_cat);
            argBundleForMessage.putInt("position", saved_pos);
            fragmentMenuForMessage.setArguments(argBundleForMessage);
            transaction.add(R.id.fragment_container, fragmentMenuForMessage, "FragmentMenu");
            transaction.commit();
            Log.log(Log.DEBUG, TAG, "btnMenu click add menu fragment");
        } else {
            try {
                // Closing is posted to the main looper, so the fragments are removed after the
                // current click has finished; any open contact-detail screen is closed along with
                // the menu.
                new android.os.Handler().post(() -> {
                    UIHelper.removeFragment(ActivityMain.this, "FragmentMenu");
                    UIHelper.removeFragment(ActivityMain.this, "FragmentContactMore");
                });
            } catch (Exception e) {
                Log.logError(TAG, " UIHelper.removeFragment = " + e.getMessage(), e);
            }
        }
        // The flag is flipped right away, even though the removal is still pending on the handler.
        menuOpen = !menuOpen;
    };

    public void menuCheck() {
        try {
            // Closing is a no-op while the menu is already closed, so this can be called on every
            // touch.
            if (menuOpen) {
                menuOpen = !menuOpen;
                UIHelper.removeFragment(ActivityMain.this, "FragmentMenu");
            }
        } catch (Exception e) {
            Log.logError(TAG, " menuCheck Err: " + e.getMessage(), e);
        }
    }

    public void showMenu() {
        // Runs on the UI thread so it can be called from any thread. The menu is only added when
        // none is attached, and the transaction is committed either way.
        runOnUiThread(() -> {
            try {
                Log.log(Log.DEBUG, TAG, "in showMenu runOnUiThread ");
                AppUtils.hideKeyBoardForCurrentActivity(ActivityMain.this, ActivityMain.this);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_left);
                if (getSupportFragmentManager().findFragmentByTag("FragmentMenu") == null) {
                    FragmentMenu fragmentMenuForMessage = new FragmentMenu();
                    Bundle argBundleForMessage = new Bundle();
                    argBundleForMessage.putString("category", saved_cat);
                    argBundleForMessage.putInt("position", saved_pos);
                    fragmentMenuForMessage.setArguments(argBundleForMessage);
                    transaction.add(R.id.fragment_container, fragmentMenuForMessage, "FragmentMenu");
                    Log.log(Log.DEBUG, TAG, "showmenu on start: add menu fragment");
                }
                transaction.commit();
            } catch (Exception e) {
                Log.logError(TAG, " menuCheck runOnUiThread Err: " + e.getMessage(), e);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch that starts right of one fifth of the shorter screen side closes the menu.
            // On a 1080×1920 screen the threshold is 216 px, so a tap at x=300 closes it while a
            // tap at x=150, inside the menu strip, does not.
            final int threshold = Math.min(DeviceUtils.GetScreenWidth(this), DeviceUtils.GetScreenHeight(this)) / 5;
            int x = ConvertUtils.cInt((int) ev.getX());
            if (x > threshold) {
                menuCheck();
            }
        }
        // The event is always passed on, so closing the menu never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Set here as well as in onResumeFragments, because restoring state means the activity is
        // about to come back to the foreground.
        mRunning = true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.log(Log.DEBUG, TAG, "onSaveInstanceState");
        // Cleared before writing, because after the state is saved the broadcast receivers must
        // not try to show dialogs.
        mRunning = false;
        savedInstanceState.putString("category", saved_cat);
        savedInstanceState.putInt(positonTag, saved_pos);
        savedInstanceState.putBoolean(menuOpenTag, menuOpen);
        savedInstanceState.putInt(lastDeviceContactsMode, deviceContactsMode);
        savedInstanceState.putInt(lastBusinessContactsMode, businessContactsMode);
        savedInstanceState.putString(lastContactCategory, contactCategory);
        savedInstanceState.putString(lastExpandedDeviceContact, ExpandedDeviceContact);
        savedInstanceState.putString(lastExpandedBusinessContact, ExpandedBusinessContact);
        savedInstanceState.putString(lastDeviceContactsSearchText, deviceContactsSearchText);
        savedInstanceState.putString(lastBusinessContactsSearchText, businessContactsSearchText);
        savedInstanceState.putBoolean(isAddRecipient, addRecipient);
        savedInstanceState.putBoolean(isAddFavorite, addFavorite);
        savedInstanceState.putString(lastExpandedSetting, ExpandedSetting);
        savedInstanceState.putString(dialNo, dialNumber);
        savedInstanceState.putString(lastCalldialNo, lastdialNo);
        savedInstanceState.putString(lastCallCountryISOCode, lastCountryISOCode);
        savedInstanceState.putBoolean(isFavEditMode, mFavEditMode);
        savedInstanceState.putString(lastExpandedFavContactUser, ExpandedFavContactUser);
        savedInstanceState.putBoolean(isRecentsEditMode, mRecentsEditMode);
        savedInstanceState.putString(lastExpandedRecent, ExpandedRecent);
        savedInstanceState.putBoolean(isNewMessage, newMessage);
        savedInstanceState.putBoolean("ComposeNewGroupMessage", composeGroupMessage);
        savedInstanceState.putBoolean("ComposeNewGroupMessageFromContact", composeGroupMessageFromContactMenu);
        savedInstanceState.putBoolean("ViewGroupMessage", viewGroupMessage);
        // The recipients are saved as a parcelable list, so ConversationPeer must stay Parcelable
        // for this to work.
        savedInstanceState.putParcelableArrayList(recipientListTag, recipientList);
        // The bundle is also kept on the instance, for onCreate to use when the platform passes no
        // saved state.
        savedBundle = savedInstanceState;

    }

    /*
     *   Device Contacts
     */
    private void addFragmentDeviceContacts(String tag, boolean isRefresh) {
        // An existing fragment under this tag is kept unless isRefresh is true. With isRefresh
        // true, a new instance is added under the same tag whether or not one is already attached.
        FragmentDeviceContacts fragment = (FragmentDeviceContacts) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null && !isRefresh) {
            return;
        }
        addNewFragmentDeviceContacts(tag);
    }

    private void addNewFragmentDeviceContacts(String tag) {
        Log.log(Log.DEBUG, TAG, "addNewFragmentDeviceContacts tag = " + tag);
        FragmentDeviceContacts fragment;
        fragment = new FragmentDeviceContacts();
        Bundle argBundle = new Bundle();
        // In the two picker modes the fragment receives only the mode flag and the business
        // contacts category, so the main tab's search text and expanded rows do not appear in the
        // picker.
        if (addFavorite) {
            argBundle.putBoolean(isAddFavorite, true);
            argBundle.putString(lastContactCategory, "businesscontacts");
        } else if (addRecipient) {
            argBundle.putBoolean(isAddRecipient, true);
            argBundle.putString(lastContactCategory, "businesscontacts");
        } else {
            argBundle.putString(lastDeviceContactsSearchText, deviceContactsSearchText);
            argBundle.putString(lastBusinessContactsSearchText, businessContactsSearchText);
            argBundle.putString(lastExpandedDeviceContact, ExpandedDeviceContact);
            argBundle.putString(lastExpandedBusinessContact, ExpandedBusinessContact);
            argBundle.putString(lastContactCategory, contactCategory);
        }
        fragment.setArguments(argBundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.commit();
    }

    private FragmentDeviceContactsData getFragmentDeviceContactsData(boolean allowStateLoss) {

        // The data fragment is added without a container, so it has no view and serves only as a
        // loader that can outlive the hosting screen.
        mFragmentDeviceContactsData = (FragmentDeviceContactsData) getSupportFragmentManager().findFragmentByTag("FragmentDeviceContactsData");

        if(mFragmentDeviceContactsData == null) {
            Log.log(Log.DEBUG, TAG, "getFragmentDeviceContactsData create new data fragment");
            mFragmentDeviceContactsData = new FragmentDeviceContactsData();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mFragmentDeviceContactsData, "FragmentDeviceContactsData");
            // allowStateLoss lets a caller that may run after state saving commit without an
            // exception, at the cost of the add being dropped if the activity is recreated.
            if(allowStateLoss) {
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commit();
            }
        }

        return mFragmentDeviceContactsData;
    }

    private FragmentDeviceContactsSearchData getFragmentDeviceContactsSearchData() {
        // Unlike the plain data getters, the search data getters always use a normal commit.
        mFragmentDeviceContactsSearchData = (FragmentDeviceContactsSearchData) getSupportFragmentManager().findFragmentByTag("FragmentDeviceContactsSearchData");

        if(mFragmentDeviceContactsSearchData == null) {
            Log.log(Log.DEBUG, TAG, "getFragmentDeviceContactsSearchData create new data fragment");
            mFragmentDeviceContactsSearchData = new FragmentDeviceContactsSearchData();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mFragmentDeviceContactsSearchData, "FragmentDeviceContactsSearchData");
            transaction.commit();

        }

        return mFragmentDeviceContactsSearchData;
    }

    private FragmentBusinessContactsData getFragmentBusinessContactsData(boolean allowStateLoss) {
        mFragmentBusinessContactsData = (FragmentBusinessContactsData) getSupportFragmentManager().findFragmentByTag("FragmentBusinessContactsData");

        if(mFragmentBusinessContactsData == null) {
            Log.log(Log.DEBUG, TAG, "getFragmentBusinessContactsData create new data fragment");
            mFragmentBusinessContactsData = new FragmentBusinessContactsData();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mFragmentBusinessContactsData, "FragmentBusinessContactsData");
            if(allowStateLoss) {
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commit();
            }
        }

        return mFragmentBusinessContactsData;
    }

    private FragmentBusinessContactsSearchData getFragmentBusinessContactsSearchData() {
        mFragmentBusinessContactsSearchData = (FragmentBusinessContactsSearchData) getSupportFragmentManager().findFragmentByTag("FragmentBusinessContactsSearchData");

        if(mFragmentBusinessContactsSearchData == null) {
            Log.log(Log.DEBUG, TAG, "getFragmentBusinessContactsSearchData create new data fragment");
            mFragmentBusinessContactsSearchData = new FragmentBusinessContactsSearchData();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mFragmentBusinessContactsSearchData, "FragmentBusinessContactsSearchData");
            transaction.commit();
        }

        return mFragmentBusinessContactsSearchData;
    }

    @Override
    public void onDeviceDataRefreshRequest(int mode, boolean allowStateLoss) {
        Log.log(Log.DEBUG, TAG, "onDeviceDataRefreshRequest mode = " + mode);
        // Picker modes reuse the same loader but leave the main tab's remembered mode, search text
        // and category untouched. A refresh always clears the remembered device search text.
        if (!addFavorite && !addRecipient) {
            deviceContactsMode = mode;
            deviceContactsSearchText = "";
            contactCategory = "devicecontacts";
        }

        mFragmentDeviceContactsData = getFragmentDeviceContactsData(allowStateLoss);
        mFragmentDeviceContactsData.loadData(mode);
    }

    @Override
    public void onDeviceDataSearchRequest(String searchString) {
        mFragmentDeviceContactsSearchData = getFragmentDeviceContactsSearchData();

        // The null check applies to the lookup result; the getter creates a new instance when the
        // lookup finds none.
        if (mFragmentDeviceContactsSearchData != null) {
            mFragmentDeviceContactsSearchData.loadData(searchString);

            if (!addFavorite && !addRecipient) {
                deviceContactsMode = Constants.DataMode.search;
                contactCategory = "devicecontacts";
                deviceContactsSearchText = searchString;
            }
        }
    }

    @Override
    public void onBusinessContactsRefreshRequest(int mode, boolean allowStateLoss) {
        Log.log(Log.DEBUG, TAG, "onBusinessContactsRefreshRequest mode = " + mode);
        if (!addFavorite && !addRecipient) {
            businessContactsMode = mode;
            businessContactsSearchText = "";
            contactCategory = "businesscontacts";
        }
        mFragmentBusinessContactsData = getFragmentBusinessContactsData(allowStateLoss);
        mFragmentBusinessContactsData.loadData(mode);
    }

    @Override
    public void onBusinessContactsSearchRequest(String searchString) {
        mFragmentBusinessContactsSearchData = getFragmentBusinessContactsSearchData();

        if (mFragmentBusinessContactsSearchData != null) {
            mFragmentBusinessContactsSearchData.loadData(searchString);
            if (!addFavorite && !addRecipient) {
                businessContactsMode = Constants.DataMode.search;
                contactCategory = "businesscontacts";
                businessContactsSearchText = searchString;
            }
        }
    }

    /**
     * Routes loaded contacts to whichever contacts view is showing. On the contacts tab outside
     * recipient mode the tab fragment under saved_cat gets them. On favorites, messages or in
     * recipient mode the picker under "FragmentDeviceContacts" does. On any other tab the list is
     * dropped.
     */
    private void onContactsLoadComplete(ArrayList<Contact> contactsArrayList, String contactsCategory) {
        if (saved_cat.equals("tabContacts") && !addRecipient) {
            FragmentDeviceContacts fragment = (FragmentDeviceContacts) getSupportFragmentManager().findFragmentByTag(saved_cat);
            if (fragment != null) {
                fragment.LoadContactsData(contactsArrayList, "", contactsCategory);
            }
        } else if (saved_cat.equals("tabFavs") || saved_cat.equals("tabMessages") || addRecipient) {
            FragmentDeviceContacts fragment = (FragmentDeviceContacts) getSupportFragmentManager().findFragmentByTag("FragmentDeviceContacts");
            if (fragment != null) {
                fragment.LoadContactsData(contactsArrayList, "", contactsCategory);
            }
        }
    }


    @Override
    public void onContactRowExpanded(String expandedContactID, String contactsCategory) {
        Log.log(Log.DEBUG, TAG, "onContactRowExpanded expanded contactId = " + expandedContactID);
        // Expanded rows are tracked per list, so switching between device and business contacts
        // keeps each list's own expanded row.
        if (contactsCategory.equals("businesscontacts"))
            ExpandedBusinessContact = expandedContactID;
        else
            ExpandedDeviceContact = expandedContactID;
    }

    /*
     *   Favorite Contacts
     */

    private void addFavoriteContactsFragment(String tag, boolean isRefresh) {
        // As with the contacts tab, the existing favorites fragment is kept unless isRefresh is
        // true.
        FragmentFavoriteContacts fragment = (FragmentFavoriteContacts) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null && !isRefresh) {
            return;
        }
        addNewFragmentFavContacts(tag);
    }

    private void addNewFragmentFavContacts(String tag) {
        FragmentFavoriteContacts fragment;
        fragment = new FragmentFavoriteContacts();
        Bundle argBundle = new Bundle();
        // The fragment receives the last expanded favorite so that row opens again after a
        // rebuild.
        argBundle.putString(lastExpandedFavContactUser, ExpandedFavContactUser);
        fragment.setArguments(argBundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.commit();
    }

    private FragmentFavoriteContactsData getFragmentFavoriteContactsData() {

        mFragmentFavoriteContactsData = (FragmentFavoriteContactsData) getSupportFragmentManager().findFragmentByTag("FragmentFavoriteContactsData");

        if(mFragmentFavoriteContactsData == null) {
            Log.log(Log.DEBUG, TAG, "getFragmentFavoriteContactsData create new data fragment");
            mFragmentFavoriteContactsData = new FragmentFavoriteContactsData();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mFragmentFavoriteContactsData, "FragmentFavoriteContactsData");
            transaction.commit();
        }

        return mFragmentFavoriteContactsData;
    }

    @Override
    public void onFavContactsRefreshRequest(int mode) {
        Log.log(Log.DEBUG, TAG, "onDeviceDataRefreshRequest mode = " + mode);
        // Loaded favorites come back through onContactsLoadComplete with the
        // "FragmentFavoriteContactsData" tag.
        mFragmentFavoriteContactsData = getFragmentFavoriteContactsData();
        mFragmentFavoriteContactsData.loadData(mode);
    }

    private void onFavContactsLoadComplete(ArrayList<Contact> contactsArrayList) {
        // Favorites are only delivered while the favorites tab is current; a result arriving on
        // another tab is dropped.
        if (saved_cat.equals("tabFavs")) {
            FragmentFavoriteContacts fragment = (FragmentFavoriteContacts) getSupportFragmentManager().findFragmentByTag(saved_cat);
            if (fragment != null) {
                fragment.LoadContactsData(contactsArrayList, mFavEditMode);
            }
        }
    }


    @Override
    public void onFavUserRowExpanded(String expandedContactID) {
        ExpandedFavContactUser = expandedContactID;
    }


    @Override
    public void onAddFavClicked() {
        // The favorites list is removed before the picker is added, so only the picker shows. The
        // Done button later rebuilds the list.
        UIHelper.removeFragment(ActivityMain.this, saved_cat);
        addFavoriteClicked();
    }

    private void addFavoriteClicked() {
        // Picker header: menu and action area hidden, Done shown, and the favorites title drawn in
        // the highlight colour.
        Main_btnMenu.setVisibility(View.GONE);
        if (layoutAdditionalActions == null) {
            layoutAdditionalActions = (RelativeLayout) findViewById(R.id.layoutAdditionalActions);
        }
        layoutAdditionalActions.setVisibility(View.GONE);
        Main_btnDone.setVisibility(View.VISIBLE);
        setHeaderTitle(getString(R.string.menu_favorite), true);
        addFavorite = true;
        // The picker uses the fixed tag "FragmentDeviceContacts", which is how the load callbacks
        // and the Done and back handlers find it.
        addFragmentDeviceContacts("FragmentDeviceContacts", false);
    }

    /*
     *   Recent Contacts
     */
    private void addRecentsFragment(String tag, boolean isRefresh) {
        // The existing recents fragment is kept unless isRefresh is true.
        FragmentRecents fragment = (FragmentRecents) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null && !isRefresh) {
            return;
        }
        addNewFragmentRecents(tag);
    }

    private void addNewFragmentRecents(String tag) {
        FragmentRecents fragment;
        fragment = new FragmentRecents();
        Bundle argBundle = new Bundle();
        argBundle.putString(lastExpandedRecent, ExpandedRecent);
        fragment.setArguments(argBundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.commit();
    }

    private FragmentRecentsData getFragmentRecentsData() {
        // The recents loader is stored under the tag "recentsdata"; its results arrive through
        // onLoadComplete.
        mFragmentRecentsData = (FragmentRecentsData) getSupportFragmentManager().findFragmentByTag("recentsdata");

        if(mFragmentRecentsData == null) {
            Log.log(Log.DEBUG, TAG, "getFragmentRecentsData create new data fragment");
            mFragmentRecentsData = new FragmentRecentsData();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mFragmentRecentsData, "recentsdata");
            transaction.commit();
        }

        return mFragmentRecentsData;
    }

    @Override
    public void onRecentsRefreshRequest(int mode) {
        Log.log(Log.DEBUG, TAG, "onRecentsRefreshRequest mode = " + mode);
        mFragmentRecentsData = getFragmentRecentsData();
        mFragmentRecentsData.loadData(mode);
    }

    @Override
    public void onRecentRowExpanded(String expandedContactID) {
        ExpandedRecent = expandedContactID;
    }

    private void onRecentsLoadComplete(Cursor recentsCursor) {
        // A recents cursor is only handed over while the recents tab is current, together with the
        // current edit mode.
        if (saved_cat.equals("tabRecents")) {
            FragmentRecents fragment = (FragmentRecents) getSupportFragmentManager().findFragmentByTag(saved_cat);
            if (fragment != null) {
                fragment.LoadContactsData(recentsCursor, mRecentsEditMode);
            }
        }
    }

    @Override
    public void onCallPlaced(String DialledNo, String lastdialedNo, String lastCallCountryISOCode) {
        // The keypad reports its state here so a keypad rebuilt later shows the same digits and
        // last-call details.
        dialNumber = DialledNo;
        lastdialNo = lastdialedNo;
        lastCountryISOCode = lastCallCountryISOCode;
    }

    @Override
    public void onNumberPressed(String DialledNo) {
        dialNumber = DialledNo;
    }

    @Override
    public void onOutPlumCallOptionClicked(String phoneNumber) {
        Log.log(Log.DEBUG, TAG, "onOutPlumCallOptionClicked phonenumber = " + phoneNumber);
        // The formatted number becomes the keypad's pre-filled value. The keypad is then reached
        // through onMenuClicked with the current tab as the previous category. If the keypad is
        // already current, no new fragment is built, so only dialNumber changes.
        dialNumber = ConvertUtils.formatNumber(phoneNumber);
        toggleBackButton(false);
        setVisibilityMainHeader(View.VISIBLE, View.GONE);
        onMenuClicked(Menu.tabKeypadPosition, "tabKeypad", saved_cat);
    }

    /*
     *   Voice Mail
     */
    private void addVoicemailFragment(String tag, boolean isRefresh) {
        // With isRefresh true a new voicemail fragment is always added; otherwise one is added
        // only when none exists under the tag.
        if (isRefresh) {
            addNewFragmentVM(tag);
        } else {
            FragmentVoicemail fragment = (FragmentVoicemail) getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                addNewFragmentVM(tag);
            }
        }
    }

    private void addNewFragmentVM(String tag) {
        FragmentVoicemail fragment;
        fragment = new FragmentVoicemail();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.commit();
    }

    @Override
    public void onContactsLoadComplete(String TAG, ArrayList<Contact> contactsArrayList, String contactsCategory) {
        Log.log(Log.DEBUG, ActivityMain.TAG, "onContactsLoadComplete TAG: " + TAG + "; contactCategory: " + contactsCategory);
        // Results are dispatched by the loader's tag. Device and business lists share one router,
        // favorites have their own, and unknown tags are ignored.
        switch (TAG) {
            case "FragmentDeviceContactsData":
            case "FragmentBusinessContactsData":
                onContactsLoadComplete(contactsArrayList, contactsCategory);
                break;
            case "FragmentFavoriteContactsData":
                onFavContactsLoadComplete(contactsArrayList);
                break;
        }

    }


    @Override
    public void onContactsSearchComplete(String TAG, ArrayList<Contact> contactsArrayList, String searchText, String contactsCategory) {
        // Search results go to the contacts tab fragment, or to the picker on the favorites and
        // messages tabs; on other tabs they are dropped.
        if (saved_cat.equals("tabContacts")) {
            FragmentDeviceContacts fragment = (FragmentDeviceContacts) getSupportFragmentManager().findFragmentByTag(saved_cat);
            if (fragment != null) {
                fragment.LoadContactsData(contactsArrayList, searchText, contactsCategory);
            }
        } else if (saved_cat.equals("tabFavs") || saved_cat.equals("tabMessages")) {
            FragmentDeviceContacts fragment = (FragmentDeviceContacts) getSupportFragmentManager().findFragmentByTag("FragmentDeviceContacts");
            if (fragment != null) {
                fragment.LoadContactsData(contactsArrayList, searchText, contactsCategory);
            }
        }
    }

    @Override
    public void onLoadComplete(String TAG, Cursor cursorData) {
        Log.log(Log.DEBUG, ActivityMain.TAG, "onLoadComplete TAG: " + TAG);
        // Only a result tagged "FragmentRecentsData" is forwarded; other cursors are ignored.
        if ("FragmentRecentsData".equals(TAG)) {
            onRecentsLoadComplete(cursorData);
        }
    }

    @Override
    public void onAddRemoveFavoriteContacts() {
        // A local broadcast is sent instead of a direct call, so every screen listening for
        // favorite changes can update.
        ContactUtils.sendFavContactsUpdatedBroadcast();
    }

    @Override
    public void onEditModeChanged(String TAG, Boolean editMode) {
        // The tag names the reporting fragment. Any other tag is ignored, and the stored mode is
        // later passed back to the matching fragment when it reloads.
        if (TAG.equals("FragmentRecents"))
            mRecentsEditMode = editMode;
        else if (TAG.equals("FragmentFavoriteContacts"))
            mFavEditMode = editMode;
    }

    @Override
    public void onDeleteRecents() {
        // Deleting recents sends the recents-updated broadcast, which mMessageReceiverRecents in
        // this class also receives.
        ContactUtils.sendRecentsUpdatedBroadcast();
    }


    // Conversations

    private void addFragmentMessages(String tag) {
        // An existing list fragment under this tag is reused; only when none is found is a new one
        // added under saved_cat.
        FragmentMessages fragment;
        fragment = (FragmentMessages) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null ) {
            Log.log(Log.DEBUG, TAG, " existing Fragment messages loaded");
        } else {
            Log.log(Log.DEBUG, TAG, " new Fragment messages added");
            fragment = new FragmentMessages();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment, saved_cat);
            transaction.commit();
        }
        // The header changes are posted to the view's queue, so they run after the current call
        // returns and after any visibility posts queued earlier, such as those from showDNDView.
        layoutAdditionalActions.post(() -> {
            layoutAdditionalActions.setVisibility(View.VISIBLE);
            Main_btnNewTextFeatures.setVisibility(View.VISIBLE);
            Main_btnDND.setVisibility(View.GONE);
        });

    }

    /*
     *   New Messages
     */
    @Override
    public void onCreateNewGroupMessageClicked(long conversationlId, int messageCount) {
        // The current tab fragment and any contacts picker are removed. A conversationId of -1
        // means a new message and sets the "new message" title; for an existing conversation the
        // title is left unchanged here.
        UIHelper.removeFragment(ActivityMain.this, saved_cat);
        setVisibilityMainHeader(View.GONE, View.VISIBLE);
        toggleBackButton(true);
        if (conversationlId == -1) {
            setHeaderTitle(getString(R.string.new_message), false);
        }
        composeGroupMessage = true;
        conversationId = conversationlId;
        UIHelper.removeFragment(ActivityMain.this, "FragmentDeviceContacts");
        addFragmentMessage(true, conversationlId, messageCount);
    }

    private void addFragmentMessage(boolean composeNewGroupMessage, long conversationIdS, int messsageCount) {
        Log.log(Log.DEBUG, TAG, "recipientList = " + recipientList);
        FragmentMessage fragmentMessage = (FragmentMessage) getSupportFragmentManager().findFragmentByTag("FragmentMessage");
        // The fragment is rebuilt when absent or when the activity was entered from a
        // notification, so the notification's conversation replaces one already shown. Otherwise
        // the existing screen only receives the new recipient list.
        if (fragmentMessage == null || fromNotification) {
            fromNotification = false;
            fragmentMessage = new FragmentMessage();
            Bundle argBundle = new Bundle();
            argBundle.putLong("ConversationId", conversationIdS);
            argBundle.putBoolean("ComposeNewGroupMessage", composeNewGroupMessage);
            argBundle.putParcelableArrayList("RecipientList", recipientList);
            argBundle.putInt("NewMessageCount", messsageCount);
            fragmentMessage.setArguments(argBundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragmentMessage, "FragmentMessage");
            transaction.commit();
        } else {
            fragmentMessage.setRecipientList(recipientList);
        }
    }

    private void addFragmentMoreContact(Contact contact) {
        FragmentContactMore fragmentContactMore = (FragmentContactMore) getSupportFragmentManager().findFragmentByTag("FragmentContactMore");
        // An existing contact-detail fragment is kept, so a second request while one is showing
        // does not replace the contact.
        if (fragmentContactMore == null) {
            fragmentContactMore = new FragmentContactMore();
            Bundle bundle = new Bundle();
            bundle.putSerializable(FragmentContactMore.CONTACT, contact);
            fragmentContactMore.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragmentContactMore, "FragmentContactMore");
            transaction.commit();
        }
    }

    private void setVisibilityMainHeader(int menuVisibility, int newMessageAction) {
        // Both views are changed together, so callers pass visibility constants for the menu
        // button and for the action area.
        Main_btnMenu.setVisibility(menuVisibility);
        layoutAdditionalActions.setVisibility(newMessageAction);
    }

    @Override
    public void onAddConversationRecipientsClicked(ArrayList<ConversationPeer> list) {
        // The list from the message screen becomes the shared recipient list that the picker adds
        // to and removes from.
        recipientList = list;
        addConversationRecipientsClicked();
    }

    private void addConversationRecipientsClicked() {
        setVisibilityMainHeader(View.GONE, View.GONE);
        // Unlike the favorites picker, the back arrow is hidden here, so Done or the back key is
        // the way out of the picker.
        toggleBackButton(false);
        Main_btnDone.setVisibility(View.VISIBLE);
        setHeaderTitle(getString(R.string.contacts), true);
        addRecipient = true;
        addFragmentDeviceContacts("FragmentDeviceContacts", false);
    }


    @Override
    public void onAddRecipientContacts(ConversationPeer conversationPeer) {
        // Adding a recipient finishes the picker at once by running the Done handler, so one pick
        // returns to the message screen. recipientList must already be non-null when this is
        // called.
        recipientList.add(conversationPeer);
        Main_btnDone.performClick();
    }

    @Override
    public void onRemoveRecipientDeviceContacts(ConversationPeer conversationPeer) {

        if (recipientList != null) {
            // Matching is by peer number, ignoring case, and the last match in the list wins. With
            // [A("+1555"), B("2001")] and an incoming "2001", B is removed; if nothing matches,
            // the incoming object itself is passed to remove.
            for (ConversationPeer existingPeer : recipientList) {
                if (existingPeer.getPeerNumber().equalsIgnoreCase(conversationPeer.getPeerNumber())) {
                    conversationPeer = existingPeer;
                }
            }
            recipientList.remove(conversationPeer);
        }
    }


    private void toggleBackButton(boolean toggle) {
        if (toggle) {
            Main_btnTitleBack.setVisibility(View.VISIBLE);
        } else {
            Main_btnTitleBack.setVisibility(View.GONE);
        }
    }


    private final View.OnClickListener btnTitleBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Popping the back stack down to one entry clears the entries left by earlier menu and
            // restore transactions before the top screen is closed.
            while (getSupportFragmentManager().getBackStackEntryCount() > 1)
                getSupportFragmentManager().popBackStackImmediate();
            boolean closeMessageMore = false;
            boolean closeMessageFragment = false;
            // Only the topmost screen is closed: message details first, then the message screen,
            // then contact details.
            if (getSupportFragmentManager().findFragmentByTag("FragmentMessageMore") != null) {
                UIHelper.removeFragment(ActivityMain.this, "FragmentMessageMore");
                closeMessageMore = true;
                layoutAdditionalActions.setVisibility(View.VISIBLE);
                toggleBackButton(true);
            } else if (getSupportFragmentManager().findFragmentByTag("FragmentMessage") != null) {
                Log.log(Log.DEBUG, TAG, "FragmentMessage close clicked.");
                UIHelper.removeFragment(ActivityMain.this, "FragmentMessage");
                closeMessageFragment = true;
                // Closing a conversation discards its recipients and conversation, and puts back
                // the screen it came from: the list for a group compose, or the favorites tab when
                // it was opened from a contact there.
                recipientList = new ArrayList<>();
                Log.log(Log.DEBUG, TAG, "FragmentMessage close composeGroupMessage: " + composeGroupMessage);
                Log.log(Log.DEBUG, TAG, "FragmentMessage close composeGroupMessageFromContactMenu: " + composeGroupMessageFromContactMenu);
                if (composeGroupMessage) {
                    composeGroupMessage = false;
                    addFragmentMessages(saved_cat);
                } else if (composeGroupMessageFromContactMenu) {
                    if (saved_cat.equalsIgnoreCase("tabFavs")) {
                        addFavoriteContactsFragment(saved_cat, false);
                    }
                    composeGroupMessageFromContactMenu = false;
                }
                ConversationController.getInstance().finishConversation();
                conversationId = -1;
            } else if (getSupportFragmentManager().findFragmentByTag("FragmentContactMore") != null) {
                UIHelper.removeFragment(ActivityMain.this, "FragmentContactMore");
            }
            // When a message was opened from contact details, closing it returns to that details
            // screen, so the header stays hidden with the back arrow shown.
            if (closeMessageFragment && getSupportFragmentManager().findFragmentByTag("FragmentContactMore") != null) {
                Log.log(Log.DEBUG, TAG, "hideheader");
                setHeaderTitle("", false);
                setVisibilityMainHeader(View.GONE, View.GONE);
                toggleBackButton(true);
            } else if (!closeMessageMore) {
                Log.log(Log.DEBUG, TAG, "showheader");
                setVisibilityMainHeader(View.VISIBLE, View.VISIBLE);
                toggleBackButton(false);
                setHeaderTitle();
            }
            AppUtils.hideKeyBoardOnView(v, ActivityMain.this);
        }
    };

    private final View.OnClickListener btnDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppUtils.hideKeyBoardOnView(v, ActivityMain.this);
            // Done has a meaning only in a picker mode; with neither flag set the click just hides
            // the keyboard.
            if (addFavorite) {
                Main_btnMenu.setVisibility(View.VISIBLE);
                layoutAdditionalActions.setVisibility(View.VISIBLE);
                Main_btnDone.setVisibility(View.GONE);
                setHeaderTitle();
                addFavorite = false;
                UIHelper.removeFragment(ActivityMain.this, "FragmentDeviceContacts");
                addFavoriteContactsFragment(saved_cat, true);
            } else if (addRecipient) {
                toggleBackButton(true);
                setHeaderTitle(getString(R.string.new_message), false);
                Main_btnDone.setVisibility(View.GONE);
                addRecipient = false;
                UIHelper.removeFragment(ActivityMain.this, "FragmentDeviceContacts");
                // Return to the message screen in group mode when composing either from the list
                // or from a contact, keeping the current conversationId and passing no new
                // messages.
                addFragmentMessage(composeGroupMessage || composeGroupMessageFromContactMenu, conversationId, 0);
            }
        }
    };


    private final View.OnClickListener buttonCallRecipientClickListener = v -> {
        ArrayList<ConversationPeer> peers = ConversationController.getInstance().getConversationPeers();
        if (peers != null) {
            // Calling is only offered for one or two peers. With two, the peer whose number
            // differs from the user's own extension is chosen, so ["100" (me), "+15551234567"]
            // calls the second. Three or more peers do nothing.
            if (peers.size() < 3) {
                ConversationPeer peerNumber = null;
                if (peers.size() == 2) {
                    for (ConversationPeer conversationPeer : peers) {
                        String number = conversationPeer.getPeerNumber();
                        String myExtension = ConversationController.getMyExtension();
                        // Check that number is not me.
                        if (!number.equalsIgnoreCase(myExtension)) {
                            peerNumber = conversationPeer; // found valid number
                        }
                    }
                }
                if (peerNumber != null || peers.size() == 1) {
                    if (peerNumber == null) {
                        peerNumber = peers.get(0);
                    }
                    // A device contact is called through the keypad after the conversation is
                    // closed and its state reset; any other peer type is called directly.
                    if (peerNumber.getPeerType() == ContactType.ContactType_Device) {
                        FragmentMessage fragmentMessage = (FragmentMessage) getSupportFragmentManager().findFragmentByTag("FragmentMessage");
                        if (fragmentMessage != null) {
                            UIHelper.removeFragment(ActivityMain.this, "FragmentMessage");
                        }
                        recipientList = new ArrayList<>();
                        ConversationController.getInstance().finishConversation();
                        conversationId = -1;
                        composeGroupMessage = false;
                        composeGroupMessageFromContactMenu = false;
                        onOutPlumCallOptionClicked(peerNumber.getPeerNumber());
                    } else {
                        PlumUtils.Place_Plum_Call(peerNumber.getPeerNumber(), this, this);
                    }
                }
            }
        }
    };

    private final View.OnClickListener buttonMessageInfoClickListener = v -> {
        Log.log(Log.DEBUG, TAG, "buttonMessageInfoClicked");

        addFragmentMessageMore();
    };


    private final View.OnClickListener btnNewTextFeaturesClickListener = v -> {
        Log.log(Log.DEBUG, TAG, "btnNewTextFeaturesClicked");
        try {
            // The help page depends on the primary extension DID. Without one, or with
            // external-group messaging enabled, the general text-features page is used. Otherwise
            // the variant page is used, and each falls back to a built-in address when the
            // settings have none.
            ExtensionDIDs extensionDIDs = SettingsManager.getInstance().getPlumSettings().getPrimaryExtensionDID();
            String url = null;
            if(extensionDIDs != null && !extensionDIDs.isDIDExternalGroupEnabled()){
                url = SettingsManager.getInstance().getPlumSettings().getUrls().get("allTextFeatures-ngp_android");
                if(TextUtils.isEmpty(url)){
                    url = "https://support.example/faq/text-features-ngp/";
                }
            }else{
                url = SettingsManager.getInstance().getPlumSettings().getUrls().get("allTextFeatures_android");
                if(TextUtils.isEmpty(url)){
                    url = "https://support.example/faq/text-features/";
                }
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // Without an app that can open the address, startActivity throws, and the catch below
            // logs it.
            startActivity(i);
        } catch (Exception e) {
            Log.logError(TAG, "btnNewTextFeatures Err = " + e.getMessage(), e);
        }
    };

    private final View.OnClickListener btnDNDClickListener = v -> {
        Log.log(Log.DEBUG, TAG, "btnDNDClickListener");
        try {
            // The DND dialog is opened from the header indicator, which showDNDView shows only
            // while DND is on and the current time is within its window.
            DNDDialogFragment dndDialog = DNDDialogFragment.newInstance();
            dndDialog.show(getSupportFragmentManager(), "DNDDialogFragment");
        } catch (Exception e) {
            Log.logError(TAG, "btnDND Err = " + e.getMessage(), e);
        }
    };

    @Override
    public void onNewMessageClicked(ConversationPeer conversationPeer) {
        Log.log(Log.DEBUG, TAG, " onCreateNewGroupMessage from Contact Clicked.");
        // Device numbers are formatted before use, so the same contact always produces the same
        // recipient number.
        if(conversationPeer.getPeerType() ==ContactType.ContactType_Device){
            conversationPeer.setPeerNumber(ConvertUtils.formatNumber(conversationPeer.getPeerNumber()));
        }
        setHeaderTitle(getString(R.string.new_message), false);
        setVisibilityMainHeader(View.GONE, View.VISIBLE);
        toggleBackButton(true);
        // The recipients are replaced by this single peer. conversationId keeps its current value,
        // which is -1 after any conversation has been closed.
        recipientList = new ArrayList<>();
        recipientList.add(conversationPeer);
        composeGroupMessageFromContactMenu = true;


        UIHelper.removeFragment(ActivityMain.this, "FragmentDeviceContacts");
        addFragmentMessage(composeGroupMessageFromContactMenu, conversationId, 0);
    }

    @Override
    public void onContactDetails(Contact contact) {
        // Contact details take the whole screen: the title is emptied, the menu and action area
        // are hidden, and only the back arrow remains.
        setHeaderTitle("", false);
        setVisibilityMainHeader(View.GONE, View.GONE);
        toggleBackButton(true);
        addFragmentMoreContact(contact);
    }


    private void ShowActivationActivity() {
        try {

            // The result comes back in onActivityResult with RESULT_SHOW_AUTH, where the UI is
            // built once the application is enabled.
            startActivityForResult(new Intent(this, ActivityEnroll.class), RequestCodes.RESULT_SHOW_AUTH);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        } catch (Exception e) {
            Log.logError(TAG, "ShowActivationActivity err = " + e.getMessage(), e);
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, String TAG, String btnType) {
        // Update dialogs are matched on the dialog tag and the reset-password button on the button
        // type. A positive click on any other dialog does nothing here.
        if (TAG.equals(DialogTAG.appUpdate)) {
            if (!DeviceUtils.IsDataSvcAvailable(this)) {
                MsgHelper.showDataNotAvailableAlert(this);
                return;
            }
            final String appPackageName = getPackageName();
            try {
                // The store app is tried first. If opening it throws ActivityNotFoundException,
                // the store's web page is tried, and a message is shown when neither can be
                // opened.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                if (intent.resolveActivity(getPackageManager()) != null)
                    startActivity(intent);
                else
                    MsgHelper.showActivityNotFound(this);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                if (intent.resolveActivity(getPackageManager()) != null)
                    startActivity(intent);
                else
                    MsgHelper.showActivityNotFound(this);
            }
        } else if (btnType.equals(DialogTAG.resetAppPwd)) {
            AppPasswordUtils.showPasswordDialog("open", ActivityMain.this);
        }

    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }

    @Override
    public void onBackClicked() {
        // Gives fragments the same back behaviour as the header arrow.
        if (Main_btnTitleBack != null) {
            Main_btnTitleBack.performClick();
        }
    }

    @Override
    public void onGroupNameChanged(String groupName) {
        Log.log(Log.DEBUG, TAG, "onGroupNameChanged with inputText " + groupName);
        // The new group name is applied only to a message screen that is currently attached;
        // otherwise it is logged and dropped.
        FragmentMessage fragmentMessage = (FragmentMessage) getSupportFragmentManager().findFragmentByTag("FragmentMessage");
        if (fragmentMessage != null) {
            fragmentMessage.setGroupName(groupName,true);
        } else {
            Log.log(Log.WARN, TAG, "onGroupNameChanged cant get the fragment");
        }

    }

    @Override
    public void onDisplayCallOption(boolean visible) {
        if (visible) {
            // Showing the call button also makes the action area visible, since the button sits
            // inside it.
            if (layoutAdditionalActions == null) {
                layoutAdditionalActions = (RelativeLayout) findViewById(R.id.layoutAdditionalActions);
            }
            if (layoutAdditionalActions.getVisibility() == View.GONE) {
                layoutAdditionalActions.setVisibility(View.VISIBLE);
            }
            Main_buttonCallRecipient.setVisibility(View.VISIBLE);
        } else {
            Main_buttonCallRecipient.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDisplayConversationPeersInfo(boolean visible) {
        // The views are looked up again when still null, so this callback also works when it
        // arrives before LoadUI has filled the fields.
        if (Main_buttonMessageInfo == null) {
            Main_buttonMessageInfo = (ImageButton) findViewById(R.id.buttonMessageInfo);
        }
        if (visible) {
            if (layoutAdditionalActions == null) {
                layoutAdditionalActions = (RelativeLayout) findViewById(R.id.layoutAdditionalActions);
            }
            if (layoutAdditionalActions.getVisibility() == View.GONE) {
                layoutAdditionalActions.setVisibility(View.VISIBLE);
            }
            Main_buttonMessageInfo.setVisibility(View.VISIBLE);

        } else {
            Main_buttonMessageInfo.setVisibility(View.GONE);
        }
        if (Main_btnNewTextFeatures == null) {
            Main_btnNewTextFeatures = (Button) findViewById(R.id.btnNewTextFeatures);
        }
        // On the message screen the text-features button and the DND indicator are always hidden,
        // whatever the value of visible.
        Main_btnNewTextFeatures.setVisibility(View.GONE);

        if (Main_btnDND == null) {
            Main_btnDND = (Button) findViewById(R.id.btnDND);
        }
        Main_btnDND.setVisibility(View.GONE);
    }

    @Override
    public void onGroupNameChangedCanceled() {
        FragmentMessage fragmentMessage = (FragmentMessage) getSupportFragmentManager().findFragmentByTag("FragmentMessage");
        if (fragmentMessage != null) {
            // Cancelling passes an empty name with the flag false, for FragmentMessage to handle.
            fragmentMessage.setGroupName("",false);
        } else {
            Log.log(Log.WARN, TAG, "onGroupNameChangedCanceled cant get the fragment");
        }
    }

    public boolean showUpdate() {
        long lastTimeUpdate = settingsManager.getAppSettings().getLastTimeUpdate();
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastTimeUpdate;
        // Returning true also records now as the last time, so each call that returns true starts
        // a new 24-hour wait. If the last time was 30 hours ago, it returns true and the next call
        // returns false.
        boolean showUpdate = diff > TimeUnit.DAYS.toMillis(1);
        if (showUpdate) {
            settingsManager.getAppSettings().setLastTimeUpdate(currentTime);
        }
        return showUpdate;
    }


    /**
     * The last permission result is stashed here until onResumeFragments processes it;
     * permissionRequestFlag marks one as pending.
     */
    int permissionRequestCode;
    String[] permissionRequestPermissions;
    int[] permissionRequestGrantResults;
    boolean permissionRequestFlag = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult requestCode "+requestCode+ " permissions "+Arrays.toString(permissions)+" grantResults "+Arrays.toString(grantResults));
        // The result is only stored and flagged; processing waits for onResumeFragments.
        permissionRequestCode = requestCode;
        permissionRequestPermissions = permissions;
        permissionRequestGrantResults = grantResults;
        permissionRequestFlag= true;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void processPermissionRequest(int requestCode, String[] permissions, int[] grantResults) {
        Log.log(Log.DEBUG, TAG, "processPermissionRequest requestCode "+requestCode);
        switch (requestCode) {
            // record audio
            case RequestCodes.MY_PERMISSIONS_RECORD_AUDIO: {
                // A granted microphone permission resumes the pending call through SipUtils. On
                // denial, the explanation dialog appears only when the system will not show its
                // own rationale, which is the case after "don't ask again".
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult RECORD_AUDIO permission granted");
                    SipUtils.callAfterPermission(ActivityMain.this,ActivityMain.this);
                } else {
                    Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult RECORD_AUDIO permission denied");
                    if(permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
                    {
                        DialogUtils.showDialogFragment(ActivityMain.this, DialogTAG.permission, DialogType.Dialog_Permission, UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_audio), "");
                    }
                }
                break;
            }
            // contacts
            case RequestCodes.MY_PERMISSIONS_CONTACTS_DEFAULT:
                Log.log(Log.DEBUG, TAG, "processPermissionRequest MY_PERMISSIONS_CONTACTS_DEFAULT");
                // The contacts dialog is shown only when the permission was not granted and no
                // rationale should be shown.
                if (permissions.length > 0 && !((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])))) {
                    DialogUtils.showDialogFragment(ActivityMain.this, TAG, DialogType.Dialog_Permission, UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_contacts), "");
                }
                return;
            // bluetooth connect
            case RequestCodes.MY_PERMISSIONS_BLUETOOTH: {
                // The Bluetooth result is only logged; a denial changes nothing here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult BLUETOOTH_CONNECT permission granted");

                } else {
                    Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult BLUETOOTH_CONNECT permission denied");
                }
                break;
            }
            // post notifications
            case RequestCodes.MY_PERMISSIONS_NOTIFICATIONS: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult POST_NOTIFICATIONS permission granted");
                    // Once notifications are granted, the device settings are sent again so the
                    // change is recorded.
                    new UpdateDeviceSettingsTask().execute("");
                }else{
                    Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult POST_NOTIFICATIONS permission denied");
                    if(permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        DialogUtils.showDialogFragment(ActivityMain.this, DialogTAG.permission, DialogType.Dialog_Permission, UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_notifications), "");
                    }
                }
            }
        }
    }

    @Override
    public void onSettingsRowExpanded(String expandedSetting) {
        Log.log(Log.DEBUG, TAG, "onSettingsRowExpanded expanded setting = " + expandedSetting);
        // Remembered so that a settings fragment rebuilt by a tab switch or recreation opens the
        // same row.
        ExpandedSetting = expandedSetting;
    }
    private final BroadcastReceiver mDNDSettingChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.log(Log.DEBUG, TAG,"received dndUpdatedIntentAction");
            Log.log(Log.DEBUG, TAG, "mRunning = " + mRunning);
            // Ignored while paused or not enabled; the next onResumeFragments refreshes the
            // indicator anyway.
            if (!mRunning || !settingsManager.IsApplicationEnabled())
                return;
            showDNDView();
        }
    };

    private void showDNDView(){
        DNDSettings dndSettings = SettingsManager.getInstance().getPlumSettings().getDNDSettings();
        // The indicator shows only when message or call DND is on and the current time falls
        // inside the configured window; otherwise it is hidden. layoutAdditionalActions must be
        // set, because both branches post to it.
        if((dndSettings != null) && (dndSettings.isMessageDND() || dndSettings.isCallDND()) && DeviceUtils.IsCurrentTimeInTimeSettings(dndSettings.getDNDTimeUTC()) ){
            layoutAdditionalActions.post(() -> {
                layoutAdditionalActions.setVisibility(View.VISIBLE);
                Main_btnDND.setVisibility(View.VISIBLE);
            });
        }else{
            layoutAdditionalActions.post(() -> Main_btnDND.setVisibility(View.GONE));
        }
    }

    private final BroadcastReceiver mRatePopupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.log(Log.DEBUG, TAG,"received mRatePopupReceiver");
            Log.log(Log.DEBUG, TAG, "mRunning = " + mRunning);
            // Like the DND receiver, the rate broadcast is dropped while paused; it is not kept
            // for the next resume.
            if (!mRunning || !settingsManager.IsApplicationEnabled())
                return;

            showRatePopup();
        }
    };

    private void showRatePopup(){
        try {
            Log.log(Log.DEBUG, TAG,"showRatePopup");
            // The stored flag is cleared and the time recorded before the dialog is shown, so an
            // error while showing it still stops it from reappearing on each resume.
            SettingsManager.getInstance().getAppSettings().setRatePopupLastShown(System.currentTimeMillis());
            SettingsManager.getInstance().getAppSettings().setShowRatePopup(false);
            // The title and text come from the server settings when present and fall back to the
            // app's own strings when empty.
            String title  = TextUtils.isEmpty(SettingsManager.getInstance().getPlumSettings().getAndroidRatePopUpTitle()) ? WelvaNex.getAppContext().getResources().getString(R.string.rateapptitle) : SettingsManager.getInstance().getPlumSettings().getAndroidRatePopUpTitle() ;
            String text  = TextUtils.isEmpty(SettingsManager.getInstance().getPlumSettings().getAndroidRatePopUpText()) ? WelvaNex.getAppContext().getResources().getString(R.string.rateapp) : SettingsManager.getInstance().getPlumSettings().getAndroidRatePopUpText() ;
            DialogUtils.showDialogFragment(ActivityMain.this, DialogTAG.rateapp, DialogType.rateapp,title, text, "");
        } catch (Exception e) {
            Log.logError(TAG, "showRatePopup Err = " + e.getMessage(), e);
        }
    }


    private final BroadcastReceiver mMessageReceiverRecents = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.log(Log.DEBUG, TAG,"received mMessageReceiverRecents");
            Log.log(Log.DEBUG, TAG, "mRunning = " + mRunning);

            // A recents update brings up the rate prompt only while running and while the stored
            // flag asks for it; the recents list itself is not reloaded here.
            if (!mRunning || !SettingsManager.getInstance().getAppSettings().showRatePopup())
                return;

            showRatePopup();
        }
    };



}
