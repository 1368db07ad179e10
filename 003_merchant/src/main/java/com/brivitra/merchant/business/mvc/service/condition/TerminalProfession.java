/*
 * Pairs the integer profession codes 1 and 2 with constants, and of() finds the constant for a
 * given code.
 */
package com.brivitra.merchant.business.mvc.service.condition;

/**
 * 注册设备到云控的行业
 *
 */
public enum TerminalProfession {

    QW_GENERAL(1, "青蛙通用行业APP"),
    QW_OTHER(2, "青蛙其他行业APP"),
    ;

    /**
     * 代码
     */
    public int code;
    /**
     * 名称
     */
    public String name;

    TerminalProfession(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static final TerminalProfession of(Integer value) {
        if (value != null) {
            for (TerminalProfession p : TerminalProfession.values()) {
                // Value unboxes to int after the null check, so nothing is thrown; of(2) returns
                // QW_OTHER, and null or any other number gives null.
                if (p.code == value) {
                    return p;
                }
            }
        }
        return null;
    }

}
