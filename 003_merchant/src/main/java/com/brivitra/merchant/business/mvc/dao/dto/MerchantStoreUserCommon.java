package com.brivitra.merchant.business.mvc.dao.dto;

import lombok.Data;

@Data
public class MerchantStoreUserCommon {
    private Long storeId;

    private Long merchantId;
}
