/*
 * Shows the user's voicemails in a list and manages their voicemail greeting. For the list,
 * getVoicemails and reloadLoader poke the VoicemailLoader registered under LOADER_ID, and
 * onLoadFinished hands its cursor to VoicemailAdapter and to the usage bar. Swiping a row or using
 * the multi-select action mode leads to deleteVoicemails or to a mark-read pass, and each ends
 * with a reload. For the greeting, the user can record a file, confirm it, upload it to S3 and
 * then tell the server through UpdateVMGreetingAsyncTask, or fetch and play the current greeting.
 * The loader must be initialised in initUI before any reload can find it.
 */
package com.welvanex.android.presentation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.aws.AwsS3Setting;
import com.welvanex.android.aws.AwsUtils;
import com.welvanex.android.common.Responses.VMGreeting;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.common.VoiceMail;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.controller.VoicemailAdapter;
import com.welvanex.android.controller.VoicemailRecyclerItemTouchHelper;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.model.VoicemailLoader;
import com.welvanex.android.model.message.Conversation;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.dialog.FragmentDialog;
import com.welvanex.android.presentation.msg.MsgHelper;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.presentation.support.InlineAudioPlayer;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.FileUtils;
import com.welvanex.android.util.NotificationUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.util.PlumUtils;
import com.welvanex.android.util.VMUtils;
import com.welvanex.android.worker.GetVMGreetingAsyncTask;
import com.welvanex.android.worker.UpdateVMGreetingAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the loader callbacks, the refresh listener, the adapter and swipe listener, and the
 * result target for both greeting tasks, so every asynchronous result comes back into this
 * fragment's fields.
 */
public class FragmentVoicemail extends WelvaNexFragment implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener,
        VoicemailAdapter.VoicemailAdapterListener, VoicemailRecyclerItemTouchHelper.RecyclerItemTouchHelperListener,
