package com.welvanex.android.common;

/**
 * A choice for a list: name is shown (toString), value is what the code keeps. Two options are
 * equal when both name and value are, so a freshly built option finds its match in a list.
 */
public class IntOption {

    private String name;

    private int value;

    public IntOption(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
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
        if (o == null || getClass() != o.getClass())
            return false;

        IntOption that = (IntOption) o;
        return value == that.value && (name != null ? name.equals(that.name) : that.name == null);
    }

    @Override
    public int hashCode() {
        return 31 * (name != null ? name.hashCode() : 0) + value;
    }
}
