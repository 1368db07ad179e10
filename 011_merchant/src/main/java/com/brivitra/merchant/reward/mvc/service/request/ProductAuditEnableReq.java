/*
 * Body for productAuditEnable, carrying only the store user id.
 */
package com.brivitra.merchant.reward.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ProductAuditEnableReq {

    private Long storeUserId;
}
