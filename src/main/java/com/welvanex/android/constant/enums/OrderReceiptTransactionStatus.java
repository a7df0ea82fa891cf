/*
 * Maps order receipt statuses to fixed numbers. getEnum turns a number back into a constant, and
 * toString gives the number as text via ConvertUtils.cStr.
 */
package com.welvanex.android.constant.enums;

import com.welvanex.android.util.ConvertUtils;

public enum OrderReceiptTransactionStatus {
    SUCCESS(0),
    PENDING(1),
    CANCEL(2);
    private int value;

    OrderReceiptTransactionStatus(int value) {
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
     * Any number other than 0, 1 or 2 yields null, so callers must check the result.
     */
    public static OrderReceiptTransactionStatus getEnum(int value) {
        if (value == 0)
            return SUCCESS;
        else if (value == 1)
            return PENDING;
        else if (value == 2)
            return CANCEL;
        else
            return null;
    }
}
