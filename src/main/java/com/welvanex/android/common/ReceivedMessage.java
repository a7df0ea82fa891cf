package com.welvanex.android.common;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.message.ConversationController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The routing fields of an incoming message payload: its type (MESSAGE, VOICEMAIL, MISSEDCALL,
 * CREDITS, PSTNCALL, CFCALL, ACTION), action (NEW, READ, DELIVERED, ...), sender, the
 * conversation and message it is about, and for CREDITS the new balance. A field the payload does
 * not carry, or a payload that is not JSON, reads as null.
 */
public class ReceivedMessage {

    private static final String TAG = "ReceivedMessage";

    private String type;
    private String action;
    private String from;
    private String conversationID;
    private String messageId;
    private String availableCredits;
    private String details;
    private String detailsLink;

    public ReceivedMessage(String messageBody) {
        if (messageBody == null)
            return;
        try {
            JSONObject json = new JSONObject(messageBody);
            type = read(json, ConversationController.JSON_MESSAGE_TYPE);
            action = read(json, ConversationController.JSON_MESSAGE_ACTION);
            from = read(json, ConversationController.JSON_FROM);
            conversationID = read(json, ConversationController.JSON_CONVERSATION_ID);
            messageId = read(json, ConversationController.JSON_MESSAGE_ID);
            availableCredits = read(json, ConversationController.JSON_AVAILABLE_CREDITS);
            details = read(json, ConversationController.JSON_DETAILS);
            detailsLink = read(json, ConversationController.JSON_DETAILS_LINK);
        } catch (JSONException e) {
            Log.log(Log.WARN, TAG, "message body is not JSON: " + e.getMessage());
        }
    }

    private static String read(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getFrom() {
        return from;
    }

    public String getConversationID() {
        return conversationID;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getAvailableCredits() {
        return availableCredits;
    }

    /**
     * Explanation sent with a WARNING or ERROR action.
     */
    public String getDetails() {
        return details;
    }

    /**
     * Link to more about the details, if the server gives one.
     */
    public String getDetailsLink() {
        return detailsLink;
    }
}
