/*
 * Carries the device id, Alipay user and store ids, a Byte flag and merchant user for binding a
 * device.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;

@Data
public class IotDeviceBindCommand {
    private Byte isDirected;
    private String deviceId;
    private String aliUserId;
    private String aliStoreId;
    private Long merchantUserId;
}
