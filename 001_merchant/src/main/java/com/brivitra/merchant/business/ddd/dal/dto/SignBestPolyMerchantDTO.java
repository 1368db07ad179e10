/*
 * Lombok-generated accessors carry a merchant's own identifiers next to its bestpoly number, type
 * and status.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import lombok.Data;

@Data
public class SignBestPolyMerchantDTO {

    private Long id;

    private Long merchantId;

    private String merchantNo;

    private String bestpolyMchNo;

    private String merchantName;

    private String merchantType;

    /**
     * Kept as Integer, unlike the String merchantType.
     */
    private Integer bestpolyMerchantType;

    private Integer bestpolyStatus;
}
