/*
 * Shows the list of message conversations, with a search box, an edit mode for deleting threads
 * and an optional banner about a text backup plan. A ConversationListLoader supplies a Cursor to a
 * ConversationListAdapter, and each reload runs through reloadLoader, which passes the current
 * search text to the loader and marks its content as changed. Reloads come from typing, search
 * actions, clearing the search, resuming, row deletions and a new-message broadcast. When each
 * load finishes, setDeleteEnable switches between the list view and the empty view. The host
 * activity must implement onMessageRequestListener, which receives new-message taps and row taps.
 */
package com.welvanex.android.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.welvanex.android.R;
import com.welvanex.android.common.Responses.BackupPlanSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.controller.ConversationListAdapter;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.message.ConversationListLoader;
import com.welvanex.android.presentation.dialog.FragmentDialog;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;

public class FragmentMessages extends WelvaNexFragment implements LoaderManager.LoaderCallbacks<Cursor> , ConversationListAdapter.OnConversationRowActionListener {
    public static final String TAG = "FragmentMessages";
    /**
     * Static, so one flag is shared by every instance. onAttach sets it so that the first onResume
     * after attaching skips a reload, because initLoader in attachAdapter already starts a load.
     * onStop and onResume clear it so that later resumes reload.
     */
    private static volatile boolean mOnCreate;
    /**
     * -----------------------------------------------------------------------------------------------
     * Variables declaration
     * -----------------------------------------------------------------------------------------------
     */
    private onMessageRequestListener listener;

    //UTILITY
    private UnitCounterReceiver unitCounterReceiver;

    /*
     * UI Components
     */
    private ConversationListAdapter adapter = null;
    private ListView listConversation = null;
    private LinearLayout linearSearch = null;
    private FrameLayout linearEmpty = null;
    private Button buttonCancel = null;
    private EditText txtSearch = null;
    LinearLayout linearBackupRestoreLink = null;
    Button btnPlanLink = null;
    /**
     * Used both in initLoader and in getLoader, so both calls refer to the same loader.
     */
    private final int LOADER_ID = 1;


    private ImageView buttonCreateNewGroupMessage = null;
    private Button buttonDeleteGroupMessage = null;
    private TextView textUnitCounter = null;

    /**
     * -----------------------------------------------------------------------------------------------
     * Interface declarations
     * -----------------------------------------------------------------------------------------------
     */
    public interface onMessageRequestListener {
        /**
         * Row taps pass the row id and the row's new-message tag value. The new-message buttons
         * pass -1 and 0.
         */
        void onCreateNewGroupMessageClicked(long Id, int threadType) ;
    }

    /**
     * -----------------------------------------------------------------------------------------------
     * Overriding Methods
     * -----------------------------------------------------------------------------------------------
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setTag(TAG);
        Log.log(Log.DEBUG, TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.log(Log.DEBUG, TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onPause() {
        Log.log(Log.DEBUG, TAG, "onPause");
        super.onPause();
        // Undoes registerServices from onResume. The two must stay paired, because unregistering a
        // receiver that is not registered throws.
        unregisterServices();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.log(Log.DEBUG, TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        Log.log(Log.DEBUG, TAG, "onStop");
        super.onStop();
        mOnCreate = false;
    }

    @Override
    public void onDestroy() {
        Log.log(Log.DEBUG, TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.log(Log.DEBUG, TAG, "onResume");
        super.onResume();
        // Skipped on the first resume after attach, since a load is already running from
        // onCreateView. After a stop, this reload picks up changes made while the screen was
        // hidden, still filtered by the current search text.
        if (!mOnCreate) {
            reloadLoader(ConvertUtils.cStr(txtSearch.getText().toString()));
        }
        // Registered only while resumed, so broadcasts that arrive while paused are missed. The
        // reload above covers them on return.
        registerServices();
        mOnCreate = false;
    }

    @Override
    public void onAttach(Context activity) {
        Log.log(Log.DEBUG, TAG, " onAttach");
        super.onAttach(activity);
        // Fails fast on a host that cannot receive the listener callbacks, instead of failing
        // later at the first tap.
        if (!(activity instanceof onMessageRequestListener))
            throw new IllegalStateException("Activity must implement the onMessageRequestListener interface.");
        listener = (onMessageRequestListener)activity;
        mOnCreate = true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        // Any inflate or init error is logged and the method returns null, so the fragment then
        // has no view.
        try {
            rootView = inflater.inflate(R.layout.tabmessages, container, false);
            initView(rootView);
        } catch (Exception ex) {
            Log.logError(TAG, " FragmentMessages onCreateView. Err = " + ex.getMessage(), ex);
        }
        return rootView;
    }

    /**
     * -----------------------------------------------------------------------------------------------
     * Non-Overriding Methods
     * -----------------------------------------------------------------------------------------------
     */


