package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.exception;

/**
 * 支付异常代码类型
 *
 */
public enum PayExceptionCodeType {
    /**
     * This code follows the PayExceptionType code to form the full code. For example, PAY_FAILURE
     * with PAID gives "1004".
     */
    NULL("000"),
    NON_BUSINESS("001"),//没有业务错误
    NEED_QUERY("002"), //需要查询
    NEED_ORDER_AGAIN("003"), //需要重新下单
    PAID("004"), //订单已支付
    USER("005"), //用户异常
    MERCHANT("006"), //商户异常
    SYSTEM("007"), //系统维护异常
    UNKNOWN("008"),//未知异常
    ;


    public final String code;

    PayExceptionCodeType(String code) {
        this.code = code;
    }
}
