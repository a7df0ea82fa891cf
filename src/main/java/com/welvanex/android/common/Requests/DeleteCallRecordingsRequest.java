package com.welvanex.android.common.Requests;

import java.util.List;

/**
 * Deletes call recordings by the call ids they belong to.
 */
public class DeleteCallRecordingsRequest extends PlumServiceRequest {

    private List<String> callIDs;

    /**
     * The caller's list is held by reference, not copied.
     */
    public DeleteCallRecordingsRequest(List<String> callIDs) {
        super.newRequest();
        this.callIDs = callIDs;
    }

    public List<String> getCallIDs() {
        return callIDs;
    }
}
