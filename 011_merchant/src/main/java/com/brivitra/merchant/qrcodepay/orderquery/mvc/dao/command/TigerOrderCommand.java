/*
 * Mutable data holder for order fields plus a start and end time pair, with accessors generated by
 * Lombok @Data.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.command;

import lombok.Data;

@Data
public class TigerOrderCommand {
    private String out_trade_no;
    private String trade_id;
    private String merchant_id;
    private String merchant_phone;
    private String goods_list;
    private String pay_type;
    private Integer total_amount;
    private String order_status;
    private String finish_time;
    private Integer discountable_amount;
    private Long hmq_merchant_id;
    /**
     * Both time bounds are plain strings, so nothing here checks their format.
     */
    private String startTime;
    private String endTime;
}
