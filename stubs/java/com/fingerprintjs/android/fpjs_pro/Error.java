// Stand-in for com.fingerprintjs.android.fpjs_pro.Error of the FingerprintJS Pro Android SDK (not
// served from Maven Central): why an identification request failed.
package com.fingerprintjs.android.fpjs_pro;

public class Error {

    private final String requestId;

    private final String description;

    Error(String requestId, String description) {
        this.requestId = requestId;
        this.description = description;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getDescription() {
        return description;
    }
}
