// Stand-in for the maker's member library: the terminals a member payment comes from, stored as their code.
package com.brivitra.member.business.common.enums;

public enum PayTerminalEnum {
    PC("电脑", 0),
    APP("手机", 1),
    BOX("收银盒", 2),
    POS("POS机", 3),
    H5("网页", 4);

    public final String name;

    public final int value;

    PayTerminalEnum(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /** The constant with this value; null when none has it. */
    public static PayTerminalEnum of(Integer value) {
        for (PayTerminalEnum e : values()) {
            if (value != null && e.value == value) {
                return e;
            }
        }
        return null;
    }
}
