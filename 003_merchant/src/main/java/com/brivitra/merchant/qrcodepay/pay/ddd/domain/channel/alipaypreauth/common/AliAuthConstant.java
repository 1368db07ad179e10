/*
 * Holds string values for the pre-authorization channel: a fixed product code and the confirm mode
 * sent when confirming authorizations.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.common;

public class AliAuthConstant {

    /**
     * 预授权产品码固定{@code PRE_AUTH}
     */
    public static String PRODUCT_CODE = "PRE_AUTH";

    /**
     * COMPLETE-转交易,NONE－初始化,FINISH-关闭auth_code 的多次交易支持
     */
    public static String AUTH_CONFIRM_MODE="COMPLETE";

}
