/*
 * Loads /orderonline.properties from the classpath once, when the class initialises, and hands out
 * trimmed values. A missing file leaves every key at its default, and an unreadable one makes
 * class initialisation fail.
 */
package com.brivitra.merchant.orderonline.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of orderonline.properties that the utilities read (storage server).
 */
final class OrderonlineSettings {

    private static final Properties PROP = new Properties();

    static {
        try (InputStream in = OrderonlineSettings.class.getResourceAsStream("/orderonline.properties")) {
            if (in != null) {
                PROP.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("orderonline.properties unreadable", e);
        }
    }

    private OrderonlineSettings() {
    }

    static String get(String key, String def) {
        String v = PROP.getProperty(key);
        // An absent key gives def. A present value is trimmed, so " x " becomes "x".
        return v == null ? def : v.trim();
    }
}
