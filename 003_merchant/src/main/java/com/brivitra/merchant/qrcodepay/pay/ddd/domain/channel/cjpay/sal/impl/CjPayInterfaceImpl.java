/*
 * Calls the remote pay API over HTTP. Each interface method joins the configured host with a fixed
 * path constant and hands the request to restPayService. restPayService serializes the request
 * with fastjson, POSTs it through the injected RestTemplate and deserializes the body into that
 * method's Result type. The host lives in an instance field that Spring sets once through
 * setCjPolyHost during bean creation, before any call reads it. The outgoing JSON and the raw
 * response are both logged at info level, and the current MDC request-no is forwarded as a header.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.CjPayInterface;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.CloseRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.MicropayRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.PreRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.RefreshRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.RefundRefreshRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.RefundRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.ReverseRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.UnifiedOrderRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.CloseResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.MicropayResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.PreResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.RefreshResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.RefundRefreshResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.RefundResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.ReverseResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.UnifiedOrderResponse;
import com.brivitra.microservice.common.Result;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class CjPayInterfaceImpl implements CjPayInterface {
    private static final Logger log = LoggerFactory.getLogger(CjPayInterfaceImpl.class);
    /**
     * Base host prepended to every path constant. The join is plain string concatenation, so a
     * host ending in a slash gives a double slash before v2.
     */
    private String CJ_POLY_HOST;
    private static final String MICROPAY = "/v2/open-transaction/micropay";
    private static final String UNIFIED_ORDER = "/v2/open-transaction/unified-order";
    private static final String PRE_TRANSACTION = "/v2/open-transaction/pre-transaction";
    private static final String REFRESH = "/v2/open-transaction/refresh";
    private static final String REFUND = "/v2/open-transaction/refund";
    private static final String REFUND_REFRESH = "/v2/open-transaction/refund-refresh";
    private static final String REVERSE = "/v2/open-transaction/reverse";
    private static final String CLOSE = "/v2/open-transaction/close";
    /**
     * Spring resolves the api.poly.host placeholder and calls this setter. StringUtils.isBlank
     * treats null, empty and whitespace-only values alike, so a property set to spaces falls back
     * to the built-in default host rather than being prefixed onto the paths.
     */
    @Value(value = "${api.poly.host}")
    public void setCjPolyHost(String cjPolyHost) {
        if(StringUtils.isBlank(cjPolyHost)){
            this.CJ_POLY_HOST = "http://api.poly.example";
        }else{
            this.CJ_POLY_HOST = cjPolyHost;
        }
    }

    @Autowired
    private RestTemplate restTemplate;

    @Override
    public Result<MicropayResponse> micropay(MicropayRequest micropayRequest){
        final String url = CJ_POLY_HOST + MICROPAY;
        // The anonymous TypeReference subclass keeps the full generic type
        // Result<MicropayResponse> at runtime. Because of it, fastjson builds the nested response
        // object rather than an untyped JSONObject, and each sibling method does the same with its
        // own type.
        return this.restPayService(url,micropayRequest,new TypeReference<Result<MicropayResponse>>(){});
    }

    @Override
    public Result<UnifiedOrderResponse> unifiedOrder(UnifiedOrderRequest unifiedOrderRequest){
        final String url = CJ_POLY_HOST + UNIFIED_ORDER;
        return this.restPayService(url,unifiedOrderRequest,new TypeReference<Result<UnifiedOrderResponse>>(){});
    }

    @Override
    public Result<PreResponse> preTransaction(PreRequest preRequest){
        final String url = CJ_POLY_HOST + PRE_TRANSACTION;
        return this.restPayService(url,preRequest,new TypeReference<Result<PreResponse>>(){});
    }

    @Override
    public Result<RefreshResponse> refresh(RefreshRequest refreshRequest){
        final String url = CJ_POLY_HOST + REFRESH;
        return this.restPayService(url,refreshRequest,new TypeReference<Result<RefreshResponse>>(){});
    }

    @Override
    public Result<RefundResponse> refund(RefundRequest refundRequest){
        final String url = CJ_POLY_HOST + REFUND;
        return this.restPayService(url,refundRequest,new TypeReference<Result<RefundResponse>>(){});
    }

    @Override
    public Result<RefundRefreshResponse> refundRefresh(RefundRefreshRequest refundRefreshRequest){
        final String url = CJ_POLY_HOST + REFUND_REFRESH;
        return this.restPayService(url,refundRefreshRequest,new TypeReference<Result<RefundRefreshResponse>>(){});
    }

    @Override
    public Result<ReverseResponse> reverse(ReverseRequest reverseRequest){
        final String url = CJ_POLY_HOST + REVERSE;
        return this.restPayService(url,reverseRequest,new TypeReference<Result<ReverseResponse>>(){});
    }

    @Override
    public Result<CloseResponse> close(CloseRequest closeRequest){
        final String url = CJ_POLY_HOST + CLOSE;
        return this.restPayService(url,closeRequest,new TypeReference<Result<CloseResponse>>(){});
    }

    /**
     * Shared by all eight endpoints, with T fixed entirely by the caller's TypeReference. The
     * method neither checks the HTTP status nor inspects the Result. Status errors are left to the
     * RestTemplate's error handler and business errors to the caller.
     */
    private <T> T restPayService(String url,Object command,TypeReference<T> typeReference){
        HttpHeaders headers = new HttpHeaders();
        MediaType type = MediaType.parseMediaType("application/json; charset=UTF-8");
        headers.setContentType(type);
        headers.add("Accept", MediaType.APPLICATION_JSON.toString());
        // Copies request-no from the calling thread's MDC so the remote side and these logs share
        // one correlation id. Because MDC is per thread, this works only when the call runs on the
        // thread that put the value there.
        headers.add("request-no", MDC.get("request-no"));
        String jsonString = JSON.toJSONString(command);
        log.info("聚合2.0请求url：{}，请求参数：{}",url,jsonString);
        HttpEntity<String> formEntity = new HttpEntity<String>(jsonString, headers);
        // The body is read as a raw String rather than a typed object so it can be logged verbatim
        // before fastjson parses it.
        ResponseEntity<String> responseEntity = restTemplate.postForEntity(url, formEntity, String.class);
        String responseBody = responseEntity.getBody();
        log.info("聚合2.0响应：{}",responseBody);
        return JSON.parseObject(responseBody,typeReference);
    }
}