    private void initView(View rootView) {
        //INITIALIZE CONTROLS
        buttonCreateNewGroupMessage = (ImageView) rootView.findViewById(R.id.buttonCreateNewGroupMessage);
        Button buttonNewMessage = (Button) rootView.findViewById(R.id.buttonNewMessage);
        buttonDeleteGroupMessage = (Button) rootView.findViewById(R.id.buttonDeleteGroupMessage);
        Button buttonMessageFAQ = (Button) rootView.findViewById(R.id.buttonMessageFAQ);
        listConversation = (ListView) rootView.findViewById(R.id.listConversation);
        textUnitCounter = (TextView) rootView.findViewById(R.id.textUnitCounter);
        linearSearch = (LinearLayout) rootView.findViewById(R.id.linearSearch);
        linearEmpty = (FrameLayout) rootView.findViewById(R.id.linearEmpty);
        buttonCancel = (Button) rootView.findViewById(R.id.buttonCancel);
        txtSearch = (EditText) rootView.findViewById(R.id.txtSearch);
        ImageButton imgbtnSearch = rootView.findViewById(R.id.imgbtnSearch);
        // The cancel button starts hidden. afterTextChanged shows it once text is typed, and
        // cancelSearch hides it again.
        buttonCancel.setVisibility(View.GONE);
        txtSearch.setHint(getString(R.string.hintsearch));
        // Makes the keyboard show a search action, which txtSearchOnEditorActionListener handles.
        txtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        linearBackupRestoreLink = rootView.findViewById(R.id.linearBackupRestoreLink);
        btnPlanLink = rootView.findViewById(R.id.btnPlanLink);
        //EVENT LISTENERS
        txtSearch.addTextChangedListener(txtSearchTextChangedListener);
        txtSearch.setOnEditorActionListener(txtSearchOnEditorActionListener);
        imgbtnSearch.setOnClickListener(buttonImgbtnSearchOnClick);
        buttonCreateNewGroupMessage.setOnClickListener(buttonCreateNewGroupMessageOnClick);
        // Both new-message controls share one listener, so they behave the same.
        buttonNewMessage.setOnClickListener(buttonCreateNewGroupMessageOnClick);
        buttonDeleteGroupMessage.setOnClickListener(buttonDeleteGroupMessageOnClick);
        buttonMessageFAQ.setOnClickListener(buttonMessageFAQOnClick);
        //LIST
        listConversation.setOnItemClickListener(listConversationOnItemClickListener);
        // Runs after listConversation is found, since the adapter is attached to it. It also
        // starts the first load.
        attachAdapter();
        //OTHERS
        buttonCancel.setOnClickListener(buttonCancelOnClickListener);
    }
    /**
     * Returns true only when all of these hold: the primary DID is not empty, the show-popup flag
     * is set, and the user has no backup plan. Missing plan settings fall back to a default
     * BackupPlanSettings object, so the result then depends on that object's default values.
     */
    private boolean shouldShowTextBackupPlanBanner() {
        Log.log(Log.DEBUG, TAG, "check text backup banner settings");
        if(TextUtils.isEmpty(SettingsManager.getInstance().getPlumSettings().getPrimaryDID())){
            return false;
        }
        BackupPlanSettings planSettings = SettingsManager.getInstance().getPlumSettings().getBackupPlanSettings();
        if(planSettings == null){
            planSettings = new BackupPlanSettings();
        }
        if(planSettings.isShowTextBackupPopup() == false){
            return false;
        }
        if(planSettings.isBackupPlan()){
            return false;
        }
        return true;
    }
    /**
     * When enable is true, it shows the list, search bar, create button and edit/delete button,
     * and hides the empty view. When false, it does the reverse. For example, a load with 0 rows
     * but search text "ab" still passes true, so the search bar stays visible and the search can
     * be cleared.
     */
    private void setDeleteEnable(boolean enable) {
        buttonDeleteGroupMessage.setVisibility((enable == true)?View.VISIBLE:View.GONE);
        listConversation.setVisibility((enable == true)?View.VISIBLE:View.GONE);
        buttonCreateNewGroupMessage.setVisibility((enable == true)?View.VISIBLE:View.GONE);
        linearSearch.setVisibility((enable == true)?View.VISIBLE:View.GONE);
        linearEmpty.setVisibility((enable == true)?View.GONE:View.VISIBLE);
        // The banner is checked only while the list is shown. Its click listener is set again on
        // each call, replacing the previous one.
        if(enable && shouldShowTextBackupPlanBanner()){
            linearBackupRestoreLink.setVisibility(View.VISIBLE);
            btnPlanLink.setOnClickListener((view)->{
                try {
                    String title = "";
                    String msg = requireActivity().getResources().getString(R.string.UpdateNumberPlan);
                    String footerNote = "";
                    FragmentDialog fd = FragmentDialog.newInstance(13, title, msg, footerNote, DialogTAG.updatePlan);
                    // Uses the activity's fragment manager with the updatePlan tag. A failure
                    // here, such as a detached fragment, is logged and the tap does nothing.
                    fd.show(requireActivity().getSupportFragmentManager(), DialogTAG.updatePlan);

                } catch (Exception ex) {
                    Log.logError(TAG, "btnBackupPlan Err = " + ex.getMessage(), ex);
                }
            });
        }else{
            linearBackupRestoreLink.setVisibility(View.GONE);
        }
    }

