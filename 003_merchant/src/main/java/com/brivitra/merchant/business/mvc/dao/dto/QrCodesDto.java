/*
 * Plain QR code row linking a QR code to its store and merchant.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import lombok.Data;

@Data
public class QrCodesDto {

    private Long id;
    private Long qrcodeId;
    private String name;
    private String qrcodeName;
    private Long storeId;
    private Long merchantId;
}
