/*
 * Int codes for order transaction status, numbered 1 to 6 from INIT to CLOSE, and for transaction
 * type, 0 for pay and 1 for refund, kept in nested constant classes.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

/**
 * Status codes start at 1 and type codes at 0, so no status constant uses 0.
 */
public class LacaraRefundStatusConstant {

    //交易状态
    public static class OrderTransactionStatus {
        //初始化
        public static final int INIT = 1;
        //处理中
        public static final int PROCEING = 2;
        //完成
        public static final int COMPLETE = 3;
        //失败
        public static final int FAIL = 4;
        //取消
        public static final int CANCEL = 5;
        //关闭
        public static final int CLOSE = 6;

    }

    //交易类型 0代表支付，1代表退款
    public static class OrderTransactionType {
        //支付
        public static final int PAY = 0;
        //退款
        public static final int REFUND = 1;

    }
}
