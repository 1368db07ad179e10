/*
 * Bundles merchant, store and user ids, title, untyped amount and channel, and two token slots:
 * the Alipay SDK's AlipaySystemOauthTokenResponse and a WeixinToken.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.brivitra.commons.redis.WeixinToken;
import lombok.Data;

@Data
public class PayQrcodeDataAndTokenResult {
    private Long merchantId;

    private AlipaySystemOauthTokenResponse alipaySystemOauthTokenResponse;

    private String title;

    private Object amount;

    private Object channel;

    private WeixinToken weixinToken;

    private Long storeId;

    private String storeName;

    private Long merchantUserId;
}
