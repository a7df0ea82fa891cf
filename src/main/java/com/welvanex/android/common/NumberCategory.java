package com.welvanex.android.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A kind of number the user can buy, read from raw/numbercategories. numberType is "regular" or
 * "tollfree" and, with country (ISO 3166 two-letter code), selects the plans that fit. category
 * names the display text (AppUtils.getNumberCatgoryDisplayName) and image the flag
 * (AppUtils.getCountryFlag). A regular category lists the states to search in; a toll-free one
 * the prefixes.
 */
public class NumberCategory {

    private String name;

    private String category;

    private String image;

    private String numberType;

    private String country;

    private List<State> states = new ArrayList<>();

    private List<StringOption> prefixes = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getNumberType() {
        return numberType;
    }

    public String getCountry() {
        return country;
    }

    public List<State> getStates() {
        return states;
    }

    public List<StringOption> getPrefixes() {
        return prefixes;
    }
}
