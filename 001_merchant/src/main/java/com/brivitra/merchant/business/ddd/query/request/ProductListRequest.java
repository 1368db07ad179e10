/*
 * Mutable Lombok query object carrying one nullable merchant user id.
 */
package com.brivitra.merchant.business.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ProductListRequest {

    /**
     *商户id
     */
    private Long merchantUserId;
}
