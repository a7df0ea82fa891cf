/*
 * Data holder for one phone number found by a search. It keeps the raw, display and formatted
 * forms of the number along with its provider code, reservation id and tier.
 */
package com.welvanex.android.common;

public class SearchPhoneNumber
{
	/**
	 * Three separate string forms of the same number are kept. Nothing here derives one from
	 * another, so each must be set on its own.
	 */
	private String PhoneNumber;

	private String DisplayPhoneNumber;

	private String FormattedPhoneNumber;

	private String ProviderCode;

	/**
	 * Null until set, like every field in this class.
	 */
	private String ReservationId;

	/**
	 * Kept as a string, so tiers compare as text, not as numbers.
	 */
	private String Tier;

	public String getPhoneNumber()
	{
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		PhoneNumber = phoneNumber;
	}

	public String getDisplayPhoneNumber()
	{
		return DisplayPhoneNumber;
	}

	public void setDisplayPhoneNumber(String displayPhoneNumber)
	{
		DisplayPhoneNumber = displayPhoneNumber;
	}

	public String getFormattedPhoneNumber()
	{
		return FormattedPhoneNumber;
	}

	public void setFormattedPhoneNumber(String formattedPhoneNumber)
	{
		FormattedPhoneNumber = formattedPhoneNumber;
	}

	public String getProviderCode()
	{
		return ProviderCode;
	}

	public void setProviderCode(String providerCode)
	{
		ProviderCode = providerCode;
	}

	public String getReservationId()
	{
		return ReservationId;
	}

	public void setReservationId(String reservationId)
	{
		ReservationId = reservationId;
	}

	public String getTier()
	{
		return Tier;
	}

	public void setTier(String tier)
	{
		Tier = tier;
	}
}
