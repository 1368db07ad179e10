// Stand-in for the maker's domain library: a person's sex, stored as its code.
package com.brivitra.domain.shared.model;

import java.util.Objects;

public enum Sex {
    MALE("男", "0"),
    FEMALE("女", "1");

    public final String name;

    public final String value;

    Sex(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The sex stored under this code; an unknown or null code gives null.
     */
    public static Sex getSex(String value) {
        for (Sex sex : values()) {
            if (Objects.equals(sex.value, value)) {
                return sex;
            }
        }
        return null;
    }
}
