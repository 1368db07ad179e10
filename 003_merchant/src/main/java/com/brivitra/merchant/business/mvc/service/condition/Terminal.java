/*
 * Pairs the integer device type codes 17 and 18 with constants and finds a constant by its code.
 */
package com.brivitra.merchant.business.mvc.service.condition;

/**
 * 终端
 *
 */
public enum Terminal {

    QW(17, "青蛙"),
    QT(18, "蝌蚪"),
    ;

    /**
     * 代码
     */
    public int code;
    /**
     * 名称
     */
    public String name;

    Terminal(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static final Terminal of(Integer value) {
        if (value != null) {
            for (Terminal p : Terminal.values()) {
                // Value unboxes to int only after the null check, so of(18) returns QT.
                if (p.code == value) {
                    return p;
                }
            }
        }
        return null;
    }

}
