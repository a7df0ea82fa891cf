package com.welvanex.android.common.Responses;

import com.welvanex.android.common.VoiceMail;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the response back from the server for the Sync Voice Mail Logs request.
 */
public class SyncVoiceMailLogsResponse {
    private List<VoiceMail> voicemails;

    /**
     * Starts with an empty list so getVoicemails is non-null after construction. setVoicemails can
     * still replace it with null.
     */
    public SyncVoiceMailLogsResponse() {
        voicemails = new ArrayList<>();
    }

    public List<VoiceMail> getVoicemails() {
        return voicemails;
    }

    public void setVoicemails(List<VoiceMail> voicemails) {
        this.voicemails = voicemails;
    }
}
