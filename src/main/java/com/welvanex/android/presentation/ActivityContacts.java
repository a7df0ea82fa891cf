/*
 * Hosts a contacts screen where one list fragment, tagged FragmentDeviceContacts, shows business
 * or device contacts, while four headless data fragments, found by tag, do the loading and
 * searching. The list fragment asks for data through the refresh and search request callbacks.
 * Each callback reuses or creates the matching data fragment, starts its load and records the
 * category. Results passed to the load and search complete callbacks are handed back to the list
 * fragment. Choosing a contact opens a FragmentContactMore detail view over the list and swaps
 * Done for Back in the header, and Back removes the detail view again.
 */
package com.welvanex.android.presentation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.iplumcore.logger.Log;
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
import com.welvanex.android.util.UIUtils;

import java.util.ArrayList;

public class ActivityContacts extends WelvaNexActivity implements onLoadContactsListener, FragmentContactMore.onContactDetail, FragmentDeviceContacts.onContactsRequestListener, FragmentDialogListener {
    /**
     * Action of the local broadcast that closes this activity. An Intent with this action sent
     * through LocalBroadcastManager ends the screen while the receiver is registered, which is
     * from onCreate to onDestroy.
     */
    public static final String FinishTag = "FinishActivityContacts";
    private final String TAG = "ActivityContacts";

    private FragmentDeviceContactsData mFragmentDeviceContactsData;
    private FragmentDeviceContactsSearchData mFragmentDeviceContactsSearchData;
    private FragmentBusinessContactsData mFragmentBusinessContactsData;
    private FragmentBusinessContactsSearchData mFragmentBusinessContactsSearchData;

    public Button Main_btnDone;
    public ImageButton Main_btnMenu;
    private ImageButton Main_btnTitleBack;
    private TextView Main_txtTitle;

    /**
     * Category last requested by the list fragment, either "businesscontacts" or "devicecontacts".
     * It is only read when a new list fragment is created, and is passed as that fragment's
     * lastContactCategory argument. It is not saved in the instance state, so after recreation it
     * starts again at "businesscontacts".
     */
    private String contactCategory = "businesscontacts";

