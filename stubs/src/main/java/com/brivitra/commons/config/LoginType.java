// Stand-in for the maker's commons library: how merchants sign in, as the "loginType" setting names it.
package com.brivitra.commons.config;

public enum LoginType {
    USERNAME_PASSWORD("username_password");

    private final String value;

    LoginType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type with this value; null when none has it. */
    public static LoginType getByValue(String value) {
        for (LoginType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
