/*
 * Spring bean named polyPayConfig that reads the customer app id and secret from the
 * poly.pay.customer properties at startup and exposes them through read-only getters.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 配置文件
 */
@Component("polyPayConfig")
public class PolyPayConfig {

    @Value("${poly.pay.customer.appid:}")
    private String customerAppId;
    @Value("${poly.pay.customer.secret:}")
    private String customerKey;

    public String getCustomerAppId() {
        return customerAppId;
    }

    public String getCustomerKey() {
        return customerKey;
    }
}
