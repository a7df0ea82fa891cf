/*
 * Holds one server public key string with a getter and setter; the field starts as a non-null
 * string.
 */
package com.welvanex.android.common.Responses;

public class GetPlumKeysResponse {

	private String serverPublicKey = "";

	public String getServerPublicKey() {
		return serverPublicKey;
	}

	public void setServerPublicKey(String serverPublicKey) {
		this.serverPublicKey = serverPublicKey;
	}
}
