/*
 * Holds a time string and a merchant id.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import lombok.Data;

@Data
public class OrderBillListCommand {
    private String time;

    private Long merchantId;
}
