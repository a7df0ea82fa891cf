/*
 * Holds a user name, a password and an origin, each null until set, plus the device and app fields
 * filled by the BaseSignUpRequest constructor.
 */
package com.welvanex.android.common.Requests;

public class SignInRequest extends BaseSignUpRequest {

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserPassword() {
		return UserPassword;
	}

	public void setUserPassword(String userPassword) {
		UserPassword = userPassword;
	}

	private String UserName;
	private String UserPassword;

	public String getOrigin() {
		return Origin;
	}

	public void setOrigin(String origin) {
		Origin = origin;
	}

	private String Origin;
}
