package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.alipay.api.AlipayResponse;
import com.alipay.api.internal.mapping.ApiField;

import lombok.Data;

/**
 * 支付宝物联网能力-硬件主动发送消息接口
 */
@Data
public class AliIotSendMessageResponse extends AlipayResponse {
    /**
     *  消息编号
     */
    @ApiField("message_no")
    private String messageNo;
}
