/*
 * Shared constants: a 30-day token lifetime stored as an amount plus a TimeUnit, text pieces for
 * building Redis keys, context key names, Chinese login error messages and two enums that pair a
 * display name with a string code. ATTEMPT_LIMIT is a String.format template filled with a message
 * and a remaining-try count.
 */
package com.brivitra.merchant.common;

import java.util.concurrent.TimeUnit;

public class Constants {
    /**
     * app应用操作token有效时间单位
     */
    public static final TimeUnit APP_TOKEN_TIME_UNIT = TimeUnit.DAYS;

    /**
     * app应用操作token有效时间
     */
    public static final int BASE_TOKEN_TIMEOUT = 30;

    /**
     * These three are suffixes added after another key part, so failure count, first-failure time
     * and lock flag each get their own key; they must stay distinct.
     */
    public static final String REDIS_LOGIN_ERRORS_SUFFIX_KEY = "_MERCHANT_ERROR";
    public static final String REDIS_FIRST_ERROR_TIME_SUFFIX_KEY = "_MERCHANT_ERROR_TIME";
    public static final String REDIS_LOCK_KEY_SUFFIX_KEY = "_MERCHANT_LOCKED";
    /**
     * Unlike the suffixes above, this one is a prefix.
     */
    public static final String REDIS_KCAPTCHA_KEY = "MERCHANT_KCAPTCHA_";

    public static final String REDIS_COMPONENLIST_KEY = "COMPONENLIST-";

    public static final String REDIS_IS_NEW_APP_KEY = "MERCHANT_IS_NEW_APP_";

    public static final String CURRENT_LOGIN_USER_KEY = "current_login_user_key";


    public static final String MICROSERVER_LOGIN_USER_KEY = "microserver_login_user_key";
    public static final String MICROSERVER_COMPONENT_KEY = "microserver_component_key";
    public static final String MICROSERVER_MENU_KEY = "microserver_menu_key";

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
     * 账号已锁定
     */
    public static final String LOCKED_ERROR = "账号已锁定，请30分钟后再尝试";

    /**
     * %s,您还可以尝试%s次
     */
    public static final String ATTEMPT_LIMIT = "%s,您还可以尝试%s次";
    /**
     * Each trade kind carries a Chinese name and a string code "1" to "3"; callers look kinds up
     * by code.
     */
    public enum TradeType {
        /** 收款 **/
        PAYMENT("收款", "1"),
        /** 退款 **/
        REFUND("退款", "2"),
        /** 转账 **/
        TRANSFER("转账", "3");

        private String name;

        private String code;
        private TradeType(String name, String code){
            this.name = name;
            this.code = code;
        }

        /**
         * Scans the values in order and compares with type.code.equals(code), so unknown codes
         * such as "4" and a null argument both yield null.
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
     * Same name/code pairing as TradeType, with "0" off and "1" on, but it has no lookup by code.
     */
    public enum SoundSwitch {
        /**
         * 0-关闭
         **/
        CLOSE("关", "0"),
        /**
         * 1-开启
         **/
        OPEN("开", "1");
        private String name;

        private String code;

        private SoundSwitch(String name, String code) {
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
