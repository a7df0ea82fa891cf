/*
 * Holds a contacts lookup result as a list of PlumContactsLookup entries plus a map of extra
 * properties keyed by name. Both start empty rather than null; setAdditionalProperty adds or
 * overwrites a single key, and the getters return the live collections rather than copies.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.common.PlumContactsLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookupPlumContactsResponse {
	private List<PlumContactsLookup> plumContactsLookup = new ArrayList<PlumContactsLookup>();
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public List<PlumContactsLookup> getPlumContactsLookup() {
		return plumContactsLookup;
	}

	public void setPlumContactsLookup(
			List<PlumContactsLookup> plumContactsLookup) {
		this.plumContactsLookup = plumContactsLookup;
	}

	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
