/*
 * Sorts payment failures into categories, each holding a fixed three-digit string code;
 * WeiXinRespCode assigns one of these categories to each WeChat Pay error code.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.exception;

public enum PayExceptionCodeType {
    /**
     * NULL is an ordinary constant named NULL, not a Java null; the SUCCESS entry in
     * WeiXinRespCode uses a real null instead.
     */
    NULL("000"),
    /**
     *非业务异常，代表请求或数据有误。
     */
    NON_BUSINESS("001"),

    /**
     *需要查询
     */
    NEED_QUERY("002"),

    /**
     *需要重新下单
     */
    NEED_ORDER_AGAIN("003"),

    /**
     * 重复支付
     */
    PAID("004"),

    /**
     * 用户操作有误（支付密码、钱包余额不足等）
     */
    USER("005"),

    /**
     * 商户账号异常（商户账号无权限、交易异常等）
     */
    MERCHANT("006"),

    /**
     * 业务有误
     */
    SYSTEM("007"),

    /**
     * 业务未知异常
     */
    UNKNOWN("008");

    public final String code;

    PayExceptionCodeType(String code) {
        this.code = code;
    }
}
