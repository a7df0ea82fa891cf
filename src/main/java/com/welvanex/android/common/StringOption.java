/*
 * Pairs a shown name with a kept value. toString gives the name for display, while equality and
 * hashing use both fields and count two nulls as equal.
 */
package com.welvanex.android.common;

/**
 * A choice for a spinner or list: name is shown (toString), value is what the code keeps.
 */
public class StringOption {

    private String name;

    private String value;

    public StringOption(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Compares with getClass rather than instanceof, so an instance of a subclass never equals
        // a plain StringOption.
        if (o == null || getClass() != o.getClass())
            return false;

        StringOption that = (StringOption) o;
        return (name != null ? name.equals(that.name) : that.name == null)
                && (value != null ? value.equals(that.value) : that.value == null);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Combines both hashes, e.g. a null name and a null value hash to 0.
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
