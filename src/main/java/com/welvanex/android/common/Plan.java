/*
 * Plain data holder for one plan offer: name, description, monthly fee, identifier, number type,
 * country or countries, duration, recommended flag, and the category, heading, subheading and
 * detail texts. It has no logic beyond getters and setters.
 */
package com.welvanex.android.common;

import java.util.List;

public class Plan
{
	/**
	 * Field names start with capitals and differ from their accessor names, so any tool that maps
	 * this class by field name sees the capitalized names.
	 */
	private String PlanName;

	private String PlanDescription;

	/**
	 * Stored as a double, so sums of fees can carry binary rounding error. It is 0.0 until set.
	 */
	private double MonthlyFee;

	private String PlanIdentifier;

	private String NumberType;

	/**
	 * Kept separately from Countries, and nothing here keeps the two consistent.
	 */
	private String Country;

	/**
	 * Null until set. The getter returns this same list, so a caller's edits change the plan.
	 */
	private List<String> Countries;

	private String PlanDuration;

	// Boolean to check if the plan is recommended or not
	private boolean Recommended;

	private String PlanCategory;
	private String PlanHeading;
	private String PlanSubheading;
	private String PlanDetails;

	public String getPlanName()
	{
		return PlanName;
	}

	public void setPlanName(String planName)
	{
		PlanName = planName;
	}

	public String getPlanDescription()
	{
		return PlanDescription;
	}

	public void setPlanDescription(String planDescription)
	{
		PlanDescription = planDescription;
	}

	public double getMonthlyFee()
	{
		return MonthlyFee;
	}

	public void setMonthlyFee(double monthlyFee)
	{
		MonthlyFee = monthlyFee;
	}

	public String getPlanIdentifier()
	{
		return PlanIdentifier;
	}

	public void setPlanIdentifier(String planIdentifier)
	{
		PlanIdentifier = planIdentifier;
	}

	public String getNumberType()
	{
		return NumberType;
	}

	public void setNumberType(String numberType)
	{
		NumberType = numberType;
	}

	public String getCountry()
	{
		return Country;
	}

	public void setCountry(String country)
	{
		Country = country;
	}

	public List<String> getCountries()
	{
		return Countries;
	}

	public void setCountries(List<String> countries)
	{
		Countries = countries;
	}

	public String getPlanDuration()
	{
		return PlanDuration;
	}

	public void setPlanDuration(String planDuration)
	{
		PlanDuration = planDuration;
	}

	public boolean isRecommended()
	{
		return Recommended;
	}

	public void setRecommended(boolean recommended)
	{
		Recommended = recommended;
	}

	public String getPlanCategory()
	{
		return PlanCategory;
	}

	public void setPlanCategory(String planCategory)
	{
		PlanCategory = planCategory;
	}

	public String getPlanHeading()
	{
		return PlanHeading;
	}

	public void setPlanHeading(String planHeading)
	{
		PlanHeading = planHeading;
	}

	public String getPlanSubheading()
	{
		return PlanSubheading;
	}

	public void setPlanSubheading(String planSubheading)
	{
		PlanSubheading = planSubheading;
	}

	public String getPlanDetails()
	{
		return PlanDetails;
	}

	public void setPlanDetails(String planDetails)
	{
		PlanDetails = planDetails;
	}
}
