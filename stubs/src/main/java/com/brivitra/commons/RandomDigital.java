// Stand-in for the maker's commons library: random strings (nonces, codes, generated user names and passwords, merchant numbers).
package com.brivitra.commons;

import java.security.SecureRandom;
import java.util.Random;

public class RandomDigital {

    private static final Random RANDOM = new SecureRandom();

    private static final String DIGITS = "0123456789";

    private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";

    private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** Digits only. */
    public static String randomOnlyNumber(int length) {
        return random(DIGITS, length);
    }

    /** Digits and lower-case letters. */
    public static String randomNumber(int length) {
        return random(DIGITS + LOWER, length);
    }

    /** Digits, lower-case and upper-case letters. */
    public static String randomNumberAll(int length) {
        return random(DIGITS + LOWER + UPPER, length);
    }

    /** Digits, lower-case and upper-case letters. */
    public static String randomDigital(int length) {
        return randomNumberAll(length);
    }

    /** A six-digit verification code. */
    public static String getCode() {
        return randomOnlyNumber(6);
    }

    /** A merchant number: the merchant id padded to six digits, then four random digits. */
    public static String getMerchantRandomNum(Long merchantId) {
        return String.format("%06d", merchantId) + randomOnlyNumber(4);
    }

    /** A user name of a letter and nine digits. */
    public static String createUsername() {
        return random(LOWER, 1) + randomOnlyNumber(9);
    }

    /** A password of eight letters and digits, holding both. */
    public static String createPassword() {
        return random(LOWER, 4) + randomOnlyNumber(4);
    }
}
