/*
 * Holds shared constants for merchant login and payment: a token timeout count and a time unit,
 * key fragments for counting login failures, locking accounts and storing captchas, user-facing
 * error messages, and two enums that pair a display name with a string code.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

import java.util.concurrent.TimeUnit;

public class Constants {

    public static final TimeUnit APP_TOKEN_TIME_UNIT = TimeUnit.DAYS;

    public static final int BASE_TOKEN_TIMEOUT = 30;

    public static final String REDIS_LOGIN_ERRORS_SUFFIX_KEY = "_MERCHANT_ERROR";
    public static final String REDIS_FIRST_ERROR_TIME_SUFFIX_KEY =  "_MERCHANT_ERROR_TIME";
    public static final String REDIS_LOCK_KEY_SUFFIX_KEY = "_MERCHANT_LOCKED";

    public static final String REDIS_KCAPTCHA_KEY = "MERCHANT_KCAPTCHA_";
    public static final String REDIS_COMPONENLIST_KEY = "COMPONENLIST-";

    public static final String REDIS_IS_NEW_APP_KEY = "MERCHANT_IS_NEW_APP_";

    public static final String CURRENT_LOGIN_USER_KEY = "current_login_user_key";

    public static final String USERNAME_OR_PASSWORD_ERROR = "用户名或密码错误";
    public static final String KCAPTCHA_ERROR = "验证码错误";
    public static final String KCAPTCHA_INVALID = "验证码过期";
    public static final String LOCKED_ERROR = "账号已锁定，请30分钟后再尝试";

    /**
     * Format string with two %s slots, one for a message and one for a count:
     * String.format(ATTEMPT_LIMIT, KCAPTCHA_ERROR, 2) yields "验证码错误,您还可以尝试2次".
     */
    public static final String ATTEMPT_LIMIT = "%s,您还可以尝试%s次";

    public enum TradeType {

        /** 交易类型：1收款 2退款 3转账  */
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
         * Scans the values in order. An unknown code or a null code matches nothing and returns
         * null, so callers must check the result before using it.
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
     * Unlike TradeType, this enum has no lookup from a code to a constant.
     */
    public enum SoundSwitch {

        /** 声音开关：0关1开 */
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
