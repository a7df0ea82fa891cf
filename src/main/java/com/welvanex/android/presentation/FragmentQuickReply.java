/*
 * Shows a compact dialog for replying to a single conversation, then asks the host activity to
 * finish. onCreateDialog reads a conversation id and the unread text from the arguments, loads
 * that conversation into the ConversationController singleton and clears its notification.
 * sendMessage later validates through FragmentMessage and sends through the same controller. The
 * host must implement QuickReplyFragmentListener, whose finishActivity runs after a send and
 * whenever the dialog is dismissed while attached.
 */
package com.welvanex.android.presentation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welvanex.android.R;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.util.NotificationUtils;

public class FragmentQuickReply extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "FragmentQuickReply";
    /**
     * Shared singleton; onCreateDialog loads the conversation into it before reading
     * getConversation(), and sendMessage then sends through it.
     */
    private ConversationController conversationController;

    Button sendButton;
    EditText textMessageBody;
    TextView sendersName;
    TextView lastTextFromSender;
    private QuickReplyFragmentListener mListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The custom layout goes into a plain AlertDialog, so the window can be repositioned and
        // given keyboard settings further down.
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).create();
        View view = View.inflate(getContext(), R.layout.fragment_quick_reply, null);
        dialog.setView(view);

        sendersName = view.findViewById(R.id.quickReply_senderName);
        lastTextFromSender = view.findViewById(R.id.quickReply_lastTextFromSender);
        textMessageBody = view.findViewById(R.id.quickReply_response_edit_text);
        sendButton = view.findViewById(R.id.quickReply_sendBtn);
        lastTextFromSender.setMovementMethod(new ScrollingMovementMethod()); // make scrollable text view

        Bundle bundle = getArguments();
        // getLong returns 0, not -1, when the key is missing, so only an explicit -1 takes the
        // early return below.
        long conversationId = bundle.getLong("ReceivedConversationId");
        conversationController = ConversationController.getInstance();

        // With -1 the dialog is returned bare: no sender name, message text, text watcher or click
        // listener is set, so the send button has no effect.
        if (conversationId != -1) {
            Log.log(Log.DEBUG, TAG, "loading conversationId = " + conversationId);
            conversationController.loadConversation(conversationId,true, -1);
            // Clears the notification keyed by the conversation id narrowed to int.
            NotificationUtils.clearNotification((int) conversationId);
        } else
            return dialog;

        String message = bundle.getString("UnReadMessages");

        sendersName.setText(conversationController.getConversation().getDisplayName());
        lastTextFromSender.setText(message);
        textMessageBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the field holds at least one character.
                // For example, typing "a" enables it, and deleting that character disables it
                // again.
                if (s != null && s.length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });
        sendButton.setOnClickListener(this);

        // Removes the title area. When a window exists, it also pins the dialog to the top-start
        // corner and asks for the soft keyboard to be shown when it opens.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.START;
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        return dialog;
    }

    /**
     * Implemented by the host activity; onAttach throws a RuntimeException if the context does not
     * implement it.
     */
    public interface QuickReplyFragmentListener {
        void finishActivity();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        //check if the provided context implemented the listener interface
        if (context instanceof QuickReplyFragmentListener) {
            //activity has implemented our listener, set to mListener
            mListener = (QuickReplyFragmentListener) context;
        } else {
            //the provided context does not implement the listener, throw an exception
            throw new RuntimeException(context.toString() + " must implement QuickReplyFragmentListener");
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Any dismissal closes the host activity while the fragment is attached; once onDetach has
        // cleared the listener, dismissal only runs the base behaviour.
        if (mListener != null)
            mListener.finishActivity();
        super.onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // make sure to set mListener to null onDetach to avoid memory leaks
        mListener = null;
    }

    private void sendMessage() {
        // Validation runs against the loaded conversation. A non-null result is an error text
        // shown as a toast, and nothing is sent.
        String validationErrorList = FragmentMessage.validate(conversationController);

        if (validationErrorList != null) {
            Toast.makeText(getContext(), validationErrorList, Toast.LENGTH_SHORT).show();
            return;
        }

        // clear fragment and start sending message
        String replyMessage = textMessageBody.getText().toString();
        int textLength = replyMessage.length();
        // The text is sent as typed, without trimming, so a reply of only spaces passes this
        // length check; empty text does nothing and leaves the dialog open.
        if (textLength > 0) {
            conversationController.sendConversation(replyMessage);
            mListener.finishActivity();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener; the id check keeps any other view
        // from triggering a send.
        if (v.getId() == R.id.quickReply_sendBtn) {
            sendMessage();
        }
    }
}
