package com.brivitra.merchant.qrcodepay.sign.ddd.query.dto;

import lombok.Data;

@Data
public class AliPayMerchantSignInfoDTO {
    private Byte status;
}
