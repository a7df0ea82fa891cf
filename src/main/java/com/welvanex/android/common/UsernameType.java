/*
 * The two kinds of username: a phone number or an email.
 */
package com.welvanex.android.common;

public enum UsernameType {
    phonenumber,
    email
}
