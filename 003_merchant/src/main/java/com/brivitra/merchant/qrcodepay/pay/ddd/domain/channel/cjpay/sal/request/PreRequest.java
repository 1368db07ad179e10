/*
 * Request fields for the pre step: appid, nonce and sign strings, an out order number and the
 * transaction fee.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class PreRequest {
    private String body;

    private byte payEntry;

    private String detail;

    private String appid;

    private String nonceStr;

    private String sign;

    private String outOrderNumber;

    /**
     * Typed as Object, like callbackUrl and merchantNo, so any value can be assigned without
     * conversion.
     */
    private Object redirectUrl;

    private Object callbackUrl;

    private Object merchantNo;

    private BigDecimal transactionFee;
}
