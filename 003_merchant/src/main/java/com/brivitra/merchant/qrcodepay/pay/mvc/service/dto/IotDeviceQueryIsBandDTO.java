/*
 * Holds two Byte codes, status and isBinded, with Lombok-generated accessors; their meanings are
 * not defined here.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

@Data
public class IotDeviceQueryIsBandDTO {

    private Byte status;

    private Byte isBinded;
}
