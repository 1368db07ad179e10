/*
 * Offers ORDER_REFUND as its only query type.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

public enum OrderQueryType {
    ORDER_REFUND;
}
