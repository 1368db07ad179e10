/*
 * Holds only authorizerAppid, typed as Object so any value type fits; Lombok adds accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.dto;

import lombok.Data;

@Data
public class WxPublicUserInfoDTO {
    private Object authorizerAppid;
}
