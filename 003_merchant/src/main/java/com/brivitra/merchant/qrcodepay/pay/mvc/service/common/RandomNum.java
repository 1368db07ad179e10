/*
 * Builds random alphanumeric strings; one SecureRandom instance is shared by every call.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

import java.security.SecureRandom;

/**
 * 随机串
 */
public class RandomNum {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 32 位随机字母数字串（支付请求的 nonce_str）
     */
    public static String getOrderStr() {
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            // CHARS holds 62 characters, so nextInt gives an index 0 to 61 and each of the 32
            // characters is drawn independently.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
