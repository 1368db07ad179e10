/*
 * Holds only a Long id with Lombok accessors; AutoOrderAliPayWithBLOBs extends it.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import lombok.Data;

@Data
public class AutoOrderAliPay {

    private Long id;
}
