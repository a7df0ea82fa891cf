/*
 * Pairs a billing month value with its display name; toString shows the display name, and equality
 * requires both fields to be non-null and equal.
 */
package com.welvanex.android.common;

public class BillingMonth {
	String Value, DisplayName;

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	@Override
	public String toString() {
		// Returns null when no display name has been set.
		return DisplayName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		BillingMonth that = (BillingMonth) o;

		// Null values never match, even against another null
		if (Value == null || !Value.equals(that.Value))
			return false;
		return DisplayName != null && DisplayName.equals(that.DisplayName);

	}

	@Override
	public int hashCode() {
		// Combines the two field hashes with the usual 31 multiplier; a null field contributes 0.
		int result = Value != null ? Value.hashCode() : 0;
		result = 31 * result + (DisplayName != null ? DisplayName.hashCode() : 0);
		return result;
	}
	
}
