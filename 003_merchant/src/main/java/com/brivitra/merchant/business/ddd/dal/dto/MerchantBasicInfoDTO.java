/*
 * Four-string Lombok bean; it is not Serializable and gets its no-argument constructor from @Data.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import lombok.Data;

@Data
public class MerchantBasicInfoDTO {
    private String name;

    private String contact;

    private String flagId;

    private String address;
}
