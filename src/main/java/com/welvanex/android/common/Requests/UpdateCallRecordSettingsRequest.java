/*
 * Holds four call-recording flags for a PlumServiceRequest: outbound recording, inbound recording,
 * an announcement flag and a notification flag. The constructor calls newRequest on the base, then
 * copies each argument into the capitalised field of the same meaning. Getters and setters read
 * and write those fields directly.
 */
package com.welvanex.android.common.Requests;

public class UpdateCallRecordSettingsRequest extends PlumServiceRequest {

    /**
     * The false initialisers never survive construction, because the only constructor assigns all
     * four fields from its arguments.
     */
    private boolean RecordOutboundCalls = false;
    private boolean RecordInboundCalls = false;
    private boolean PlayAnnouncement = false;
    private boolean ReceiveNotification = false;

    public UpdateCallRecordSettingsRequest(boolean recordOutboundCalls, boolean recordInboundCalls, boolean playAnnouncement, boolean receiveNotification) {
        super.newRequest();
        this.RecordOutboundCalls = recordOutboundCalls;
        this.RecordInboundCalls = recordInboundCalls;
        this.PlayAnnouncement = playAnnouncement;
        this.ReceiveNotification = receiveNotification;
    }

    public boolean isRecordOutboundCalls() {
        return RecordOutboundCalls;
    }

    /**
     * Setters here assign without this, because each parameter differs in case from its field and
     * so does not shadow it.
     */
    public void setRecordOutboundCalls(boolean recordOutboundCalls) {
        RecordOutboundCalls = recordOutboundCalls;
    }

    public boolean isRecordInboundCalls() {
        return RecordInboundCalls;
    }

    public void setRecordInboundCalls(boolean recordInboundCalls) {
        RecordInboundCalls = recordInboundCalls;
    }

    public boolean isPlayAnnouncement() {
        return PlayAnnouncement;
    }

    public void setPlayAnnouncement(boolean playAnnouncement) {
        PlayAnnouncement = playAnnouncement;
    }

    public boolean isReceiveNotification() {
        return ReceiveNotification;
    }

    public void setReceiveNotification(boolean receiveNotification) {
        ReceiveNotification = receiveNotification;
    }
}