UpdateVMGreetingAsyncTask.VMAPIListener, GetVMGreetingAsyncTask.GetVMGreetingAPIListener{
    /**
     * Used both as the logging tag and as the fragment tag set in onCreate.
     */
    public static final String TAG = "FragmentVoicemail";
    /**
     * Root of the inflated layout; it stays null if inflation throws, and onCreateView returns it
     * either way.
     */
    private View view = null;
    /**
     * The hosting activity, set in onCreateView; receivers are registered and unregistered on this
     * same context, so both calls must use it.
     */
    private Context context;
    private ActionModeCallback actionModeCallback;
    /**
     * Non-null only while multi-select is active; onDestroyActionMode sets it back to null so the
     * next long press starts a new mode.
     */
    private ActionMode actionMode;
    /**
     * Kept in a field so onGetVMGreetingAPISuccess can close the options sheet after the
     * asynchronous fetch returns.
     */
    Dialog vmGreetingOptionsDialog;

    private final SettingsManager settingsManager = SettingsManager.getInstance();

    private TextView txtNoVoiceMail;
    private ProgressBar voiceMailLimitProgressBar;
    private TextView voiceMailLimitText;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private VoicemailAdapter mAdapter;
    /**
     * The same id is passed to initLoader in initUI and to getLoader in reloadLoader; the two must
     * match for reloads to reach the loader.
     */
    private final int LOADER_ID = 1;

    /**
     * Stays null until setBTListeners runs, which happens only once BLUETOOTH_CONNECT is granted;
     * onDestroy unregisters it only when it is set.
     */
    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mMediaStateReceiver;

    /**
     * The host activity, cast in onAttach; calls and new-message requests are delegated to it.
     */
    private onVoicemailRequestListener mVoicemailRequestListener;

    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * constructed. A grant installs the Bluetooth receivers; a denial only logs, and the list
     * keeps working without Bluetooth route updates.
     */
    ActivityResultLauncher<String> requestBTPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted ->
    {
        Log.log(android.util.Log.DEBUG, TAG, "requestPermissionLauncher isGranted =  " + isGranted);
        if (isGranted) {
            setBTListeners();
        } else {
            Log.log(android.util.Log.DEBUG, TAG, "requestBTPermissionLauncher BLUETOOTH_CONNECT permission denied");
        }
    });

    /**
     * Any local broadcast of ActionCode.plumVMUpdatedIntentAction triggers a full refresh with
     * server sync through getVoicemails.
     */
    private final BroadcastReceiver mMessageReceiverVM = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.log(android.util.Log.DEBUG, TAG, "received mMessageReceiverVM");
            getVoicemails();
        }
    };

    @Override
    public void onAttach(Context context) {
        Log.log(android.util.Log.DEBUG, TAG," onAttach");

        super.onAttach(context);
        try {
            // A host that does not implement onVoicemailRequestListener fails at attach time with
            // IllegalStateException, not later when a call or message option is tapped.
            mVoicemailRequestListener = (onVoicemailRequestListener) context;
        } catch (ClassCastException e) {
            throw new IllegalStateException("Activity must implement the onVoicemailRequestListener interface.");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            context = getActivity();
            Log.log(android.util.Log.DEBUG, TAG, "FragmentVoicemail onCreate");
            view = inflater.inflate(R.layout.tabvoicemail, container, false);
            // Any exception from setup is caught and logged, so the returned view may be only
            // partly wired, or null if inflation itself failed.
            initUI();
        } catch (Exception e) {
            Log.logError(TAG,"FragmentVoicemail onCreateView. Err = " + e.getMessage() , e);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag is set before super.onCreate runs.
        super.setTag(TAG);
        super.onCreate(savedInstanceState);
    }

    private void initUI() {

        // When the application is disabled, nothing below runs: there is no adapter, no loader and
        // no receivers, which is why onPause checks mAdapter for null.
        if (!settingsManager.IsApplicationEnabled()) return;

        voiceMailLimitProgressBar = view.findViewById(R.id.voiceMailLimitProgressBar);
        voiceMailLimitText = view.findViewById(R.id.voiceMailLimitText);

        Button btnGreeting = view.findViewById(R.id.btnGreeting);
        btnGreeting.setOnClickListener(btnGreetingListener);

        txtNoVoiceMail = view.findViewById(R.id.txtNoVoiceMail);

        // Opening the tab clears both the missed-voicemail and the voicemail-full notifications.
        NotificationUtils.clearNotification(NotificationUtils.NOTIFICATION_ID_MISSED_VM);
        NotificationUtils.clearNotification(NotificationUtils.NOTIFICATION_ID_VOICEMAIL_FULL);

        // With a null cursor the count is treated as 0, so the bar shows 0/limit until the first
        // load finishes.
        updateVoiceMailLimits(null);

        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.plum_color_light);

        // The adapter starts with no cursor; onLoadFinished supplies one through changeCursor.
        mAdapter = new VoicemailAdapter(context, null, this);
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        // init swipe to dismiss logic
        VoicemailRecyclerItemTouchHelper itemTouchHelperCallback = new VoicemailRecyclerItemTouchHelper(0,
                ItemTouchHelper.LEFT, this);
        // Drag directions are 0 and only LEFT swipes are enabled, so a left swipe is the only
        // gesture that reaches onSwiped.
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        actionModeCallback = new ActionModeCallback();

        // This must run before the posted getVoicemails call, because reloadLoader does nothing
        // when getLoader returns null.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);

        // Posted to the SwipeRefreshLayout's queue, so the first refresh and its spinner run after
        // initUI returns and the view is attached.
        swipeRefreshLayout.post(this::getVoicemails);

        // The launcher is passed along with the check. When the permission is already granted, the
        // receivers are set up now; otherwise setup is left to requestBTPermissionLauncher's
        // callback.
        if (PermissionUtils.isPermissionGranted(context, Manifest.permission.BLUETOOTH_CONNECT, requestBTPermissionLauncher)) {
            setBTListeners();
        }

        // Unregistering first keeps a repeated initUI from registering the same receiver twice
        // with LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiverVM);
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiverVM,new IntentFilter(ActionCode.plumVMUpdatedIntentAction));
        setListeners();
    }

    private void setListeners(){
        // Listens on the activity's FragmentManager for key UPLOAD_NEW_VM_GREETING_CONFIRM, bound
        // to this fragment's lifecycle. The path under "object" starts the upload; a null or empty
        // path is ignored.
        requireActivity().getSupportFragmentManager().setFragmentResultListener("UPLOAD_NEW_VM_GREETING_CONFIRM", this, (requestKey, result) -> {
            Log.log(android.util.Log.DEBUG, TAG, "Result listener requestkey = " + requestKey);

            String fileAudioPath = result.getString("object");
            if(!TextUtils.isEmpty(fileAudioPath)){
                uploadNewVMGreeting(fileAudioPath);
            }
        });
    }

    private void setBTListeners() {
        // Existing receivers are removed before new ones are created, so calling this from both
        // initUI and the permission callback leaves exactly one of each registered.
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
        }
        if (mMediaStateReceiver != null) {
            context.unregisterReceiver(mMediaStateReceiver);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    Log.log(android.util.Log.DEBUG, TAG, "BT device connected");

                    // On connect, the adapter update is delayed by 2000 ms; a disconnect updates
                    // it at once. The Handler binds to the receiver's thread looper.
                    new Handler().postDelayed(() -> {
                        Log.log(android.util.Log.INFO, TAG, "calling BT on");
                        mAdapter.triggerBluetoothChange();
                    }, 2000);

                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    Log.log(android.util.Log.DEBUG, TAG, "BT device disconnected");
                    mAdapter.triggerBluetoothChange();
                }
            }
        };

        mMediaStateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only logs SCO state changes. -1 is the default when the extra is missing, and it
                // matches neither branch.
                if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                    Log.log(android.util.Log.DEBUG, TAG, "BT SCO AUDIO STATE updated");
                    int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                    if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                        Log.log(android.util.Log.DEBUG, TAG, "BT SCO AUDIO STATE connected");
                    } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                        Log.log(android.util.Log.DEBUG, TAG, "BT SCO AUDIO STATE disconnected");
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(mReceiver, filter);

        IntentFilter filterMedia = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        context.registerReceiver(mMediaStateReceiver, filterMedia);
    }

    private void getVoicemails() {
        // The spinner is turned off again in onLoadFinished.
        swipeRefreshLayout.setRefreshing(true);
            // The second argument is true, so unlike the reloads after a delete or mark-read, this
            // path asks the loader to requery.
            reloadLoader("", true);
    }

    private void updateVoiceMailLimits(@Nullable Cursor cursor) {
        int voiceMailLimit = settingsManager.getPlumSettings().getVoicemailLimit();
        // A null cursor counts as 0 voicemails, as in the initUI call before any load.
        int voiceMailCount = cursor == null ? 0 : cursor.getCount();

        voiceMailLimitProgressBar.setMax(voiceMailLimit);
        voiceMailLimitProgressBar.setProgress(voiceMailCount);

        // Integer percentage of the limit, which picks the bar colour. Example: 30 of 40 gives
        // 3000/40 = 75, which is medium; 31 of 40 gives 77, which is high. A limit of 0 leaves the
        // percentage at 0, which is low.
        int percentage = 0;
        if (voiceMailLimit > 0)
            percentage = (voiceMailCount * 100 / voiceMailLimit);

        Drawable drawable;
        if (percentage <= 50)
            drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.voicemail_progressbar_low_count, null);
        else if (percentage <= 75)
            drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.voicemail_progressbar_medium_count, null);
        else
            drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.voicemail_progressbar_high_count, null);

        voiceMailLimitProgressBar.setProgressDrawable(drawable);

        // Shown as "count/limit", for example "30/40".
        voiceMailLimitText.setText(voiceMailCount + "/" + voiceMailLimit);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            Log.logError(TAG,"onConfigurationChanged Err: " + e.getMessage(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // The null check covers the disabled-application path, where initUI returned before
        // creating the adapter.
        if (mAdapter != null)
            mAdapter.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Finishing the mode runs onDestroyActionMode, which clears selections and re-enables
        // swipe refresh.
        if (actionMode != null) {
            actionMode.finish();
        }

        // Receivers are unregistered with the same context they were registered on; the null
        // checks skip them when Bluetooth permission was never granted.
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
        }

        if (mMediaStateReceiver != null) {
            context.unregisterReceiver(mMediaStateReceiver);
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiverVM);
        super.onDestroy();
    }

    /**
     * called when swipe to refresh is refreshing
     */
    @Override
    public void onRefresh() {
        getVoicemails();
    }

    @Override
    public void onDownloadError(int statusCode) {
        // The status code is not used; every download failure shows the same alert.
        MsgHelper.showDownloadErrorAlert(getActivity());
    }

    @Override
    public void onCallOptionClicked(VoiceMail voicemail) {

        // Without data service, the user gets an alert and no call is attempted.
        if (!DeviceUtils.IsDataSvcAvailable(context)) {
            MsgHelper.showDataNotAvailableAlert(getActivity());
            return;
        }

        // Senders starting with "+" are formatted and passed to the host activity; any other
        // sender is dialled directly through PlumUtils.
        if (voicemail.getFrom().startsWith("+")) {
            mVoicemailRequestListener.onOutPlumCallOptionClicked(ConvertUtils.formatNumber(voicemail.getFrom()));
        } else
            PlumUtils.Place_Plum_Call(voicemail.getFrom(), context, getActivity());
    }

    @Override
    public void onMessageOptionClicked(VoiceMail voicemail) {
        if (!DeviceUtils.IsDataSvcAvailable(context)) {
            MsgHelper.showDataNotAvailableAlert(getActivity());
            return;
        }

        Conversation conversation = null;
        ConversationController conversationController = ConversationController.getInstance();
        ArrayList<String> addresses = new ArrayList<>();
        addresses.add(ConvertUtils.cStr(voicemail.getFrom()));
        addresses.add(ConversationController.getMyExtension());
        // The conversation is found by hashing the sender and this user's extension. With no
        // match, -1L is passed as ReceivedConversationId.
        String hashId = conversationController.CalculateHashId(addresses, false);
        conversation = WelvaNex.getDBUtil().getConversation(hashId);

        Intent messageIntent = new Intent(context, ActivityMain.class);
        ConversationPeer cp = new ConversationPeer();
        cp.setPeerName(voicemail.getName());
        cp.setPeerNumber(voicemail.getFrom());
        messageIntent.putExtra("missedCallPeer", (Parcelable) cp);
        messageIntent.putExtra("MessagebackAction", true);
        messageIntent.putExtra("ReceivedConversationId", conversation == null ? -1L : conversation.getId());
        messageIntent.putExtra("CallbackPhoneNumber", voicemail.getFrom());
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing ActivityMain forward instead of
        // stacking a new one.
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(messageIntent);
    }

    @Override
    public void onRowClicked(int position) {
        // verify whether action mode is enabled or not
        // if enabled, change the row state to activated
        if (mAdapter.getSelectedItemCount() > 0) {
            enableActionMode(position);
        }
    }

    @Override
    public void onRowLongClicked(int position) {
        // long press is performed, enable action mode
        enableActionMode(position);
    }

    private void enableActionMode(int position) {
        // The action mode is started only once; later calls only toggle the row.
        if (actionMode == null) {
            actionMode = requireActivity().startActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);
        int count = mAdapter.getSelectedItemCount();
        // Deselecting the last row finishes the mode; otherwise the title shows the selected
        // count, for example "3".
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Creates the VoicemailLoader that supplies the voicemail cursor.
     */

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Log.log(android.util.Log.DEBUG, TAG, "Calling VoicemailLoader onCreateLoader");
        // The id and bundle are ignored; every call builds a fresh VoicemailLoader.
        return new VoicemailLoader(context);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.log(android.util.Log.DEBUG, TAG, "VoicemailLoader onLoadFinished");
        swipeRefreshLayout.setRefreshing(false);
        updateVoiceMailLimits(data);
        // moveToFirst returns false on an empty cursor. A null or empty result hides the list,
        // shows the empty message and does not call changeCursor.
        if (data != null && data.moveToFirst() && data.getCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoVoiceMail.setVisibility(View.GONE);
            mAdapter.changeCursor(data);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoVoiceMail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is executed on loader reset, clears the adapter cursor
     *
     * @param loader
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releasing the cursor here keeps the adapter from reading a cursor the loader has reset.
        mAdapter.changeCursor(null);
    }

    /**
     * Reloads the loader by signalling a content change.
     *
     * @param messageID search value passed to the loader
     * @param sync      - whether trigger a server to sync voicemails or not.
     */
    private void reloadLoader(String messageID, boolean sync) {
        Log.log(android.util.Log.DEBUG, TAG, "reloadLoader");
        // Skipped when the fragment is not added. getLoader returns null when initLoader never
        // ran, for example when the application is disabled.
        if (isAdded()) {
            Loader loader = LoaderManager.getInstance(FragmentVoicemail.this).getLoader(LOADER_ID);

            if (loader != null) {
                VoicemailLoader cursorLoader = (VoicemailLoader) loader;
                // The search and requery values must be set before onContentChanged, which forces
                // a load on a started Loader and otherwise only marks the content as changed.
                cursorLoader.setSearch(messageID);
                cursorLoader.setRequery(sync);
                Log.log(android.util.Log.DEBUG, TAG, "VoicemailLoader: loader started = " + loader.isStarted());
                Log.log(android.util.Log.DEBUG, TAG, "VoicemailLoader: loader started = " + loader.isStarted());
                loader.onContentChanged();
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only voicemail rows are handled; any other holder type is ignored.
        if (viewHolder instanceof VoicemailAdapter.MyViewHolder) {
            Cursor cursor = mAdapter.getItem(position);
            // With no cursor item at this position, notifyItemChanged redraws the row, undoing the
            // swipe.
            if (cursor == null) {
                mAdapter.notifyItemChanged(position);
                return;
            }
            VoiceMail voiceMail = VoiceMail.fromCursor(cursor);
            // Passed as a single-item list with isMultiDelete set to false, so Cancel can restore
            // the swiped row by its position.
            deleteVoicemails(Collections.singletonList(voiceMail), position, false);
        }
    }

    /**
     * Callers pass position -1 for multi-select deletes. The sheet cannot be cancelled or
     * dismissed by touching outside, so the user must press Cancel or Delete.
     */
    private void deleteVoicemails(List<VoiceMail> voiceMails, int position, boolean isMultiDelete) {
        final View deleteDialog = View.inflate(context, R.layout.delete, null);
        final Dialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.setContentView(deleteDialog);
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setCancelable(false);

        ProgressBar progressBar = deleteDialog.findViewById(R.id.progressDelete);
        LinearLayout layoutOptions = deleteDialog.findViewById(R.id.options);
        Button btnCancel = deleteDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(v -> {
            mBottomSheetDialog.dismiss();

            // A single swiped row is redrawn to undo the swipe; a multi-select cancel finishes the
            // action mode, which clears the selection.
            if (voiceMails.size() == 1 && !isMultiDelete)
                mAdapter.notifyItemChanged(position);
            else
            {
                if (actionMode != null)
                    actionMode.finish();
            }
        });

        Button btnDeletePermanently = deleteDialog.findViewById(R.id.btnDeletePermanently);
        btnDeletePermanently.setOnClickListener(v -> {
            requireActivity().runOnUiThread(() -> {
                layoutOptions.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            });

            // Each voicemail is deleted by its key and message id, in list order.
            for (int i = 0; i < voiceMails.size(); i++) {
                VMUtils.processDeleteVoicemail(voiceMails.get(i).getKey(), voiceMails.get(i).getMessageID());
            }

            layoutOptions.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            mBottomSheetDialog.dismiss();

            if (actionMode != null)
                actionMode.finish();
            // Reloads without requerying the server once the deletes have been handed off.
            reloadLoader("", false);
        });

        mBottomSheetDialog.show();
    }

    /**
     * Action mode helps in selecting multiple items in the list.
     * Menu item icons can be added here
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflates the menu; its delete and read items are handled in onActionItemClicked.
            mode.getMenuInflater().inflate(R.menu.menu_voicemail, menu);

            // disable swipe refresh if action mode is enabled
            swipeRefreshLayout.setEnabled(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu needs no refresh on invalidate.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                // Passes -1 as the position because no single row needs restoring on Cancel.
                deleteVoicemails(mAdapter.getSelectedVoicemails(), -1, true);
                return true;
            } else if (item.getItemId() == R.id.action_read) {
                // mark all the selected voicemails as read
                List<VoiceMail> list = mAdapter.getSelectedVoicemails();
                for (int i = 0; i < list.size(); i++) {
                    // Each selected voicemail has its action set to "READ" before being passed to
                    // processReadVoicemail.
                    list.get(i).setAction("READ");
                    VMUtils.processReadVoicemail(list.get(i));
                }

                if (actionMode != null)
                    actionMode.finish();

                reloadLoader("", false);
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs both on user exit and on the finish calls above; it resets selection, refresh
            // and actionMode together so no stale state remains.
            mAdapter.clearSelections();
            swipeRefreshLayout.setEnabled(true);
            actionMode = null;
            recyclerView.post(() -> mAdapter.resetAnimationIndex());
        }
    }

    /**
     * The host activity must implement this interface; it is enforced in onAttach.
     */
    public interface onVoicemailRequestListener{
        void onNewMessageClicked(ConversationPeer cp);
        void onOutPlumCallOptionClicked(String number);
    }

    private final View.OnClickListener btnGreetingListener = v -> openNewVMGreetingOptions();

    /**
     * The sheet offers play, record, reset-to-default and cancel, and it cannot be dismissed from
     * outside.
     */
    private void openNewVMGreetingOptions(){

        View dialog = View.inflate(requireContext(), R.layout.vm_greeting_options, null);
        vmGreetingOptionsDialog = new BottomSheetDialog(requireContext());
        vmGreetingOptionsDialog.setContentView(dialog);
        vmGreetingOptionsDialog.setCanceledOnTouchOutside(false);
        vmGreetingOptionsDialog.setCancelable(false);

        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(v -> vmGreetingOptionsDialog.dismiss());

        Button btnPlayGreeting = dialog.findViewById(R.id.btnPlayGreeting);
        ProgressBar progressBarPlayGreeting = dialog.findViewById(R.id.progressBarPlayGreeting);
        btnPlayGreeting.setOnClickListener(v -> {
            //call API to play the voicemail greeting
            GetVMGreetingAsyncTask getVMGreetingAsyncTask = new GetVMGreetingAsyncTask(this);
            // The spinner stays visible until onGetVMGreetingAPISuccess closes this sheet.
            getVMGreetingAsyncTask.execute("");
            progressBarPlayGreeting.setVisibility(View.VISIBLE);
        });

        Button btnRecordNewGreeting = dialog.findViewById(R.id.btnRecordGreeting);
        btnRecordNewGreeting.setOnClickListener(v -> {
            // May launch the recorder or a permission request; the options sheet closes either
            // way.
            recordNewGreeting();
            vmGreetingOptionsDialog.dismiss();
        });

        Button btnSetDefaultGreeting = dialog.findViewById(R.id.btnSetDefaultGreeting);
        btnSetDefaultGreeting.setOnClickListener(v -> {
            // The progress dialog is dismissed in onVMUpdateSuccess. Passing false with no
            // VMGreeting makes that callback show the default-greeting message.
            DialogUtils.showProgressDialog(AppUtils.getCurrentFA(), DialogType.Dialog_Busy_Updating, "ProgressDialogFragment", "FragmentVoicemail");
            new UpdateVMGreetingAsyncTask(false, null, this)
                    .execute("");
            vmGreetingOptionsDialog.dismiss();
        });

        vmGreetingOptionsDialog.show();
    }

    ActivityResultLauncher<Intent> recordingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
        // Results without data are ignored. The path comes back under the same
        // RecordedFileLocation key that recordNewGreeting put on the intent.
        if(result.getData() != null){
            String fileAudioPath = result.getData().getStringExtra("RecordedFileLocation");
            Log.log(android.util.Log.DEBUG, TAG, "fileAudioPath = " + fileAudioPath);

            if(!TextUtils.isEmpty(fileAudioPath)){
                // Only RESULT_OK asks for confirmation; the file path is handed to the dialog
                // along with the confirmation text.
                if(result.getResultCode()== Activity.RESULT_OK){
                    // confirm for upload
                    FragmentDialog dialog = FragmentDialog.newInstance(DialogType.Dialog_NewVMGreeting_Upload, "",
                            getResources().getString(R.string.UploadNewVMGreetingConfirm),
                            fileAudioPath, DialogTAG.uploadnewvmgreeting);
                    dialog.show(requireActivity().getSupportFragmentManager(), DialogTAG.uploadnewvmgreeting);
                }else{
                    // delete the recorded file
                    File file = new File(fileAudioPath);
                    if(file.exists())
                        file.delete();
                }
            }
        }
    });

    ActivityResultLauncher<String> requestAudioPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted ->
    {
        Log.log(android.util.Log.DEBUG, TAG, "requestPermissionLauncher isGranted =  " + isGranted);
        if (isGranted) {
            recordNewGreeting();
        } else {
            // The explanation dialog appears only when no rationale should be shown; otherwise a
            // denial is silent.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                DialogUtils.showDialogFragment(requireActivity(), DialogTAG.permission, DialogType.Dialog_Permission, UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_audio), "");
            }
        }
    });

    private void recordNewGreeting(){
        // Also reached from requestAudioPermissionLauncher after a grant; the launcher is passed
        // for the case where the permission is not yet granted.
        if (PermissionUtils.isPermissionGranted(context, Manifest.permission.RECORD_AUDIO, requestAudioPermissionLauncher)) {
            try {
                if (DeviceUtils.hasMicrophone(context)) {
                    AppPasswordUtils.showAppPasswordDialog(false);
                    Intent iAudioRecord = new Intent(context, ActivityRecordAudioWav.class);
                    // Each recording gets a unique name, a new GUID plus ".wav", under the
                    // greeting save location.
                    iAudioRecord.putExtra("RecordedFileLocation", AppUtils.getVMGreetingSaveLocation() + "/" + CryptoUtils.getNewGuid() + ".wav");
                    recordingLauncher.launch(iAudioRecord);
                } else {
                    Log.log(android.util.Log.WARN, TAG, "No Microphone Found.");
                    MsgHelper.showMicrophoneNotFound(requireActivity());
                }
            } catch (Exception e) {
                Log.logError(TAG, "Unable to start audio recorder, Err : " + e.getMessage(), e);
            }
        }
    }

    private void uploadNewVMGreeting(String filePath) {
        Log.log(android.util.Log.DEBUG, TAG, "Upload new vm greeting file = " + filePath);
        // The progress dialog stays up through upload and server update until onVMUpdateSuccess
        // dismisses it.
        DialogUtils.showProgressDialog(AppUtils.getCurrentFA(), DialogType.Dialog_Busy_Uploading, "ProgressDialogFragment", "FragmentVoicemail");

        // Built from the current S3 settings and the local path; the region setting is converted
        // to an int.
        VMGreeting vmGreeting = new VMGreeting(
                AwsS3Setting.getInstance().getBucket(),
                ConvertUtils.cInt(AwsS3Setting.getInstance().getAmazonRegion()),
                AwsS3Setting.getInstance().getVMFolder(),
                filePath);

        // The S3 key comes from vmGreeting, so the later UpdateVMGreetingAsyncTask gets the same
        // object that was uploaded.
        TransferObserver observer = AwsUtils.getTransferUtility().upload(
                vmGreeting.getS3bucket(),
                vmGreeting.getVmGreetingFileKey(),
                new File(filePath));

        observer.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED starts the server update, with true and vmGreeting; other states
                // are ignored here.
                if (TransferState.COMPLETED == state) {
                    //call unlock and update VM greeting API
                    new UpdateVMGreetingAsyncTask(true, vmGreeting, FragmentVoicemail.this)
                            .execute("");
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Computed in float for logging only. Example: 512 of 2048 bytes gives 25%.
                float percentage = (bytesCurrent / (float) bytesTotal * 100);
                Log.log(android.util.Log.DEBUG, TAG, "Upload Progress: ID:" + id + "   bytesCurrent: " + bytesCurrent + "   bytesTotal: " + bytesTotal + " " + (int) percentage + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.logError(TAG, "Upload Error: ID:", ex);

                // requireActivity throws when the fragment is detached, so the alert is wrapped
                // and any failure is only logged.
                try{
                    DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert, "", UIHelper.getResourceText(R.string.UploadErrorAlert), "");
                }catch (Exception e){
                    Log.logError(TAG, "Upload VM Greeting fail error = "+e.getMessage(), e);
                }

            }
        });
    }

    /**
     * Builds a non-cancellable sheet that plays the fetched greeting inline.
     */
    private void playVMGreeting(VMGreeting vmGreeting){
        View dialog = View.inflate(requireContext(), R.layout.vm_greeting_play, null);
        Dialog mBottomSheetDialog = new BottomSheetDialog(requireContext());
        mBottomSheetDialog.setContentView(dialog);
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.setCancelable(false);

        InlineAudioPlayer audioPlayer = dialog.findViewById(R.id.audioPlayer);

        Button btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(v -> {
            // Stopping and disposing run on a background thread while the sheet is dismissed at
            // once.
            new Thread(() ->{
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                audioPlayer.stopPlayer();
                audioPlayer.dispose();
            }).start();
            mBottomSheetDialog.dismiss();
        });

        // The file name and path are set before the background initialize call reads them.
        audioPlayer.setAudioFileName(vmGreeting.getVMGreetingFileName(), vmGreeting.getVMGreetingFilePath());

        new Thread(() ->{
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // Initialized off the UI thread on STREAM_MUSIC.
            audioPlayer.initialize(AudioManager.STREAM_MUSIC);
        }).start();

        mBottomSheetDialog.show();
    }

    @Override
    public void onVMUpdateSuccess(boolean isUploadGreeting, VMGreeting vmGreeting) {
        try {
            // Dismissed on both the upload and the default-greeting paths.
            DialogUtils.dismissProgressDialog();
            if (isUploadGreeting) {
                // Only the upload path passes a VMGreeting; its folder and file name go to
                // FileUtils.deleteRecursive.
                if(vmGreeting != null)
                    FileUtils.deleteRecursive(vmGreeting.getVMGreetingFolder(), Collections.singletonList(vmGreeting.getVMGreetingFileName()));

                DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert, "", getResources().getString(R.string.UploadNewGreetingOK), "");
            } else {
               DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert, "", getResources().getString(R.string.SetDefaultGreetingOK), "");
            }
        } catch (Exception e) {
            Log.logError(TAG, "VM Greeting Update success error = "+ e.getMessage(), e);
        }
    }

    @Override
    public void onVMUPdateFailed(String error) {
        try{
            // requireActivity throws when the fragment is detached, so any failure here is only
            // logged.
            DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert, "", error, "");
        }catch (Exception e){
            Log.logError(TAG, "VM Greeting update fail error = "+e.getMessage(), e);
        }
    }

    @Override
    public void onGetVMGreetingAPISuccess(VMGreeting vmGreeting) {
        // The field is set only once the options sheet has been opened, hence the null check.
        if(vmGreetingOptionsDialog != null)
            vmGreetingOptionsDialog.dismiss();

        playVMGreeting(vmGreeting);
    }

    @Override
    public void onGetVMGreetingAPIFailed(String error) {
        try{
            // Shows the task's error text; if the fragment is detached, the failure is only
            // logged.
            DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert, "", error, "");
        }catch (Exception e){
            Log.logError(TAG, "Get VM Greeting fail error = "+e.getMessage(), e);
        }
    }
}
