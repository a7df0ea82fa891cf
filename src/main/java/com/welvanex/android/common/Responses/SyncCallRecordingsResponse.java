/*
 * Holds the call recordings of a sync reply. The list starts empty, not null, and the setter
 * replaces it with whatever it is given.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.common.CallRecording;

import java.util.ArrayList;
import java.util.List;

public class SyncCallRecordingsResponse {

    private List<CallRecording> recordings = new ArrayList<>();

    public List<CallRecording> getRecordings() {
        return recordings;
    }

    public void setRecordings(List<CallRecording> recordings) {
        this.recordings = recordings;
    }
}
