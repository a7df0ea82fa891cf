/*
 * Holds an outbound dialed number and a record-call flag. Both are set by the constructor and can
 * be changed later through setters, and the device ID is filled in by PlumServiceRequest.
 */
package com.welvanex.android.common.Requests;

public class InitiateOutgoingPSTNCallRequest extends PlumServiceRequest {

    /**
     * Indicates whether the call should be recorded.
     */
    private boolean recordcall;

    /**
     * Outbound PSTN number dialed
     */
    private String dialedNumber;

    /**
     * Constructor
     */
    public InitiateOutgoingPSTNCallRequest(boolean recordCall, String dialedNumber) {

        super.newRequest();

        // The parameter recordCall is stored in the lower-case field recordcall, which
        // isRecordcall and setRecordcall read and write.
        this.recordcall = recordCall;
        this.dialedNumber = dialedNumber;

    }

    public boolean isRecordcall() {
        return recordcall;
    }

    public void setRecordcall(boolean recordcall) {
        this.recordcall = recordcall;
    }

    public String getDialedNumber() {
        return dialedNumber;
    }

    public void setDialedNumber(String dialedNumber) {
        this.dialedNumber = dialedNumber;
    }

}
