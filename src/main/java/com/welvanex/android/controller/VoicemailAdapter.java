/*
 * Shows voicemails from a cursor as RecyclerView rows and keeps at most one row expanded, tracked
 * in the static mExpandedPosition. A tap changes that position and rebinds the affected rows with
 * a payload. When a row expands and its file is downloaded, the file is decrypted, the inline
 * player is started on a single background thread, and the share, call-back and message buttons
 * appear. When the file is not downloaded, an S3 transfer starts, and the row is rebound once the
 * transfer completes so the downloaded path can run. A SparseBooleanArray keyed by position tracks
 * multi-selection and drives the icon flip animation. The host calls triggerBluetoothChange and
 * pause to refresh or collapse the expanded row.
 */
package com.welvanex.android.controller;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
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

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.animation.FlipAnimator;
import com.welvanex.android.aws.AwsUtils;
import com.welvanex.android.common.VoiceMail;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.presentation.support.InlineAudioPlayer;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.IOUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.util.VMUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoicemailAdapter extends CursorRecyclerViewAdapter<VoicemailAdapter.MyViewHolder> {
    private static final String TAG = "VoicemailAdapter";

    /**
     * Payload tags for notifyItemChanged. They let the payload overload of onBindViewHolder redo
     * only the expand/collapse state or only the audio buttons, instead of running a full bind.
     */
    private static final String PAYLOAD_EXPAND_COLLAPSE = "PAYLOAD_EXPAND_COLLAPSE";
    private static final String PAYLOAD_BT_CHANGE       = "PAYLOAD_BT_CHANGE";

    /**
     * Receives row clicks and long clicks, download or decrypt failures, and call or message
     * requests for a voicemail.
     */
    private VoicemailAdapterListener listener;
    /**
     * Keys are adapter positions that are currently selected. A non-zero size makes onItemClicked
     * skip expansion.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Used for system audio and Bluetooth services, flip animations and the FileProvider URI.
     * shareVoicemail casts it to an Activity.
     */
    private Context mContext;

    // index of the row whose icon is animated
    private static int currentSelectedIndex = -1;
    // array used for default animation
    private SparseBooleanArray animationItemsIndex;
    /**
     * Set by clearSelections so that each row still listed in animationItemsIndex flips back to
     * its front icon on its next bind. resetAnimationIndex clears it.
     */
    private boolean reverseAllAnimations = false;

    // position of the row showing its details, -1 if none
    private static int mExpandedPosition = -1;
    // Runs player stop/dispose and initialize tasks one at a time, in the order they were queued.
    private static final ExecutorService mPlayerExecutor = Executors.newSingleThreadExecutor();

    /**
     * Holds the views of one row_voicemail item. A long press on the root view goes to the same
     * handler as long presses on the row and container.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public TextView contact;
        public TextView name;
        public TextView date;
        public TextView timestamp;
        LinearLayout voicemailContainer;
        LinearLayout voicemailActions;
        public ImageView viewCircle;
        RelativeLayout details;
        RelativeLayout voicemailRow;
        RelativeLayout iconBack;
        RelativeLayout iconFront;
        ImageButton speaker;
        ImageButton share;
        ImageButton bluetooth;
        ImageButton callback;
        ImageButton message;
        public Button download;
        public ProgressBar progressWheel;
        public InlineAudioPlayer audioPlayer;

        public MyViewHolder(View view) {
            super(view);
            contact                 = (TextView) view.findViewById(R.id.contact);
            name                  = view.findViewById(R.id.name);
            date                    = view.findViewById(R.id.date);
            timestamp               = view.findViewById(R.id.timestamp);
            voicemailContainer      = view.findViewById(R.id.voicemail_container);
            voicemailActions        = view.findViewById(R.id.voicemailActions);
            viewCircle              = view.findViewById(R.id.viewCircle);
            details                 = view.findViewById(R.id.voicemailDetails);
            voicemailRow            = view.findViewById(R.id.voicemailRow);
            iconBack                = view.findViewById(R.id.icon_back);
            iconFront               = view.findViewById(R.id.icon_front);
            audioPlayer             = view.findViewById(R.id.audioPlayer);
            download                = view.findViewById(R.id.btnDownload);
            speaker                 = view.findViewById(R.id.btnSpeaker);
            share                   = view.findViewById(R.id.btnShare);
            bluetooth               = view.findViewById(R.id.btnBluetooth);
            callback                = view.findViewById(R.id.btnCallBack);
            message                 = view.findViewById(R.id.btnMessageBack);
            progressWheel           = view.findViewById(R.id.progressWheel);
            view.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();
            // The position is NO_POSITION while the item is being removed or laid out. In that
            // case the press is consumed but ignored.
            if (position != RecyclerView.NO_POSITION) {
                onItemLongClicked(view, position);
            }
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    }

    /**
     * Implemented by the hosting screen, which decides how selection, errors, calls and messages
     * are handled.
     */
    public interface VoicemailAdapterListener {
        void onRowClicked(int position);
        void onRowLongClicked(int position);
        void onDownloadError(int position);
        void onCallOptionClicked(VoiceMail voiceMail);
        void onMessageOptionClicked(VoiceMail voiceMail);
    }


    /**
     * Passes a null key column to the cursor base class.
     */
    public VoicemailAdapter(Context context, Cursor vmCursor, VoicemailAdapterListener listener ) {
        super(vmCursor, null);
        this.mContext = context;
        this.listener = listener;
        selectedItems = new SparseBooleanArray();
        animationItemsIndex = new SparseBooleanArray();
    }

    /**
     * Leaves context and listener unset.
     */
    public VoicemailAdapter(Cursor cursor, String keyColumn) {
        super(cursor, keyColumn);
        selectedItems = new SparseBooleanArray();
        animationItemsIndex = new SparseBooleanArray();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_voicemail, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final Cursor cursor, final int position) {

        // Builds the model from the row the cursor is currently positioned on.
        VoiceMail voicemail = VoiceMail.fromCursor(cursor);

        String voicemailName = voicemail.getName();

        if (TextUtils.isEmpty( voicemailName )) {
            voicemailName = "Unknown";
        }


        holder.name.setText(voicemailName);
        // The name was already replaced with "Unknown" when empty, so this always resolves to
        // VISIBLE.
        holder.name.setVisibility( (TextUtils.isEmpty(voicemailName)) ? View.GONE : View.VISIBLE );

        String voicemailContact = voicemail.getFrom();

        // Only numbers starting with "+" are shown. An empty string is passed as the default
        // country, and the raw number is kept when formatting returns nothing.
        if (voicemailContact.startsWith("+")) {
            String formattedContact = PhoneNumberUtils.formatNumber(voicemail.getFrom(), "");
            holder.contact.setText(TextUtils.isEmpty(formattedContact) ? voicemail.getFrom() : formattedContact);
            holder.contact.setVisibility(View.VISIBLE);
        } else {
            holder.contact.setVisibility(View.GONE);
        }

        // The stored sent date is read as GMT in the "yyyy-MM-dd HH:mm" pattern and converted to
        // local time. The collapsed row shows the short date, and the details show a long date
        // with a short time.
        final Date sentDate = DeviceUtils.convertGMTToLocalDate( voicemail.getSentDate(), "yyyy-MM-dd HH:mm" );

        holder.timestamp.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(sentDate));
        holder.date.setText(DateFormat.getDateTimeInstance(DateFormat.LONG , DateFormat.SHORT ).format(sentDate));

        // change the row state to activated
        holder.itemView.setActivated(selectedItems.get(position, false));

        // The lambda captures the position from this bind, so the click acts on that index until
        // the row is rebound.
        holder.itemView.setOnClickListener(v -> onItemClicked(position));

        // A click listener on the action bar consumes taps on it, so tapping between buttons does
        // not reach the row and toggle expansion.
        holder.voicemailActions.setOnClickListener(v -> {
            // intentionally empty
        });

        Log.log(Log.DEBUG, TAG, "voicemail.getAction( ) = " + voicemail.getAction());
        // Only the action "READ" hides the unread dot; any other action shows it.
        holder.viewCircle.setVisibility( ( voicemail.getAction().equals( "READ" ) ) ? View.GONE : View.VISIBLE );

        // clearPlayer is false on a full bind, so this path never queues a player stop.
        // applyClickEvents runs last and sets the row and container listeners.
        applyIconAnimation(holder, position);
        applyExpandCollapseStatus(holder, position, voicemail, false);
        applyClickEvents(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, Cursor cursor, int position, @NonNull List<Object> payloads) {

        // Payloads arrive only from the notifyItemChanged calls in this class. An empty list means
        // a full bind, which goes through the base class.
        if (!payloads.isEmpty()) {
            Log.log( Log.DEBUG, TAG, "onBindViewHolder payload = " + payloads.toString());

            VoiceMail voicemail = VoiceMail.fromCursor(cursor);

            for (Object payload : payloads) {

                if (payload.equals(PAYLOAD_EXPAND_COLLAPSE)) {
                    applyExpandCollapseStatus(holder, position, voicemail, true);
                }
                else if (payload.equals(PAYLOAD_BT_CHANGE)) {
                    // A Bluetooth change redraws the audio buttons only on the expanded row whose
                    // details are showing and whose file is downloaded. Any other row skips the
                    // payload.
                    if(position != mExpandedPosition) { continue; }
                    if(holder.details.getVisibility() != View.VISIBLE) { continue; }
                    if(!voicemail.isDownloaded()) { continue; }

                    setAudioOptions(holder);

                }

            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }



    /**
     * Applies mExpandedPosition to one row. A collapsed row with clearPlayer set queues a stop and
     * dispose of its player. An expanded row either decrypts and plays the file or starts the
     * download.
     */
    private void applyExpandCollapseStatus(MyViewHolder holder, int position, VoiceMail vm, boolean clearPlayer) {

        final boolean isExpanded = position == mExpandedPosition;

        if( !isExpanded && clearPlayer ) {

            // Queued on the serial executor, so a stop queued on collapse finishes before an
            // initialize queued by a later expand.
            mPlayerExecutor.execute(() -> {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                holder.audioPlayer.stopPlayer();
                holder.audioPlayer.dispose();
            });

        }

        holder.details.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.timestamp.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        // Always hidden here. Download shows it again only while a transfer is pending.
        holder.progressWheel.setVisibility(View.GONE);

        if(holder.details.getVisibility() == View.VISIBLE) {

            if(vm.isDownloaded()) {

                try {
                    // Decrypts only once. On failure the error is logged and reported, and the
                    // row collapses.
                    if( !vm.isDecrypted() ) {
                        Log.log(Log.DEBUG, TAG, "decrypt voicemail");
                        // Decrypts the encrypted file with the voicemail's key. The player then
                        // reads the path from getDecryptedVoicemailFilePath.
                        CryptoUtils.decryptFile(new File(vm.getVoicemailFilePath()), vm.getCipherKey());
                    }
                } catch (Exception e) {
                    Log.log( Log.INFO, TAG, "decrypt voicemail Error = " + e.getMessage());
                    // No rebind is requested on this path, so the row is collapsed directly and
                    // mExpandedPosition is reset.
                    listener.onDownloadError(position);
                    mExpandedPosition = -1;
                    holder.details.setVisibility(View.GONE);
                    holder.timestamp.setVisibility(View.VISIBLE);
                    return;
                }

                holder.audioPlayer.setVisibility(View.VISIBLE);
                // The file name must be set before the initialize task below runs on the executor.
                holder.audioPlayer.setAudioFileName(vm.getMessageID(), vm.getDecryptedVoicemailFilePath() );

                // Initialize and setAudioOptions run on the background executor thread.
                // setAudioOptions posts its button changes back to the views' thread.
                mPlayerExecutor.execute(() -> {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    holder.audioPlayer.initialize(0);
                    setAudioOptions(holder);
                });

                // set the share button
                holder.share.setVisibility(View.VISIBLE);
                holder.share.setOnClickListener(v -> {
                    try {
                        shareVoicemail(vm);
                    } catch (Exception e) {
                        Log.logError(TAG, "btnShare Error = " + e.getMessage(), e);
                    }
                });

                // set the callback button
                holder.callback.setVisibility(View.VISIBLE);
                holder.callback.setOnClickListener(v -> {
                    try {
                        CallbackUser(vm);
                    } catch (Exception e) {
                        Log.logError(TAG, "btnCallback Error = " + e.getMessage(), e);
                    }

                });

                // set the message button
                holder.message.setVisibility(View.VISIBLE);
                holder.message.setOnClickListener(v -> {
                    try {
                        MessageUser(vm);
                    } catch (Exception e) {
                        Log.logError(TAG, "btnCallback Error = " + e.getMessage(), e);
                    }

                });

                // hide the download button
                holder.download.setVisibility(View.GONE);


                // The first expansion of a "NEW" voicemail marks it "READ" and processes it as
                // read. Rows with any other action are left as they are.
                if( vm.getAction().equals( "NEW" ) ) {
                    vm.setAction( "READ" );
                    // process the read voicemail
                    VMUtils.processReadVoicemail( vm );
                    // hide the new indicator
                    holder.viewCircle.setVisibility( View.GONE );
                }


            } else {
                // Not downloaded: the player and action buttons are hidden and the download button
                // is shown.
                holder.audioPlayer.setVisibility( View.GONE );
                holder.speaker.setVisibility( View.GONE );
                holder.bluetooth.setVisibility( View.GONE );
                holder.share.setVisibility( View.GONE );
                holder.callback.setVisibility( View.GONE );
                holder.message.setVisibility( View.GONE );
                holder.download.setVisibility(View.VISIBLE);
                holder.download.setOnClickListener(v -> Download(holder, position, vm));

                // The click is triggered at once, so expanding a row starts its download without a
                // second tap.
                holder.download.performClick();
            }
        }
    }

    /**
     * Called from the executor after the player initializes, and from the Bluetooth payload. It
     * shows the speaker toggle (hidden on tablets) and the Bluetooth button, then sets the route
     * to the earpiece. A Bluetooth change therefore also resets the route to the earpiece.
     */
    private void setAudioOptions(MyViewHolder holder) {

        Log.log( Log.DEBUG, TAG, "setAudioOptions");

        // Speaker, earpiece
        holder.speaker.post(() -> {

            holder.speaker.setImageResource( R.drawable.speaker_off_darkgrey_28dp );
            holder.speaker.setVisibility( View.VISIBLE );
            holder.speaker.setTag( "AUDIO_SOURCE_EARPIECE" );

            if( DeviceUtils.IsTablet() ) {
                holder.speaker.setVisibility( View.GONE );
            }

            holder.speaker.setOnClickListener(v -> {
                try {
                    // The tag holds the current route. From the earpiece, a tap switches to the
                    // speaker; from any other tag value, it switches back to the earpiece.
                    if(holder.speaker.getTag() == "AUDIO_SOURCE_EARPIECE") {
                        setAudioSource("AUDIO_SOURCE_SPEAKER", holder);

                    } else {
                        setAudioSource( "AUDIO_SOURCE_EARPIECE", holder);
                    }

                } catch (Exception e) {
                    Log.logError(TAG, "btnSpeaker Error = " + e.getMessage(), e);
                }
            });

        });

        // Bluetooth
        holder.bluetooth.post(() -> {

            holder.bluetooth.setVisibility( View.VISIBLE );
            // Enabled only when isBluetoothHeadsetConnected finds a connected headset at the
            // moment the button is set up.
            holder.bluetooth.setEnabled( isBluetoothHeadsetConnected() );

            holder.bluetooth.setOnClickListener(v -> {
                try {
                    setAudioSource( "AUDIO_SOURCE_BLUETOOTH", holder);
                } catch (Exception e) {
                    Log.logError(TAG, "btnbluetooth Error = " + e.getMessage(), e);
                }
            });

        });

        // set default audio settings
        Log.log(Log.DEBUG, TAG, "setAudioOptions requestedAudioSource = " + "AUDIO_SOURCE_EARPIECE" );
        setAudioSource( "AUDIO_SOURCE_EARPIECE", holder);

    }

    /**
     * Passes the requested source to the player. After 200 ms it reads the AudioManager and sets
     * both icons from what the system reports. It also resyncs the speaker tag, so the next toggle
     * starts from the actual speakerphone state.
     */
    private void setAudioSource(String AudioSource, MyViewHolder holder) {

        Log.log(Log.DEBUG, TAG, "setAudioSource audioSource = " + AudioSource );

        holder.audioPlayer.setAudioSource( AudioSource );


        // On Android R and newer, an attribution context tagged with the AUDIO_SERVICE string is
        // used; older versions use mContext directly.
        Context audioContext = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? mContext.createAttributionContext( Context.AUDIO_SERVICE ) : mContext;

        final AudioManager audioManager = (AudioManager) audioContext.getSystemService(Context.AUDIO_SERVICE);

        // Without an AudioManager the player still gets the new source, but the icons are not
        // refreshed.
        if(audioManager == null) { return; }

        holder.bluetooth.postDelayed(() -> {
            final boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();

            Log.log(Log.DEBUG, TAG, "setAudioSource isBluetoothScoOn = " + isBluetoothScoOn);
            Log.log( Log.DEBUG, TAG, "setAudioSource isBTHeadsetConnected = " + isBluetoothHeadsetConnected());
            if (isBluetoothScoOn) {
                holder.bluetooth.setImageResource(R.drawable.bluetooth_blue_24dp);
            } else {
                holder.bluetooth.setImageResource(R.drawable.bluetooth);
            }
        }, 200);


        holder.speaker.postDelayed(() -> {

            final boolean isSpeakerphoneOn = audioManager.isSpeakerphoneOn();

            Log.log( Log.DEBUG, TAG, "setAudioSource isSpeakerphoneOn = " + isSpeakerphoneOn);

            if(isSpeakerphoneOn) {
                holder.speaker.setImageResource( R.drawable.speaker_blue_28dp );
                holder.speaker.setTag( "AUDIO_SOURCE_SPEAKER" );
            } else {
                holder.speaker.setImageResource( R.drawable.speaker_off_darkgrey_28dp );
                holder.speaker.setTag( "AUDIO_SOURCE_EARPIECE" );
            }

        }, 200);


    }



    /**
     * Shares the decrypted file through the FileProvider authority "com.welvanex.android". The
     * ClipData and read-grant flag let the receiving app open the URI. mContext must be an
     * Activity for the cast below. The chooser result comes back with request code 1006.
     */
    private void shareVoicemail(VoiceMail vm) {

        AppPasswordUtils.showAppPasswordDialog(false);

        Intent sendIntent = new Intent();

        sendIntent.setAction( Intent.ACTION_SEND );

        Uri uri = FileProvider.getUriForFile(mContext, "com.welvanex.android", vm.getDecryptedVoicemailFile());

        Log.log(Log.DEBUG, TAG, "shareVoicemail uri = " + uri.toString() );

        // The raw-URI ClipData has an empty label. Together with the flag below, it carries the
        // read grant to the receiving app.
        sendIntent.setClipData( ClipData.newRawUri("", uri ) );

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri );

        // The MIME type is derived from the decrypted file's path.
        sendIntent.setType( IOUtils.getFileMimeType( vm.getDecryptedVoicemailFilePath() ) );

        // grant permission to share
        sendIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );

        ((Activity) mContext).startActivityForResult(Intent.createChooser(sendIntent, mContext.getResources().getText(R.string.Share)), RequestCodes.RESULT_DELETE_FILE);

    }

    /**
     * Forwards the voicemail to the listener, which handles placing the call.
     */
    private void CallbackUser(VoiceMail vm) {
        listener.onCallOptionClicked(vm);
    }

    private void MessageUser(VoiceMail vm) {
        listener.onMessageOptionClicked(vm);
    }

    /**
     * Both the row and its container route taps to onItemClicked and long presses to
     * onItemLongClicked. Returning true consumes the long press.
     */
    private void applyClickEvents(MyViewHolder holder, int position) {
        holder.voicemailContainer.setOnClickListener(v -> onItemClicked(position));

        holder.voicemailRow.setOnClickListener(v -> onItemClicked(position));

        holder.voicemailRow.setOnLongClickListener(v -> {
            onItemLongClicked(v, position);
            return true;
        });

        holder.voicemailContainer.setOnLongClickListener(v -> {
            onItemLongClicked(v, position);
            return true;
        });
    }

    /**
     * Hides the download button and shows a progress wheel reset to 0 when the file is missing. It
     * then downloads the bucket and key into the local voicemail file. A completed transfer
     * triggers a full rebind, and applyExpandCollapseStatus then finds the file present and plays
     * it if the row is still expanded.
     */
    private void Download(MyViewHolder holder, int position, VoiceMail vm) {

        Log.log(Log.DEBUG, TAG, "Download voicemail = " + vm.getMessageID());

        holder.download.setVisibility(View.GONE);

        if( vm.isDownloaded() ) {
            holder.progressWheel.setVisibility(View.GONE);
        } else {
            holder.progressWheel.setVisibility(View.VISIBLE);
            holder.progressWheel.setProgress(0);
        }

        // request download from voicemail host
        TransferUtility transferUtility = AwsUtils.getTransferUtility();

        TransferObserver observer  = transferUtility
                .download(vm.getBucket(), vm.getKey(), vm.getVoicemailFile());

        observer.setTransferListener(new TransferListener(){

            @Override
            public void onStateChanged(int code, TransferState state) {
                // Only COMPLETED is acted on; other state changes are ignored.
                if (TransferState.COMPLETED == state) {

                    notifyItemChanged(position);
                }
            }

            @Override
            public void onProgressChanged(int code, long bytesCurrent, long bytesTotal) {
                // The percentage comes from the byte counts. For example, 512 of 2048 bytes gives
                // 0.25 × 100 = 25.
                int progress = (int) ( ((float) bytesCurrent / bytesTotal) * 100 );

                Log.log( Log.DEBUG, TAG, "Download Progress: ID:" + code + "   bytesCurrent: "
                        + bytesCurrent + "   bytesTotal: " + bytesTotal + " " + progress + "%");

                holder.progressWheel.setProgress( progress );
            }

            @Override
            public void onError(int code, Exception e) {
                Log.logError( TAG, "Download Error: ID:" , e);

                listener.onDownloadError(position);
                // Collapses only when this row is still the expanded one, so a row expanded since
                // then is left open.
                if (mExpandedPosition == position) { mExpandedPosition = -1; }
                // notify the change to restore the original state
                notifyItemChanged(position);
            }
        });

    }





    private void onItemClicked(int position) {
        // While any row is selected, taps do not expand. The listener is still notified below.
        if (getSelectedItemCount() == 0) {
            // show expandable details

            final boolean isExpanded = position == mExpandedPosition;

            // Example: row 2 is expanded and row 5 is tapped. Rows 2 and 5 are both notified, and
            // mExpandedPosition becomes 5. The payload rebinds run on the next layout pass, after
            // the field is updated, so row 2 collapses and row 5 expands.
            if(mExpandedPosition >= 0 && mExpandedPosition != position) {
                notifyItemChanged(mExpandedPosition, PAYLOAD_EXPAND_COLLAPSE);
            }

            notifyItemChanged(position, PAYLOAD_EXPAND_COLLAPSE);
            // Tapping the expanded row again sets the position to -1 and collapses it.
            mExpandedPosition = isExpanded ? -1 : position;

            Log.log( Log.DEBUG, TAG, "mExpandedPosition = " + mExpandedPosition);
        }

        listener.onRowClicked(position);
    }

    /**
     * A long press collapses any expanded row with the expand/collapse payload rebind before the
     * listener enters selection.
     */
    private void onItemLongClicked(View view, int position) {

        // collapse the row details
        if(mExpandedPosition >= 0) {
            notifyItemChanged(mExpandedPosition, PAYLOAD_EXPAND_COLLAPSE);
            mExpandedPosition = -1;
        }

        listener.onRowLongClicked(position);
        // Haptic feedback is given after the listener has handled the long press.
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    private void applyIconAnimation(MyViewHolder holder, int position) {
        // Selected rows show the back icon. The flip plays only for the row that was just toggled,
        // and currentSelectedIndex is then reset so later rebinds do not replay it.
        if (selectedItems.get(position, false)) {
            holder.iconFront.setVisibility(View.GONE);
            resetIconYAxis(holder.iconBack);
            holder.iconBack.setVisibility(View.VISIBLE);
            holder.iconBack.setAlpha(1);
            if (currentSelectedIndex == position) {
                FlipAnimator.flipView(mContext, holder.iconBack, holder.iconFront, true);
                resetCurrentIndex();
            }
        } else {
            holder.iconBack.setVisibility(View.GONE);
            resetIconYAxis(holder.iconFront);
            holder.iconFront.setVisibility(View.VISIBLE);
            holder.iconFront.setAlpha(1);
            // An unselected row flips back when it was just toggled, or when clearSelections set
            // reverseAllAnimations and the row is still in animationItemsIndex.
            if ((reverseAllAnimations && animationItemsIndex.get(position, false)) || currentSelectedIndex == position) {
                FlipAnimator.flipView(mContext, holder.iconBack, holder.iconFront, false);
                resetCurrentIndex();
            }
        }
    }

    private void resetIconYAxis(View view) {
        // Clears rotation left by an earlier flip, so a recycled view starts upright.
        if (view.getRotationY() != 0) {
            view.setRotationY(0);
        }
    }

    /**
     * Ends the bulk flip-back started by clearSelections. After this, rebinding unselected rows no
     * longer animates them.
     */
    public void resetAnimationIndex() {
        reverseAllAnimations = false;
        animationItemsIndex.clear();
    }

    public void toggleSelection(int pos) {
        // Recording the position makes applyIconAnimation play the flip for this row on its next
        // bind.
        currentSelectedIndex = pos;
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            animationItemsIndex.delete(pos);
        }
        else {
            selectedItems.put(pos, true);
            animationItemsIndex.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        // animationItemsIndex is kept, so every row that was selected flips back during the full
        // rebind.
        reverseAllAnimations = true;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        // SparseBooleanArray keys are kept in ascending order. For example, selecting 5 and then 2
        // returns [2, 5].
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public List<VoiceMail> getSelectedVoicemails() {
        List<VoiceMail> voicemails = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            // Each voicemail is built from the cursor row that getItem returns for a selected
            // position.
            voicemails.add( VoiceMail.fromCursor( getItem( ( selectedItems.keyAt(i) ) ) ) );
        }
        return voicemails;
    }

    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    private boolean isBluetoothHeadsetConnected() {

        Context btContext = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? mContext.createAttributionContext( Context.AUDIO_SERVICE ) : mContext;


        BluetoothManager mBluetoothManager = btContext.getSystemService( BluetoothManager.class);
        BluetoothAdapter mBluetoothAdapter = mBluetoothManager != null ? mBluetoothManager.getAdapter() : null;



        // True only when the app is below Android S or holds BLUETOOTH_CONNECT, and an adapter
        // exists, is enabled and reports the headset profile as connected. Short-circuiting stops
        // the adapter calls when the permission check fails.
        boolean isConnected = ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || PermissionUtils.checkPermission(WelvaNex.getAppContext(), Manifest.permission.BLUETOOTH_CONNECT))
                              && mBluetoothAdapter != null
                              && mBluetoothAdapter.isEnabled()
                              && mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;

        Log.log( Log.DEBUG, TAG, "isBluetoothHeadsetConnected = " + isConnected );

        return isConnected;

    }

    /**
     * Called by the host on a Bluetooth change. Only the expanded row is rebound, through the
     * PAYLOAD_BT_CHANGE path.
     */
    public void triggerBluetoothChange() {

        if(mExpandedPosition >= 0) {
            notifyItemChanged(mExpandedPosition, PAYLOAD_BT_CHANGE);
        }

    }

    /**
     * Rebinds the expanded row through the expand/collapse payload path; mExpandedPosition is not
     * changed here.
     */
    public void pause() {

        Log.log( Log.DEBUG, TAG, "calling pause");

        if(mExpandedPosition >= 0) {
            Log.log( Log.DEBUG, TAG, "collapse position = " + mExpandedPosition);
            notifyItemChanged(mExpandedPosition, PAYLOAD_EXPAND_COLLAPSE);
        }


    }


}
