/*
 * Holds one host string constant, assigned in a static initializer.
 */
package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.common;

/**
 * 常量
 */
public final class Constant {
    public static final String HOST;

    static {
        HOST = "http://api.poly.example";
    }
}
