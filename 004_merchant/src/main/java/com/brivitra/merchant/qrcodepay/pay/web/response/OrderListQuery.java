/*
 * Holds one row of an order list query result; Lombok @Data generates its accessors, and the money
 * fields use BigDecimal so decimal amounts stay exact.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 查询订单列表返回类(简)
 */
@Data
public class OrderListQuery {

    private String openid;

    private String out_trade_no;

    private String trade_id;

    private String pay_time;

    private String trade_state;

    private BigDecimal total_amount;

    private BigDecimal refund_amount;

    private Integer refund_number;

    private String attach;

    private String pay_type;

    private String note;

}
