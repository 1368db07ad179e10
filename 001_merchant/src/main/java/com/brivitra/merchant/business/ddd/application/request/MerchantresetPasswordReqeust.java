/*
 * Carries a new password with the merchant and store user ids, with Lombok-generated accessors and
 * constructors.
 */
package com.brivitra.merchant.business.ddd.application.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MerchantresetPasswordReqeust {
    private Long merchantUserId;

    private Long storeUserId;

    private String password;
}
