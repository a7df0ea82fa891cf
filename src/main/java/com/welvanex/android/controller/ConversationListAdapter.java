package com.welvanex.android.controller;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.databinding.ConversationRowBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.iplumcore.security.PlumKeyStore;
import com.welvanex.android.model.ConversationTable;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.ConvertUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Rows of the conversation list, from the cursor of DBUtils.getConversationList: who the
 * conversation is with, the last message (decrypted), its time and the unread count. In delete
 * mode each row shows a delete button that removes the conversation with its messages.
 */
public class ConversationListAdapter extends CursorAdapter {
    private static final String TAG = "ConversationListAdapter";

    /**
     * Told after a conversation was deleted from the database, with its row id.
     */
    public interface OnConversationRowActionListener {
        void onDelete(long id);
    }

    private final OnConversationRowActionListener listener;
    private boolean deleteMode = false;
    /**
     * Decrypted last-message texts by their stored (encrypted) text, so scrolling does not decrypt
     * the same text again.
     */
    private final HashMap<String, String> plainTexts = new HashMap<>();

    public ConversationListAdapter(Context context, OnConversationRowActionListener listener) {
        super(context, null, 0);
        this.listener = listener;
    }

    public void toggleDeleteMode() {
        deleteMode = !deleteMode;
    }

    public boolean getDeleteMode() {
        return deleteMode;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ConversationRowBinding binding = ConversationRowBinding.inflate(LayoutInflater.from(context), parent, false);
        binding.getRoot().setTag(binding);
        return binding.getRoot();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ConversationRowBinding binding = (ConversationRowBinding) view.getTag();

        final long id = cursor.getLong(cursor.getColumnIndexOrThrow(ConversationTable.COLUMN_ID));
        final String hashId = cursor.getString(cursor.getColumnIndexOrThrow(ConversationTable.COLUMN_HASH_ID));
        String groupName = cursor.getString(cursor.getColumnIndexOrThrow(ConversationTable.COLUMN_CONVERSATION_LIST_PEER_NAMES));
        boolean isGroup = ConvertUtils.cInt(cursor.getString(cursor.getColumnIndexOrThrow(ConversationTable.COLUMN_IS_GROUP))) == 1;
        String lastText = cursor.getString(cursor.getColumnIndexOrThrow(ConversationTable.COLUMN_CONVERSATION_LIST_LAST_MESSAGE_TEXT));
        String attachmentType = cursor.getString(cursor.getColumnIndexOrThrow(ConversationTable.COLUMN_CONVERSATION_LIST_LAST_ATTACHMENT_TYPE));
        String timeStamp = cursor.getString(cursor.getColumnIndexOrThrow(ConversationTable.COLUMN_CONVERSATION_LIST_LAST_STATE_TIME_STAMP));
        String lastPeer = cursor.getString(cursor.getColumnIndexOrThrow(ConversationTable.COLUMN_CONVERSATION_LIST_LAST_PEER));
        int newMessageCount = cursor.getInt(cursor.getColumnIndexOrThrow(ConversationTable.COLUMN_CONVERSATION_LIST_NEW_MESSAGE_COUNT));

        binding.txtRecipient.setText(TextUtils.isEmpty(groupName) ? getPeersText(hashId) : groupName);

        // An attachment message has no text; the query then gives its type ("MAP" for a location)
        // as the text, which is shown as it is.
        boolean isAttachment = !TextUtils.isEmpty(attachmentType);
        binding.txtLastMessageText.setText(isAttachment ? ConvertUtils.cStr(lastText) : getPlainText(lastText));
        binding.imgMessageAttachmentIndicator.setVisibility(isAttachment ? View.VISIBLE : View.GONE);

        // The sender is named in group conversations, and the user's own last message in any.
        String you = UIHelper.getResourceText(R.string.you);
        boolean showPeer = !TextUtils.isEmpty(lastPeer) && (isGroup || lastPeer.equals(you));
        binding.txtLastMessagePeer.setText(showPeer ? lastPeer + ":" : "");
        binding.txtLastMessagePeer.setVisibility(showPeer ? View.VISIBLE : View.GONE);

        binding.txtDate.setText(getDateText(timeStamp));

        binding.linearNewMessageIndicator.setVisibility(newMessageCount > 0 ? View.VISIBLE : View.GONE);
        binding.txtNewMessageCount.setText(String.valueOf(newMessageCount));
        // Read by the list's click handler to tell the host whether the conversation has unread
        // messages.
        view.setTag(R.string.has_new_message, newMessageCount > 0 ? 1 : 0);

        binding.imgDelete.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        binding.imgDelete.setOnClickListener(deleteMode ? v -> deleteConversation(id, hashId) : null);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Errors while swapping cursors are logged and not rethrown.
        try {
            super.changeCursor(cursor);
        } catch (Exception e) {
            Log.logError(TAG, "changeCursor err = " + e.getMessage(), e);
        }
    }

    private void deleteConversation(long id, String hashId) {
        int deleted = WelvaNex.getDBUtil().deleteConversation(id, hashId);
        Log.log(Log.DEBUG, TAG, "deleteConversation id = " + id + ", peer rows deleted = " + deleted);
        if (listener != null) {
            listener.onDelete(id);
        }
    }

    /**
     * The other people in the conversation: the name of each, or the number where there is no
     * name, joined by commas. The user's own number is left out.
     */
    private String getPeersText(String hashId) {
        StringBuilder sb = new StringBuilder();
        String myExtension = ConversationController.getMyExtension();
        for (ConversationPeer peer : WelvaNex.getDBUtil().getConversationPeers(hashId)) {
            if (peer.getPeerNumber() == null || peer.getPeerNumber().equalsIgnoreCase(myExtension)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(TextUtils.isEmpty(peer.getPeerName()) ? peer.getPeerNumber() : peer.getPeerName());
        }
        return sb.toString();
    }

    /**
     * Message texts are stored encrypted under the local message key.
     */
    private String getPlainText(String storedText) {
        if (TextUtils.isEmpty(storedText)) {
            return "";
        }
        String plainText = plainTexts.get(storedText);
        if (plainText == null) {
            String messageKey = PlumKeyStore.getMessageKey(mContext);
            if (messageKey == null) {
                return "";
            }
            plainText = ConvertUtils.cStr(CryptoUtils.aesDecryptData(storedText, messageKey));
            plainTexts.put(storedText, plainText);
        }
        return plainText;
    }

    /**
     * The time for a message from today, otherwise the short date. The stored time stamp is local
     * time as "yyyy-MM-dd HH:mm:ss.SSS"; one that does not parse is shown as it is.
     */
    private String getDateText(String timeStamp) {
        if (TextUtils.isEmpty(timeStamp)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).parse(timeStamp);
            if (date == null) {
                return timeStamp;
            }
            return DateUtils.isToday(date.getTime())
                    ? DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
                    : DateFormat.getDateInstance(DateFormat.SHORT).format(date);
        } catch (ParseException e) {
            return timeStamp;
        }
    }
}
