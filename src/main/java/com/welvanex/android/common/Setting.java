package com.welvanex.android.common;

import com.welvanex.android.util.UIUtils;

/**
 * A row of the settings list. category 1 is a setting, 2 a section break with an empty code. code
 * is one of the ConstantStrings.Plum_* keys.
 */
public class Setting {

    private int category;

    private String code;

    public Setting(int category, String code) {
        this.category = category;
        this.code = code;
    }

    public int getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    /**
     * The text shown for the code, in the app's language.
     */
    public String getDisplayname() {
        return UIUtils.GetStatsDisplayText(code);
    }
}
