/*
 * Holds filter values for picking orders to print; Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition;

import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class OrderPrintCondition {
    /**
     * 商户ID
     */
    private Long merchantId;
    /**
     * 门店ID
     */
    private Long storeId;
    /**
     * 店员ID
     */
    private Long storeUserId;
    private Long merchantUserId;
    /**
     * Starts false, so detail stays off unless a caller sets it.
     */
    private Boolean printDetail = false;

    private Date  startTime;

    private Date  endTime;

    private Byte payTerminal;

    private List<Byte> statusList;

    private List<Byte> typeList;
}
