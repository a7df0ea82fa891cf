package com.welvanex.android.common.Requests;

import com.welvanex.android.model.businesscontact.BusinessContact;

/**
 * Saves one business contact on the server. The contact travels in the same form as in a contacts
 * sync, so a deleted contact is sent with its deleted flag set.
 */
public class UpdateBusinessContactRequest extends PlumServiceRequest {

    private SyncBusinessContact contact;

    public UpdateBusinessContactRequest(BusinessContact businessContact) {
        super.newRequest();
        this.contact = new SyncBusinessContact(businessContact);
    }

    public SyncBusinessContact getContact() {
        return contact;
    }
}
