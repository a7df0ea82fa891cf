/*
 * Turns a list of MessageEntry objects into chat bubble rows, with day headers for a sticky-header
 * list. getView reuses a cached ViewHolder per row and places the bubble by message direction. It
 * then shows either a delivery status or an unread marker, and for attachments a thumbnail, an
 * inline audio player or a download button. Message text is decrypted on a background AsyncTask
 * and cached by message ID, and audio files are decrypted on another task before the player is
 * initialized. Click and long-click listeners read their inputs back from view tags that getView
 * sets, so any change to a listener's tags must be mirrored in getView. The unread-marker state
 * lives in static fields shared by every instance.
 */
package com.welvanex.android.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.aws.AwsUtils;
import com.welvanex.android.aws.DownloadListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.iplumcore.security.PlumKeyStore;
import com.welvanex.android.model.message.AttachmentType;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.model.message.Message;
import com.welvanex.android.model.message.MessageDirection;
import com.welvanex.android.model.message.MessageEntry;
import com.welvanex.android.model.message.MessageState;
import com.welvanex.android.presentation.ActivityMain;
import com.welvanex.android.presentation.ActivityMessages;
import com.welvanex.android.presentation.FragmentMessage;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.InlineAudioPlayer;
import com.welvanex.android.presentation.support.NoLongClickMovementMethod;
import com.welvanex.android.presentation.support.ProgressWheel;
import com.welvanex.android.presentation.support.StreamDrawable;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.presentation.support.stickylistheaders.StickyListHeadersAdapter;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.ImageHandler;
import com.welvanex.android.util.SipUtils;
import com.welvanex.android.util.UIUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Rows live in the ArrayAdapter's own list and are replaced through setData. getHeaderId groups
 * rows by local day for the sticky headers, and the two InlineAudioPlayer callbacks do nothing.
 */
