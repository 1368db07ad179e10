/*
 * Spring bean that exposes configuration properties as public fields filled by @Value. A missing
 * property takes the text after the colon, which is empty for the first four.
 */
package com.brivitra.merchant.common;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * StartConfigUtils 配置类
 *
 */
@Component
public class StartConfigUtils {

    @Value("${client.api.domain:}")
    public String clientApi;

    @Value("${invoice.api.domain:}")
    public String invoiceApi;

    @Value("${poly.pay.customer.appid:}")
    public String appId;

    @Value("${poly.pay.customer.secret:}")
    public String appSecret;

    /**
     * 订单异常检测开关
     */
    @Value("${orderExceptionSwitch:''}")
    public String orderExceptionSwitch;

}
