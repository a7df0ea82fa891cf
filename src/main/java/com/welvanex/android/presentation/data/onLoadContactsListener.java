/*
 * Callback contract for reporting finished contact loads and searches, each tagged with the
 * fragment name and search term.
 */
package com.welvanex.android.presentation.data;

import com.welvanex.android.common.Contact;

import java.util.ArrayList;

public interface onLoadContactsListener {
    void onContactsLoadComplete(String fragmentName, ArrayList<Contact> list, String searchTerm);
    void onContactsSearchComplete(String fragmentName, ArrayList<Contact> list,String searchTerm, String message);
}
