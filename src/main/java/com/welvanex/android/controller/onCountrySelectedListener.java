/*
 * Single callback that delivers the selected country's code as a string.
 */
package com.welvanex.android.controller;

public interface onCountrySelectedListener {

    void onCountrySelected(String code);
}
