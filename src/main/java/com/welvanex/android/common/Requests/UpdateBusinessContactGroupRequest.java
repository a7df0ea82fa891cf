package com.welvanex.android.common.Requests;

import com.welvanex.android.model.businesscontact.BusinessContactGroup;

/**
 * Saves one business contact group on the server, in the same form as in a contacts sync.
 */
public class UpdateBusinessContactGroupRequest extends PlumServiceRequest {

    private SyncBusinessContactGroup group;

    public UpdateBusinessContactGroupRequest(BusinessContactGroup businessContactGroup) {
        super.newRequest();
        this.group = new SyncBusinessContactGroup(businessContactGroup);
    }

    public SyncBusinessContactGroup getGroup() {
        return group;
    }
}
