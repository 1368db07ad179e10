/*
 * Holds a start Date and an end Date; nothing here checks their order.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import java.util.Date;
import lombok.Data;

/**
 * 支付时间区间
 */
@Data
public class PayTime {
    private Date startTime;

    private Date endTime;
}
