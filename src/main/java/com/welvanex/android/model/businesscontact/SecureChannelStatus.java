/*
 * Lists the secure channel states of a business contact, each paired with the integer stored in
 * its database column; toString gives that integer too.
 */
package com.welvanex.android.model.businesscontact;

public enum SecureChannelStatus {
	
	NONE(0),
	INVITED(1),
	PENDING(2),
	ACTIVE(3);
	
	private int value;
	
	private SecureChannelStatus(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return this.value;
	}
	
	@Override
	public String toString() {
		return String.valueOf(getValue());
	}
	
	/**
	 * Reverses getValue; any number other than 0 to 3 gives null.
	 */
	public static SecureChannelStatus getEnum(int value) {
		switch(value) {
		case 0:
			return NONE;
		case 1:
			return INVITED;
		case 2:
			return PENDING;
		case 3:
			return ACTIVE;
		}
		return null;
	}

}
