/*
 * Shows the user's call recordings in a list fed by a cursor loader, with pull-to-refresh,
 * swipe-to-delete and long-press multi-selection. onCreate builds the views, starts the loader and
 * posts getRecordings, which shows the spinner and asks the loader to reload. Each load result
 * arrives in onLoadFinished, which updates the usage bar and hands the cursor to the adapter. A
 * swipe and the action-mode delete item both open the deleteRecordings sheet, which either removes
 * local files or starts a background task that deletes on the server and in the database, then
 * reloads. The actionMode field and the adapter's selection are shared by the row callbacks, the
 * action-mode callback and the delete paths.
 */
package com.welvanex.android.presentation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.LoaderManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.CallRecording;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.controller.RecordingsAdapter;
import com.welvanex.android.controller.RecordingsRecyclerItemTouchHelper;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.RecordingsLoader;
import com.welvanex.android.model.message.Conversation;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.dialog.FragmentDialogListener;
import com.welvanex.android.presentation.msg.MsgHelper;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;
import com.welvanex.android.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the loader callbacks for the recordings cursor, the pull-to-refresh listener, the
 * adapter's row and option callbacks, and the swipe listener, so the list and its helpers all
 * report back to this activity.
 */
public class ActivityRecordings extends WelvaNexActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener,
        RecordingsAdapter.RecordingsAdapterListener,
        RecordingsRecyclerItemTouchHelper.RecyclerItemTouchHelperListener,
        FragmentDialogListener {

    private static final String TAG = "ActivityRecordings";
    /**
     * Identifies the one loader; initLoader in onCreate and getLoader in reloadLoader must use the
     * same id.
     */
    private final int LOADER_ID = 1;

    private RecyclerView recyclerView;
    private TextView noRecordings;
    private RecordingsAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ActionModeCallback actionModeCallback;
    /**
     * Non-null only while selection mode is active; onDestroyActionMode sets it back to null so
     * the next long press starts a fresh mode.
     */
    private ActionMode actionMode;
    /**
     * Container for the usage bar, shown only when the financial compliance plan is absent.
     */
    private RelativeLayout recordingscount;
    private ProgressBar progressBar;
    private TextView recordingsLimits;

    /**
     * Kept so the background delete task can show its alerts from onPostExecute.
     */
    private Activity activity;

    // Broadcast receiver to listen to BT connection changes.
    private BroadcastReceiver mReceiver;
    /**
     * Both receivers stay null unless setBTListeners has run, which onDestroy relies on before
     * unregistering.
     */
    private BroadcastReceiver mMediaStateReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTag(TAG);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordings);

        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.up);
        setSupportActionBar(toolbar);

        toolbar.setTitle(getResources().getText(R.string.Recordings));
        toolbar.setTitleTextColor(getResources().getColor(R.color.plum_color_light));

        toolbar.setNavigationOnClickListener(view -> finishActivity());

        recordingscount = findViewById(R.id.recordingscount);
        recordingscount.setVisibility(View.VISIBLE);

        progressBar = findViewById(R.id.progressBar);

        recordingsLimits = findViewById(R.id.RecordingLimits);
        // With a null cursor the count is 0, so the bar shows "0/limit" before the first load
        // finishes.
        updateRecordingLimits(null);

        noRecordings = findViewById(R.id.NoRecordings);

        recyclerView = findViewById(R.id.recycler_view);

        // Add swipe refresh layout to recyclerView.
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.plum_color_light);

        // Starts without a cursor; onLoadFinished supplies one through changeCursor.
        mAdapter = new RecordingsAdapter(this, null, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        // Attach the ItemTouchHelper to the recycler view.
        RecordingsRecyclerItemTouchHelper itemTouchHelperCallback = new RecordingsRecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        // The helper gets ItemTouchHelper.LEFT and this activity as its listener, so a completed
        // swipe on a row ends up in onSwiped.
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        actionModeCallback = new ActionModeCallback();

        // Must run before any reloadLoader call, because reloadLoader fetches this loader by id
        // and casts it.
        getLoaderManager().initLoader(LOADER_ID, null, this);

        // Posted so the spinner and first reload run after onCreate returns and the layout is in
        // place.
        swipeRefreshLayout.post(this::getRecordings);

        // When the permission is already granted the receivers are registered now; otherwise the
        // launcher is handed over, and its callback registers them only if the user grants it.
        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH_CONNECT, requestBTPermissionLauncher)) {
            setBTListeners();
        }
    }

    private void setBTListeners() {
        // Register the BluetoothReceiver
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    Log.log(Log.DEBUG, TAG, "BT device connected");

                    // Add a delay to ensure Bluetooth audio is fully set up
                    new Handler().postDelayed(() -> {
                        Log.log(Log.INFO, TAG, "calling BT on");
                        mAdapter.triggerBluetoothChange();
                    }, 2000);

                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    Log.log(Log.DEBUG, TAG, "BT device disconnected");

                    mAdapter.triggerBluetoothChange();
                }
            }
        };

        mMediaStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                    Log.log(Log.DEBUG, TAG, "BT SCO AUDIO STATE updated");
                    // A missing extra yields -1, which matches neither state, so only the first
                    // log line is written.
                    int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

                    if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                        Log.log(Log.DEBUG, TAG, "BT SCO AUDIO STATE connected");

                    } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                        Log.log(Log.DEBUG, TAG, "BT SCO AUDIO STATE disconnected");

                    }
                }
            }
        };

        // Register the receiver to listen for Bluetooth changes
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(mReceiver, filter);

        // Register the receiver to listen for Media changes
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(mMediaStateReceiver, mediaFilter);
    }

    /**
     * Created in a field initializer, so the registration happens during construction, before the
     * activity starts, as registerForActivityResult requires.
     */
    ActivityResultLauncher<String> requestBTPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                Log.log(Log.DEBUG, TAG, "requestPermissionLauncher isGranted =  " + String.valueOf(isGranted));
                if (isGranted) {
                    setBTListeners();
                } else {
                    Log.log(Log.DEBUG, TAG, "requestBTPermissionLauncher BLUETOOTH_CONNECT permission denied");
                }
            });

    /**
     * Used by up navigation and after handing a call or message off to ActivityMain; it calls the
     * app password helper with false before closing this screen.
     */
    private void finishActivity() {
        AppPasswordUtils.showAppPasswordDialog(false);
        this.finish();
    }

    /**
     * Shows the refresh indicator and reloads the recordings.
     */
    private void getRecordings() {
        swipeRefreshLayout.setRefreshing(true);
        // Empty search with requery true; after a successful permanent delete the reload uses
        // requery false instead.
        reloadLoader("", true);
    }

    /**
     * Example: limit 20 and 12 rows gives 60 percent and the medium drawable; 10 rows gives 50 and
     * the low one; 16 rows gives 80 and the high one. A limit of 0 leaves percent at 0, so it
     * shows the low drawable and never divides by zero.
     */
    private void updateRecordingLimits(Cursor cursor) {
        boolean isSubscribed = SettingsManager.getInstance().getPlumSettings().hasFinancialCompliancePlan();

        if (isSubscribed) {
            recordingscount.setVisibility(View.GONE);

        } else {
            recordingscount.setVisibility(View.VISIBLE);
            int recordingslimit = SettingsManager.getInstance().getPlumSettings().getCallRecordSettings().getRecordingsLimit();

            int recordingsCount = 0;
            if (cursor != null) {
                recordingsCount = cursor.getCount();
            }

            progressBar.setMax(recordingslimit);
            progressBar.setProgress(recordingsCount);

            int percent = 0;
            if (recordingslimit > 0) {
                // Integer division truncates, so 15 of 20 gives exactly 75 and still picks the
                // medium drawable.
                percent = (recordingsCount * 100) / recordingslimit;
            }

            Drawable customDrawable;
            if (percent <= 50) {
                customDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.voicemail_progressbar_low_count, null);
            } else if (percent <= 75) {
                customDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.voicemail_progressbar_medium_count, null);
            } else {
                customDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.voicemail_progressbar_high_count, null);
            }

            progressBar.setProgressDrawable(customDrawable);
            recordingsLimits.setText(recordingsCount + "/" + recordingslimit);
        }
    }


    @Override
    protected void onResume() {
        Log.log(Log.DEBUG, TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.log(Log.DEBUG, TAG, "onPause");
        // Pauses the adapter whenever the screen leaves the foreground.
        mAdapter.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.log(Log.DEBUG, TAG, "onDestroy");
        // unregisterReceiver throws for a receiver never registered, so each is released only when
        // setBTListeners actually created it.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (mMediaStateReceiver != null) {
            unregisterReceiver(mMediaStateReceiver);
        }

        super.onDestroy();

    }

    @Override
    protected void onStop() {
        Log.log(Log.DEBUG, TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onResumeFragments() {
        Log.log(Log.DEBUG, TAG, "onResumeFragments");
        super.onResumeFragments();
        // Runs on every fragment resume, so returning to this screen re-checks the disabled state
        // and asks for the app password after a time-out.
        AppUtils.CheckAppDisable();
        if (SettingsManager.getInstance().IsAppPasswordEnabled() && AppPasswordUtils.isTimeOut()) {
            AppPasswordUtils.showPasswordDialog("open", this);
        }
    }

    /**
     * This method calls {@link #getRecordings()} everytime when user do
     * pull to refresh.
     */
    @Override
    public void onRefresh() {
        getRecordings();
    }

    @Override
    public void onDownloadError(int errorCode) {
        MsgHelper.showDownloadErrorAlert(this);
    }

    @Override
    public void onCallOptionClicked(CallRecording callRecording) {

        // Without data service the user only sees an alert and stays here; the message option uses
        // the same guard.
        if (!DeviceUtils.IsDataSvcAvailable(this)) {
            MsgHelper.showDataNotAvailableAlert(this);
            return;
        }

        Intent intentCallBack = new Intent(this, ActivityMain.class);
        // REORDER_TO_FRONT with SINGLE_TOP brings an existing ActivityMain forward instead of
        // stacking a new one; it reads the callback extras.
        intentCallBack.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intentCallBack.putExtra("CallbackAction", true);
        intentCallBack.putExtra("CallbackPhoneNumber", callRecording.getPhoneNumber());
        startActivity(intentCallBack);
        finishActivity();
    }

    @Override
    public void onMessageOptionClicked(CallRecording callRecording) {

        if (!DeviceUtils.IsDataSvcAvailable(this)) {
            MsgHelper.showDataNotAvailableAlert(this);
            return;
        }

        ConversationController conversationCntrlr = ConversationController.getInstance();
        // The hash is computed over the recording's number plus the user's own extension, then
        // used to find an existing conversation.
        ArrayList<String> participants_phones = new ArrayList<>();
        participants_phones.add(ConvertUtils.cStr(callRecording.getPhoneNumber()));
        participants_phones.add(ConversationController.getMyExtension());

        String conversationHash =
                conversationCntrlr.CalculateHashId(participants_phones, false);
        Conversation conversation = WelvaNex.getDBUtil().getConversation(conversationHash);

        Intent intentMessage = new Intent(this, ActivityMain.class);
        ConversationPeer peer = new ConversationPeer();
        peer.setPeerName(callRecording.getName());
        peer.setPeerNumber(callRecording.getPhoneNumber());
        intentMessage.putExtra("missedCallPeer", (Parcelable) peer);
        intentMessage.putExtra("MessagebackAction", true);
        // -1 is sent when no conversation exists yet for that pair of participants.
        intentMessage.putExtra("ReceivedConversationId", conversation == null ? -1L : conversation.getId());
        intentMessage.putExtra("CallbackPhoneNumber", callRecording.getPhoneNumber());

        intentMessage.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentMessage);
        finishActivity();
    }

    /**
     * On click on a RecyclerView item while items are selected,
     * toggle its selection.
     */
    @Override
    public void onRowClicked(int position) {
        // verify whether action mode is enabled or not
        // if enabled, change the row state to activated
        if (mAdapter.getSelectedItemCount() > 0) {
            // A plain click only changes selection while at least one row is already selected;
            // otherwise it does nothing here.
            enableActionMode(position);
        }
    }

    @Override
    public void onRowLongClicked(int position) {
        // long press is performed, enable action mode
        enableActionMode(position);
    }

    /**
     * Starts action mode only once, then every further long press or click just toggles the row.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);
        int count = mAdapter.getSelectedItemCount();

        // Deselecting the last row finishes the mode, which clears selections and nulls actionMode
        // through onDestroyActionMode.
        if (count == 0) {
            actionMode.finish();
        } else {
            // The title shows the number of selected rows, for example "3".
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.log(Log.DEBUG, "ActivityRecordings", "Calling RecordingsLoader onCreateLoader");
        // A new loader has default search and requery settings until reloadLoader sets them.
        return new RecordingsLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.log(Log.DEBUG, "ActivityRecordings", "RecordingsLoader onLoadFinished");

        // The spinner stops for every result, empty or not.
        swipeRefreshLayout.setRefreshing(false);

        updateRecordingLimits(data);
        // moveToFirst is false on an empty cursor, so zero rows shows the empty-state text instead
        // of the list.
        if (data != null && data.moveToFirst() && data.getCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noRecordings.setVisibility(View.GONE);
            mAdapter.changeCursor(data);

        } else {
            recyclerView.setVisibility(View.GONE);
            noRecordings.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor so the adapter no longer reads from one the loader is about to release.
        mAdapter.changeCursor(null);
    }

    /**
     * Start the data receive
     */
    private void reloadLoader(String search, boolean requery) {
        Log.log(Log.DEBUG, "ActivityRecordings", "reloadLoader");
        if (getLoaderManager() != null) {
            Loader<Cursor> loader = getLoaderManager().getLoader(LOADER_ID);

            ((RecordingsLoader) loader).setSearch(search);
            ((RecordingsLoader) loader).setRequery(requery);

            Log.log(Log.DEBUG, "ActivityRecordings", "RecordingsLoader: loader started = " + loader.isStarted());
            // Per the Loader contract, a started loader reloads at once; a stopped one remembers
            // the change and reloads when started.
            loader.onContentChanged();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // A row without a cursor item is redrawn at its place, undoing the swipe, and nothing is
        // deleted.
        if (viewHolder instanceof RecordingsAdapter.MyViewHolder) {
            Cursor recording = mAdapter.getItem(position);
            if (recording == null) {
                mAdapter.notifyItemChanged(position);
                return;
            }
            // A swipe deletes one recording, so the list holds one item and actionDelete is false;
            // position is kept so the row can be restored.
            deleteRecordings(Collections.singletonList(CallRecording.fromCursor(recording)), position, false);
        }
    }

    /**
     * Single swipe (one item, actionDelete false) and selection mode share this sheet; after
     * cancel or delete, a swipe restores its row with notifyItemChanged while selection mode is
     * finished instead.
     */
    private void deleteRecordings(List<CallRecording> callRecordings, int position, boolean actionDelete) {

        View dialogView = View.inflate(this, R.layout.delete_recordings, null);
        final Dialog recordingOptionsDialog = new BottomSheetDialog(this);
        recordingOptionsDialog.setContentView(dialogView);
        recordingOptionsDialog.setCanceledOnTouchOutside(false);
        // The sheet cannot be dismissed by touching outside or pressing back, so one of the
        // buttons always runs and the swiped row or the action mode is settled.
        recordingOptionsDialog.setCancelable(false);

        ProgressBar progressDeletePermanently = dialogView.findViewById(R.id.progressDeletePermanently);

        LinearLayout options = dialogView.findViewById(R.id.options);
        LinearLayout deleteLocallyRow = dialogView.findViewById(R.id.DeleteLocally);

        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(view -> {
            recordingOptionsDialog.dismiss();
            if (callRecordings.size() == 1 && !actionDelete) {
                // undo swipe and refresh
                mAdapter.notifyItemChanged(position);
            } else {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        });

        Button btnDeleteLocally = dialogView.findViewById(R.id.btnDeleteLocally);
        btnDeleteLocally.setOnClickListener(view -> {
            for (int i = 0; i < callRecordings.size(); i++) {
                // Only the local files go; the rows stay, so a swiped row is redrawn rather than
                // removed.
                callRecordings.get(i).deleteRecordingFile();
            }

            recordingOptionsDialog.dismiss();
            if (callRecordings.size() == 1 && !actionDelete) {
                // undo swipe and refresh
                mAdapter.notifyItemChanged(position);
            } else {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        });

        Button btnDeletePermanently = dialogView.findViewById(R.id.btnDeletePermanently);
        btnDeletePermanently.setOnClickListener(view -> {
            // Hides the option buttons and shows the progress indicator while the delete starts.
            this.runOnUiThread(() -> {
                options.setVisibility(View.GONE);
                progressDeletePermanently.setVisibility(View.VISIBLE);
            });

            List<String> recordingIDs = new ArrayList<>();
            for (int i = 0; i < callRecordings.size(); i++) {
                // Each local file is deleted first, then its id is collected for the server
                // request.
                callRecordings.get(i).deleteRecordingFile();
                recordingIDs.add(callRecordings.get(i).getRecordingID());
            }
            try {
                // The server call and database delete run in the background; the outcome is
                // handled in onPostExecute.
                new deleteRecordingPermanently(recordingIDs, position, actionDelete).execute();
            } catch (Exception e) {
                Log.logError(TAG, "", e);
            }

            // These run as soon as execute returns, while the task may still be working, so the
            // sheet closes without waiting for the result.
            options.setVisibility(View.VISIBLE);
            progressDeletePermanently.setVisibility(View.GONE);

            recordingOptionsDialog.dismiss();

        });

        // A single swiped recording whose isDownloaded() is false hides the delete-locally row;
        // multi-selections always show it.
        if (callRecordings.size() == 1 && !actionDelete) {
            if (!callRecordings.get(0).isDownloaded()) {
                deleteLocallyRow.setVisibility(View.GONE);
            }
        }

        recordingOptionsDialog.show();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, String result, String action) {

    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }

    /**
     * Takes the recording ids plus the same position and actionDelete flags as deleteRecordings,
     * and reports a Boolean from doInBackground to onPostExecute.
     */
    private class deleteRecordingPermanently extends AsyncTask<Void, Integer, Boolean> {
        private final List<String> RecordingIDs;
        private final int position;
        private final boolean actionDelete;

        deleteRecordingPermanently(List<String> recordingIDs, int position, boolean actionDelete) {
            this.RecordingIDs = recordingIDs;
            this.position = position;
            this.actionDelete = actionDelete;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean resp = false;
            try {
                // With no data service resp stays false, so the user sees the delete error alert.
                if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {

                    resp = NetworkUtils.deleteCallRecordings(RecordingIDs);

                    if (resp) {
                        // Local rows are removed only after the server reports success, keeping
                        // the database in line with the server.
                        WelvaNex.getDBUtil().deleteCallRecordings(RecordingIDs);
                    }

                }
            } catch (Exception e) {
                Log.logError(TAG, "deleteRecordingPermanently err = " + e.getMessage(), e);
            }

            return resp;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure a swiped row is restored at its position; a selection delete just ends
            // the action mode.
            if (result == false) {
                MsgHelper.showCallRecordingDeleteErrorAlert(activity);

                if (RecordingIDs.size() == 1 && !actionDelete) {
                    // undo swipe and refresh
                    mAdapter.notifyItemChanged(position);
                } else {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
            } else {
                // On success the action mode ends and the loader reloads with requery false, so
                // the deleted rows drop out of the list.
                MsgHelper.showCallRecordingDeleteCompleteAlert(activity);

                if (actionMode != null) {
                    actionMode.finish();
                }
                reloadLoader("", false);

            }
        }
    }


    /**
     * Action mode helps to show selected menu items
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_delete, menu);

            swipeRefreshLayout.setEnabled(false);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed when toggleSelection
            // invalidates the mode.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Delete selected Recordings
            if (item.getItemId() == R.id.action_delete) {
                // Position -1 and actionDelete true make the sheet's handlers finish the action
                // mode rather than restore a row.
                deleteRecordings(mAdapter.getSelectedRecordings(), -1, true);
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears all selections, re-enables pull-to-refresh and nulls actionMode so the next
            // long press starts a fresh mode.
            mAdapter.clearSelections();

            swipeRefreshLayout.setEnabled(true);

            actionMode = null;

            // Posted to the list so the animation index reset runs after the pending redraw of the
            // cleared rows.
            recyclerView.post(() -> {
                mAdapter.resetAnimationIndex();
            });
        }
    }

}
