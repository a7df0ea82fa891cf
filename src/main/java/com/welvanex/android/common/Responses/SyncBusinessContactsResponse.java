/*
 * Carries one page of business-contact sync results: contacts and contact groups, both typed by
 * request-side classes, plus a paging token.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.common.Requests.SyncBusinessContact;
import com.welvanex.android.common.Requests.SyncBusinessContactGroup;

import java.util.List;

public class SyncBusinessContactsResponse {
    private List<SyncBusinessContact> contacts;
    private List<SyncBusinessContactGroup> groups;
    /**
     * All three fields stay null until set, so getters may return null lists or a null token.
     */
    private String pagingToken;

    public List<SyncBusinessContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<SyncBusinessContact> contacts) {
        this.contacts = contacts;
    }

    public List<SyncBusinessContactGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<SyncBusinessContactGroup> groups) {
        this.groups = groups;
    }

    public String getPagingToken() {
        return pagingToken;
    }

    public void setPagingToken(String pagingToken) {
        this.pagingToken = pagingToken;
    }
}
