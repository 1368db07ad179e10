/*
 * Holds the response and trade-status code strings used with the CjPay channel. It also maps
 * CjPayTransactionStatus values to trade-status codes through two static methods. The two mappings
 * agree on every status except PAYING. No state is kept, so the methods can be called in any
 * order.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

public class CjPayConstant {
    // 支付响应码
    public static final String PAY_NULL = "PAY_NULL";
    public static final String PAY_OVERTIME = "PAY_OVERTIME";
    // 查询响应码
    public static final String QUERY_NULL = "QUERY_NULL";
    public static final String QUERY_OVERTIME = "QUERY_OVERTIME";
    // 撤销响应码
    public static final String REVERSE_NULL = "REVERSE_NULL";
    public static final String REVERSE_OVERTIME = "REVERSE_OVERTIME";

    //支付/订单状态
    public static final String TRADE_NOTPAY = "TRADE_NOTPAY";
    public static final String TRADE_CLOSED = "TRADE_CLOSED";
    public static final String TRADE_REVOKED = "TRADE_REVOKED";
    public static final String USERPAYING = "USERPAYING";
    public static final String TRADE_USERPAYING = "TRADE_USERPAYING";
    public static final String TRADE_PAYERROR = "TRADE_PAYERROR";

    /**
     * SUCCESS has no case and falls through to null, so callers must handle a null code. A null
     * status throws NullPointerException at the switch. PAYING maps to USERPAYING.
     */
    public static String getCodeByStatus(CjPayTransactionStatus status) {
        switch (status){
            case NOT_PAY:return CjPayConstant.TRADE_NOTPAY;
            case PAYING:return CjPayConstant.USERPAYING;
            case FILED:return CjPayConstant.TRADE_PAYERROR;
            case REVERSE:return CjPayConstant.TRADE_REVOKED;
            case CLOSE:return CjPayConstant.TRADE_CLOSED;
        }
        return null;
    }

    /**
     * Same mapping as getCodeByStatus except PAYING, which gives TRADE_USERPAYING here. SUCCESS
     * still yields null.
     */
    public static String getCodeByStatusRefresh(CjPayTransactionStatus status) {
        switch (status){
            case NOT_PAY:return CjPayConstant.TRADE_NOTPAY;
            case PAYING:return CjPayConstant.TRADE_USERPAYING;
            case FILED:return CjPayConstant.TRADE_PAYERROR;
            case REVERSE:return CjPayConstant.TRADE_REVOKED;
            case CLOSE:return CjPayConstant.TRADE_CLOSED;
        }
        return null;
    }

}
