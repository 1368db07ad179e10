/*
 * Sends signed POST requests to the sign-contract service. Each public method hands its request
 * and a matching response type to one shared helper. That helper fills in the app id, a fresh
 * nonce and a signature before HttpUtils performs the call and maps the reply.
 */
package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.impl;

import com.alibaba.fastjson.TypeReference;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.AggregativeMerchantSignInterface;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.common.HttpUtils;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request.AbstractRequest;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request.GetMchAliUserIdRequest;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request.GetMchSignContractRequest;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.response.MchAliUserResponse;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.response.MchSignContractResponse;
import com.brivitra.microservice.common.SignatureUtils;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AggregativeMerchantSignInterfaceClient implements AggregativeMerchantSignInterface {

    private static final Logger log = LoggerFactory.getLogger(AggregativeMerchantSignInterfaceClient.class);

    /**
     * Read from configuration; the same value is stamped on every outgoing request in doPost.
     */
    @Value("${poly.pay.customer.appid:}")
    private String appId = "YOUR_APP_ID";

    /**
     * Used here only as the key passed to SignatureUtils.sign; it is never set on the request
     * itself.
     */
    @Value("${poly.pay.customer.secret:}")
    private String appSecret = "YOUR_APP_SECRET";

    @Autowired
    private HttpUtils httpUtils;

    @Override
    public MchSignContractResponse getContract(GetMchSignContractRequest request) {
        // The anonymous TypeReference subclass keeps the generic response type available at
        // runtime, so fastjson can build that exact type from the reply.
        return this.doPost(request, new TypeReference<MchSignContractResponse>() {
        });
    }

    @Override
    public MchAliUserResponse getAliUser(GetMchAliUserIdRequest request) {
        return this.doPost(request, new TypeReference<MchAliUserResponse>() {
        });
    }

    private <T> T doPost(AbstractRequest<T> request, TypeReference<T> typeReference) {
        request.setAppid(appId);
        // A new 10-letter alphabetic nonce is drawn on each call, so two otherwise identical
        // requests still differ.
        request.setNonceStr(RandomStringUtils.randomAlphabetic(10));
        // Signing comes after appid and nonce are set, so the request being signed already carries
        // them; the two extra names match the responseClass and serverUrl properties every request
        // exposes.
        request.setSign(SignatureUtils.sign(request, appSecret, "responseClass", "serverUrl"));
        return httpUtils.doPost(request, typeReference);
    }
}
