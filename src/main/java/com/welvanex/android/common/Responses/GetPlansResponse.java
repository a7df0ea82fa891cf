/*
 * Carries a plan reply: a status string, a list of Plan offers, note and terms text, and details
 * of the current plan. Each field is a bare reference with a getter and setter, so each one reads
 * null until it is set, and nothing validates the values.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.common.Plan;

import java.util.List;

public class GetPlansResponse {
	private String status;
	private List<Plan> plans;
	private String planNote;
	private String subscriptionTerms;
	/**
	 * This is kept as a String, not a boolean, so callers must compare or parse its text
	 * themselves; the same holds for currentPlanNonPlatform.
	 */
	private String purchaseNotAllowed;
	private String currentPlanName;
	private String currentPlanIdentifier;
	private String currentPlanNumberType;
	private String currentPlanNumberCountry;
	/**
	 * This list of countries sits beside the single currentPlanNumberCountry, and no code here
	 * keeps the two consistent.
	 */
	private List<String> currentPlanNumberCountries;
	private String currentPlanNonPlatform;

	/**
	 * The explicit no-argument constructor only calls Object's constructor, so every field stays
	 * null.
	 */
	public GetPlansResponse() {
		super();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<Plan> getPlans() {
		return plans;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getPlans.
	 */
	public void setPlans(List<Plan> plans) {
		this.plans = plans;
	}

	public String getPlanNote() {
		return planNote;
	}

	public void setPlanNote(String planNote) {
		this.planNote = planNote;
	}

	public String getSubscriptionTerms() {
		return subscriptionTerms;
	}

	public void setSubscriptionTerms(String subscriptionTerms) {
		this.subscriptionTerms = subscriptionTerms;
	}

	public String getPurchaseNotAllowed() {
		return purchaseNotAllowed;
	}

	public void setPurchaseNotAllowed(String purchaseNotAllowed) {
		this.purchaseNotAllowed = purchaseNotAllowed;
	}

	public String getCurrentPlanName() {
		return currentPlanName;
	}

	public void setCurrentPlanName(String currentPlanName) {
		this.currentPlanName = currentPlanName;
	}

	public String getCurrentPlanIdentifier() {
		return currentPlanIdentifier;
	}

	public void setCurrentPlanIdentifier(String currentPlanIdentifier) {
		this.currentPlanIdentifier = currentPlanIdentifier;
	}

	public String getCurrentPlanNumberType() {
		return currentPlanNumberType;
	}

	public void setCurrentPlanNumberType(String currentPlanNumberType) {
		this.currentPlanNumberType = currentPlanNumberType;
	}

	public String getCurrentPlanNumberCountry() {
		return currentPlanNumberCountry;
	}

	public void setCurrentPlanNumberCountry(String currentPlanNumberCountry) {
		this.currentPlanNumberCountry = currentPlanNumberCountry;
	}

	public List<String> getCurrentPlanNumberCountries() {
		return currentPlanNumberCountries;
	}

	public void setCurrentPlanNumberCountries(
			List<String> currentPlanNumberCountries) {
		this.currentPlanNumberCountries = currentPlanNumberCountries;
	}

	public String getCurrentPlanNonPlatform() {
		return currentPlanNonPlatform;
	}

	public void setCurrentPlanNonPlatform(String currentPlanNonPlatform) {
		this.currentPlanNonPlatform = currentPlanNonPlatform;
	}

}
