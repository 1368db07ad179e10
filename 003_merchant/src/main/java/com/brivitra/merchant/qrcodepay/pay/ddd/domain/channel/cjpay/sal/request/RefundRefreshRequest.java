/*
 * Request fields for a refund refresh, naming both the out order number and the out refund number.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request;

import lombok.Data;

@Data
public class RefundRefreshRequest {
    private String appid;

    private String nonceStr;

    private String sign;

    private String outOrderNumber;

    private String outRefundNumber;

    private Object merchantNo;
}
