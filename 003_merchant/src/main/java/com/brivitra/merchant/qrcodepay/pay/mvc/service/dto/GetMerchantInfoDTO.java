/*
 * Lombok holder for four strings: appId, merchantId, partnerId and storeCode.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

@Data
public class GetMerchantInfoDTO {
    private String appId;

    private String merchantId;

    private String partnerId;

    private String storeCode;
}
