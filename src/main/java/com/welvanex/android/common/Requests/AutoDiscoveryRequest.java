/*
 * Carries a list of private contacts for an auto-discovery call; the constructor runs the
 * inherited newRequest before anything else, and the list starts empty rather than null.
 */
package com.welvanex.android.common.Requests;

import com.welvanex.android.common.PrivateContact;

import java.util.ArrayList;
import java.util.List;

public class AutoDiscoveryRequest extends PlumServiceRequest {	

	private List<PrivateContact> privateContacts = new ArrayList<PrivateContact>();	

	public AutoDiscoveryRequest() {		
		super.newRequest();
	}	

	public List<PrivateContact> getPrivateContacts() {
		return privateContacts;
	}

	public void setPrivateContacts(List<PrivateContact> privateContacts) {
		this.privateContacts = privateContacts;
	}
	
}
