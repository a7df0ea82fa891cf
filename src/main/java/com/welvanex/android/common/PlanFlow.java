/*
 * Names the purchase or browsing flows in which plans are shown.
 */
package com.welvanex.android.common;

public enum PlanFlow
{
	/**
	 * The constants are lowercase, so name() and valueOf() use these exact lowercase strings.
	 */
	credits_purchase, number_purchase, welcome, pricing
}
