/*
 * Carries a single integer ringTimeVM for a PlumServiceRequest. The constructor calls newRequest
 * on the base and stores the value with no range check.
 */
package com.welvanex.android.common.Requests;

public class UpdateVMSettingsRequest extends PlumServiceRequest {
    private int ringTimeVM;

    public UpdateVMSettingsRequest(int ringTimeVM) {
        super.newRequest();
        this.ringTimeVM = ringTimeVM;
    }

    public int getRingTimeVM() {
        return ringTimeVM;
    }

    public void setRingTimeVM(int ringTimeVM) {
        this.ringTimeVM = ringTimeVM;
    }
}
