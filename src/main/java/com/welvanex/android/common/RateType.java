/*
 * Lists the kinds of usage that have a rate.
 */
package com.welvanex.android.common;

public enum RateType {
    CALLING, SMS, MMS, TF_INBOUND
}
