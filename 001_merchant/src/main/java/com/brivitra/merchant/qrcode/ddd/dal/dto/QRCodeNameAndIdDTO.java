/*
 * Pairs a QR code's numeric id with its name as plain data.
 */
package com.brivitra.merchant.qrcode.ddd.dal.dto;

import lombok.Data;

@Data
public class QRCodeNameAndIdDTO {
    private Long qrcodeId;
    private String qrcodeName;
}
