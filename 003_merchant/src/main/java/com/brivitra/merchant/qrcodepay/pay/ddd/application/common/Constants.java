/*
 * Holds shared constants for the merchant application. Two enums pair a display name with a string
 * code, and only TradeType can be looked up by its code. The plain fields hold a token lifetime
 * setting, Redis key fragments, a session attribute key and user-facing error texts, one of them a
 * format string.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.common;

import java.util.concurrent.TimeUnit;

/**
 * 常量
 */
public class Constants {

    /**
     * Codes are the strings "0" for off and "1" for on. There is no lookup by code here, unlike
     * TradeType.
     */
    public enum SoundSwitch {

        CLOSE("关","0"),
        OPEN("开","1");

        private String name;

        private String code;

        SoundSwitch(String name,String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    public enum TradeType {

        PAYMENT("收款","1"),
        REFUND("退款","2"),
        TRANSFER("转账","3");

        private String name;

        private String code;

        TradeType(String name,String code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Does a linear scan over values(), calling equals on each constant's non-null code. A
         * null argument therefore returns null instead of throwing. For example, "2" returns
         * REFUND.
         */
        public static TradeType getByCode(String code) {
            for (TradeType sort : TradeType.values()) {
                if (sort.code.equals(code)) {
                    return sort;
                }
            }
            // Unknown codes also end up here, so callers must check for null.
            return null;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }


    public static final TimeUnit APP_TOKEN_TIME_UNIT = TimeUnit.DAYS;

    public static final int BASE_TOKEN_TIMEOUT = 30;

    /**
     * These three start with an underscore and are named as suffixes. The keys below end in a
     * separator and are named as prefixes.
     */
    public static final String REDIS_LOGIN_ERRORS_SUFFIX_KEY = "_MERCHANT_ERROR";
    public static final String REDIS_FIRST_ERROR_TIME_SUFFIX_KEY = "_MERCHANT_ERROR_TIME";
    public static final String REDIS_LOCK_KEY_SUFFIX_KEY = "_MERCHANT_LOCKED";
    /**
     * REDIS 验证码key
     */
    public static final String REDIS_KCAPTCHA_KEY = "MERCHANT_KCAPTCHA_";
    /**
     * 组件列表
     */
    public static final String REDIS_COMPONENLIST_KEY = "COMPONENLIST-";
    /**
     *  是否新应用的key前缀
     */
    public static final String REDIS_IS_NEW_APP_KEY = "MERCHANT_IS_NEW_APP_";
    /**
     * 存储当前登录用户的key
     */
    public static final String CURRENT_LOGIN_USER_KEY = "current_login_user_key";

    /*用户名或者密码错误*/
    public static final String USERNAME_OR_PASSWORD_ERROR = "用户名或密码错误";
    /*验证码错误*/
    public static final String KCAPTCHA_ERROR = "验证码错误";
    /*验证码过期*/
    public static final String KCAPTCHA_INVALID = "验证码过期";
    /*锁定错误*/
    public static final String LOCKED_ERROR = "账号已锁定，请30分钟后再尝试";
    /*还可以尝试几次密码*/
    public static final String ATTEMPT_LIMIT = "%s,您还可以尝试%s次";
}
