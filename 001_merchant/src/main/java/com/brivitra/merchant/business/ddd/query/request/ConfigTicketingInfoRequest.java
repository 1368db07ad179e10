/*
 * Mutable Lombok data object that carries one merchant user id as query input.
 */
package com.brivitra.merchant.business.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConfigTicketingInfoRequest {
    /**
     * 商户Id
     */
    private Long merchantUserId;
}
