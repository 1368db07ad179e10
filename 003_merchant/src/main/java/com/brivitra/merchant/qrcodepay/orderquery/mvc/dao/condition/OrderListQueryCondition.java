/*
 * Holds only a merchant id as the list filter.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition;

import lombok.Data;

@Data
public class OrderListQueryCondition {
    private Long merchantId;
}
