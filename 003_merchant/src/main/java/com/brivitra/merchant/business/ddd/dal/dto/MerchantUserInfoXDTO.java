/*
 * Lombok bean holding logoUrl and merchantLogoUrl as separate strings, a portrait, and merchant,
 * store and store user ids.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantUserInfoXDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String logoUrl;
    private Long merchantId;
    private String merchantLogoUrl;
    private String portrait;
    private Long storeId;
    private Long storeUserId;
}
