/*
 * Reply for alipay.merchant.iot.device.query; the SDK maps handle_status and bind_user_id onto
 * these two fields through @ApiField.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.alipay.api.AlipayResponse;
import com.alipay.api.internal.mapping.ApiField;

import lombok.Data;

@Data
public class AliDeviceQueryResponse extends AlipayResponse {
    @ApiField("handle_status")
    private String handleStatus;

    @ApiField("bind_user_id")
    private String bindUserId;
}
