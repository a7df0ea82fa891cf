package com.welvanex.android.presentation;

import android.content.Intent;
import android.os.Bundle;

import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.model.message.Message;
import com.welvanex.android.model.message.MessageState;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;

/**
 * Shows a reply dialog for the conversation named in the launching notification's extras, listing
 * its unread message texts.
 */
public class ActivityQuickReply extends WelvaNexActivity implements FragmentQuickReply.QuickReplyFragmentListener {

    public static final String UnReadMessages = "UnReadMessages";

    private Bundle bundleFromNotification;
    private String unReadMessages = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_reply);
        if (getIntent().getExtras() != null) {
            bundleFromNotification = getIntent().getExtras();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            // An intent without extras keeps the earlier bundle, so the next resume still shows
            // that conversation.
            bundleFromNotification = intent.getExtras();
        }

    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        AppUtils.CheckAppDisable();
        // Runs on every resume once a bundle is held, not only the first.
        if (bundleFromNotification != null)
            showReplyUI();
        if (SettingsManager.getInstance().IsAppPasswordEnabled()){
            if (AppPasswordUtils.isTimeOut()) {
                AppPasswordUtils.showPasswordDialog("open", this);
            }
        }
    }

    private void showReplyUI() {

        // Bundle.getLong gives 0 when "ReceivedConversationId" is missing.
        ConversationController.getInstance().loadConversation(bundleFromNotification.getLong("ReceivedConversationId"), true, -1);
        for (Message msg : ConversationController.getInstance().getConversation().getMessages()) {
            if (msg.getMessageState().equals(MessageState.UNREAD)) {
                // Each unread text ends with a newline; two unread messages "a" and "b" give
                // "a\nb\n".
                unReadMessages = unReadMessages + msg.getMessageNotificationText() + "\n";
            }
        }

        // The unread text rides in the same bundle that becomes the fragment's arguments.
        bundleFromNotification.putString(UnReadMessages, unReadMessages);
        FragmentQuickReply replyFragment = new FragmentQuickReply();
        replyFragment.setArguments(bundleFromNotification);
        replyFragment.show(getSupportFragmentManager(), null);

    }

    @Override
    public void finishActivity() {
        this.finish();
    }
}
