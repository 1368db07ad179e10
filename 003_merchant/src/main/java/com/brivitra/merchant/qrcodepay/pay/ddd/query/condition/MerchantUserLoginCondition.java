/*
 * Carries login input (a code typed as CharSequence, plus username and password) with Lombok
 * accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.condition;

import lombok.Data;

@Data
public class MerchantUserLoginCondition {
    private CharSequence code;

    private String username;

    private String password;
}
