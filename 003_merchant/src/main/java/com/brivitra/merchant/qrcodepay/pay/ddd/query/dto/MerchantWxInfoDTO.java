/*
 * Groups three Wx identifiers, mchId, subMchId and appId, as strings with Lombok-generated
 * accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.dto;

import lombok.Data;

@Data
public class MerchantWxInfoDTO{

    private String mchId;

    private String subMchId;

    private String appId;

    
}
