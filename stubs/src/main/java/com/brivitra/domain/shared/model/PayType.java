// Stand-in for the maker's shared domain library: how an order is paid (the customer's code scanned by the merchant, ...).
package com.brivitra.domain.shared.model;

public enum PayType {

    /** The merchant scans the code the customer shows. */
    SCAN_PAY,
    /** A code paid at a device (micro pay). */
    MICRO_PAY,
    /** The customer pays by face. */
    FACE_PAY,
    /** An Alipay fund authorisation turned into a payment. */
    ALI_PAY_FUND_AUTH
}
