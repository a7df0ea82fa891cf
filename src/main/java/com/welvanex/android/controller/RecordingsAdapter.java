/*
 * Shows call recordings from a database cursor as rows that expand one at a time. An expanded row
 * shows an inline player with share, call-back, message, speaker and Bluetooth controls, or a
 * download button when the file is not yet local. Taps and long presses go through onItemClicked
 * and onItemLongClicked, which update the expanded row and the selection and then request rebinds.
 * Those rebinds carry a payload string, so only the expand/collapse part or the Bluetooth part of
 * a row is refreshed. Player stop, dispose and initialize run on one background executor, and view
 * changes made from there are posted back to the views. Selected rows flip their icon in
 * applyIconAnimation, driven by toggleSelection and clearSelections, and the host hears about
 * clicks, download errors and call or message requests through RecordingsAdapterListener.
 */
package com.welvanex.android.controller;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.animation.FlipAnimator;
import com.welvanex.android.aws.AwsUtils;
import com.welvanex.android.common.CallRecording;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.InlineAudioPlayer;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.IOUtils;
import com.welvanex.android.util.PermissionUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecordingsAdapter extends CursorRecyclerViewAdapter<RecordingsAdapter.MyViewHolder> {
    private static final String TAG = "RecordingsAdapter";
    /**
     * Payload strings passed to notifyItemChanged; the payload bind compares them with equals to
     * decide which part of a row to refresh, so each must stay distinct.
     */
    private static final String PAYLOAD_BT_CHANGE = "PAYLOAD_BT_CHANGE";
    private static final String PAYLOAD_EXPAND_COLLAPSE = "PAYLOAD_EXPAND_COLLAPSE";
    private static final String ATTRIBUTION_TAG = "audio";
    /**
     * Source of the audio and Bluetooth system services and of the share chooser launch.
     */
    private Context mContext;
    /**
     * Positions of selected rows; keys are adapter positions and the stored values are always
     * true, so size() is the selection count.
     */
    private SparseBooleanArray selectedItems;

    // array used to perform multiple animation at once
    private SparseBooleanArray animationItemsIndex;
    /**
     * Set by clearSelections so applyIconAnimation flips back every row still listed in
     * animationItemsIndex; resetAnimationIndex turns it off again.
     */
    private boolean reverseAllAnimations = false;

    // index is used to animate only the selected row
    private static int currentSelectedIndex = -1;

    /**
     * Position of the one expanded row, or -1 when none; it is static, so every instance of the
     * adapter shares it.
     */
    private static int mExpandedPosition = -1;
    private RecordingsAdapterListener listener;
    // Runs player stop/dispose and initialize tasks one at a time, in the order they were queued.
    private static final ExecutorService mPlayerExecutor = Executors.newSingleThreadExecutor();

    /**
     * Holds the views of one row_recording row and routes a long press on the row itself to
     * onItemLongClicked.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public TextView contact;
        public TextView name;
        public TextView timestamp;
        public TextView date;
        public InlineAudioPlayer audioPlayer;
        public Button download;
        LinearLayout recordingContainer;
        LinearLayout recordingActions;
        RelativeLayout details;
        RelativeLayout iconBack;
        RelativeLayout iconFront;
        RelativeLayout recordingRow;
        public ProgressBar progressWheel;

        ImageButton speaker;
        ImageButton share;
        ImageButton bluetooth;
        ImageButton callback;
        ImageButton message;
        public ImageView viewCircle;

        public MyViewHolder(View view) {
            super(view);
            contact = (TextView) view.findViewById(R.id.contact);
            name = (TextView) view.findViewById(R.id.name);
            date = (TextView) view.findViewById(R.id.date);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            recordingContainer = view.findViewById(R.id.recording_container);
            recordingActions = view.findViewById(R.id.recordingActions);
            viewCircle = view.findViewById(R.id.viewCircle);
            details = view.findViewById(R.id.recordingDetails);
            recordingRow = view.findViewById(R.id.recordingRow);
            iconBack = view.findViewById(R.id.icon_back);
            iconFront = view.findViewById(R.id.icon_front);
            audioPlayer = view.findViewById(R.id.audioPlayer);
            download = view.findViewById(R.id.btnDownload);
            speaker = view.findViewById(R.id.btnSpeaker);
            share = view.findViewById(R.id.btnShare);
            bluetooth = view.findViewById(R.id.btnBluetooth);
            callback = view.findViewById(R.id.btnCallBack);
            message = view.findViewById(R.id.btnMessageBack);
            progressWheel = view.findViewById(R.id.progressWheel);
            view.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // NO_POSITION comes back for a row that is not currently bound to a position, and such
            // presses are dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemLongClicked(view, position);
            }
            // Returning true consumes the press, so no ordinary click follows it.
            return true;
        }
    }

    /**
     * The listener is required: taps, long presses, download errors and the call and message
     * buttons all call it without a null check.
     */
    public RecordingsAdapter(Context context, Cursor cr, RecordingsAdapterListener listener) {
        super(cr, null);
        mContext = context;
        this.listener = listener;
        selectedItems = new SparseBooleanArray();
        animationItemsIndex = new SparseBooleanArray();
    }

    /**
     * Hands only the cursor and id column name to the base adapter; the context, listener and
     * selection arrays stay unassigned.
     */
    public RecordingsAdapter(Cursor cursor, String idColumn) {
        super(cursor, idColumn);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recording, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Full bind: fills text, selection state, icon, expand state and click handlers from the
     * recording at the cursor's current row.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, Cursor cursor, int position) {
        CallRecording recording = CallRecording.fromCursor(cursor);
        // formatNumber returns null when it can't format the number, and the raw number is shown
        // instead.
        String number = PhoneNumberUtils.formatNumber(recording.getPhoneNumber(), "");
        if (TextUtils.isEmpty(number)) {
            number = recording.getPhoneNumber();
        }
        holder.contact.setText(number);
        holder.name.setText(recording.getName());
        holder.name.setVisibility(TextUtils.isEmpty(recording.getName()) ? View.GONE : View.VISIBLE);

        // The stored date is a GMT string in yyyy-MM-dd HH:mm form; the short date shows in the
        // collapsed row, and the long date and time show in the details.
        Date date = DeviceUtils.convertGMTToLocalDate(recording.getDate(), "yyyy-MM-dd HH:mm");
        holder.timestamp.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(date));
        holder.date.setText(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(date));

        // mark if row if selected
        holder.itemView.setActivated(selectedItems.get(position, false));
        // position is captured at bind time, and every handler set during this bind uses that
        // value.
        holder.itemView.setOnClickListener(v -> onItemClicked(position));

        // blank click listener to avoid touch propagation int parent RecyclerView
        holder.recordingActions.setOnClickListener(v -> {
            return; // do nothing
        });

        // show circle if not downloaded yet
        holder.viewCircle.setVisibility(recording.isDownloaded() ? View.GONE : View.VISIBLE);

        // animate icons
        applyIconAnimation(holder, position);

        // expand or collapse the details section
        applyExpandCollapseStatus(holder, position, recording, false);

        // apply click events for parent elements
        applyClickEvents(holder, position);
    }

    /**
     * Partial bind: each payload string refreshes only its part of the row, and a bind without
     * payloads is handed to the base class as a full bind.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, Cursor cursor, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            Log.log(Log.DEBUG, "RecordingsAdapter", "onBindViewHolder payload = " + payloads.toString());
            CallRecording recording = CallRecording.fromCursor(cursor);
            for (Object item : payloads) {
                if (item.equals(PAYLOAD_EXPAND_COLLAPSE)) {
                    applyExpandCollapseStatus(holder, position, recording, true);
                } else if (item.equals(PAYLOAD_BT_CHANGE) &&
                        position == mExpandedPosition &&
                        holder.details.getVisibility() == View.VISIBLE &&
                        recording.isDownloaded()) {
                    setAudioOptions(holder);
                }
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    // show or hide the details section depending on whether this row is the expanded one;
    // a collapsing row stops and releases its player
    private void applyExpandCollapseStatus(MyViewHolder holder, int position, CallRecording recording, boolean payload) {
        final boolean isExpanded = position == mExpandedPosition;

        // Collapsing releases the player only in payload binds; a full bind of a row that isn't
        // expanded just hides its details without touching the player.
        if (!isExpanded && payload) {
            mPlayerExecutor.execute(() -> {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                holder.audioPlayer.stopPlayer();
                holder.audioPlayer.dispose();
            });
        }

        // Expanded rows show their details and hide the short date; collapsed rows do the reverse.
        holder.details.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.timestamp.setVisibility(isExpanded ? View.GONE : View.VISIBLE);

        // The progress wheel is hidden on every expand/collapse bind, including one that follows a
        // finished or failed download.
        holder.progressWheel.setVisibility(View.GONE);

        if (holder.details.getVisibility() == View.VISIBLE) {
            //If the recording is downloaded, show the playback options.
            //Otherwise only show the "Download" option
            if (recording.isDownloaded()) {
                holder.audioPlayer.setVisibility(View.VISIBLE);
                // The file name and ID are set on the calling thread before initialize runs on the
                // executor.
                holder.audioPlayer.setAudioFileName(recording.getRecordingID(), recording.getRecordingFilePath());
                mPlayerExecutor.execute(() -> {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // initialize and setAudioOptions run on the background executor, which is why
                    // setAudioOptions posts its view changes.
                    holder.audioPlayer.initialize(0);
                    setAudioOptions(holder);
                });

                holder.share.setVisibility(View.VISIBLE);
                holder.share.setOnClickListener(v -> {
                    try {
                        shareRecording(recording);
                    } catch (Exception ex) {
                        Log.logError("RecordingsAdapter", "btnShare Error = " + ex.getMessage(), ex);
                    }
                });

                holder.callback.setVisibility(View.VISIBLE);
                holder.callback.setOnClickListener(v -> {
                    try {
                        CallbackUser(recording);
                    } catch (Exception ex) {
                        Log.logError("RecordingsAdapter", "btnCallback Error = " + ex.getMessage(), ex);
                    }
                });

                holder.message.setVisibility(View.VISIBLE);
                holder.message.setOnClickListener(v -> {
                    try {
                        MessageUser(recording);
                    } catch (Exception ex) {
                        Log.logError("RecordingsAdapter", "btnMessageback Error = " + ex.getMessage(), ex);
                    }
                });

                holder.download.setVisibility(View.GONE);
            } else {
                holder.audioPlayer.setVisibility(View.GONE);
                holder.speaker.setVisibility(View.GONE);
                holder.bluetooth.setVisibility(View.GONE);
                holder.share.setVisibility(View.GONE);
                holder.callback.setVisibility(View.GONE);
                holder.message.setVisibility(View.GONE);
                holder.download.setVisibility(View.VISIBLE);
                // position and recording are the ones from this bind.
                holder.download.setOnClickListener(v -> Download(holder, position, recording));
            }
        }
    }

    /**
     * Shows the speaker and Bluetooth buttons with their handlers and starts playback on the
     * earpiece. The view changes are posted because this can run on the player executor.
     */
    private void setAudioOptions(final MyViewHolder holder) {
        Log.log(Log.DEBUG, "RecordingsAdapter", "setAudioOptions");
        holder.speaker.post(() -> {
            holder.speaker.setImageResource(R.drawable.speaker_off_darkgrey_28dp);
            holder.speaker.setVisibility(View.VISIBLE);
            holder.speaker.setTag("AUDIO_SOURCE_EARPIECE");
            // Tablets never show the speaker toggle.
            if (DeviceUtils.IsTablet()) {
                holder.speaker.setVisibility(View.GONE);
            }

            holder.speaker.setOnClickListener(v -> {
                try {
                    // The tag holds the last applied source, and setAudioSource resets it from the
                    // real speakerphone state after each switch. A tap while it reads
                    // AUDIO_SOURCE_EARPIECE asks for the speaker; any other tag asks for the
                    // earpiece.
                    if (holder.speaker.getTag() == "AUDIO_SOURCE_EARPIECE") {
                        setAudioSource("AUDIO_SOURCE_SPEAKER", holder);
                    } else {
                        setAudioSource("AUDIO_SOURCE_EARPIECE", holder);
                    }
                } catch (Exception ex) {
                    Log.logError("RecordingsAdapter", "btnSpeaker Error = " + ex.getMessage(), ex);
                }
            });
        });

        holder.bluetooth.post(() -> {
            holder.bluetooth.setVisibility(View.VISIBLE);


            // The button is enabled only while a Bluetooth headset is connected;
            // triggerBluetoothChange re-runs this through a payload bind when that changes.
            holder.bluetooth.setEnabled(isBluetoothHeadsetConnected());
            holder.bluetooth.setOnClickListener(v -> {
                try {
                    setAudioSource("AUDIO_SOURCE_BLUETOOTH", holder);
                } catch (Exception ex) {
                    Log.logError("RecordingsAdapter", "btnbluetooth Error = " + ex.getMessage(), ex);
                }
            });
        });

        Log.log(Log.DEBUG, "RecordingsAdapter", "setAudioOptions requestedAudioSource = AUDIO_SOURCE_EARPIECE");
        // Each setup routes playback to the earpiece, so the options always open in that state.
        setAudioSource("AUDIO_SOURCE_EARPIECE", holder);
    }

    /**
     * Passes the requested source to the player, then sets both icons from the AudioManager's
     * actual state rather than from the request.
     */
    private void setAudioSource(String audioSource, final MyViewHolder holder) {
        Log.log(Log.DEBUG, "RecordingsAdapter", "setAudioSource audioSource = " + audioSource);
        holder.audioPlayer.setAudioSource(audioSource);
        AudioManager am = null;
        // On Android 11 and later the AudioManager comes from an attribution context tagged
        // "audio".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            am = (AudioManager) mContext.createAttributionContext(ATTRIBUTION_TAG).getSystemService(Context.AUDIO_SERVICE);
        } else {
            am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // Without an AudioManager the player still gets the source, but the icons are left as they
        // are.
        if (am == null) return;
        final AudioManager finalAm = am;

        //Check the bluetooth and speaker state after 200ms
        holder.bluetooth.postDelayed(() -> {
            boolean isBluetoothScoOn = finalAm.isBluetoothScoOn();
            Log.log(Log.DEBUG, "RecordingsAdapter", "setAudioSource isBluetoothScoOn = " + isBluetoothScoOn);
            boolean isBTHeadsetConnected = isBluetoothHeadsetConnected();
            Log.log(Log.DEBUG, "RecordingsAdapter", "setAudioSource isBTHeadsetConnected = " + isBTHeadsetConnected);
            // The Bluetooth icon turns blue only while SCO audio is on, whatever source was
            // requested.
            if (isBluetoothScoOn) {
                holder.bluetooth.setImageResource(R.drawable.bluetooth_blue_24dp);
            } else {
                holder.bluetooth.setImageResource(R.drawable.bluetooth);
            }
        }, 200);

        holder.speaker.postDelayed(() -> {
            boolean isSpeakerOn = finalAm.isSpeakerphoneOn();
            Log.log(Log.DEBUG, "RecordingsAdapter", "setAudioSource isSpeakerphoneOn = " + isSpeakerOn);
            // The tag follows the real speakerphone state, so the next tap toggles from what is
            // actually in use.
            if (isSpeakerOn) {
                holder.speaker.setImageResource(R.drawable.speaker_blue_28dp);
                holder.speaker.setTag("AUDIO_SOURCE_SPEAKER");
            } else {
                holder.speaker.setImageResource(R.drawable.speaker_off_darkgrey_28dp);
                holder.speaker.setTag("AUDIO_SOURCE_EARPIECE");
            }
        }, 200);
    }

    /**
     * Sends the recording file to another app through the system chooser.
     */
    private void shareRecording(CallRecording recording) {
        AppPasswordUtils.showAppPasswordDialog(false);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The file is shared as a content URI from the FileProvider with authority
        // "com.welvanex.android", not as a file path.
        Uri recordingUri = FileProvider.getUriForFile(mContext, "com.welvanex.android", recording.getRecordingFile());
        Log.log(Log.DEBUG, "RecordingsAdapter", "shareRecording uri = " + recordingUri.toString());

        // The URI goes into both the clip data and EXTRA_STREAM; the read-permission flag applies
        // to URIs in the clip data.
        intent.setClipData(ClipData.newRawUri("", recordingUri));
        intent.putExtra(Intent.EXTRA_STREAM, recordingUri);
        // The MIME type is derived from the file path.
        intent.setType(IOUtils.getFileMimeType(recording.getRecordingFilePath()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(Intent.createChooser(intent, mContext.getResources().getText(R.string.Share)));
    }

    /**
     * Call-back and message requests are passed to the listener with the recording, and the
     * listener decides what to do with them.
     */
    private void CallbackUser(CallRecording recording) {
        listener.onCallOptionClicked(recording);
    }

    private void MessageUser(CallRecording recording) {
        listener.onMessageOptionClicked(recording);
    }

    // handle click events just like onListItemClick()
    private void applyClickEvents(MyViewHolder holder, final int position) {
        // Both the container and the row expand on tap and start selection on long press, using
        // the position from this bind.
        holder.recordingContainer.setOnClickListener(v -> onItemClicked(position));

        holder.recordingRow.setOnClickListener(v -> onItemClicked(position));

        holder.recordingRow.setOnLongClickListener(view -> {
            onItemLongClicked(view, position);
            return true;
        });
        holder.recordingContainer.setOnLongClickListener(view -> {
            onItemLongClicked(view, position);
            return true;
        });
    }

    /**
     * Starts an S3 download of the recording into its local file and shows progress on the row's
     * wheel; the row is rebound when the transfer completes or fails.
     */
    private void Download(MyViewHolder holder, final int position, CallRecording recording) {
        Log.log(Log.DEBUG, TAG, "Download recording = " + recording.getRecordingID());
        holder.download.setVisibility(View.GONE);

        if (recording.isDownloaded()) {
            holder.progressWheel.setVisibility(View.GONE);
        } else {
            holder.progressWheel.setVisibility(View.VISIBLE);
            holder.progressWheel.setProgress(0);
        }

        // The transfer is keyed by the recording's bucket and key and written to
        // getRecordingFile().
        TransferUtility transferUtility = AwsUtils.getTransferUtility();

        transferUtility.download(recording.getBucket(), recording.getKey(), recording.getRecordingFile())
                .setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (TransferState.COMPLETED == state) {
                            // Only COMPLETED triggers a rebind; other states leave the row as it
                            // is.
                            notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // Gives an integer percent for the wheel; for example, 512 of 2048 bytes
                        // gives 0.25 × 100 = 25.
                        int percentage = (int) ((bytesCurrent / (float) bytesTotal) * 100);
                        Log.log(Log.DEBUG, TAG, "Download Progress: ID:" + id + "   bytesCurrent: " + bytesCurrent + "   bytesTotal: " + bytesTotal + " " + percentage + "%");
                        holder.progressWheel.setProgress(percentage);
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        Log.logError(TAG, "Download Error: ID:", ex);
                        // The listener is told first, then the row is rebound.
                        listener.onDownloadError(position);
                        notifyItemChanged(position);
                    }
                });
    }

    /**
     * Rows expand only while nothing is selected; in selection mode a tap goes straight to the
     * listener.
     */
    private void onItemClicked(int position) {
        if (getSelectedItemCount() == 0) {
            // Example: with row 2 expanded, tapping row 5 rebinds rows 2 and 5 and sets
            // mExpandedPosition to 5. The rebinds run in a later layout pass, so row 2 binds
            // collapsed and row 5 binds expanded. Tapping row 5 again sets mExpandedPosition to -1
            // and collapses it.
            boolean changed = position == mExpandedPosition;
            // check for an expanded view, collapse if you find one
            if (mExpandedPosition >= 0 && mExpandedPosition != position) {
                notifyItemChanged(mExpandedPosition, PAYLOAD_EXPAND_COLLAPSE);
            }
            // set the current row to expand
            notifyItemChanged(position, PAYLOAD_EXPAND_COLLAPSE);

            mExpandedPosition = changed ? -1 : position;
            Log.log(Log.DEBUG, TAG, "mExpandedPosition = " + mExpandedPosition);
        }

        // The listener hears every tap, whether or not a row expanded.
        listener.onRowClicked(position);
    }

    /**
     * Collapses any expanded row, stopping its player, before the listener starts selection.
     */
    private void onItemLongClicked(View view, int position) {
        // mExpandedPosition is cleared so the requested payload bind finds the row collapsed and
        // queues its player stop. For example, with row 3 expanded, a long press on row 7
        // collapses row 3 and then reports 7.
        if (mExpandedPosition >= 0) {
            notifyItemChanged(mExpandedPosition, PAYLOAD_EXPAND_COLLAPSE);
            mExpandedPosition = -1;
        }

        listener.onRowLongClicked(position);
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    /**
     * A selected row shows the back icon and an unselected row the front icon. The flip plays only
     * for the row just toggled, or, after clearSelections, for rows in animationItemsIndex.
     */
    private void applyIconAnimation(MyViewHolder holder, int position) {
        if (selectedItems.get(position, false)) {
            holder.iconFront.setVisibility(View.GONE);
            resetIconYAxis(holder.iconBack);
            holder.iconBack.setVisibility(View.VISIBLE);
            holder.iconBack.setAlpha(1);
            if (currentSelectedIndex == position) {
                FlipAnimator.flipView(mContext, holder.iconBack, holder.iconFront, true);
                // Clearing the index keeps later rebinds of the same row from replaying the flip.
                resetCurrentIndex();
            }
        } else {
            holder.iconBack.setVisibility(View.GONE);
            resetIconYAxis(holder.iconFront);
            holder.iconFront.setVisibility(View.VISIBLE);
            holder.iconFront.setAlpha(1);
            // After clearSelections, every row that had been selected flips back, not just the
            // last one toggled.
            if ((reverseAllAnimations && animationItemsIndex.get(position, false)) || currentSelectedIndex == position) {
                FlipAnimator.flipView(mContext, holder.iconBack, holder.iconFront, false);
                resetCurrentIndex();
            }
        }
    }

    // As the views will be reused, sometimes the icon appears as
    // flipped because older view is reused. Reset the Y-axis to 0
    private void resetIconYAxis(View view) {
        if (view.getRotationY() != 0) {
            view.setRotationY(0);
        }
    }

    /**
     * Ends the reverse pass started by clearSelections, so later binds no longer flip rows back.
     */
    public void resetAnimationIndex() {
        reverseAllAnimations = false;
        animationItemsIndex.clear();
    }

    /**
     * Marks pos as the row to animate, toggles its selection and rebinds it; animationItemsIndex
     * tracks the same positions so they can all flip back later.
     */
    public void toggleSelection(int pos) {
        currentSelectedIndex = pos;
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            animationItemsIndex.delete(pos);
        } else {
            selectedItems.put(pos, true);
            animationItemsIndex.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * animationItemsIndex is kept so the full rebind can flip every previously selected row back.
     */
    public void clearSelections() {
        reverseAllAnimations = true;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Positions come out in ascending order because SparseBooleanArray keeps its keys sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Each selected position is read back through getItem and turned into a CallRecording, in
     * ascending position order.
     */
    public List<CallRecording> getSelectedRecordings() {
        List<CallRecording> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(CallRecording.fromCursor(getItem(selectedItems.keyAt(i))));
        }
        return items;
    }

    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    /**
     * On Android 12 and later the result is false without BLUETOOTH_CONNECT permission; otherwise
     * it needs an enabled adapter with the headset profile connected.
     */
    private boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter bluetoothAdapter;
        Context context = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? mContext.createAttributionContext(ATTRIBUTION_TAG) : mContext;
        BluetoothManager bm = context.getSystemService(BluetoothManager.class);
        bluetoothAdapter = bm != null ? bm.getAdapter() : null;
        boolean result = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionUtils.checkPermission(WelvaNex.getAppContext(), Manifest.permission.BLUETOOTH_CONNECT);
        result = result && bluetoothAdapter != null && bluetoothAdapter.isEnabled() && (bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_CONNECTED);
        Log.log(Log.DEBUG, "RecordingsAdapter", "isBluetoothHeadsetConnected = " + result);
        return result;
    }
    /**
     * Rebinds only the expanded row with the Bluetooth payload. That refreshes its buttons through
     * setAudioOptions without re-initialising the player, and also routes playback back to the
     * earpiece.
     */
    public void triggerBluetoothChange()
    {
        if (mExpandedPosition >= 0) {
            notifyItemChanged(mExpandedPosition, PAYLOAD_BT_CHANGE);
        }
    }

    /**
     * Callbacks to the host screen; each position is the adapter position captured when the row
     * was bound.
     */
    public interface RecordingsAdapterListener {
        void onRowClicked(int position);

        void onRowLongClicked(int position);

        void onDownloadError(int position);

        void onCallOptionClicked(final CallRecording recording);

        void onMessageOptionClicked(final CallRecording recording);
    }

    /**
     * Requests a collapse-payload rebind of the expanded row; mExpandedPosition itself is left
     * unchanged.
     */
    public void pause()
    {
        Log.log(Log.DEBUG, TAG,"calling pause");
        if(mExpandedPosition >= 0){
            Log.log(Log.DEBUG, TAG,"collapse position = " + mExpandedPosition);
            notifyItemChanged(mExpandedPosition, PAYLOAD_EXPAND_COLLAPSE);
        }
    }
}
