/*
 * Names which payment operation failed (pay, query, refund, refund query, cancel or close), each
 * with a one-digit string code and a label wrapped in full-width brackets.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.exception;

public enum PayExceptionType {
    /**
     * 支付失败
     */
    PAY_FAILURE("1","【支付失败】"),
    /**
     * 查询失败
     */
    QUERY_FAILURE("2","【查询失败】"),
    /**
     * 退款失败
     */
    REFUND_FAILURE("3","【退款失败】"),
    /**
     * 退款查询失败
     */
    REFUND_QUERY_FAILURE("4","【退款查询失败】"),
    /**
     * 撤单失败
     */
    CANCEL_ORDER_FAILURE("5","【撤单失败】"),
    /**
     * 关单失败
     */
    CLOSE_ORDER_FAILURE("6","【关单失败】");

    public final String code;

    public final String message;

     PayExceptionType(String code,String message) {
        this.code = code;
        this.message = message;
    }
}
