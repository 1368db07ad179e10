/*
 * Provides channel settings as a Spring bean: fixed request codes, callback URLs read from
 * properties, and API endpoints built by appending fixed paths to the bestpay.api.host property.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.config;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.config.HostConfig;

import lombok.Getter;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class BestPayConfig extends HostConfig {

    /**
     * Holds only a path; the getter below prefixes it with the inherited callback host on every
     * call.
     */
    private String bestpayThreeCallbackUrl = "/api/best-pay-three/callback";

    @Getter
    @Value("${bestpay.refund.callback.url:}")
    private String refundCallbackUrl;

    @Getter
    @Value("${bestpay.backend.callback.url:}")
    private String backMerchantUrl;

    @Getter
    private String productId = "04";

    @Getter
    private String transCode = "01";

    @Getter
    private String serviceCode = "05";

    @Getter
    private String service = "mobile.securitypay.pay";

    /**
     * The colon sets an empty default, so with bestpay.api.host unset this resolves to just
     * /order.action. The four endpoint fields below behave the same way.
     */
    @Getter
    @Value("${bestpay.api.host:}/order.action")
    private String orderUrl;

    @Getter
    @Value("${bestpay.api.host:}/refund/commonRefund")
    private String bestpayRefundUrl;

    @Getter
    @Value("${bestpay.api.host:}/query/queryOrder")
    private String bestpayQueryUrl;

    @Getter
    @Value("${bestpay.api.host:}/barcode/placeOrder")
    private String bestpayScanOrderUrl;

    @Getter
    @Value("${bestpay.api.host:}/reverse/reverse")
    private String bestpayReverseUrl;

    /**
     * Plain concatenation with no slash handling, so a callback host that ends in a slash gives a
     * doubled slash before api.
     */
    public String getBestpayThreeCallbackUrl() {
        return super.getCallbackApiHost() + bestpayThreeCallbackUrl;
    }

}
