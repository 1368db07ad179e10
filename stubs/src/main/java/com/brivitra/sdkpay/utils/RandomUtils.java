// Stand-in for the maker's sdkpay library: random strings for nonces.
package com.brivitra.sdkpay.utils;

import java.security.SecureRandom;

public final class RandomUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtils() {
    }

    /** A string of the given number of random decimal digits. */
    public static String numbers(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return sb.toString();
    }
}
