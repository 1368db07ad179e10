/*
 * One order line of a statement. total_amount and refund_amount are BigDecimal here, while the
 * payment request and response carry amounts as Integer.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 对账单中的一笔订单
 */
@Data
public class OrderBillList {

    private String attach;

    private String openid;

    private String out_trade_no;

    private String pay_time;

    private String pay_type;

    private BigDecimal refund_amount;

    private Integer refund_number;

    private String trade_id;

    private BigDecimal total_amount;

    private String trade_state;

    private String note;
}
