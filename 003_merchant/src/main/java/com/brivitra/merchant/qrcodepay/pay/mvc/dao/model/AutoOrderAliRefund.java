/*
 * Holds only a Long id with Lombok accessors; AutoOrderAliRefundWithBLOBs extends it.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import lombok.Data;

@Data
public class AutoOrderAliRefund {

    private Long id;
}
