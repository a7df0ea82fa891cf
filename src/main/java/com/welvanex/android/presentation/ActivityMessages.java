/*
 * Hosts the messaging screens in one fragment container and swaps between them by string tag: the
 * conversation list, a single conversation, its details view, a contact picker and a contact
 * details view. The header's Done, back, info and call buttons and its title are switched to match
 * whichever screen is showing. The picker gets its lists from view-less data fragments that load
 * device or business contacts and report back through onContactsLoadComplete and
 * onContactsSearchComplete, which pass the lists to the picker. Mode flags, the conversation id
 * and the recipient list are saved with the instance state and read in LoadUI to rebuild the
 * matching screen. A local broadcast carrying FinishTag closes the activity.
 */
package com.welvanex.android.presentation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.data.FragmentBusinessContactsData;
import com.welvanex.android.presentation.data.FragmentBusinessContactsSearchData;
import com.welvanex.android.presentation.data.FragmentDeviceContactsData;
import com.welvanex.android.presentation.data.FragmentDeviceContactsSearchData;
import com.welvanex.android.presentation.data.onLoadContactsListener;
import com.welvanex.android.presentation.dialog.FragmentDialogListener;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.UIUtils;

import java.util.ArrayList;

/**
 * The child fragments call back into the activity through these listener interfaces, which is how
 * every screen change below is started.
 */
