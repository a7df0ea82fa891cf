package com.welvanex.android.common;

/**
 * A state of a country in which numbers can be searched: name is shown (toString), code is sent
 * in the search. An empty code marks the "select a state" prompt.
 */
public class State {

    private String name;

    private String code;

    public State(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