    @Override
    public void onPause(){
        Log.log(Log.DEBUG, TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop(){
        Log.log(Log.DEBUG, TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy(){
        Log.log(Log.DEBUG, TAG, "onDestroy");
        // Pairs with the registration in onCreate. LocalBroadcastManager holds the receiver, so
        // without this it would keep a reference to the destroyed activity and still react to
        // FinishTag.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishBroadcastReciever);
        super.onDestroy();
    }

    @Override
    public void onResumeFragments(){
        Log.log(Log.DEBUG, TAG, "onResumeFragments");
        super.onResumeFragments();
    }

    @Override
    public void onResume() {
        Log.log(Log.DEBUG, TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onStart(){
        Log.log(Log.DEBUG, TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tag is given to the base class before its onCreate runs, so it is already set during
        // that call.
        super.setTag(TAG);
        super.onCreate(savedInstanceState);
        Log.log(Log.DEBUG, TAG,"onCreate");

        AppUtils.setCurrentFA(this);

        // Registered before the layout is built, so a FinishTag broadcast sent at any point from
        // here until onDestroy closes the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishBroadcastReciever, new IntentFilter(FinishTag));
        // LoadUI runs after this call because the header views and the fragment container it looks
        // up only exist once the layout is set.
        UIUtils.setLayout(this, this, R.layout.main_frame_container, R.layout.customheaderbar, "");
        Bundle params = getIntent().getExtras();
        LoadUI(params, savedInstanceState);
    }
    /**
     * Puts the header in its list state: Done is shown, and the menu, back, call, info,
     * text-features and DND buttons are hidden. It then attaches the list fragment. A fresh start
     * always adds a new list fragment. After recreation, one is added only if the fragment manager
     * did not restore one under the FragmentDeviceContacts tag.
     */
    private void LoadUI(Bundle params, Bundle savedInstanceState){
        Main_btnDone = findViewById(R.id.btnDone);
        Main_btnDone.setVisibility(View.VISIBLE);
        Main_btnDone.setOnClickListener(btnDoneClickListener);

        Main_txtTitle = findViewById(R.id.txtTitle);

        Main_btnMenu = findViewById(R.id.btnMenu);
        Main_btnMenu.setVisibility(View.GONE);

        Main_btnTitleBack = findViewById(R.id.btnTitleBack);
        Main_btnTitleBack.setVisibility(View.GONE);

        ImageButton btnOutPlumCall = findViewById(R.id.buttonCallRecipient);
        btnOutPlumCall.setVisibility(View.GONE);

        ImageButton btnMessageInfo = findViewById(R.id.buttonMessageInfo);
        btnMessageInfo.setVisibility(View.GONE);

        Button btnNewTextFeatures = findViewById(R.id.btnNewTextFeatures);
        btnNewTextFeatures.setVisibility(View.GONE);

        Button btnDND = findViewById(R.id.btnDND);
        btnDND.setVisibility(View.GONE);

        Main_btnTitleBack.setOnClickListener(btnTitleBackClickListener);

        // on create, you have to initialize your host fragment
        if (findViewById(R.id.fragment_container) != null) {
            Log.log(Log.INFO, TAG," Fragments fragment_container is NOT NULL ");

            // when restoring, the existing fragment is reused; otherwise a new one is always created
            if(savedInstanceState != null){
                addFragmentDeviceContacts(false);
                return;
            }
            addFragmentDeviceContacts(true);

        } else {
            Log.log(Log.DEBUG, TAG, "Fragments fragment_container is NULL ");
        }
    }

    /**
     * With forceCreate false, an existing fragment tagged FragmentDeviceContacts is kept. In every
     * other case a new one is added, so passing true while one exists adds a second fragment under
     * the same tag.
     */
    private void addFragmentDeviceContacts(boolean forceCreate) {
        FragmentDeviceContacts deviceContacts = (FragmentDeviceContacts) getSupportFragmentManager().findFragmentByTag("FragmentDeviceContacts");
        if (deviceContacts != null && !forceCreate) {
            return;
        }
        addNewFragmentDeviceContacts();
    }

    /**
     * Creates the list fragment in read-only mode and tells it which category to show first. It is
     * added to the container without a back-stack entry, so back-stack pops never remove it.
     */
    private void addNewFragmentDeviceContacts() {
        Log.log(Log.DEBUG, TAG, "addNewFragmentDeviceContacts tag = "+ "FragmentDeviceContacts");
        final FragmentDeviceContacts deviceContacts = new FragmentDeviceContacts();
        Bundle args = new Bundle();
        args.putBoolean("isReadOnly",true);
        args.putString("lastContactCategory", contactCategory);
        deviceContacts.setArguments(args);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, deviceContacts, "FragmentDeviceContacts");
        fragmentTransaction.commit();
    }

    /**
     * Looks the data fragment up by tag first, so a restored or earlier instance is reused. A new
     * one is added without a container, as a headless fragment. isNew, which is the refresh
     * request's pause flag, selects commitAllowingStateLoss; that call does not throw when the
     * activity state was already saved, whereas commit throws IllegalStateException. Both calls
     * only schedule the transaction, so the returned fragment may not be attached yet when
     * loadData is called on it.
     */
    private FragmentDeviceContactsData getFragmentDeviceContactsData(boolean isNew) {
        mFragmentDeviceContactsData = (FragmentDeviceContactsData) getSupportFragmentManager().findFragmentByTag("FragmentDeviceContactsData");
        if (mFragmentDeviceContactsData == null) {
            Log.log(Log.DEBUG, TAG, "getFragmentDeviceContactsData create new data fragment");
            mFragmentDeviceContactsData = new FragmentDeviceContactsData();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(mFragmentDeviceContactsData, "FragmentDeviceContactsData");
            if (isNew) {
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentTransaction.commit();
            }
        }
        return mFragmentDeviceContactsData;
    }

    /**
     * Same lookup-or-create as the device data getter, but it always uses plain commit, so calling
     * it after the activity state was saved throws IllegalStateException.
     */
    private FragmentDeviceContactsSearchData getFragmentDeviceContactsSearchData() {
        mFragmentDeviceContactsSearchData = (FragmentDeviceContactsSearchData) getSupportFragmentManager().findFragmentByTag("FragmentDeviceContactsSearchData");
        if (mFragmentDeviceContactsSearchData == null) {
            Log.log(Log.DEBUG, TAG, "getFragmentDeviceContactsSearchData create new data fragment");
            mFragmentDeviceContactsSearchData = new FragmentDeviceContactsSearchData();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(mFragmentDeviceContactsSearchData, "FragmentDeviceContactsSearchData");
            fragmentTransaction.commit();
        }
        return mFragmentDeviceContactsSearchData;
    }

    /**
     * Business counterpart of getFragmentDeviceContactsData. isNew chooses between
     * commitAllowingStateLoss and commit in the same way.
     */
    private FragmentBusinessContactsData getFragmentBusinessContactsData(boolean isNew) {
        mFragmentBusinessContactsData = (FragmentBusinessContactsData) getSupportFragmentManager().findFragmentByTag("FragmentBusinessContactsData");
        if (mFragmentBusinessContactsData == null) {
            Log.log(Log.DEBUG, TAG, "getFragmentBusinessContactsData create new data fragment");
            mFragmentBusinessContactsData = new FragmentBusinessContactsData();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(mFragmentBusinessContactsData, "FragmentBusinessContactsData");
            if (isNew) {
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentTransaction.commit();
            }
        }
        return mFragmentBusinessContactsData;
    }

    /**
     * Business counterpart of the device search getter, also committed with plain commit.
     */
    private FragmentBusinessContactsSearchData getFragmentBusinessContactsSearchData() {
        mFragmentBusinessContactsSearchData = (FragmentBusinessContactsSearchData) getSupportFragmentManager().findFragmentByTag("FragmentBusinessContactsSearchData");
        if (mFragmentBusinessContactsSearchData == null) {
            Log.log(Log.DEBUG, TAG, "getFragmentBusinessContactsSearchData create new data fragment");
            mFragmentBusinessContactsSearchData = new FragmentBusinessContactsSearchData();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(mFragmentBusinessContactsSearchData, "FragmentBusinessContactsSearchData");
            fragmentTransaction.commit();
        }
        return mFragmentBusinessContactsSearchData;
    }

    @Override
    public void onBusinessContactsRefreshRequest(int refreshMode, boolean pause) {
        Log.log(Log.DEBUG, TAG, "onBusinessContactsRefreshRequest mode = " + refreshMode);
        contactCategory = "businesscontacts";
        mFragmentBusinessContactsData = getFragmentBusinessContactsData(pause);
        mFragmentBusinessContactsData.loadData(refreshMode);
    }

    @Override
    public void onDeviceDataRefreshRequest(int refreshMode, boolean pause) {
        Log.log(Log.DEBUG, TAG, "onDeviceDataRefreshRequest mode = " + refreshMode);
        contactCategory = "devicecontacts";
        mFragmentDeviceContactsData = getFragmentDeviceContactsData(pause);
        mFragmentDeviceContactsData.loadData(refreshMode);
    }

    @Override
    public void onDeviceDataSearchRequest(String filter) {
        mFragmentDeviceContactsSearchData = getFragmentDeviceContactsSearchData();
        if (mFragmentDeviceContactsSearchData != null) {
            mFragmentDeviceContactsSearchData.loadData(filter);
        }
        contactCategory = "devicecontacts";
    }

    @Override
    public void onBusinessContactsSearchRequest(String filter) {
        mFragmentBusinessContactsSearchData = getFragmentBusinessContactsSearchData();
        if (mFragmentBusinessContactsSearchData != null) {
            mFragmentBusinessContactsSearchData.loadData(filter);
        }
        contactCategory = "businesscontacts";
    }

    @Override
    public void onContactsLoadComplete(String queryText, ArrayList<Contact> mContactList, String lastContactCategory) {
        FragmentDeviceContacts deviceContactsFragment = (FragmentDeviceContacts) getSupportFragmentManager().findFragmentByTag("FragmentDeviceContacts");
        if (deviceContactsFragment != null) {
            deviceContactsFragment.LoadContactsData(mContactList, "", lastContactCategory);
        }
    }

    @Override
    public void onContactsSearchComplete(String queryText, ArrayList<Contact> mContactList, String groupName, String lastContactCategory) {
        FragmentDeviceContacts deviceContactsFragment = (FragmentDeviceContacts) getSupportFragmentManager().findFragmentByTag("FragmentDeviceContacts");
        if (deviceContactsFragment != null) {
            deviceContactsFragment.LoadContactsData(mContactList, groupName, lastContactCategory);
        }
    }
    /**
     * The action check repeats the FinishTag filter the receiver was registered with. finish is
     * called without setResult, unlike the Done button path.
     */
    BroadcastReceiver finishBroadcastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(FinishTag)) {
                finish();
            }
        }
    };
    private final View.OnClickListener btnDoneClickListener = view -> {
        FinishActivity();
    };
    /**
     * Done ends the screen with RESULT_OK and an empty Intent, so the caller gets no extra data.
     * Any exception is logged rather than thrown.
     */
    private void FinishActivity() {
        try {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } catch (Exception e) {
            Log.logError(TAG, " FinishActivity Err = " + e.getMessage(), e);
        }
    }
    /**
     * performClick calls the back listener directly, so the same pop-and-remove steps run even
     * while the back button is hidden.
     */
    @Override
    public void onBackClicked() {
        if (Main_btnTitleBack != null) {
            Main_btnTitleBack.performClick();
        }
    }
    public void setHeaderTitle(String sValue) {
        if (Main_txtTitle != null) {
            Main_txtTitle.setText(ConvertUtils.cStr(ConvertUtils.cStr(sValue)));
        }
    }
    /**
     * Only the menu button changes. The Back and Done buttons are switched by toggleBackButton.
     */
    private void setVisibilityMainHeader(int value) {
        Main_btnMenu.setVisibility(value);
    }
    /**
     * Returns from the contact detail view to the list. Back-stack entries are popped one at a
     * time until one is left, and nothing is popped with zero or one entry. The detail fragment is
     * then removed by tag, because it was added without a back-stack entry and pops do not remove
     * it. Finally, Done replaces Back and the keyboard is hidden.
     */
    private final View.OnClickListener btnTitleBackClickListener = view -> {
        while (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("FragmentContactMore");
        if(fragment!=null){
            UIHelper.removeFragment(this, "FragmentContactMore");
        }
        toggleBackButton(false);
        AppUtils.hideKeyBoardOnView(view, ActivityContacts.this);
    };
    /**
     * true shows Back and hides Done for the detail view; false shows Done and hides Back for the
     * list view. Exactly one of the two buttons is visible afterwards.
     */
    private void toggleBackButton(boolean expand) {
        if (expand) {
            Main_btnTitleBack.setVisibility(View.VISIBLE);
            Main_btnDone.setVisibility(View.GONE);
        } else {
            Main_btnTitleBack.setVisibility(View.GONE);
            Main_btnDone.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onAddRecipientContacts(ConversationPeer conversationPeer) {
    }
    @Override
    public void onRemoveRecipientDeviceContacts(ConversationPeer conversationPeer) {
    }
    @Override
    public void onAddRemoveFavoriteContacts() {
    }
    @Override
    public void onContactRowExpanded(String welvanexDialNo, String contactId) {
    }
    @Override
    public void onNewMessageClicked(ConversationPeer conversationPeer) {
    }
    @Override
    public void onOutPlumCallOptionClicked(String number) {
    }
    @Override
    public void onContactDetails(Contact contact) {
        setHeaderTitle("");
        setVisibilityMainHeader(View.GONE);
        toggleBackButton(true);
        addFragmentMoreContact(contact);
    }
    /**
     * The detail fragment is added over the list in the same container, with the contact as a
     * Serializable argument. If one is already present it is kept, so a second contact chosen
     * before pressing Back is not shown.
     */
    private void addFragmentMoreContact(Contact contact) {
        FragmentContactMore fragmentContactMore = (FragmentContactMore) getSupportFragmentManager().findFragmentByTag("FragmentContactMore");
        if (fragmentContactMore == null) {
            fragmentContactMore = new FragmentContactMore();
            Bundle args = new Bundle();
            args.putSerializable(FragmentContactMore.CONTACT, contact);
            fragmentContactMore.setArguments(args);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragmentContactMore, "FragmentContactMore");
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, String fragmentTag, String data) {
    }
    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
    }
}
