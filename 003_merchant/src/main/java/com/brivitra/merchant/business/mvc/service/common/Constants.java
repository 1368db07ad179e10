/*
 * Gathers fixed values for the merchant service: a token timeout of 30 paired with TimeUnit.DAYS,
 * Redis key prefixes and suffixes for login failure counts, lockouts, captchas, component lists
 * and new-app flags, Chinese user-facing messages, and remote endpoint templates with positional
 * %n$s or named {param} placeholders. It also holds two enums that pair a display label with a
 * string code, and only TradeType can turn a code back into its constant.
 */
package com.brivitra.merchant.business.mvc.service.common;

import java.util.concurrent.TimeUnit;

/**
 * 常量
 *
 */
public class Constants {
    /**
     * Token有效期时间单位
     */
    public static final TimeUnit APP_TOKEN_TIME_UNIT = TimeUnit.DAYS;
    /**
     * token的有效期
     */
    public static final int BASE_TOKEN_TIMEOUT = 30;
    /**
     * redis缓存登录失败次数的key
     */
    public static final String REDIS_LOGIN_ERRORS_SUFFIX_KEY = "_MERCHANT_ERROR";
    /**
     * redis缓存第一次登录失败时间的key
     */
    public static final String REDIS_FIRST_ERROR_TIME_SUFFIX_KEY = "_MERCHANT_ERROR_TIME";
    /**
     * redis缓存账号/IP锁定key
     */
    public static final String REDIS_LOCK_KEY_SUFFIX_KEY = "_MERCHANT_LOCKED";
    /**
     * redis缓存验证码的key
     */
    public static final String REDIS_KCAPTCHA_KEY = "MERCHANT_KCAPTCHA_";
    
    /**
     * redis缓存商户拥有的组件
     */
    public static final String REDIS_COMPONENLIST_KEY = "COMPONENLIST-";
    /**
     * redis缓存商户是否是新注册的小程序
     */
    public static final String REDIS_IS_NEW_APP_KEY = "MERCHANT_IS_NEW_APP_";

    /** 当前登录用户的Key */
    public static final String CURRENT_LOGIN_USER_KEY = "current_login_user_key";

    /** 用户名或密码错误 */
    public static final String USERNAME_OR_PASSWORD_ERROR = "用户名或密码错误";
    /** 验证码错误 */
    public static final String KCAPTCHA_ERROR = "验证码错误";
    /** 验证码过期 */
    public static final String KCAPTCHA_INVALID = "验证码过期";
    /** 账号锁定错误信息 */
    public static final String LOCKED_ERROR = "账号已锁定，请30分钟后再尝试";
    /** 剩余尝试登录次数 */
    public static final String ATTEMPT_LIMIT = "%s,您还可以尝试%s次";

    /**
     * 青蛙人脸版本获取地址前缀
     */
    public static final String CJ_FACE_ANDROID_VERSION_PREFIEX = "https://install.vendor.example/install/face-android-app/";
    /**
     * 青蛙人脸版本获取地址后缀
     */
    public static final String CJ_FACE_ANDROID_VERSION_SUFFIX = ".json";
    /**
     * 父工程根pom--版本号--参数key
     */
    public static final String CJ_CLOUD_PROJECT_VERSION_KEY = "project.version";
    /**
     * 青蛙自定义属性URL
     */
    public static final String CJ_CUSTOMER_PROPERTY = "http://control.vendor.example/api/open-terminal/findProperty?terminal={terminal}&params={params}";
    /**
     * 青蛙人脸版本获取地址
     */
    public static final String CJ_CUSTOMER_LAST_FACE_VERSION = "http://control.vendor.example/api/faceVersion/getLastVersion?projectVersion=%1$s&customerProductId=%2$s&projectName=%3$s&termial=%4$s&profession=%5$s&identifier=%6$s";

    /**
     * 设备注册
     */
    public static final String CJ_DEVICE_REGISTER_URL = "http://control.vendor.example/api/device/syn?type=%1$s&productId=%2$s&deviceManufacturerName=%3$s&deviceTerminalId=%4$s&deviceTerminalTypeName=%5$s&deviceTerminalSn=%6$s";

    /**
     * 注册设备同步商户信息到云控平台
     */
    public static final String CJ_SYN_MERCHANT_URL = "http://control.vendor.example/api/device/syn?type=%1$s&productId=%2$s&deviceManufacturerName=%3$s&deviceTerminalId=%4$s&deviceTerminalTypeName=%5$s&deviceTerminalSn=%6$s&merchantId=%7$s&merchantName=%8$s";

    /**
     * 交易类型
     */
    public enum TradeType {
        /**
         * Codes are the strings "1" to "3", not ordinals, and getByCode matches them exactly, so
         * "01" or " 1" finds nothing.
         */
        PAYMENT("收款", "1"),
        REFUND("退款", "2"),
        TRANSFER("转账", "3");

        /**
         * Holds the Chinese display label, while code is the string key that getByCode compares
         * against.
         */
        private String name;
        private String code;

        private TradeType(String name, String code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Scans every constant in declaration order and returns the first whose code equals the
         * argument; for example, getByCode("2") gives REFUND.
         */
        public static TradeType getByCode(String code){
            TradeType[] values = TradeType.values();
            for(TradeType type: values){
                // Because equals is called on the constant's non-null code, a null argument
                // compares false here rather than throwing.
                if(type.code.equals(code)){
                    return type;
                }
            }
            // Unknown and null codes both end here, so callers must handle a null result.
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
     * 声音播报开关
     */
    public enum SoundSwitch {
        /**
         * CLOSE carries code "0" and OPEN carries "1"; unlike TradeType, this enum has no method
         * that turns a code back into a constant.
         */
        CLOSE("关", "0"),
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
