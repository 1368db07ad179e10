/*
 * Holds shared constants: login-token lifetime settings, Redis key prefixes and suffixes for error
 * counting, locking and captcha storage, user-facing message strings, and two enums that pair a
 * display name with a string code. BASE_TOKEN_TIMEOUT is paired with APP_TOKEN_TIME_UNIT of DAYS,
 * which together give 30 days. ATTEMPT_LIMIT is a two-slot format string, so
 * String.format(ATTEMPT_LIMIT, message, 3) appends that three attempts remain after the given
 * message.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import java.util.concurrent.TimeUnit;

/**
 * 常量类
 *
 */

public class Constants {

    /**
     * App登录token保存时间单位
     */
    public static final TimeUnit APP_TOKEN_TIME_UNIT = TimeUnit.DAYS;

    /**
     * token 基础token有效时间
     */
    public static final int BASE_TOKEN_TIMEOUT = 30;

    /**
     * Redis中Key后缀常量 商户用户登录失败次数后缀
     */
    public static final String REDIS_LOGIN_ERRORS_SUFFIX_KEY = "_MERCHANT_ERROR";

    /**
     * Redis中Key后缀常量 商户用户第一次被锁定时间后缀
     */
    public static final String REDIS_FIRST_ERROR_TIME_SUFFIX_KEY = "_MERCHANT_ERROR_TIME";

    /**
     * Redis中Key后缀常量 商户用户被锁标记后缀
     */
    public static final String REDIS_LOCK_KEY_SUFFIX_KEY = "_MERCHANT_LOCKED";

    /**
     * 校验码
     */
    public static final String REDIS_KCAPTCHA_KEY = "MERCHANT_KCAPTCHA_";

    /**
     * Prefix ending in a hyphen, unlike the underscore-terminated key parts above.
     */
    public static final String REDIS_COMPONENLIST_KEY = "COMPONENLIST-";

    public static final String REDIS_IS_NEW_APP_KEY = "MERCHANT_IS_NEW_APP_";

    /**
     * web端登录用户保存在request中的key
     */
    public static final String CURRENT_LOGIN_USER_KEY = "current_login_user_key";

    /**
     * 用户名或密码错误
     */
    public static final String USERNAME_OR_PASSWORD_ERROR = "用户名或密码错误";

    /**
     * 验证码错误
     */
    public static final String KCAPTCHA_ERROR = "验证码错误";

    /**
     * 验证码过期
     */
    public static final String KCAPTCHA_INVALID = "验证码过期";

    /**
     * 账号已锁定，请30分钟后再尝试
     */
    public static final String LOCKED_ERROR = "账号已锁定，请30分钟后再尝试";

    /**
     * 还可以尝试次数(%s,%s)
     */
    public static final String ATTEMPT_LIMIT = "%s,您还可以尝试%s次";

    /**
     * Trade kinds keyed by the string codes "1" to "3"; the code, not the ordinal, is the value to
     * store or compare.
     */
    public enum TradeType {
        PAYMENT("收款", "1"),
        REFUND("退款", "2"),
        TRANSFER("转账", "3");

        private String name;
        private String code;

        TradeType(String name, String code) {
            this.name = name;
            this.code = code;
        }
        /**
         * Linear scan over all values comparing codes with equals. For example, getByCode("2")
         * returns REFUND, while "4" or null matches nothing and returns null.
         */
        public static TradeType getByCode(String code) {
            for (TradeType type : TradeType.values()) {
                if (type.code.equals(code)) {
                    return type;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * 声音开关
     */
    public enum SoundSwitch {
        /**
         * CLOSE maps to "0" and OPEN to "1". Unlike TradeType, this enum has no lookup from a
         * code.
         */
        CLOSE("关", "0"),
        OPEN("开", "1");

        private String name;
        private String code;

        SoundSwitch(String name, String code) {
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

}
