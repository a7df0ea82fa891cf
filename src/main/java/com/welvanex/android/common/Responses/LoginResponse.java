/*
 * Adds a user id, a numeric client id, a name and two flags to what ErrorMessage provides. Until
 * their setters run, the fields keep Java defaults: null strings, ClientID 0 and both flags false.
 */
package com.welvanex.android.common.Responses;

public class LoginResponse extends ErrorMessage
{
	private String UserID;
	private long ClientID;
	private String Name;
	private boolean IsSecureChannelUser;
	private boolean Require2FA;
		
	public void setUserID(String userId) {
		this.UserID = userId;
	}
	public void setClientID(long clientId) {
		this.ClientID = clientId;
	}
	public void setName(String name) {
		this.Name = name;
	}	
	public void setRequire2FA(boolean require2FA) {
		this.Require2FA = require2FA;
	}
	
	public String getUserID() {
		return UserID;
	}
	public long getClientID() {
		return ClientID;
	}	
	public String getName() {
		return Name;
	}
	public boolean isSecureChannelUser() {
		return IsSecureChannelUser;
	}
	public boolean isRequire2FA() {
		return Require2FA;
	}

}
