/*
 * Maps statuses to fixed codes. getEnum goes back from a code to a constant, and toString gives
 * the code as text via ConvertUtils.cStr.
 */
package com.welvanex.android.constant.enums;

import com.welvanex.android.util.ConvertUtils;

public enum Status {
    FAILED(-1),
    DEFAULT(0),
    LOGOUT(1),
    SUSPENDED(2),
    ERROR(4);
    private int value;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return ConvertUtils.cStr(value);
    }

    /**
     * The codes are not contiguous, so 3 and anything outside -1, 0, 1, 2 and 4 return null.
     */
    public static Status getEnum(int value) {
        if (value == -1)
            return FAILED;
        else if (value == 0)
            return DEFAULT;
        else if (value == 1)
            return LOGOUT;
        else if (value == 2)
            return SUSPENDED;
        else if (value == 4)
            return ERROR;
        else
            return null;
    }
}
