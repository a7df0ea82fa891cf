package com.welvanex.android.common;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Getters return the stored list and map themselves, not copies, so a caller's changes alter this
 * holder. Setters keep whatever is passed, including null.
 */
public class PrivateContacts {
    private ArrayList<PrivateContact> privateContacts = new ArrayList<>();
    private HashMap<String, String> contactNames = new HashMap<>();

    public ArrayList<PrivateContact> getPrivateContacts() {
        return privateContacts;
    }

    public void setPrivateContacts(ArrayList<PrivateContact> privateContactsNew) {
        this.privateContacts = privateContactsNew;
    }

    public HashMap<String, String> getContactNames() {
        return contactNames;
    }
    public void setContactNames(HashMap<String,String> contactNamesMap){
        this.contactNames =contactNamesMap;
    }

}
