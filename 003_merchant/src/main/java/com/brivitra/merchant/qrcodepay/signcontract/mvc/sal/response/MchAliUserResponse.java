/*
 * Reply holding only the merchant's Alipay user id.
 */
package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.response;

import lombok.Data;

@Data
public class MchAliUserResponse {
    /** 支付宝UserId */
    private String aliUserId;
}
