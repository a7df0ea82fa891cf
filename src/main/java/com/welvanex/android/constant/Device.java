/*
 * Holds the platform name and the phone or tablet device-type labels as plain string constants
 * inside two inner classes.
 */
package com.welvanex.android.constant;

public class Device {
    public class Platform {
        public static final String android = "android";
    }

    public class Type {
        public static final String phone = "phone";
        public static final String tablet = "tablet";
    }
}
