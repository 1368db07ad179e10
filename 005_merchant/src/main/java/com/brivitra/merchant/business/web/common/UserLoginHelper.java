/*
 * Holds login constants. The 1–3 result types each select a failure message, all sent with code
 * 000004, and "1" is the value written to the session login flag.
 */
package com.brivitra.merchant.business.web.common;

public class UserLoginHelper {

    public static final Integer USER_LOGIN_RES_ONE = 1;
    public static final Integer USER_LOGIN_RES_TWO = 2;
    public static final Integer USER_LOGIN_RES_THREE = 3;

    public static final String LOGIN_FIRST = "1";

    public static final String ERROR_NO_CLICK = "请进行滑动验证";
    public static final String TRY_TO_AGIN = "请再尝试一次";
    public static final String USERNAME_OR_PASSWORD_ERROR = "用户名或密码错误";

    public static final String RES_CODE = "000004";
}
