/*
 * Holds three fixed payment gateway endpoints as constants behind static getters, and callers
 * build request addresses from them.
 */
package com.brivitra.merchant.qrcodepay.common;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class GoldConfig {

    /**
     * Ends with a query separator, so callers append parameters straight after it.
     */
    private static final String url = "https://payment-gateway.example/api/qrcode/goldReceive?";

    //获取商户领取金额状态
    private static final String isMerchantUrl = "/gold-server/api/gold/isMerchant";

    //抽取红包页面
    private static final String receiveUrl = "https://payment-gateway.example/gold-server/api/gold/actPage?orderNumber=";

    public static String getUrl() {
        return url;
    }

    public static String getIsMerchantUrl() {
        return isMerchantUrl;
    }

    public static String getReceiveUrl() {
        return receiveUrl;
    }
}
