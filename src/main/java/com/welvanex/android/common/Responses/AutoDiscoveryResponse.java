/*
 * Holds an auto-discovery result as a list of PlumContact entries plus a name-to-value map of
 * extra properties. Both collections start empty; setAdditionalProperty adds or replaces one
 * entry, and the getters return the live collections rather than copies.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.common.PlumContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AutoDiscoveryResponse {
	private ArrayList<PlumContact> plumContacts = new ArrayList<PlumContact>();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public ArrayList<PlumContact> getPlumContacts() {
		return plumContacts;
	}

	public void setPlumContacts(ArrayList<PlumContact> plumContacts) {
		this.plumContacts = plumContacts;
	}

	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