public class ActivityMessages extends WelvaNexActivity implements
        onLoadContactsListener, FragmentContactMore.onContactDetail,
        FragmentDeviceContacts.onContactsRequestListener,
        FragmentDialogListener, FragmentMessages.onMessageRequestListener,
        FragmentMessage.onNewMessageListener,
        FragmentMessageMore.onFragmentMessageMoreListener {
    private final String TAG = "ActivityMessages";
    /**
     * Used both as the action of the IntentFilter registered in onCreate and as the action the
     * receiver checks, so a local broadcast with this action finishes every instance that is still
     * registered.
     */
    public static final String FinishTag = "FinishActivityMessages";

    private boolean addFavorite = false;
    private boolean newMessage = false;
    private boolean composeGroupMessage = false;
    private boolean composeGroupMessageFromContactMenu = false;
    /**
     * Restored from saved state; when it is true and neither addRecipient nor composeGroupMessage
     * is, LoadUI adds no fragment of its own.
     */
    private boolean viewGroupMessage = false;
    /**
     * True while the contact picker is open to add a recipient; it decides what Done does and
     * which arguments the picker gets.
     */
    private boolean addRecipient = false;

    /**
     * Starts null and is handed to FragmentMessage and FragmentMessageMore as their
     * "RecipientList" argument.
     */
    ArrayList<ConversationPeer> recipientList = null;
    /**
     * -1 means no open conversation; onCreateNewGroupMessageClicked shows the "new message" title
     * only for that value.
     */
    private long conversationId = -1;
    /**
     * Last contact category requested by the picker; it is passed back as "lastContactCategory"
     * when the picker is opened read-only.
     */
    private String contactCategory = "businesscontacts";

    private RelativeLayout layoutAdditionalActions;
    private FragmentDeviceContactsData mFragmentDeviceContactsData;
    private FragmentDeviceContactsSearchData mFragmentDeviceContactsSearchData;
    private FragmentBusinessContactsSearchData mFragmentBusinessContactsSearchData;
    private FragmentBusinessContactsData mFragmentBusinessContactsData;
    public Button Main_btnDone;
    private ImageButton Main_buttonCallRecipient, Main_buttonMessageInfo;
    private ImageButton Main_btnTitleBack;
    public ImageButton Main_btnMenu;
    private TextView Main_txtTitle;

    /**
     * In add-recipient mode, Done closes the picker and goes back to the conversation; in any
     * other mode it ends the activity with RESULT_OK.
     */
    private final View.OnClickListener btnDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppUtils.hideKeyBoardOnView(v, ActivityMessages.this);
            if (addRecipient) {
                toggleBackButton(true);
                Main_btnDone.setVisibility(View.GONE);
                setHeaderTitle(getString(R.string.new_message), false);
                addRecipient = false;
                // The picker is removed before addFragmentMessage runs, so the conversation screen
                // is the one left in the container.
                UIHelper.removeFragment(ActivityMessages.this,
                        "FragmentDeviceContacts");
                // If FragmentMessage still exists, only its recipient list is replaced; the group
                // flag is true when either compose flag is set.
                addFragmentMessage(composeGroupMessage
                        || composeGroupMessageFromContactMenu, conversationId, 0);
            } else
                FinishActivity();
        }
    };

    /**
     * Closes the topmost screen: the details view first, then the conversation, and otherwise the
     * contact details view. Only one of these is closed per click.
     */
    private final View.OnClickListener btnTitleBackClickListener = v -> {
        // popBackStackImmediate runs each pop at once, so the tag lookups below see the fragment
        // set as it is after popping. One entry is kept.
        while (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        }

        boolean messageClosed = false;
        boolean messageMoreClosed = false;
        if (getSupportFragmentManager().findFragmentByTag("FragmentMessageMore") != null) {
            messageMoreClosed = true;
            UIHelper.removeFragment(ActivityMessages.this,
                    "FragmentMessageMore");
            layoutAdditionalActions.setVisibility(View.VISIBLE);
            toggleBackButton(true);
        } else if (getSupportFragmentManager().findFragmentByTag("FragmentMessage") != null) {
            // Closing a conversation empties the recipient list, ends the controller's
            // conversation and resets the id to -1, so the next conversation starts clean.
            messageClosed = true;
            Log.log(Log.DEBUG, TAG, "FragmentMessage close clicked.");
            UIHelper.removeFragment(ActivityMessages.this, "FragmentMessage");
            recipientList = new ArrayList<ConversationPeer>();
            // FragmentMessages was removed when composing started, so it is added back here;
            // coming from the contact menu, no list is added back.
            if (composeGroupMessage) {
                composeGroupMessage = false;
                addFragmentMessages();
            } else if (composeGroupMessageFromContactMenu) {
                composeGroupMessageFromContactMenu = false;
            }

            ConversationController.getInstance().finishConversation();
            conversationId = -1;
        } else {
            if (getSupportFragmentManager().findFragmentByTag("FragmentContactMore") != null) {
                UIHelper.removeFragment(ActivityMessages.this,
                        "FragmentContactMore");
            }
        }

        // A conversation opened over contact details leaves the header hidden with back visible,
        // so the contact details screen stays in control.
        if (messageClosed && getSupportFragmentManager().findFragmentByTag("FragmentContactMore") != null) {
            setHeaderTitle("", false);
            setVisibilityMainHeader(View.GONE, View.GONE);
            toggleBackButton(true);
        } else if (!messageMoreClosed) {
            setVisibilityMainHeader(View.GONE, View.VISIBLE);
            toggleBackButton(false);
            setHeaderTitle(UIUtils.getHeaderDisplayText(ConvertUtils.cStr("FragmentMessages"),
                    ActivityMessages.this), true);
        }

        AppUtils.hideKeyBoardOnView(v, ActivityMessages.this);
    };
    /**
     * Opens the details view for the current conversation and recipients.
     */
    private final View.OnClickListener buttonMessageInfoClickListener = v -> {
        Log.log(Log.DEBUG, TAG, "buttonMessageInfoClicked");
        addFragmentMessageMore();
    };
    BroadcastReceiver finishBroadcastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(FinishTag)) {
                ActivityMessages.this.finish();
            }
        }
    };

    /******************************************************************************************************************
     * Activity method override
     ***************************/
    /**
     * onPause Callback.
     */
    @Override
    public void onPause() {
        Log.log(Log.DEBUG, TAG, "onPause");
        // mRunning is static, so this marks every instance as not running, not just this one.
        mRunning = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.log(Log.DEBUG, TAG, "onStop");
        mRunning = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.log(Log.DEBUG, TAG, "onDestroy");
        // Matches the registration in onCreate; the receiver holds a reference to this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishBroadcastReciever);
        super.onDestroy();
    }

    @Override
    public void onResumeFragments() {
        Log.log(Log.DEBUG, TAG, "onResumeFragments");
        // The view is looked up again only when LoadUI has already set the field once.
        if (layoutAdditionalActions != null) {
            layoutAdditionalActions = findViewById(R.id.layoutAdditionalActions);
        }
        super.onResumeFragments();
    }

    /**
     * onResume Callback.
     */
    @Override
    public void onResume() {
        Log.log(Log.DEBUG, TAG, "onResume");
        // isRunning reports true from onStart or onResume until onPause or onStop.
        mRunning = true;
        super.onResume();
    }

    /**
     * Override onStart Callback method
     */
    @Override
    public void onStart() {
        Log.log(Log.DEBUG, TAG, "onStart");
        mRunning = true;
        super.onStart();
    }

    /**
     * Showing the title forces non-fullscreen on phones only, and tablets are left as they are.
     * Hiding it switches to fullscreen on every manufacturer except HTC.
     */
    public void setTitleVis(boolean visible) {
        if (visible) {
            if (!DeviceUtils.IsTablet()) {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        } else {
            if (!ConvertUtils.cStr(Build.MANUFACTURER).equalsIgnoreCase("HTC")) {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // A new layout pass is requested so the content view is measured again after the window
        // flags change.
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).requestLayout();
    }

    /***************************************************************
     * OnCreate
     ****************************************************************/
    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        // The tag is given to the base activity before its onCreate runs.
        super.setTag("ActivityMessages");
        super.onCreate(onSavedInstanceState);
        Log.log(Log.DEBUG, TAG, "onCreate");
        AppUtils.setCurrentFA(this);
        // The receiver is registered before the UI is built, so a finish broadcast works for the
        // whole life of the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishBroadcastReciever,
                new IntentFilter(FinishTag));
        // Sets up the container and header-bar layouts; every findViewById in LoadUI depends on
        // this having run first.
        UIUtils.setLayout(this, this,
                R.layout.main_frame_container,
                R.layout.customheaderbar, "");
        Bundle extras = getIntent().getExtras();
        LoadUI(extras, onSavedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones LoadUI reads back. A null recipientList is stored as null
        // and comes back as null.
        outState.putBoolean("addRecipient", addRecipient);
        outState.putBoolean("composeGroupMessage", composeGroupMessage);
        outState.putBoolean("composeGroupMessageFromContactMenu", composeGroupMessageFromContactMenu);
        outState.putBoolean("viewGroupMessage", viewGroupMessage);
        outState.putLong("conversationId", conversationId);
        outState.putParcelableArrayList("recipientList", recipientList);
    }

    /**
     * Shared by all instances and volatile, so a read on another thread sees the latest lifecycle
     * write.
     */
    private static volatile boolean mRunning = false;

    public static boolean isRunning() {
        return mRunning;
    }

    /**
     * Binds the header views, hides every optional button except Done and attaches the click
     * handlers, then chooses the first screen.
     */
    private void LoadUI(Bundle extras, Bundle onSavedInstanceState) {
        Main_btnDone = findViewById(R.id.btnDone);
        Main_btnDone.setVisibility(View.VISIBLE);
        Main_btnDone.setOnClickListener(btnDoneClickListener);
        Main_txtTitle = findViewById(R.id.txtTitle);
        Main_btnMenu = findViewById(R.id.btnMenu);
        Main_btnMenu.setVisibility(View.GONE);
        Main_btnTitleBack = findViewById(R.id.btnTitleBack);
        Main_btnTitleBack.setVisibility(View.GONE);
        Main_buttonCallRecipient = findViewById(R.id.buttonCallRecipient);
        Main_buttonCallRecipient.setVisibility(View.GONE);
        Main_buttonMessageInfo = findViewById(R.id.buttonMessageInfo);
        Main_buttonMessageInfo.setVisibility(View.GONE);
        Button Main_btnNewTextFeatures = findViewById(R.id.btnNewTextFeatures);
        Main_btnNewTextFeatures.setVisibility(View.GONE);
        Button Main_btnDND = findViewById(R.id.btnDND);
        Main_btnDND.setVisibility(View.GONE);
        Main_buttonMessageInfo.setOnClickListener(buttonMessageInfoClickListener);
        Main_btnTitleBack.setOnClickListener(btnTitleBackClickListener);

        layoutAdditionalActions = findViewById(R.id.layoutAdditionalActions);

        // Layouts without fragment_container get no screen at all.
        if (findViewById(R.id.fragment_container) != null) {
            Log.log(Log.INFO, TAG, " Fragments fragment_container is NOT NULL ");
            // On restore the fragment manager may already hold fragments. Each helper called here
            // checks its tag or removes old fragments first, so it does not stack duplicates.
            if (onSavedInstanceState != null) {
                addRecipient = onSavedInstanceState.getBoolean("addRecipient");
                composeGroupMessage = onSavedInstanceState.getBoolean("composeGroupMessage");
                composeGroupMessageFromContactMenu = onSavedInstanceState.getBoolean("composeGroupMessageFromContactMenu");
                viewGroupMessage = onSavedInstanceState.getBoolean("viewGroupMessage");
                conversationId = onSavedInstanceState.getLong("conversationId", -1);
                recipientList = onSavedInstanceState.getParcelableArrayList("recipientList");
                // Order of checks: the picker is reopened first; then a compose session is rebuilt
                // with the saved id and zero new messages; otherwise the list is shown unless a
                // group message was being viewed.
                if (addRecipient) {
                    addConversationRecipientsClicked();
                } else if (composeGroupMessage) {
                    onCreateNewGroupMessageClicked(conversationId, 0);
                } else if (!viewGroupMessage) {
                    addFragmentMessages();
                }
            }
            else {
                addFragmentMessages();
            }
        } else {
            Log.log(Log.DEBUG, TAG, "Fragments fragment_container is NULL ");
        }
    }

    /**
     * Idempotent: if a fragment tagged "FragmentMessages" exists, it is kept and nothing is added.
     */
    private void addFragmentMessages() {
        FragmentMessages fragment = (FragmentMessages) getSupportFragmentManager()
                .findFragmentByTag("FragmentMessages");

        if (fragment != null) {
            Log.log(Log.DEBUG, TAG, " existing Fragment messages loaded");
            return;
        }
        Log.log(Log.DEBUG, TAG, " new Fragment messages added");
        fragment = new FragmentMessages();

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, "FragmentMessages").commit();
    }

    private void addFragmentDeviceContacts(boolean refresh) {
        FragmentDeviceContacts fragment = (FragmentDeviceContacts) getSupportFragmentManager()
                .findFragmentByTag("FragmentDeviceContacts");

        // With refresh false, an existing picker is reused; with refresh true, a new instance is
        // added even if one exists.
        if (fragment == null || refresh) {
            addNewFragmentDeviceContacts();
        }
    }

    private void addNewFragmentDeviceContacts() {
        String tag = "FragmentDeviceContacts";
        Log.log(Log.DEBUG, TAG, "addNewFragmentDeviceContacts tag = " + tag);
        FragmentDeviceContacts fragment = new FragmentDeviceContacts();
        Bundle bundle = new Bundle();
        // In add-recipient mode the picker always opens on business contacts; otherwise it is
        // read-only and reopens on the last category used.
        if (addRecipient) {
            bundle.putBoolean("isAddRecipient", true);
            bundle.putString("lastContactCategory", "businesscontacts");
        } else {
            bundle.putBoolean("isReadOnly", true);
            bundle.putString("lastContactCategory", contactCategory);
        }
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, tag).commit();
    }

    /**
     * Data fragments are added without a container view and found again by tag, so one instance is
     * reused across requests.
     */
    private FragmentDeviceContactsData getFragmentDeviceContactsData(boolean isRestore) {
        mFragmentDeviceContactsData = (FragmentDeviceContactsData) getSupportFragmentManager()
                .findFragmentByTag("FragmentDeviceContactsData");

        if (mFragmentDeviceContactsData == null) {
            Log.log(Log.DEBUG, TAG,
                    "getFragmentDeviceContactsData create new data fragment");
            mFragmentDeviceContactsData = new FragmentDeviceContactsData();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(mFragmentDeviceContactsData, "FragmentDeviceContactsData");
            // When called during a restore, commitAllowingStateLoss is used, since a plain commit
            // after the state has been saved throws IllegalStateException.
            if (isRestore) {
                ft.commitAllowingStateLoss();
            } else
                ft.commit();
        }

        return mFragmentDeviceContactsData;
    }

    /**
     * Same lookup-or-create pattern as the other data getters, but it always uses a plain commit.
     */
    private FragmentDeviceContactsSearchData getFragmentDeviceContactsSearchData() {
        mFragmentDeviceContactsSearchData = (FragmentDeviceContactsSearchData) getSupportFragmentManager()
                .findFragmentByTag("FragmentDeviceContactsSearchData");

        if (mFragmentDeviceContactsSearchData == null) {
            Log.log(Log.DEBUG, TAG,
                    "getFragmentDeviceContactsSearchData create new data fragment");
            mFragmentDeviceContactsSearchData = new FragmentDeviceContactsSearchData();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(mFragmentDeviceContactsSearchData, "FragmentDeviceContactsSearchData");
            ft.commit();
        }

        return mFragmentDeviceContactsSearchData;
    }

    /**
     * Same as the device data getter, using business contacts and the same commit rule for
     * restores.
     */
    private FragmentBusinessContactsData getFragmentBusinessContactsData(boolean isRestore) {
        mFragmentBusinessContactsData = (FragmentBusinessContactsData) getSupportFragmentManager()
                .findFragmentByTag("FragmentBusinessContactsData");

        if (mFragmentBusinessContactsData == null) {
            Log.log(Log.DEBUG, TAG,
                    "getFragmentBusinessContactsData create new data fragment");
            mFragmentBusinessContactsData = new FragmentBusinessContactsData();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(mFragmentBusinessContactsData, "FragmentBusinessContactsData");
            if (isRestore) {
                ft.commitAllowingStateLoss();
            } else
                ft.commit();
        }

        return mFragmentBusinessContactsData;
    }

    private FragmentBusinessContactsSearchData getFragmentBusinessContactsSearchData() {
        mFragmentBusinessContactsSearchData = (FragmentBusinessContactsSearchData) getSupportFragmentManager()
                .findFragmentByTag("FragmentBusinessContactsSearchData");

        if (mFragmentBusinessContactsSearchData == null) {
            Log.log(Log.DEBUG, TAG,
                    "getFragmentBusinessContactsSearchData create new data fragment");
            mFragmentBusinessContactsSearchData = new FragmentBusinessContactsSearchData();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(mFragmentBusinessContactsSearchData, "FragmentBusinessContactsSearchData");
            ft.commit();
        }

        return mFragmentBusinessContactsSearchData;
    }

    /*****************************************************************************************************************************
     * onContactsRequestListener implementation
     ********************************************/
    @Override
    public void onDeviceDataRefreshRequest(int option, boolean isRestore) {
        Log.log(Log.DEBUG, TAG, "onDeviceDataRefreshRequest mode = " + option);
        this.contactCategory = "devicecontacts";
        mFragmentDeviceContactsData = getFragmentDeviceContactsData(isRestore);
        mFragmentDeviceContactsData.loadData(option);
    }

    @Override
    public void onDeviceDataSearchRequest(String searchKey) {
        mFragmentDeviceContactsSearchData = getFragmentDeviceContactsSearchData();
        if (mFragmentDeviceContactsSearchData != null) {
            mFragmentDeviceContactsSearchData.loadData(searchKey);
        }
        this.contactCategory = "devicecontacts";
    }

    @Override
    public void onBusinessContactsRefreshRequest(int option, boolean isRestore) {
        Log.log(Log.DEBUG, TAG,
                "onBusinessContactsRefreshRequest mode = " + option);
        this.contactCategory = "businesscontacts";
        mFragmentBusinessContactsData = getFragmentBusinessContactsData(isRestore);
        mFragmentBusinessContactsData.loadData(option);
    }

    @Override
    public void onBusinessContactsSearchRequest(String searchKey) {
        mFragmentBusinessContactsSearchData = getFragmentBusinessContactsSearchData();
        if (mFragmentBusinessContactsSearchData != null) {
            mFragmentBusinessContactsSearchData.loadData(searchKey);
        }
        this.contactCategory = "businesscontacts";
    }

    /**
     * Results for both categories go to the one picker fragment, and the category argument is not
     * used. If the picker has been removed, the list is dropped.
     */
    @Override
    public void onContactsLoadComplete(String category,
                                       ArrayList<Contact> mContactList, String lastContactTag) {
        FragmentDeviceContacts frag = (FragmentDeviceContacts) getSupportFragmentManager()
                .findFragmentByTag("FragmentDeviceContacts");
        if (frag != null)
            frag.LoadContactsData(mContactList, "", lastContactTag);

    }

    @Override
    public void onContactsSearchComplete(String category,
                                         ArrayList<Contact> mContactList, String filter,
                                         String lastContactTag) {
        FragmentDeviceContacts frag = (FragmentDeviceContacts) getSupportFragmentManager()
                .findFragmentByTag("FragmentDeviceContacts");
        if (frag != null)
            frag.LoadContactsData(mContactList, filter, lastContactTag);
    }

    /****************************************************************************************************************
     * Private Methods
     *******************/
    private void FinishActivity() {
        try {
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } catch (Exception e) {
            Log.logError(TAG, " FinishActivity Err = " + e.getMessage(), e);
        }
    }


    /************************************************************************************************************
     * Override Method
     *******************/
    // Event handlers
    @Override
    public void onAddRemoveFavoriteContacts() {
    }

    @Override
    public void onContactRowExpanded(String un, String category) {
    }

    @Override
    public void onDialogNegativeClick(DialogFragment F) {

    }

    @Override
    public void onDialogPositiveClick(DialogFragment F,
                                      String p_strRecipientId, String p_strConversationId) {

    }

    /**
     * Sends a fragment's back request through the header's back handler, so both paths close
     * screens the same way. It does nothing before LoadUI has bound the button.
     */
    @Override
    public void onBackClicked() {
        if (Main_btnTitleBack != null) {
            Main_btnTitleBack.performClick();
        }
    }


    /**
     * recipientList must be non-null here, because it starts out null and is only set by
     * onAddConversationRecipientsClicked, the back handler or a state restore. The Done click then leaves the
     * picker and passes the updated list to the message screen.
     */
    @Override
    public void onAddRecipientContacts(ConversationPeer peer) {
        recipientList.add(peer);
        Main_btnDone.performClick();
    }

    @Override
    public void onRemoveRecipientDeviceContacts(ConversationPeer peer) {

    }

    @Override
    public void onNewMessageClicked(ConversationPeer p_conversationPeer) {

    }

    /**
     * The highlight colour is used for the list and picker titles, the plain colour for
     * conversation titles. Does nothing before the title view is bound.
     */
    public void setHeaderTitle(String title, boolean highlightColor) {
        if (Main_txtTitle != null) {
            if (highlightColor) {
                Main_txtTitle.setTextColor(getResources().getColor(R.color.plum_color_light));
            } else {
                Main_txtTitle.setTextColor(getResources().getColor(R.color.textcolor));
            }
            Main_txtTitle.setText(ConvertUtils.cStr(ConvertUtils.cStr(title)));
        }
    }

    /**
     * The first argument sets the menu button's visibility and the second sets the
     * additional-actions layout's.
     */
    private void setVisibilityMainHeader(int btnMenu, int layout) {
        Main_btnMenu.setVisibility(btnMenu);
        layoutAdditionalActions.setVisibility(layout);
    }

    /**
     * Back and Done are never shown together: true shows back and hides Done, false does the
     * reverse.
     */
    private void toggleBackButton(boolean back) {
        if (back) {
            Main_btnTitleBack.setVisibility(View.VISIBLE);
            Main_btnDone.setVisibility(View.GONE);
            return;
        }
        Main_btnTitleBack.setVisibility(View.GONE);
        Main_btnDone.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddConversationRecipientsClicked(ArrayList<ConversationPeer> conversationPeers) {
        // The caller's list is stored as it is, so recipients added later go into that same list
        // object.
        recipientList = conversationPeers;
        addConversationRecipientsClicked();
    }

    private void addConversationRecipientsClicked() {
        setVisibilityMainHeader(View.GONE, View.GONE);
        toggleBackButton(false);
        Main_btnDone.setVisibility(View.VISIBLE);
        setHeaderTitle(getString(R.string.contacts), true);
        // addRecipient must be set before the picker is added, because
        // addNewFragmentDeviceContacts reads it to build the picker's arguments.
        addRecipient = true;
        // refresh is false, so a picker restored by the fragment manager is reused instead of
        // being added a second time.
        addFragmentDeviceContacts(false);
    }

    @Override
    public void onDisplayCallOption(boolean visibility) {
        // Showing the call button also reveals its parent layout if it is hidden; hiding the
        // button leaves the layout as it is.
        if (visibility) {
            if (layoutAdditionalActions.getVisibility() == View.GONE) {
                layoutAdditionalActions.setVisibility(View.VISIBLE);
            }
            Main_buttonCallRecipient.setVisibility(View.VISIBLE);
        } else {
            Main_buttonCallRecipient.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOutPlumCallOptionClicked(String recipientId) {

    }

    @Override
    public void onDisplayConversationPeersInfo(boolean visibility) {
        // Same rule as the call option: showing the info button also makes the action layout
        // visible.
        if (visibility) {
            if (layoutAdditionalActions.getVisibility() == View.GONE) {
                layoutAdditionalActions.setVisibility(View.VISIBLE);
            }
            Main_buttonMessageInfo.setVisibility(View.VISIBLE);
        } else {
            Main_buttonMessageInfo.setVisibility(View.GONE);
        }
    }

    private void addFragmentMoreContact(Contact contact) {
        FragmentContactMore fragment = (FragmentContactMore) getSupportFragmentManager()
                .findFragmentByTag("FragmentContactMore");

        // Only the first request opens a view; while one is present, later contacts are ignored
        // until back removes it.
        if (fragment == null) {
            fragment = new FragmentContactMore();
            Bundle args = new Bundle();
            args.putSerializable(FragmentContactMore.CONTACT, contact);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "FragmentContactMore").commit();
        }
    }

    private void addFragmentMessageMore() {
        // The header actions are hidden and back is shown, so the back handler knows to close this
        // view first.
        setVisibilityMainHeader(View.GONE, View.GONE);
        toggleBackButton(true);

        FragmentMessageMore fragment = (FragmentMessageMore) getSupportFragmentManager()
                .findFragmentByTag("FragmentMessageMore");

        if (fragment == null) {
            //add to main display
            fragment = new FragmentMessageMore();
            Bundle args = new Bundle();
            // Takes the current recipient list and conversation id at the moment it opens, and
            // always opens read-only.
            args.putParcelableArrayList("RecipientList", recipientList);
            args.putLong("ConversationId", conversationId);
            args.putBoolean("isReadOnly", true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "FragmentMessageMore").commit();
        }
    }

    @Override
    public void onContactDetails(Contact p_contact) {
        // The header is cleared and back is shown before the contact details view is added over
        // the current screen.
        setHeaderTitle("", false);
        setVisibilityMainHeader(View.GONE, View.GONE);
        toggleBackButton(true);
        addFragmentMoreContact(p_contact);
    }

    @Override
    public void onCreateNewGroupMessageClicked(long conversationId, int newMessages) {
        // The list and any picker are removed so the conversation is the only screen; back
        // restores the list because composeGroupMessage is set.
        UIHelper.removeFragment(this, "FragmentMessages");
        setVisibilityMainHeader(View.GONE, View.VISIBLE);
        toggleBackButton(true);

        // For an existing conversation (id other than -1), the title is left as it is.
        if (conversationId == -1) {
            setHeaderTitle(getString(R.string.new_message), false);
        }
        composeGroupMessage = true;
        this.conversationId = conversationId;
        UIHelper.removeFragment(this, "FragmentDeviceContacts");
        addFragmentMessage(true, conversationId, newMessages);
    }

    private void addFragmentMessage(boolean isNewGroupMessage,
                                    long conversationId, int newMessages) {
        Log.log(Log.DEBUG, TAG, "recipientList = " + recipientList);
        FragmentMessage fragment = (FragmentMessage) getSupportFragmentManager()
                .findFragmentByTag("FragmentMessage");

        // A new FragmentMessage receives the id, group flag, recipients and unread count. An
        // existing one only gets the new recipient list, so its id and count stay as they were.
        if (fragment == null) {
            //add to main display
            fragment = new FragmentMessage();
            Bundle args = new Bundle();
            args.putLong("ConversationId", conversationId);
            args.putBoolean("ComposeNewGroupMessage",
                    isNewGroupMessage);
            args.putParcelableArrayList("RecipientList",
                    recipientList);
            args.putInt("NewMessageCount", newMessages);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "FragmentMessage").commit();
        } else {
            fragment.setRecipientList(recipientList);
        }
    }
}
