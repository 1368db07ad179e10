/*
 * Returned by both IotDeviceService.queryInfo and queryStatus; the Byte flags stay null when
 * unset.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

@Data
public class IotDeviceQueryInfoDTO {
    private Byte status;

    private String aliUserId;

    private Byte isDirected;

    private Long id;

    private String aliStoreId;

    private String deviceId;
}
