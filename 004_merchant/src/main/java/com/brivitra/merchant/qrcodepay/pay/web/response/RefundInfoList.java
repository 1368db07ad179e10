/*
 * One refund in a refund statement. refund_amount is a BigDecimal, and the other fields, including
 * refund_time, are strings.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 退款账单中的一笔退款
 */
@Data
public class RefundInfoList {

    private String out_refund_no;

    private BigDecimal refund_amount;

    private String refund_status;

    private String refund_time;

    private String trade_refund_id;
}
