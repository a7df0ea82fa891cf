package com.welvanex.android.common.Requests;

/**
 * Changes the name shown as caller id on the user's calls.
 */
public class UpdateUserCallerIDNameRequest extends PlumServiceRequest {

    private String displayName;

    public UpdateUserCallerIDNameRequest(String displayName) {
        super.newRequest();
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
