/*
 * A number-search request made of an area code, a state code and a toll-free vanity phrase, sent
 * as a PlumServiceRequest. Instances compare and hash by these three values, so equal searches can
 * be matched in sets or maps.
 */
package com.welvanex.android.common;

import com.welvanex.android.common.Requests.PlumServiceRequest;

public class NumberSearchCriteria extends PlumServiceRequest
{

	public NumberSearchCriteria(String areaCode, String stateCode, String tfVanityPhrase)
	{
		this.areaCode = areaCode;
		this.stateCode = stateCode;
		this.tfVanityPhrase = tfVanityPhrase;
	}

	private String areaCode;
	private String stateCode;
	private String tfVanityPhrase;

	public String getAreaCode()
	{
		return areaCode;
	}

	public void setAreaCode(String areaCode)
	{
		this.areaCode = areaCode;
	}

	public String getStateCode()
	{
		return stateCode;
	}

	public void setStateCode(String stateCode)
	{
		this.stateCode = stateCode;
	}

	public String getTfVanityPhrase()
	{
		return tfVanityPhrase;
	}

	public void setTfVanityPhrase(String tfVanityPhrase)
	{
		this.tfVanityPhrase = tfVanityPhrase;
	}

	/**
	 * Only the three search fields are compared; inherited request state is ignored. The getClass
	 * check means a subclass instance never equals this class.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		// Equal only when all three fields are equal. Two null fields count as equal to each
		// other.
		NumberSearchCriteria that = (NumberSearchCriteria) o;

		if (areaCode != null ? areaCode.equals(that.areaCode) : that.areaCode == null)
		{
			return (stateCode != null ? stateCode.equals(that.stateCode) : that.stateCode == null) &&
					(tfVanityPhrase != null ? tfVanityPhrase.equals(that.tfVanityPhrase) : that.tfVanityPhrase == null);
		}
		else
		{
			return false;
		}
	}

	/**
	 * Combines the three fields with multiplier 31, treating null as 0. Order matters: area "1"
	 * with state null hashes to 31*31*h("1"), not to h("1"). The fields are mutable, so changing
	 * one after adding the object to a hash set or map changes its hash.
	 */
	@Override
	public int hashCode()
	{
		int result = areaCode != null ? areaCode.hashCode() : 0;
		result = 31 * result + (stateCode != null ? stateCode.hashCode() : 0);
		result = 31 * result + (tfVanityPhrase != null ? tfVanityPhrase.hashCode() : 0);
		return result;
	}
}
