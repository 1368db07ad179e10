/*
 * Holds only a merchant user id.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition;

import lombok.Data;

@Data
public class MerchantExportCondition {
    private Long merchantUserId;
}
