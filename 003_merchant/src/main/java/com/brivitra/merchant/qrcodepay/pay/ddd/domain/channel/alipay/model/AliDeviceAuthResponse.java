/*
 * Reply the Alipay SDK builds for alipay.merchant.iot.device.auth, mapping batch_no into batchNo.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.alipay.api.AlipayResponse;
import com.alipay.api.internal.mapping.ApiField;

import lombok.Data;

@Data
public class AliDeviceAuthResponse extends AlipayResponse {
    @ApiField("batch_no")
    private String batchNo;
}