    private void attachAdapter() {
        // The fragment is passed as the row-action listener, so adapter deletions call back into
        // onDelete.
        adapter = new ConversationListAdapter(getActivity(), this);
        listConversation.setAdapter(adapter);
        // initLoader reuses an existing loader with this id if there is one, so the list survives
        // view recreation without a new loader being created.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    /**
     * Does nothing until initLoader has created the loader. The cast relies on onCreateLoader
     * always returning a ConversationListLoader.
     */
    private void reloadLoader(String value) {
        Loader loader = LoaderManager.getInstance(this).getLoader(LOADER_ID);
        if (loader != null) {
            ((ConversationListLoader) loader).setSearch(value);
            Log.log(Log.DEBUG, TAG, " ConversationLoaderStatus: " +loader.isStarted());
            // On a started loader, this forces a new load. On a stopped loader, it only records
            // the change, so the load runs on the next start.
            loader.onContentChanged();
        }
    }

    private void registerServices(){
        IntentFilter iConversation = new IntentFilter();
        iConversation.addAction("com.welvanex.android.receiver.broadcast.receivenewmessage");
        // Not exported, so only broadcasts sent from inside the app reach these receivers.
        ContextCompat.registerReceiver(requireContext(),messageReceiver,iConversation, ContextCompat.RECEIVER_NOT_EXPORTED);
        unitCounterReceiver  = new UnitCounterReceiver(new Handler());
        ContextCompat.registerReceiver(requireContext(), unitCounterReceiver, new IntentFilter("com.welvanex.android.receiver.broadcast.unitchange"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterServices(){
        requireActivity().unregisterReceiver(messageReceiver);
        requireActivity().unregisterReceiver(unitCounterReceiver);
    }

    /**
     * -----------------------------------------------------------------------------------------------
     * User Interface Events Handlers
     * -----------------------------------------------------------------------------------------------
     */
    final View.OnClickListener buttonCancelOnClickListener = view -> cancelSearch();

    final TextWatcher txtSearchTextChangedListener = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Each edit reloads with the trimmed-to-string text. The cancel button is only shown here,
        // never hidden; an empty box leaves its visibility as it was.
        public void afterTextChanged(Editable s) {
            Log.log(Log.DEBUG, TAG, "txtSearch afterTextChanged");
            String value = ConvertUtils.cStr(txtSearch.getText().toString());
            if (!value.equals(""))
                buttonCancel.setVisibility(View.VISIBLE);
            reloadLoader(value);
        }
    };

    final TextView.OnEditorActionListener txtSearchOnEditorActionListener = (v, actionId, event) -> {
        if ((actionId == EditorInfo.IME_ACTION_GO) || 
            (actionId == EditorInfo.IME_ACTION_DONE) ||
            (actionId == EditorInfo.IME_ACTION_SEARCH)) {
            Log.log(Log.DEBUG, TAG, " EditorAction Done = performClick ");
            reloadLoader(ConvertUtils.cStr(txtSearch.getText().toString()));
            AppUtils.hideKeyBoardForCurrentActivity(FragmentMessages.this.getContext(), getActivity());
        }
        // Returns true for every action, including those that do not match, so the fragment
        // consumes all editor actions from this field.
        return true;
    };


    final View.OnClickListener buttonImgbtnSearchOnClick = view -> {
            reloadLoader(ConvertUtils.cStr(txtSearch.getText().toString()));
    };

    final View.OnClickListener buttonCreateNewGroupMessageOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppUtils.hideKeyBoardForCurrentActivity(FragmentMessages.this.getContext(), getActivity());
            // Closes the keyboard first so it does not stay open over the screen the listener
            // opens.
            listener.onCreateNewGroupMessageClicked(-1, 0);
        }
    };

    final View.OnClickListener buttonMessageFAQOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                // The URL comes from server-provided settings under the key "secureChannel". When
                // that value is empty, a built-in help address is used instead.
                String url = SettingsManager.getInstance().getPlumSettings().getUrls().get("secureChannel");
                if (TextUtils.isEmpty(url)) {
                    url = "http://help.example/faq/app-contacts-secure-channels/";
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Errors such as a missing activity to handle ACTION_VIEW, or missing settings,
                // are caught and logged, so the tap does nothing.
                startActivity(intent);
            }catch (Exception ex){
                Log.logError(TAG, "buttonMessageFAQ Err = " + ex.getMessage(),ex);
            }
        }
    };

    /**
     * OnClickListener for Edit/Done button
     */
    final View.OnClickListener buttonDeleteGroupMessageOnClick = view -> {
        // The button label follows the new mode: "done" while deleting, "edit" otherwise.
        // notifyDataSetChanged then redraws the rows in the new mode.
        adapter.toggleDeleteMode();
        if (adapter.getDeleteMode()) {
            ((Button) view).setText(R.string.done);
        } else {
            ((Button) view).setText(R.string.edit);
        }
        adapter.notifyDataSetChanged();
    };

    final AdapterView.OnItemClickListener listConversationOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int arg2, long id) {
            Log.log(Log.DEBUG, TAG, "listConversationOnItemClickListener id = " + id);
            // Reads the new-message flag that the adapter stores in each row's tag. cInt converts
            // it to an int, and it is passed in the threadType slot.
            int hasNewMessage = ConvertUtils.cInt(view.getTag(R.string.has_new_message));
            listener.onCreateNewGroupMessageClicked(id, hasNewMessage);
        }
    };

    // Reloads the conversation list when a new message arrives
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // Keeps whatever search text is in the box.
            reloadLoader(ConvertUtils.cStr(txtSearch.getText().toString()));
        }
    };


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Ignores id and args. This fragment uses only LOADER_ID with no arguments.
        return new ConversationListLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.changeCursor(data);
        // Keeps the list shown when there are no rows but search text is present. The list only
        // changes to the empty view when there are no rows and no search text.
        setDeleteEnable((data.getCount()>0) || (ConvertUtils.cStr(txtSearch.getText()).length()>0));
        textUnitCounter.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor so it no longer reads from a cursor the loader has released.
        adapter.changeCursor(null);
    }

    @Override
    public void onDelete(long id) {
        reloadLoader(ConvertUtils.cStr(txtSearch.getText().toString()));
        // adapter.getCount() still reflects the cursor held before the reload finishes.
        // onLoadFinished sets the view again once the new cursor arrives.
        setDeleteEnable(adapter.getCount()>0);
    }


    private void cancelSearch() {
        AppUtils.hideKeyBoardForCurrentActivity(FragmentMessages.this.getContext(), requireActivity());
        // Reloads only when there was text, which avoids a useless load when the box is already
        // empty.
        if (!ConvertUtils.cStr(txtSearch.getText().toString()).equals("")) {
            txtSearch.setText("");
            reloadLoader("");
        }
        txtSearch.clearFocus();
        buttonCancel.setVisibility(View.GONE);
    }

    /**
     * Returns false before the view and adapter exist, so callers can ask at any time.
     */
    public boolean getDeleteMode(){
        boolean deleteMode = false;
        if(adapter != null)
            deleteMode = adapter.getDeleteMode();
        return deleteMode;
    }

    /**
     * Simulates a tap on the edit/done button, so it runs the same toggle, relabel and redraw as a
     * real tap. It does nothing if the view was never built.
     */
    public void backButtonClickonEdit(){
        if(buttonDeleteGroupMessage != null){
            buttonDeleteGroupMessage.callOnClick();
        }
    }

    /**
     * Static, so it holds no reference to the fragment. Its only state is the Handler passed in,
     * which registerServices creates on the main thread.
     */
    public static class UnitCounterReceiver extends BroadcastReceiver {
        private final Handler handler; // Handler used to execute code on the UI thread

        public UnitCounterReceiver(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            handler.post(()->{});
        }
    }

}
