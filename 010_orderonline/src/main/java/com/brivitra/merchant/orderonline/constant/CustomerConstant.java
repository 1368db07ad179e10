/*
 * Holds the grant type sent along with the mini-program login code.
 */
package com.brivitra.merchant.orderonline.constant;

public class CustomerConstant {

  //小程序认证类型
    public static final String GRANT_TYPE = "authorization_code";
}
