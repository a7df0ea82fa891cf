/*
 * Carries DND settings for a PlumServiceRequest: call and message DND flags, a drop-call flag, an
 * all-time flag and a DetailedTimeSettings schedule. The constructor calls newRequest on the base
 * and then stores its five arguments as given.
 */
package com.welvanex.android.common.Requests;

import com.welvanex.android.common.Responses.DetailedTimeSettings;

public class UpdateDNDSettingsRequest extends PlumServiceRequest {
    private boolean callDND = false;
    private boolean dropCall = false;
    private boolean messageDND = false;
    private boolean dndAllTime = false;
    /**
     * The constructor replaces this new DetailedTimeSettings with its argument, so a null dndTime
     * leaves the field null. The object is held by reference, not copied.
     */
    private DetailedTimeSettings dndTime = new DetailedTimeSettings();

    public UpdateDNDSettingsRequest(boolean callDND, boolean dropCall, boolean messageDND, boolean dndAllTime, DetailedTimeSettings dndTime) {
        super.newRequest();
        this.callDND = callDND;
        this.dropCall = dropCall;
        this.messageDND = messageDND;
        this.dndAllTime = dndAllTime;
        this.dndTime = dndTime;
    }

    public boolean isCallDND() {
        return callDND;
    }

    public void setCallDND(boolean callDND) {
        this.callDND = callDND;
    }

    public boolean isDropCall() {
        return dropCall;
    }

    public void setDropCall(boolean dropCall) {
        this.dropCall = dropCall;
    }

    public boolean isMessageDND() {
        return messageDND;
    }

    public void setMessageDND(boolean messageDND) {
        this.messageDND = messageDND;
    }

    public boolean isDndAllTime() {
        return dndAllTime;
    }

    public void setDndAllTime(boolean dndAllTime) {
        this.dndAllTime = dndAllTime;
    }

    /**
     * The accessor names spell DNDTime in upper case while the field is dndTime; getDNDTime and
     * setDNDTime are its pair.
     */
    public DetailedTimeSettings getDNDTime() {
        return dndTime;
    }

    public void setDNDTime(DetailedTimeSettings dndTime) {
        this.dndTime = dndTime;
    }
}
