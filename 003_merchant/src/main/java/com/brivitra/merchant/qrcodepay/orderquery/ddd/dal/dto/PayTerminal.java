/*
 * Lists payment terminals, each with a display name and a unique numeric code, and maps a code
 * back to its constant by a linear scan over values().
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import java.util.Objects;

/**
 * @description: 支付终端
 **/
public enum PayTerminal {

    PC("pc收银台", 1),

    ANDROID("安卓", 2),

    IOS("IOS", 3),

    CASHIER_API("收银API", 4),

    QR_CODE("二维码", 5),

    LKL("拉卡拉", 6),

    MINI_APPS("小程序", 7),

    CASHIER_DESK("点餐收银台", 8),

    CHINAUMS_TERMINAL("银联商务pos", 9),

    SCENIC_APPLET_TERMINAL("景区小程序", 10),

    MBR_H5_TERMINAL("H5", 11),

    HANDHELD_POS("手持pos", 12),

    WX_CARD("微信卡券", 13),

    ACCOUNT("记账", 14),

    SELF_HELP_TERMINAL("自助收款机", 15),

    DOUBLE_SCREEN_TERMINAL("双屏幕收款机", 16),

    FROG_TERMINAL("青蛙收款机", 17),

    DRAGONFLY_TERMINAL("蜻蜓收款机", 18),

    ;

    public final String name;
    public final int code;

    PayTerminal(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * 根据数字编码获取枚举，无匹配时返回null
     */
    public static PayTerminal getPayTerminal(Integer value) {
        // The int code is boxed for Objects.equals, so a null value matches no constant and the
        // method returns null.
        for (PayTerminal payTerminal : PayTerminal.values()) {
            // Codes 1 to 18 are unique, so the first match is the only match.
            if (Objects.equals(payTerminal.code, value)) {
                return payTerminal;
            }
        }
        return null;
    }

    /**
     * Same scan, but the primitive parameter rules out null; an unknown code such as 0 still
     * returns null.
     */
    public static PayTerminal getPayTerminalByCode(int code) {
        for (PayTerminal payTerminal : PayTerminal.values()) {
            if (Objects.equals(payTerminal.code, code)) {
                return payTerminal;
            }
        }
        return null;
    }
}
