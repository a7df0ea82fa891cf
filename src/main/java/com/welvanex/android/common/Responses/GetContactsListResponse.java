/*
 * Carries ContactSync records with a more-to-come flag and a total count. The list starts null
 * rather than empty, so callers must check it before iterating. The flag starts false and the
 * count at 0, and no method checks that the count matches the list size.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.common.ContactSync;

import java.util.List;

public class GetContactsListResponse {

	private List<ContactSync> _contacts = null;
	private boolean _hasmorecontacts = false;
	private int _totalrecords = 0;

	public List<ContactSync> get_contacts() {
		return _contacts;
	}

	public void set_contacts(List<ContactSync> _contacts) {
		this._contacts = _contacts;
	}

	public boolean is_hasmorecontacts() {
		return _hasmorecontacts;
	}

	public void set_hasmorecontacts(boolean _hasmorecontacts) {
		this._hasmorecontacts = _hasmorecontacts;
	}

	public int get_totalrecords() {
		return _totalrecords;
	}

	public void set_totalrecords(int _totalrecords) {
		this._totalrecords = _totalrecords;
	}
}
