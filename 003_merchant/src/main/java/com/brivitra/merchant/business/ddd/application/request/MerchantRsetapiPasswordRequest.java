/*
 * Lombok bean carrying a merchant id, a store user id and a password; the generated toString
 * prints the password with the rest.
 */
package com.brivitra.merchant.business.ddd.application.request;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantRsetapiPasswordRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantId;
    private String password;
    private Long storeUserId;
}
