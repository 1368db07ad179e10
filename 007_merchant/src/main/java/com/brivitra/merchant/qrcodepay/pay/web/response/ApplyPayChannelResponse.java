/*
 * Describes a payment channel that can be applied for and its signing flag.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import lombok.Data;

/**
 * 可申请的支付通道及其签约状态
 */
@Data
public class ApplyPayChannelResponse {

    private Long id;
    private String name;
    private byte isSigned;
}
