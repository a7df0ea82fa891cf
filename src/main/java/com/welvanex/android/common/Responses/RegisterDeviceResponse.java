/*
 * Carries a device registration result as three strings: the device ID, the server public key and
 * a client certificate.
 */
package com.welvanex.android.common.Responses;

public class RegisterDeviceResponse {
    /**
     * Each field defaults to "" rather than null, so a getter returns an empty string when its
     * value was never set.
     */
    private String deviceID = "";
    private String serverPublicKey = "";
    private String clientCert = "";

    public String getClientCert() {
        return clientCert;
    }

    public void setClientCert(String clientCert) {
        this.clientCert = clientCert;
    }

    public String getServerPublicKey() {
        return serverPublicKey;
    }

    public void setServerPublicKey(String serverPublicKey) {
        this.serverPublicKey = serverPublicKey;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}