public class MessageListAdapter extends ArrayAdapter<MessageEntry> implements StickyListHeadersAdapter, InlineAudioPlayer.InlineAudioPlayerListener {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000. This is computed in int
     * arithmetic, which fits because it stays below 2^31.
     */
    public static long LongDAY = 24 * 60 * 60 * 1000;
    /**
     * Tag passed to every Log call in this adapter; the surrounding spaces are part of the string.
     */
    private static final String TAG = " MessageListAdapter ";
    /**
     * These fields are static, so all adapter instances share them. The constructor resets
     * the counter and flag for every instance at once.
     */
    private static int newMessageCounter = -1;
    /**
     * Once true, no other row can become the marker row. Afterwards only the row whose ID matches
     * unreadMarkerId shows the label again.
     */
    private static boolean isUnreadSet = false;
    /**
     * Message ID of the row that got the unread label, kept so a rebound or recycled row can show
     * the same label.
     */
    private static String unreadMarkerId = null;
    /**
     * Exact label text shown on the marker row, such as the count plus the unread string. It is
     * reused as-is when that row is bound again.
     */
    private static CharSequence unreadMarkerText = null;
    private static String savedDate = null;
    /**
     * Set on each row's relativeMessageView. It hides the soft keyboard, tells the fragment tagged
     * "FragmentMessage" the keypad is closed, then shows the host activity's title.
     */
    private final View.OnClickListener dismissKeyboardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.log(Log.DEBUG, TAG, "in dismissKeyboardClickListener");
            try {
                AppUtils.hideKeyBoardOnView(v, getContext());
                // requireNonNull throws if the fragment is absent; the catch below logs that the
                // same way as any cast failure.
                FragmentMessage fragment = (FragmentMessage) Objects.requireNonNull(((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("FragmentMessage"));
                fragment.setKeypadStatus(false);

                // The cast below depends on this check: the host must be ActivityMessages when it
                // reports running, and ActivityMain otherwise.
                boolean isMessagesInForeground = ActivityMessages.isRunning();

                if (isMessagesInForeground)
                    ((ActivityMessages) MessageListAdapter.this.activity).setTitleVis(true);
                else
                    ((ActivityMain) MessageListAdapter.this.activity).setTitleVis(true);
            } catch (Exception e) {
                // Any failure is logged and swallowed, so a tap never crashes the list even when
                // the host is an unexpected activity.
                Log.logError(TAG, e.getMessage(), e);
            }
        }
    };
    /**
     * Bound to the imageDownload button in getView's not-yet-downloaded branch. Every value read
     * here comes from tags set there, so the two places must use the same tag keys.
     */
    View.OnClickListener imageDownloadAttachmentClickListener = view -> {
        String localPath = (String) view.getTag(R.string.local_path);
        String guid = (String) view.getTag(R.string.download_guid);
        String key = (String) view.getTag(R.string.download_key);
        String bucket = (String) view.getTag(R.string.download_bucket);
        String cipherKey = (String) view.getTag(R.string.cipherkey);
        ProgressWheel progressWheel = (ProgressWheel) view.getTag(R.string.download_progress_bar);
        ImageView imageView = (ImageView) view.getTag(R.string.download_image_attachment);
        FrameLayout container = (FrameLayout) view.getTag(R.string.download_image_container);

        // The button is hidden before either path runs, so a second tap cannot start or cancel the
        // same download again.
        view.setVisibility(View.GONE);
        // If a download for this key is cancelled, the attachment is treated as finished. The
        // controller is told the download is complete, a thumbnail is requested from the local
        // path, and the download overlay is hidden.
        boolean isCancelled = AwsUtils.cancelDownload(getContext(), key);
        if (isCancelled) {
            Log.log(Log.DEBUG, TAG, "AwsUtils.cancelDownload");
            ConversationController.getInstance().onDownloadCompleteAfterListLoad(key, localPath, cipherKey);
            WelvaNex.getImageHandler().getThumbnail(guid, localPath, cipherKey, imageView, 2, key, true, false);
            container.setVisibility(View.GONE);
        } else {
            Log.log(Log.DEBUG, TAG, "download attachment");
            // Otherwise a DownloadListener gets the progress wheel, overlay container and image
            // view, so the queued download can update this row as it progresses.
            DownloadListener listener = new DownloadListener(progressWheel, container,
                    imageView, guid, ConversationController.getInstance());

            // Queues the download of key from bucket into localPath. The cipher key goes along so
            // the stored file can be decrypted later.
            WelvaNex.getUploadHandler().addToDownloadQueue(bucket, key, localPath, cipherKey, listener);
        }
    };
    /**
     * Opens the attachment behind a bubble or thumbnail. It takes guid, local path, cipher key,
     * type and progress bar from tags and passes them to ConversationController.handleAttachment
     * with empty text and the final flag false.
     */
    View.OnClickListener imageViewAttachmentClickListener = new View.OnClickListener() {
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            String guid = (String) v.getTag(R.string.guid);
            String localPath = (String) v.getTag(R.string.local_path);
            String cipherKey = (String) v.getTag(R.string.cipherkey);
            // The attachment_type tag holds a MessageEntryType; its toString is mapped to an
            // AttachmentType through getEnum. Every view using this listener must have that tag
            // set, or toString runs on null.
            AttachmentType attachmentType = AttachmentType.getEnum(v.getTag(R.string.attachment_type).toString());
            ProgressBar progressBar = (ProgressBar) v.getTag(R.string.download_image_progress);
            // progressBar is null for views where getView never set download_image_progress, such
            // as downloaded or location attachments.
            conversationController.handleAttachment(MessageListAdapter.this.getContext(), guid, attachmentType, localPath, cipherKey, progressBar, "", false);
        }
    };
    /**
     * Resends a failed outgoing message. getView shows the button only for SENT messages in
     * FAILED, CREDITS_OVER or WARNING state.
     */
    View.OnClickListener imageResendClickListener = new View.OnClickListener() {
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            // With no data service the user gets an alert and nothing is sent.
            if (!DeviceUtils.IsDataSvcAvailable(v.getContext())) {
                MsgHelper.showDataNotAvailableAlert(MessageListAdapter.this.activity);
                return;
            }

            // The Message object was put on this tag in getView when the resend button was made
            // visible.
            Message msg = (Message) v.getTag(R.string.message);
            // The message JSON is sent again to the conversation's recipient SIP addresses. The
            // button is hidden only when sendMessageAPI reports success, so a failed retry leaves
            // it available.
            boolean success = SipUtils.sendMessageAPI(msg.getJson(), conversationController.getRecipientsSipAddress());
            if (success)
                v.setVisibility(View.GONE);
        }
    };
    /**
     * Shows a popup with copy, delete and share actions for any row element that carries a
     * position tag. Text bubbles, attachments, audio players and the row container all use it.
     */
    View.OnLongClickListener messageLongClickListener = new View.OnLongClickListener() {
        /**
         * Called when a view has been clicked and held.
         *
         * @param v The view that was clicked and held.
         * @return true if the callback consumed the long click, false otherwise.
         */
        @Override
        public boolean onLongClick(View v) {
            // Every view given this listener must carry R.string.position. getView and
            // MessageLoader set it before or when they attach the listener.
            final int position = (int) v.getTag(R.string.position);
            final MessageEntry entry = MessageListAdapter.this.getItem(position);
            // MessageLoader writes the decrypted text to this tag; it stays null until decryption
            // finishes or for attachment rows.
            final String text = (String) v.getTag(R.string.messageText);
            String messageText;

            // The entry's type name is mapped to an AttachmentType so the same enum drives both
            // the copy rule and the share call.
            final AttachmentType attachmentType = AttachmentType.getEnum((entry.getEntryType().toString()));
            if (attachmentType == AttachmentType.LOCATION) {
                // A location has no text of its own, so a map place URL built from latitude and
                // longitude joined by "+" is used for copy and share.
                messageText = "https://www.google.com/maps/place/" + entry.getLatitude() + "+" + entry.getLongitude();
            } else
                messageText = text;

            // Inflated without a parent; the popup below supplies the size instead: full width,
            // height wrapped to content.
            View popupView = MessageListAdapter.this.inflator.inflate(R.layout.message_actions, null);

            // create the popup window
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The popup is focusable, so it takes input until dismissed.
            final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);

            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // A background drawable is set so touches outside the popup dismiss it. Transparency
            // keeps the popup layout's own look.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RelativeLayout relMessageActions = popupView.findViewById(R.id.messageActions);

            // Received messages get their actions aligned left and all others right, following the
            // side of the bubble.
            if (entry.getMessageDirection() == MessageDirection.RECEIVE) {
                relMessageActions.setGravity(Gravity.LEFT);
            } else {
                relMessageActions.setGravity(Gravity.RIGHT);
            }

            Button btnCopy = popupView.findViewById(R.id.btnCopy);
            // Copy is shown only for TEXT and LOCATION, the two types whose messageText is plain
            // text.
            if (attachmentType == AttachmentType.TEXT || attachmentType == AttachmentType.LOCATION) {
                // only text and location can be copied
                btnCopy.setVisibility(View.VISIBLE);
            } else {
                btnCopy.setVisibility(View.GONE);
            }

            btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Copies messageText as captured when the popup opened, so text decrypted
                    // later is not picked up by an open popup.
                    DeviceUtils.copyToClipboard(messageText, MessageListAdapter.this.getContext());
                    Toast.makeText(MessageListAdapter.this.getContext(), R.string.copiedtoClipboard, Toast.LENGTH_LONG).show();
                }
            });

            Button btnDelete = popupView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    // The adapter does not remove the row itself; the listener gets the
                    // conversation hash, message ID and the position captured at long press.
                    if (MessageListAdapter.this.rowListener != null) {
                        Log.log(Log.DEBUG, TAG, "calling message delete");
                        MessageListAdapter.this.rowListener.onDeleteMessage(entry.getConversationHashId(), entry.getMessageId(), position);
                    } else
                        Log.log(Log.DEBUG, TAG, "message delete failed - listener is null");
                }
            });

            Button btnShare = popupView.findViewById(R.id.btnShare);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Shares through the same handleAttachment path as opening, but with no
                    // progress bar, the message text and the final flag true.
                    conversationController.handleAttachment(MessageListAdapter.this.getContext(), entry.getGuid(), attachmentType,
                            entry.getLocalPath(), entry.getMessage().getFileCipherKey(false), null, messageText, true);
                }
            });

            // Anchored below the long-pressed view. Returning true consumes the long press so no
            // click follows.
            popupWindow.showAsDropDown(v);
            return true;
        }
    };
    /**
     * One InlineAudioPlayer per attachment GUID, so an audio row rebinds the same player and keeps
     * its state while scrolling. As a WeakHashMap, an entry can vanish once its key string is no
     * longer strongly reachable, and a new player is then built.
     */
    private WeakHashMap<String, InlineAudioPlayer> audioPlayerMap;
    /**
     * Decrypted text by message ID, so rebinding a row skips AES decryption. MessageLoader reads
     * and writes it from background threads.
     */
    private WeakHashMap<String, String> textMessageMap;

    private LayoutInflater inflator;
    private ImageHandler imageHandler = WelvaNex.getImageHandler();
    private Activity activity;
    /**
     * Singleton captured once at construction and used by the open, resend and share actions.
     */
    private ConversationController conversationController = ConversationController.getInstance();

    /**
     * May be null; the delete action then only logs and the row stays.
     */
    private OnMessageRowListener rowListener;

    /**
     * Resetting newMessageCounter and isUnreadSet here affects every live instance, because both
     * are static. unreadMarkerId and unreadMarkerText keep their previous values.
     */
    public MessageListAdapter(Context context, Activity activity, OnMessageRowListener rowListener) {
        super(context, R.layout.message_row);
        newMessageCounter = 0;
        audioPlayerMap = new WeakHashMap<>();
        textMessageMap = new WeakHashMap<>();
        isUnreadSet = false;
        inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.rowListener = rowListener;
    }

    /**
     * Binds one row in a fixed order. It sets the metadata layout, time, peer name, text or
     * attachment mode, side, then status or unread marker, then the attachment. Every view toggled
     * in one branch is reset in the other, because recycled rows keep the last row's state.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        MessageEntry messageEntry = getItem(position);
        MessageEntry.MessageEntryType messageEntryType = messageEntry.getEntryType();

        View rowView = convertView;

        // New rows cache their child views in a ViewHolder stored as the row tag, so recycled rows
        // skip the findViewById lookups.
        if (rowView == null) {
            rowView = inflator.inflate(R.layout.message_row, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageAttachment = rowView.findViewById(R.id.imageAttachment);
            // Resource 0 clears any image, so a fresh row never starts with a stale picture.
            viewHolder.imageAttachment.setImageResource(0);
            viewHolder.imagePlay = rowView.findViewById(R.id.imagePlay);
            viewHolder.progressWheel = rowView.findViewById(R.id.progressWheel);
            viewHolder.txtPeerName = rowView.findViewById(R.id.txtPeerName);
            viewHolder.txtPeerNameImage = rowView.findViewById(R.id.txtPeerNameImage);
            viewHolder.linearMsgMetaData = rowView.findViewById(R.id.linearMsgMetaData);
            viewHolder.linearMsgMetaDataImage = rowView.findViewById(R.id.linearMsgMetaDataImage);
            viewHolder.txtMessageText = rowView.findViewById(R.id.txtMessageText);
            viewHolder.txtMessageTime = rowView.findViewById(R.id.txtMessageTime);
            viewHolder.txtMessageTimeImage = rowView.findViewById(R.id.txtMessageTimeImage);
            viewHolder.linearMessageBlock = rowView.findViewById(R.id.linearMessageBlock);
            viewHolder.frameMessageBlock = rowView.findViewById(R.id.frameMessageBlock);
            viewHolder.container = rowView.findViewById(R.id.container);
            viewHolder.relativeMessageView = rowView.findViewById(R.id.relativeMessageView);
            viewHolder.imageResend = rowView.findViewById(R.id.imageResend);
            viewHolder.imageDownload = rowView.findViewById(R.id.imageDownload);
            viewHolder.containerDownload = rowView.findViewById(R.id.containerDownload);
            viewHolder.txtDocName = rowView.findViewById(R.id.txtDocName);
            viewHolder.txtMessageStatus = rowView.findViewById(R.id.txtMessageStatus);
            viewHolder.imageAttachmentProgress = rowView.findViewById(R.id.imageAttachmentProgress);
            viewHolder.textNewIndicator = rowView.findViewById(R.id.textNewIndicator);
            viewHolder.videoSize = rowView.findViewById(R.id.videoSize);

            rowView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) rowView.getTag();

        // The position tag lets the row's long-click popup find its entry.
        viewHolder.relativeMessageView.setTag(R.string.position, position);
        viewHolder.relativeMessageView.setOnClickListener(dismissKeyboardClickListener);

        // Photo, video, location and audio show time and name in the image variant of the metadata
        // block. Text and file rows use the plain block.
        if (messageEntryType == MessageEntry.MessageEntryType.PHOTO
                || messageEntryType == MessageEntry.MessageEntryType.VIDEO
                || messageEntryType == MessageEntry.MessageEntryType.LOCATION
                || messageEntryType == MessageEntry.MessageEntryType.AUDIO) {
            viewHolder.linearMsgMetaData.setVisibility(View.GONE);
            viewHolder.linearMsgMetaDataImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linearMsgMetaData.setVisibility(View.VISIBLE);
            viewHolder.linearMsgMetaDataImage.setVisibility(View.GONE);
        }

        // A timestamp of 0 is shown as the current time, so entries with no time still get a
        // label. The time is formatted in the short, locale-dependent style.
        long timestamp = messageEntry.getTimeStampInMilliSecond() == 0 ? System.currentTimeMillis() : messageEntry.getTimeStampInMilliSecond();
        String stringTimestamp = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(timestamp));
        viewHolder.txtMessageTime.setText(stringTimestamp);
        viewHolder.txtMessageTimeImage.setText(stringTimestamp);

        // A peer name appears only on messages that are not SENT and whose name is non-null and
        // non-empty.
        if (messageEntry.getMessageDirection() != MessageDirection.SENT
                && messageEntry.getPeerName() != null && !messageEntry.getPeerName().equals("")) {
            viewHolder.txtPeerName.setVisibility(View.VISIBLE);
            viewHolder.txtPeerNameImage.setVisibility(View.VISIBLE);
            String peerName = messageEntry.getPeerName();
            viewHolder.txtPeerName.setText(peerName);
            viewHolder.txtPeerNameImage.setText(peerName);
        } else {
            viewHolder.txtPeerName.setVisibility(View.GONE);
            viewHolder.txtPeerNameImage.setVisibility(View.GONE);
        }

        // Empty text marks an attachment row; the attachment views are set up further down.
        if (TextUtils.isEmpty(messageEntry.getText())) {
            viewHolder.txtMessageText.setVisibility(View.GONE);
            viewHolder.imageAttachment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtMessageText.setTag(R.string.position, position);

            // Text is stored encrypted, so decryption runs off the UI thread. The message key is
            // fetched from PlumKeyStore on every bind.
            MessageLoader loader = new MessageLoader(viewHolder.relativeMessageView, viewHolder.txtMessageText,
                    messageEntry.getText(), messageEntry.getMessageId(), PlumKeyStore.getMessageKey(WelvaNex.getAppContext()));
            loader.execute("");

            viewHolder.txtMessageText.setVisibility(View.VISIBLE);
            viewHolder.imageAttachment.setVisibility(View.GONE);
            viewHolder.imagePlay.setVisibility(View.GONE);
            viewHolder.imageDownload.setVisibility(View.GONE);
            viewHolder.containerDownload.setVisibility(View.GONE);
            // Clearing the container drops any audio player left in this recycled row from an
            // earlier audio message.
            viewHolder.container.removeAllViews();
            viewHolder.progressWheel.setVisibility(View.GONE);
        }

        // RECEIVE uses RIGHT, which setViewSide renders against the left edge with the received
        // background. Every other direction uses LEFT, placed against the right edge with the sent
        // background.
        if (messageEntry.getMessageDirection() == MessageDirection.RECEIVE) {
            setViewSide(viewHolder, MessageAlignment.RIGHT);
        } else {
            setViewSide(viewHolder, MessageAlignment.LEFT);
        }

        // The resend button appears only for sent messages whose state is FAILED, CREDITS_OVER or
        // WARNING.
        if ((messageEntry.getMessageDirection() == MessageDirection.SENT)
                && (messageEntry.getMessageState() == MessageState.FAILED
                || messageEntry.getMessageState() == MessageState.CREDITS_OVER
                || messageEntry.getMessageState() == MessageState.WARNING)) {
            viewHolder.imageResend.setVisibility(View.VISIBLE);
            viewHolder.imageResend.setTag(R.string.message, messageEntry.getMessage());
            viewHolder.imageResend.setOnClickListener(imageResendClickListener);
        } else {
            viewHolder.imageResend.setVisibility(View.GONE);
        }

        // Outgoing rows never show the unread marker; their status text and color depend on the
        // message state.
        if (messageEntry.getMessageDirection() == MessageDirection.SENT) {
            viewHolder.textNewIndicator.setVisibility(View.GONE);
            viewHolder.txtMessageStatus.setVisibility(View.VISIBLE);
            if (messageEntry.getMessageState() == MessageState.SENT) {
                viewHolder.txtMessageStatus.setText(UIHelper.getResourceText(R.string._sent));
                viewHolder.txtMessageStatus.setTextColor(getContext().getResources().getColor(R.color.messageStatus));
            } else if (messageEntry.getMessageState() == MessageState.SENDING) {
                viewHolder.txtMessageStatus.setText(UIHelper.getResourceText(R.string._sending));
                viewHolder.txtMessageStatus.setTextColor(getContext().getResources().getColor(R.color.messageStatus));
            } else if (messageEntry.getMessageState() == MessageState.READ) {
                viewHolder.txtMessageStatus.setText("\u2713\u2713" + UIHelper.getResourceText(R.string._read));
                viewHolder.txtMessageStatus.setTextColor(getContext().getResources().getColor(R.color.messageStatus_delivered_read));
            } else if (messageEntry.getMessageState() == MessageState.DELIVERED) {
                viewHolder.txtMessageStatus.setText("\u2713" + UIHelper.getResourceText(R.string._delivered));
                viewHolder.txtMessageStatus.setTextColor(getContext().getResources().getColor(R.color.messageStatus_delivered_read));
            } else if (messageEntry.getMessageState() == MessageState.DISABLED) {
                viewHolder.txtMessageStatus.setText("\u274c" + UIHelper.getResourceText(R.string._disabled));
                viewHolder.txtMessageStatus.setTextColor(getContext().getResources().getColor(R.color.messageStatus_disabled));
            } else if (messageEntry.getMessageState() == MessageState.CREDITS_OVER) {
                viewHolder.txtMessageStatus.setText("\u274c" + UIHelper.getResourceText(R.string._credits_over));
                viewHolder.txtMessageStatus.setTextColor(getContext().getResources().getColor(R.color.messageStatus_credits_over));
            } else if (messageEntry.getMessageState() == MessageState.WARNING || messageEntry.getMessageState() == MessageState.ERROR) {
                String details = messageEntry.getDetails();
                final String detailsLink = messageEntry.getDetailsLink();
                if (TextUtils.isEmpty(details)) {
                    details = UIHelper.getResourceText(R.string._disabled);
                }
                String sb = "\u2716" + " " + details;
                Log.log(Log.DEBUG, TAG, "details = " + details);
                Log.log(Log.DEBUG, TAG, "detailsLink = " + detailsLink);

                // With a details link, the whole status text becomes one clickable span that opens
                // the link through an ACTION_VIEW intent. LinkMovementMethod is needed for the
                // span to react to taps.
                if (!TextUtils.isEmpty(detailsLink)) {
                    SpannableString ss = new SpannableString(sb);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            Log.log(Log.DEBUG, TAG, "Opening FAQ link = " + detailsLink);
                            Intent showFaqIntent = new Intent(Intent.ACTION_VIEW);
                            showFaqIntent.setData(Uri.parse(detailsLink));
                            getContext().startActivity(showFaqIntent);
                        }
                    };
                    ss.setSpan(clickableSpan, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewHolder.txtMessageStatus.setText(ss);
                    viewHolder.txtMessageStatus.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    viewHolder.txtMessageStatus.setText(sb);
                    viewHolder.txtMessageStatus.setTextColor(getContext().getResources().getColor(R.color.messageStatus_disabled));
                }
            } else {
                // Any other state, including UNREAD on a sent entry, hides the status line.
                viewHolder.txtMessageStatus.setVisibility(View.GONE);
            }
        } else {
            // For incoming rows, the first unread message after a read one gets an "N unread"
            // label. N is newMessageCounter, the number of unread rows bound since the last reset,
            // so it depends on binding order.
            viewHolder.txtMessageStatus.setVisibility(View.GONE);

            // Check for new messages
            if ((messageEntry.getMessageState() == MessageState.UNREAD)
                    && (messageEntry.getMessageDirection() == MessageDirection.RECEIVE)
                    && !isUnreadSet) {
                // Example: with rows 2, 3 and 4 unread, row 1 read, and the list bound from the
                // bottom in order 4, 3, 2, the counter reaches 1, 2, then 3. Rows 4 and 3 have an
                // unread predecessor and get no label; row 2 follows a read row and shows "3".
                newMessageCounter++;
                // An unread message at position 0 has no predecessor, so its label always says 1
                // regardless of the counter.
                if (position == 0) {
                    // unread messages at first position
                    viewHolder.textNewIndicator.setText("1" + " " + getContext().getResources().getString(R.string.unread_message));
                    viewHolder.textNewIndicator.setVisibility(View.VISIBLE);
                    isUnreadSet = true;
                    unreadMarkerId = messageEntry.getMessageId();
                    unreadMarkerText = viewHolder.textNewIndicator.getText();

                    //Reset counter
                    newMessageCounter = 0;
                } else {
                    MessageEntry prev = getItem(position - 1);

                    // A null previous item is treated like a read one, so the marker can still be
                    // placed.
                    if ((prev == null) || (prev.getMessageState() != MessageState.UNREAD)) {
                        viewHolder.textNewIndicator.setText(newMessageCounter + " " + getContext().getResources().getString(R.string.unread_message));
                        viewHolder.textNewIndicator.setVisibility(View.VISIBLE);
                        isUnreadSet = true;
                        unreadMarkerId = messageEntry.getMessageId();
                        unreadMarkerText = viewHolder.textNewIndicator.getText();

                        //Reset counter
                        newMessageCounter = 0;
                    }
                }
            } else if (isUnreadSet && Objects.equals(messageEntry.getMessageId(), unreadMarkerId)) {
                viewHolder.textNewIndicator.setText(unreadMarkerText);
                viewHolder.textNewIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.textNewIndicator.setVisibility(View.GONE);
            }
        }
        // Hidden by default; only a FILE row with a non-empty document name shows it.
        viewHolder.txtDocName.setVisibility(View.GONE);
        if (messageEntryType == MessageEntry.MessageEntryType.PHOTO
                || messageEntryType == MessageEntry.MessageEntryType.AUDIO
                || messageEntryType == MessageEntry.MessageEntryType.VIDEO
                || messageEntryType == MessageEntry.MessageEntryType.FILE
                || messageEntryType == MessageEntry.MessageEntryType.LOCATION) {


            if (messageEntryType == MessageEntry.MessageEntryType.FILE) {
                String docName = ConvertUtils.cStr(messageEntry.getDocName());
                Log.log(Log.DEBUG, "MessageListAdapter", "docname = " + docName);

                // The shown name is clipped by UIHelper, while the emptiness check below uses the
                // full name.
                viewHolder.txtDocName.setText(UIHelper.getClippedTextForNewMessageAttachment(docName));

                if (docName.equals("")) viewHolder.txtDocName.setVisibility(View.GONE);
                else viewHolder.txtDocName.setVisibility(View.VISIBLE);

            } else {
                viewHolder.txtDocName.setVisibility(View.GONE);
            }

            // The play overlay marks video thumbnails only.
            if (messageEntryType == MessageEntry.MessageEntryType.VIDEO)
                viewHolder.imagePlay.setVisibility(View.VISIBLE);
            else
                viewHolder.imagePlay.setVisibility(View.GONE);

            // Audio rows show an inline player inside container instead of a thumbnail image.
            if (messageEntryType == MessageEntry.MessageEntryType.AUDIO) {

                // A player already made for this GUID may still sit in another recycled row. It is
                // detached first, because a View can have only one parent and addView would
                // otherwise throw.
                if (audioPlayerMap.containsKey(messageEntry.getGuid())) {
                    InlineAudioPlayer playerControl = audioPlayerMap.get(messageEntry.getGuid());
                    ViewGroup parentView = (ViewGroup) playerControl.getParent();
                    if (parentView != null && playerControl != null)
                        parentView.removeView(playerControl);

                    viewHolder.container.addView(playerControl);
                    viewHolder.imageAttachment.setVisibility(View.GONE);
                    playerControl.setTag(R.string.position, position);
                    playerControl.setOnLongClickListener(messageLongClickListener);
                } else {
                    // First bind for this GUID: create the player, remember it, and let
                    // InlineAudioPlayerLoader decrypt the file before initializing it.
                    InlineAudioPlayer playerControl = new InlineAudioPlayer(this.getContext());
                    viewHolder.container.addView(playerControl);
                    audioPlayerMap.put(messageEntry.getGuid(), playerControl);
                    playerControl.setVisibility(View.VISIBLE);
                    playerControl.setListener(this);

                    InlineAudioPlayerLoader inlineAudioPlayerLoader = new InlineAudioPlayerLoader(messageEntry.getLocalPath(),
                            messageEntry.getGuid(), messageEntry.getKey(), messageEntry.getMessage().getFileCipherKey(false),
                            playerControl, viewHolder.imageAttachment);

                    inlineAudioPlayerLoader.execute("");
                    playerControl.setTag(R.string.position, position);
                    playerControl.setOnLongClickListener(messageLongClickListener);
                }

                // The container gets the long-click popup too, so a press beside the player still
                // opens the actions.
                viewHolder.container.setTag(R.string.position, position);
                viewHolder.container.setOnLongClickListener(messageLongClickListener);

            } else {
                // Photo and video thumbnails get the large minimum size; file and location get the
                // small one.
                viewHolder.imageAttachment.setVisibility(View.VISIBLE);
                if (messageEntryType == MessageEntry.MessageEntryType.PHOTO
                        || messageEntryType == MessageEntry.MessageEntryType.VIDEO) {
                    viewHolder.imageAttachment.setMinimumHeight(ImageHandler.getResourceDimension(R.dimen.THUMBNAIL_SIZE));
                    viewHolder.imageAttachment.setMinimumWidth(ImageHandler.getResourceDimension(R.dimen.THUMBNAIL_SIZE));
                } else {
                    viewHolder.imageAttachment.setMinimumHeight(ImageHandler.getResourceDimension(R.dimen.THUMBNAIL_SIZE_SMALL));
                    viewHolder.imageAttachment.setMinimumWidth(ImageHandler.getResourceDimension(R.dimen.THUMBNAIL_SIZE_SMALL));
                }
                viewHolder.imageAttachment.invalidate();
                // Clears any audio player left from an earlier audio row.
                viewHolder.container.removeAllViews();
            }

            // The download overlay is given the thumbnail size; audio and file overlays are
            // resized again in the not-downloaded branch.
            if (messageEntryType == MessageEntry.MessageEntryType.PHOTO
                    || messageEntryType == MessageEntry.MessageEntryType.VIDEO)
                setDownloadImageParams(viewHolder, ImageHandler.getResourceDimension(R.dimen.THUMBNAIL_SIZE),
                        ImageHandler.getResourceDimension(R.dimen.THUMBNAIL_SIZE));
            else
                setDownloadImageParams(viewHolder, ImageHandler.getResourceDimension(R.dimen.THUMBNAIL_SIZE_SMALL),
                        ImageHandler.getResourceDimension(R.dimen.THUMBNAIL_SIZE_SMALL));

            viewHolder.imageDownload.setVisibility(View.GONE);
            viewHolder.containerDownload.setVisibility(View.GONE);

            // A location shows a bundled icon cropped to THUMBNAIL_SIZE with rounded corners. It
            // sets no local path tag, since nothing is stored on disk.
            if (messageEntryType == MessageEntry.MessageEntryType.LOCATION) {
                Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.location);
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, ImageHandler.THUMBNAIL_SIZE, ImageHandler.THUMBNAIL_SIZE);
                StreamDrawable streamDrawable = new StreamDrawable(bitmap, getContext().getResources().getDimension(R.dimen.message_attachment_corner_radius), 0);
                viewHolder.imageAttachment.setImageDrawable(streamDrawable);
                viewHolder.progressWheel.setVisibility(View.GONE);
                viewHolder.imageAttachment.setTag(R.string.guid, messageEntry.getGuid());
                viewHolder.imageAttachment.setTag(R.string.attachment_type, messageEntryType);
                viewHolder.imageAttachment.setTag(R.string.cipherkey, messageEntry.getMessage().getFileCipherKey(false));
                viewHolder.imageAttachment.setTag(R.string.position, position);
                viewHolder.imageAttachment.setOnClickListener(imageViewAttachmentClickListener);
                viewHolder.imageAttachment.setOnLongClickListener(messageLongClickListener);
            } else if (messageEntry.getLocalPath() != null) {
                if (messageEntryType == MessageEntry.MessageEntryType.FILE) {
                    viewHolder.imageAttachment.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_file, null));
                } else if (messageEntryType == MessageEntry.MessageEntryType.PHOTO
                        || messageEntryType == MessageEntry.MessageEntryType.VIDEO) {
                    if (messageEntry.getThumbnail() != null) {
                        try {
                            Log.log(Log.DEBUG, TAG, "Downloaded attachment thumbnail found");
                            Bitmap bitmap = ThumbnailUtils.extractThumbnail(messageEntry.getThumbnail(),
                                    ImageHandler.THUMBNAIL_SIZE, ImageHandler.THUMBNAIL_SIZE);
                            StreamDrawable streamDrawable = new StreamDrawable(bitmap,
                                    WelvaNex.getAppContext().getResources().getDimension(R.dimen.message_attachment_corner_radius), 0);
                            viewHolder.imageAttachment.setImageDrawable(streamDrawable);
                        } catch (Exception e) {
                            Log.logError(TAG, "Setting thumbnailImage " + e.getStackTrace().toString(), e);
                        }
                    } else {
                        Log.log(Log.DEBUG, TAG, "Downloaded attachment thumbnail is empty");
                        // Without a thumbnail the image is cleared, so a recycled row shows no
                        // picture from another message.
                        viewHolder.imageAttachment.setImageResource(0);
                    }
                }

                // Downloaded rows open through imageViewAttachmentClickListener using the stored
                // local path.
                viewHolder.progressWheel.setVisibility(View.GONE);
                viewHolder.imageAttachment.setTag(R.string.guid, messageEntry.getGuid());
                viewHolder.imageAttachment.setTag(R.string.local_path, messageEntry.getLocalPath());
                viewHolder.imageAttachment.setTag(R.string.attachment_type, messageEntryType);
                viewHolder.imageAttachment.setTag(R.string.cipherkey, messageEntry.getMessage().getFileCipherKey(false));
                viewHolder.imageAttachment.setTag(R.string.position, position);
                viewHolder.imageAttachment.setOnClickListener(imageViewAttachmentClickListener);
                viewHolder.imageAttachment.setOnLongClickListener(messageLongClickListener);
            } else {
                // Not downloaded yet: photo and video show a preview thumbnail if the entry has
                // one, and the overlay gets the large size.
                if (messageEntryType == MessageEntry.MessageEntryType.PHOTO
                        || messageEntryType == MessageEntry.MessageEntryType.VIDEO) {
                    try {
                        if (messageEntry.getThumbnail() != null) {
                            Bitmap bitmap = ThumbnailUtils.extractThumbnail(messageEntry.getThumbnail(),
                                    ImageHandler.THUMBNAIL_SIZE, ImageHandler.THUMBNAIL_SIZE);
                            StreamDrawable streamDrawable = new StreamDrawable(bitmap,
                                    WelvaNex.getAppContext().getResources().getDimension(R.dimen.message_attachment_corner_radius), 0);
                            viewHolder.imageAttachment.setImageDrawable(streamDrawable);
                        } else {
                            viewHolder.imageAttachment.setImageResource(0);
                        }
                        setDownloadImageParams(viewHolder, ImageHandler.getResourceDimension(R.dimen.THUMBNAIL_SIZE),
                                ImageHandler.getResourceDimension(R.dimen.THUMBNAIL_SIZE));

                    } catch (Exception e) {
                        Log.logError(TAG, "Setting thumbnailImage" + e.getStackTrace().toString(), e);
                    }

                    if (messageEntryType == MessageEntry.MessageEntryType.VIDEO) {
                        // Video size is shown in KB, found by dividing the size from getFilSize by
                        // 1024.
                        int bytesPerKb = 1024;
                        float sizeKb = Float.parseFloat(String.valueOf(messageEntry.getMessage().getFilSize() / bytesPerKb));
                        viewHolder.videoSize.setText(sizeKb + " KB");
                        viewHolder.videoSize.setVisibility(View.VISIBLE);
                        Log.log(Log.DEBUG, TAG, "Video filesize = " + sizeKb + " KB");
                    } else {
                        viewHolder.videoSize.setVisibility(View.GONE);
                    }
                } else {
                    // Audio and file rows with no local copy show the entry's default thumbnail
                    // under the download overlay.
                    viewHolder.imageAttachment.setImageResource(messageEntry.getDefaultThumbnail());

                    if (messageEntryType == MessageEntry.MessageEntryType.AUDIO)
                        setDownloadImageParams(viewHolder, UIUtils.dpToPx(230, WelvaNex.getAppContext()), UIUtils.dpToPx(55, WelvaNex.getAppContext()));

                    if (messageEntryType == MessageEntry.MessageEntryType.FILE)
                        setDownloadImageParams(viewHolder, ImageHandler.getResourceDimension(R.dimen.THUMBNAIL_SIZE_SMALL) + UIUtils.dpToPx(8, WelvaNex.getAppContext()),
                                ImageHandler.getResourceDimension(R.dimen.THUMBNAIL_SIZE_SMALL));
                }

                // Attachment to be downloaded
                viewHolder.imageDownload.setVisibility(View.VISIBLE);
                // Every undownloaded attachment shows the download button over its overlay.
                viewHolder.containerDownload.setVisibility(View.VISIBLE);

                // Setting a listener makes the overlay clickable, so taps on it are consumed
                // instead of reaching the thumbnail beneath.
                viewHolder.containerDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                viewHolder.imageAttachment.setOnClickListener(imageViewAttachmentClickListener);
                viewHolder.imageAttachment.setOnLongClickListener(messageLongClickListener);
                viewHolder.imageAttachment.setTag(R.string.attachment_type, messageEntryType);
                viewHolder.imageAttachment.setTag(R.string.guid, messageEntry.getGuid());
                viewHolder.imageAttachment.setTag(R.string.download_guid, messageEntry.getGuid());
                viewHolder.imageAttachment.setTag(R.string.download_key, messageEntry.getKey());
                viewHolder.imageAttachment.setTag(R.string.download_bucket, messageEntry.getBucket());
                viewHolder.imageAttachment.setTag(R.string.download_progress_bar, viewHolder.progressWheel);
                viewHolder.imageAttachment.setTag(R.string.download_image_attachment, viewHolder.imageAttachment);
                viewHolder.imageAttachment.setTag(R.string.download_image_progress, viewHolder.imageAttachmentProgress);
                viewHolder.imageAttachment.setTag(R.string.position, position);
                // Expected download path: attachment folder plus "/" plus CryptoUtils.getEncPath
                // of the key. InlineAudioPlayerLoader builds the same path when the local path is
                // null.
                viewHolder.imageAttachment.setTag(R.string.local_path, AppUtils.getAttachmentSaveLocation() + "/" + CryptoUtils.getEncPath(messageEntry.getKey()));
                viewHolder.imageAttachment.setTag(R.string.cipherkey, messageEntry.getMessage().getFileCipherKey(false));

                // These tags feed imageDownloadAttachmentClickListener and must stay in step with
                // the keys it reads.
                viewHolder.imageDownload.setOnClickListener(imageDownloadAttachmentClickListener);
                viewHolder.imageDownload.setTag(R.string.download_guid, messageEntry.getGuid());
                viewHolder.imageDownload.setTag(R.string.download_key, messageEntry.getKey());
                viewHolder.imageDownload.setTag(R.string.download_bucket, messageEntry.getBucket());
                viewHolder.imageDownload.setTag(R.string.cipherkey, messageEntry.getMessage().getFileCipherKey(false));
                viewHolder.imageDownload.setTag(R.string.download_progress_bar, viewHolder.progressWheel);
                viewHolder.imageDownload.setTag(R.string.download_image_attachment, viewHolder.imageAttachment);
                viewHolder.imageDownload.setTag(R.string.download_image_container, viewHolder.containerDownload);
                viewHolder.imageDownload.setTag(R.string.local_path, AppUtils.getAttachmentSaveLocation() + "/" + CryptoUtils.getEncPath(messageEntry.getKey()));
                viewHolder.imageDownload.setTag(R.string.position, position);
            }
        }
        // Set for every row type, so the row container always carries the current entry's
        // attachment data and coordinates.
        viewHolder.relativeMessageView.setTag(R.string.guid, messageEntry.getGuid());
        viewHolder.relativeMessageView.setTag(R.string.local_path, messageEntry.getLocalPath());
        viewHolder.relativeMessageView.setTag(R.string.attachment_type, messageEntryType);
        viewHolder.relativeMessageView.setTag(R.string.cipherkey, messageEntry.getMessage().getFileCipherKey(false));
        viewHolder.relativeMessageView.setTag(R.string.longitude, messageEntry.getLongitude());
        viewHolder.relativeMessageView.setTag(R.string.latitude, messageEntry.getLatitude());

        return rowView;
    }

    /**
     * LEFT places the bubble against the right edge with 100 px of left padding and the sent
     * background. RIGHT places it against the left edge with the received background.
     */
    private void setViewSide(ViewHolder viewHolder, MessageAlignment alignment) {
        viewHolder.relativeMessageView.setPadding(alignment == MessageAlignment.LEFT ? 100 : 2, 2, alignment == MessageAlignment.LEFT ? 2 : 100, 4);
        // The time gets 10 dp of left padding only for RIGHT rows; both sides get 5 dp on the
        // right.
        viewHolder.txtMessageTime.setPadding(alignment == MessageAlignment.LEFT ? 0 : UIUtils.dpToPx(10, getContext()), 0, UIUtils.dpToPx(5, getContext()), 0);
        RelativeLayout.LayoutParams txtMessageStatusLp = (RelativeLayout.LayoutParams) viewHolder.txtMessageStatus.getLayoutParams();
        // The one-argument addRule sets the wanted parent alignment. The two-argument form with 0
        // then removes the opposite rule, which a recycled row may still carry from its last
        // binding.
        txtMessageStatusLp.addRule(alignment == MessageAlignment.LEFT ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        txtMessageStatusLp.addRule(alignment == MessageAlignment.LEFT ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        viewHolder.txtMessageStatus.setLayoutParams(txtMessageStatusLp);
        viewHolder.txtMessageStatus.setPadding(alignment == MessageAlignment.LEFT ? 0 : UIUtils.dpToPx(10, getContext()), 0, alignment == MessageAlignment.LEFT ? UIUtils.dpToPx(10, getContext()) : 0, 0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.frameMessageBlock.getLayoutParams();
        lp.addRule(alignment == MessageAlignment.LEFT ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(alignment == MessageAlignment.LEFT ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        viewHolder.linearMessageBlock.setBackgroundResource(alignment == MessageAlignment.LEFT ? R.drawable.sent_message_background : R.drawable.received_message_background);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) viewHolder.txtMessageText.getLayoutParams();
        // Message text stays start and top aligned on both sides; only its color changes.
        llp.gravity = Gravity.START | Gravity.TOP;
        viewHolder.txtMessageText.setLayoutParams(llp);
        // Text on LEFT bubbles is white and on RIGHT bubbles gray, to contrast with each
        // background.
        viewHolder.txtMessageText.setTextColor(alignment == MessageAlignment.LEFT ? getContext().getResources().getColor(R.color.white) : getContext().getResources().getColor(R.color.graytextcolor));
        viewHolder.txtDocName.setTextColor(alignment == MessageAlignment.LEFT ? getContext().getResources().getColor(R.color.white) : getContext().getResources().getColor(R.color.graytextcolor));
        viewHolder.txtMessageTime.setTextColor(alignment == MessageAlignment.LEFT ? getContext().getResources().getColor(R.color.white) : getContext().getResources().getColor(R.color.graytextcolor));
        viewHolder.txtMessageTimeImage.setTextColor(alignment == MessageAlignment.LEFT ? getContext().getResources().getColor(R.color.white) : getContext().getResources().getColor(R.color.graytextcolor));
        viewHolder.txtPeerName.setTextColor(alignment == MessageAlignment.LEFT ? getContext().getResources().getColor(R.color.white) : getContext().getResources().getColor(R.color.graytextcolor));
        viewHolder.txtPeerNameImage.setTextColor(alignment == MessageAlignment.LEFT ? getContext().getResources().getColor(R.color.white) : getContext().getResources().getColor(R.color.graytextcolor));

        // The row container always opens the actions popup on long press.
        viewHolder.relativeMessageView.setOnLongClickListener(messageLongClickListener);
    }

    /**
     * Replaces all rows; a null list leaves the adapter empty. Items are added one by one in list
     * order.
     */
    public void setData(List<MessageEntry> items) {
        clear();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                add(items.get(i));
            }
        }
    }

    /**
     * Gives the download overlay and its button the same pixel size by changing their existing
     * layout params.
     */
    private void setDownloadImageParams(ViewHolder viewHolder, @Px int width, @Px int height) {
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) viewHolder.containerDownload.getLayoutParams();
        flp.height = height;
        flp.width = width;

        flp = (FrameLayout.LayoutParams) viewHolder.imageDownload.getLayoutParams();
        flp.height = height;
        flp.width = width;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * Day separator for a sticky header. It reuses a HeaderViewHolder, and for a position past the
     * end it keeps the previous text.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflator.inflate(R.layout.headerview, parent, false);
            holder.textSeparator = convertView.findViewById(R.id.textSeparator);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        if (getCount() > position) {
            MessageEntry entry = getItem(position);

            // The separator shows the entry's local date in the month, day, year pattern from
            // DeviceUtils.
            holder.textSeparator.setText(DeviceUtils.GetLocalDate_MM_DD_YYYY_Messages(entry.getTimeStampInMilliSecond()));
        }

        return convertView;
    }

    /**
     * Positions past the end return 0. Otherwise the ID is the entry's local date as MMddyyyy
     * digits converted by ConvertUtils.cLong, so all messages of one local day share a header.
     */
    @Override
    public long getHeaderId(int position) {
        if (position >= getCount()) return 0;
        MessageEntry entry = getItem(position);

        // the message date is used as ID, so headers group messages by day
        long id = ConvertUtils.cLong(DeviceUtils.GetLocalDate(entry.getTimeStampInMilliSecond(), "MMddyyyy"));
        Log.log(Log.DEBUG, TAG, "getHeaderId id: " + id);
        return id;
    }

    /**
     * InlineAudioPlayer callbacks, registered with setListener in getView; completion and start of
     * playback trigger no adapter changes.
     */
    @Override
    public void OnCompletion(String path) {

    }

    @Override
    public void OnStartPlaying(String path) {
    }

    /**
     * Bubble side passed to setViewSide: LEFT draws an outgoing-style bubble on the right, RIGHT a
     * received one on the left.
     */
    public enum MessageAlignment {
        LEFT, RIGHT
    }

    /**
     * Receives delete requests from the long-press popup; position is the adapter position when
     * the popup opened.
     */
    public interface OnMessageRowListener {
        void onDeleteMessage(String conversationHashId, String messageId, int position);
    }

    /**
     * Cached separator TextView for a recycled header view.
     */
    class HeaderViewHolder {
        TextView textSeparator;
    }

    /**
     * Child views of one message row, looked up once at inflation and stored as the row tag.
     */
    private static class ViewHolder {
        public TextView txtPeerName;
        public TextView txtPeerNameImage;
        public TextView txtMessageText;
        public TextView txtMessageTime;
        public TextView txtMessageTimeImage;
        public TextView textNewIndicator;
        public LinearLayout linearMessageBlock;
        public FrameLayout frameMessageBlock;
        public FrameLayout container;
        public RelativeLayout relativeMessageView;
        public ImageView imageAttachment;
        public ImageView imagePlay;
        public ProgressWheel progressWheel;
        public LinearLayout linearMsgMetaData;
        public LinearLayout linearMsgMetaDataImage;
        public ImageButton imageResend;
        public ImageButton imageDownload;
        public TextView txtDocName;
        public FrameLayout containerDownload;
        public TextView txtMessageStatus;
        public ProgressBar imageAttachmentProgress;
        public TextView videoSize;
    }

    /**
     * Decrypts one message's text for a row. onPreExecute clears the text and tags, so a recycled
     * row shows nothing until the new text is ready.
     */
    private class MessageLoader extends AsyncTask<String, Void, String> {
        private RelativeLayout view;
        private TextView txtMessageText;
        private String text;
        private String messageKey;
        private String messageId;
        private String finalText;

        public MessageLoader(RelativeLayout view, TextView txtMessageText, String text, String messageId, String messageKey) {
            this.txtMessageText = txtMessageText;
            this.text = text;
            this.messageKey = messageKey;
            this.messageId = messageId;
            this.view = view;
        }

        /**
         * Runs on the UI thread before {@link #doInBackground}.
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        protected void onPreExecute() {
            // Clearing both messageText tags means copy and share see null until decryption
            // succeeds.
            this.txtMessageText.setText("");
            this.txtMessageText.setTag(R.string.messageText, null);
            this.view.setTag(R.string.messageText, null);
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param strings The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                // A cache hit skips decryption entirely.
                if (textMessageMap.containsKey(messageId)) {
                    finalText = textMessageMap.get(messageId);
                } else {
                    // Decrypts with the message key from PlumKeyStore. On an exception finalText
                    // stays null, the text view stays empty, and nothing is cached.
                    finalText = CryptoUtils.aesDecryptData(text, messageKey);
                    textMessageMap.put(messageId, finalText);
                }
            } catch (Exception e) {
                Log.logError(TAG, "convert text to plain error", e);

            }

            // The returned string is ignored; the result passes to onPostExecute through the
            // finalText field.
            return "Executed";
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param s The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(String s) {
            // Runs only when decryption or the cache produced text; then it shows the text and
            // stores it on both tags for copy.
            if (finalText != null) {
                txtMessageText.setText(finalText);
                // Linkify.ALL turns web URLs, email addresses and phone numbers in the text into
                // clickable links.
                Linkify.addLinks(txtMessageText, Linkify.ALL);
                txtMessageText.setTag(R.string.messageText, finalText);
                view.setTag(R.string.messageText, finalText);
                // A movement method is needed for the Linkify spans to respond to taps. The
                // long-click listener is attached after it so the actions popup still opens.
                txtMessageText.setMovementMethod(NoLongClickMovementMethod.getInstance());
                txtMessageText.setOnLongClickListener(messageLongClickListener);
            }
        }
    }

    /**
     * Makes sure an audio attachment has a decrypted copy on disk, then gives the path to the
     * inline player. The player is held weakly so a pending task does not keep it alive.
     */
    private class InlineAudioPlayerLoader extends AsyncTask<String, Void, String> {
        private String localPath;
        private String guid;
        private String key;
        private WeakReference<InlineAudioPlayer> inlineAudioPlayer;
        private ImageView imageView;
        private String cipherKey;

        public InlineAudioPlayerLoader(String localPath, String guid, String key,
                                       String cipherKey, InlineAudioPlayer player, ImageView imageView) {
            this.localPath = localPath;
            this.guid = guid;
            this.key = key;
            this.inlineAudioPlayer = new WeakReference<>(player);
            this.imageView = imageView;
            this.cipherKey = cipherKey;
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param strings The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected String doInBackground(String... strings) {
            // Without a stored local path, the path is built from the key in the same way getView
            // builds the download path.
            if (localPath == null)
                localPath = AppUtils.getAttachmentSaveLocation() + "/" + CryptoUtils.getEncPath(key);

            // getCleanPath gives the decrypted file's location. It is decrypted again only when
            // that file is absent or empty.
            String decryptedFilePath = CryptoUtils.getCleanPath(localPath);
            File decryptedFile = new File(decryptedFilePath);
            if (!decryptedFile.exists() || decryptedFile.length() < 1) {
                try {
                    File encryptedFile = new File(CryptoUtils.getEncPath(decryptedFilePath));
                    // Decryption reads the file at getEncPath of the clean path with the
                    // attachment's cipher key. Failures are logged and the player is still set up
                    // afterwards.
                    CryptoUtils.decryptFile(encryptedFile, cipherKey);
                } catch (Exception e) {
                    Log.logError(TAG, e.getMessage(), e);
                }
            }

            // The return value is unused; onPostExecute works only from the fields.
            return "Executed";
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param s The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(String s) {
            // Proceeds only while the player still exists. It points the player at the decrypted
            // file, initializes it on the music stream, and hides the placeholder image.
            if (this.inlineAudioPlayer != null && this.inlineAudioPlayer.get() != null) {
                this.inlineAudioPlayer.get().setAudioFileName(guid, CryptoUtils.getCleanPath(localPath));
                this.inlineAudioPlayer.get().initialize(AudioManager.STREAM_MUSIC);
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
