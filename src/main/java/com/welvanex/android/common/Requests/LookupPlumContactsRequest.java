package com.welvanex.android.common.Requests;

import java.util.ArrayList;
import java.util.List;

public class LookupPlumContactsRequest extends PlumServiceRequest {

    // <editor-fold defaultstate="collapsed" desc="Member Variables">

    private List<String> plumContacts;

    // </editor-fold>

    /**
     * Constructor
     *
     * @param plumNumbers Set of phone numbers to check.
     */
    public LookupPlumContactsRequest(List<String> plumNumbers) {

        this.plumContacts = new ArrayList<String>();

        // The caller's list is held by reference, so later edits to it show up in this request. A
        // null argument leaves the field null.
        this.plumContacts = plumNumbers;
    }

    // <editor-fold defaultstate="collapsed" desc="Getters/Setters">

    public List<String> getPlumContacts() {
        return plumContacts;
    }

    public void setPlumContacts(List<String> plumContacts) {
        this.plumContacts = plumContacts;
    }

    // </editor-fold>

}
