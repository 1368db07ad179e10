/*
 * Holds three WeChat access strings; Lombok generates getters, setters, equals, hashCode, toString
 * and no-argument and all-argument constructors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 微信访问信息
 */

@Data
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class WeiXinAccess {

    private String openid;

    private String subOpenid;

    private String subAppid;
}
