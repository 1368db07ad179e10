/*
 * Edits an existing binding by record id, with the device, Alipay user and store fields.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;

@Data
public class IotDeviceBindEditCommand {
    private Long id;
    private Byte isDirected;
    private String deviceId;
    private String aliUserId;
    private String aliStoreId;
}
