/*
 * Lists the two kinds of plan, add-on and subscription.
 */
package com.welvanex.android.common;

public enum PlanType
{
	addon,
	subscription
}
