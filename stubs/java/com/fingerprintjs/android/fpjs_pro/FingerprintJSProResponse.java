// Stand-in for com.fingerprintjs.android.fpjs_pro.FingerprintJSProResponse of the FingerprintJS
// Pro Android SDK (not served from Maven Central): the answer to one identification request.
package com.fingerprintjs.android.fpjs_pro;

public class FingerprintJSProResponse {

    private final String requestId;

    private final String visitorId;

    FingerprintJSProResponse(String requestId, String visitorId) {
        this.requestId = requestId;
        this.visitorId = visitorId;
    }

    /**
     * Id of this identification request, "<milliseconds>.<6 characters>".
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Stable id of the device.
     */
    public String getVisitorId() {
        return visitorId;
    }
}
