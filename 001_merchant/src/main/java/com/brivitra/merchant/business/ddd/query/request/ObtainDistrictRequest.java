/*
 * Lombok query object holding a merchant user id as a primitive long.
 */
package com.brivitra.merchant.business.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The no-args constructor leaves the id at 0; it can never be null.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ObtainDistrictRequest {
    /**
     * 商户ID
     */
    private long merchantUserId;
}
