/*
 * Bundles groups, contacts, a last-sync time and a paging token for a business-contacts sync, with
 * the device ID from PlumServiceRequest. Both lists and lastSyncTime stay null until set.
 */
package com.welvanex.android.common.Requests;

import java.util.List;

public class SyncBusinessContactsRequest extends PlumServiceRequest {

    private List<SyncBusinessContactGroup> groups;

    private List<SyncBusinessContact> contacts;

    private String lastSyncTime;

    /**
     * Starts as an empty string rather than null, so an unset token still has a value.
     */
    private String pagingToken="";

    public List<SyncBusinessContactGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<SyncBusinessContactGroup> groups) {
        this.groups = groups;
    }

    public List<SyncBusinessContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<SyncBusinessContact> contacts) {
        this.contacts = contacts;
    }

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public String getPagingToken() {
        return pagingToken;
    }

    public void setPagingToken(String pagingToken) {
        this.pagingToken = pagingToken;
    }
}
