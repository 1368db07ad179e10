/*
 * Carries an authorization code and merchant id; Lombok names the accessors getAuthorization_code
 * and setAuthorization_code.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class GetUserMsgReq {

    private String authorization_code;
    private Long merchantId;

}
