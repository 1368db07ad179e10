package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

/**
 * 预授权会使用的常量
 */
public class FreezeConstant {

    /**
     * Constants are grouped by the prefix before the underscore; AUTHTYPECODE has two choices.
     */
    public static final String PAYTIMEOUT_1M = "1m";

    public static final String PRODUCTCODE_PRE_AUTH = "PRE_AUTH";

    public static final String SCENECODE_HOTEL = "HOTEL";

    public static final String AUTHTYPECODE_BARCODE = "bar_code";
    public static final String AUTHTYPECODE_SECURITYCODE = "security_code";
}
