/*
 * Mutable Lombok query object wrapping one store user id, which may be null.
 */
package com.brivitra.merchant.business.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class FromStoreIdRequest {
    /**
     * 商户用户id
     */
    private Long storeUserId;
}
