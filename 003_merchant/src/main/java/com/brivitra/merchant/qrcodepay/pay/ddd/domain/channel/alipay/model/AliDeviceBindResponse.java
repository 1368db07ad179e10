/*
 * Reply type for alipay.merchant.iot.device.bind, with only inherited AlipayResponse fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.alipay.api.AlipayResponse;

import lombok.Data;

@Data
public class AliDeviceBindResponse extends AlipayResponse {
}
