package com.brivitra.merchant.dal.dto;

import lombok.Data;

/**
 * Lombok generates accessors, equals and toString; the boxed id may be null.
 */
@Data
public class MerchantUserDTO {

    /**
     * 用户Id
     */
    private Long merchantUserId;

}
