package com.welvanex.android.common.Requests;

import com.welvanex.android.model.businesscontact.BusinessContactGroup;

/**
 * A business contact group as it travels in a contacts sync, both ways. isDeleted marks a group
 * to remove.
 */
public class SyncBusinessContactGroup {

    private String groupID = "";

    private String groupName = "";

    /**
     * GMT time of the last change, in the form DeviceUtils writes it.
     */
    private String lastModifiedDate = "";

    private boolean isDeleted = false;

    public SyncBusinessContactGroup() {
    }

    public SyncBusinessContactGroup(BusinessContactGroup group) {
        this.groupID = group.getGroupID();
        this.groupName = group.getGroupName();
        this.lastModifiedDate = group.getLastModifiedDate();
        this.isDeleted = group.isDeleted();
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public boolean isDeleted() {
        return isDeleted;
    }
}
