/*
 * Carries an authinfo string and its expiresIn value, built through Lombok's generated builder.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AuthInfoResult {

    private String authinfo;
    private Integer expiresIn;
}
