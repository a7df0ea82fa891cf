package com.welvanex.android.model.businesscontact;

/**
 * One phone number of a business contact with its label ("Business", "Mobile", ...). Stored and
 * sent as JSON inside the contact, so the field names are part of the stored format.
 */
public class BusinessContactPhoneNumber {
	private String label;
	private String phoneNumber;

	public BusinessContactPhoneNumber(String label, String phoneNumber) {
		this.label = label;
		this.phoneNumber = phoneNumber;
	}

	public String getLabel() {
		return label;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
