/*
 * The return code is an Object, while the order amount stays a string.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

@Data
public class BestPayConfirm {
    private Object retncode;

    private String orderamount;
}
