package com.welvanex.android;

/**
 * Class that should not be used. Used solely to trigger android build on data-binding code generation.
 */
public class DataBindingTriggerClass {}
