// Stand-in for the maker's commons library: random verification codes and nonce strings.
package com.brivitra.commons;

public class RandomNum {

    /** A six-digit verification code. */
    public static String getCode() {
        return RandomDigital.randomOnlyNumber(6);
    }

    /** A 32-character nonce of digits and upper-case letters. */
    public static String getOrderStr() {
        return RandomDigital.randomNumberAll(32).toUpperCase();
    }
}
