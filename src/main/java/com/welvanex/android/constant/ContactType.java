/*
 * Maps contact kinds to fixed int codes and back. The codes are 0, 1, 4 and 5, not the enum
 * ordinals 0 to 3, so storage and comparison must go through getValue and getEnum. isExternal
 * returns true for every kind except ContactType_Plum.
 */
package com.welvanex.android.constant;

import com.welvanex.android.util.ConvertUtils;

public enum ContactType {
    /**
     * The codes skip 2 and 3, so ContactType_Device has ordinal 2 but value 4; using ordinal() in
     * place of getValue() would give the wrong code.
     */
    ContactType_Plum(0),
    ContactType_Business(1),
    ContactType_Device(4),
    ContactType_Voicemail(5);

    private int value;
    ContactType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // The text comes from the int code, not the constant name, so printing ContactType_Device
        // goes through ConvertUtils.cStr with 4.
        return ConvertUtils.cStr(getValue());
    }

    public boolean isExternal(){
        return this != ContactType_Plum;
    }
    /**
     * Any int other than 0, 1, 4 or 5 returns null, for example getEnum(2), so callers must handle
     * a null result.
     */
    public static ContactType getEnum(int value){
        if(value == 0) return ContactType_Plum;
        else if(value == 1) return ContactType_Business;
        else if(value == 4) return ContactType_Device;
        else if(value == 5) return ContactType_Voicemail;
        return null;
    }
}
