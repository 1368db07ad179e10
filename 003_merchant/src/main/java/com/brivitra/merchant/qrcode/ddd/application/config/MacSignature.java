/*
 * Stateless static helper that builds a fresh Mac on each call, so concurrent callers share
 * nothing. A null text or key throws NullPointerException.
 */
package com.brivitra.merchant.qrcode.ddd.application.config;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * MQTT password signature: Base64(HmacSHA1(text, secretKey)).
 */
public class MacSignature {

    public static String macSignature(String text, String secretKey) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // HmacSHA1 always yields 20 bytes, so the result is always 28 Base64 characters ending in
        // one '=' pad.
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
