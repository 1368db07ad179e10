/*
 * Implements AlipayInterface on the Alipay SDK, building a new client from the per-agent ISV
 * settings for each call and pointing it at the configured gateway. Most methods serialize a
 * request model into biz content, attach the merchant's app_auth_token as an extra text parameter
 * where acting for a merchant, execute the request and log the body. tradePay chains a pay call
 * into the private polling tradeQuery, and getShopId chains a batch store query into one detail
 * query per store. Failure handling differs by method: tradeRefund, both tradeQuery methods and
 * aliFacePayInitialize catch everything and may return null, tradePay rethrows as
 * IllegalStateException, and the rest propagate exceptions.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayOfflineMarketShopBatchqueryModel;
import com.alipay.api.domain.AlipayOfflineMarketShopQuerydetailModel;
import com.alipay.api.domain.AlipayOpenAuthTokenAppQueryModel;
import com.alipay.api.domain.AlipayTradeCreateModel;
import com.alipay.api.domain.AlipayTradeQueryModel;
import com.alipay.api.domain.ExtendParams;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.request.AlipayOfflineMarketShopBatchqueryRequest;
import com.alipay.api.request.AlipayOfflineMarketShopQuerydetailRequest;
import com.alipay.api.request.AlipayOpenAuthTokenAppQueryRequest;
import com.alipay.api.request.AlipayOpenAuthTokenAppRequest;
import com.alipay.api.request.AlipaySystemOauthTokenRequest;
import com.alipay.api.request.AlipayTradeCreateRequest;
import com.alipay.api.request.AlipayTradePayRequest;
import com.alipay.api.request.AlipayTradeQueryRequest;
import com.alipay.api.request.AlipayTradeRefundRequest;
import com.alipay.api.request.ZolozAuthenticationCustomerSmilepayInitializeRequest;
import com.alipay.api.response.AlipayOfflineMarketShopBatchqueryResponse;
import com.alipay.api.response.AlipayOfflineMarketShopQuerydetailResponse;
import com.alipay.api.response.AlipayOpenAuthTokenAppQueryResponse;
import com.alipay.api.response.AlipayOpenAuthTokenAppResponse;
import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.alipay.api.response.AlipayTradeCreateResponse;
import com.alipay.api.response.AlipayTradePayResponse;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.alipay.api.response.AlipayTradeRefundResponse;
import com.alipay.api.response.ZolozAuthenticationCustomerSmilepayInitializeResponse;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.common.AgentAliIsvCommon;
import com.brivitra.merchant.qrcodepay.pay.common.AliFacePayBizTypeEnum;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.AlipayInterface;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.AliFacePayInitializeCommand;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AlipayInterfaceImpl implements AlipayInterface {

    /**
     * The logger is looked up by the name "PAY" rather than by class, so its output follows
     * whatever logging configuration binds that name.
     */
    private static final Logger log = LoggerFactory.getLogger("PAY");

    /**
     * This property has no default, so Spring cannot create the bean when it is missing.
     */
    @Value("${alipay.gateway.url}")
    private String url;
    /**
     * Defaults to empty; in that case the notify URL built in aliPayForQrPay begins directly with
     * "?distinguish=".
     */
    @Value("${alipay.returnURL:}")
    private String returnURL;


    /**
     * The maximum number of query attempts tradePay hands to the polling tradeQuery. The loop
     * sleeps 5000 ms after each waiting result, including the last, so a trade that stays
     * WAIT_BUYER_PAY holds the calling thread for about 13 × 5 s = 65 s plus call time.
     */
    private int payQueryLoopInvokedCount = 13;
    /** 等待时轮询支付宝查询时间间隔(毫秒) */
    private static final int WAITINGTIMEQUERY = 5000;

    /**
     * 初始化 alipayClient
     * @param agentAliIsvCommon
     * @return
     */
    private AlipayClient initClient(AgentAliIsvCommon agentAliIsvCommon) {
        log.info("实例支付宝基本参数:Appid" + agentAliIsvCommon.getAppid());
        // No client is cached; each call builds one with JSON format, UTF-8, the agent's private
        // and public keys and its sign type. A blank sign type (null, empty or whitespace) becomes
        // "RSA", so "RSA2" is kept while "  " is replaced.
        AlipayClient alipayClient = new DefaultAlipayClient(url, agentAliIsvCommon.getAppid(), agentAliIsvCommon.getAliKey(), "json", "UTF-8",
                agentAliIsvCommon.getPublicKey(), StringUtils.isBlank(agentAliIsvCommon.getSignType()) ? "RSA" : agentAliIsvCommon.getSignType());
        return alipayClient;
    }

    /**
     * 支付退款接口
     * @param bizContent
     * @return
     */
    @Override
    public AlipayTradeRefundResponse tradeRefund(String bizContent, String app_auth_token, AgentAliIsvCommon agentAliIsvCommon) {
        // Stays null when client creation or execute throws, because the catch below only prints
        // the stack trace; callers must null-check the result.
        AlipayTradeRefundResponse response = null;
        try {
            log.info("初始化支付宝支付...");
            AlipayClient alipayClient = initClient(agentAliIsvCommon);
            AlipayTradeRefundRequest request = new AlipayTradeRefundRequest();
            request.setBizContent(bizContent);
            //设置授权信息
            request.putOtherTextParam("app_auth_token", app_auth_token);
            log.info("支付宝授权app_auth_token：" + app_auth_token);
            log.info("支付宝退款:bizContent=" + bizContent);
            response = alipayClient.execute(request);
            log.info("支付宝退款返回:response=" + response.getBody());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 查询调用 recoder层
     * @param index 循环数
     * @param bizContent
     * @return
     * @throws AlipayApiException
     */
    private AlipayTradeQueryResponse tradeQuery(int index,AlipayClient alipayClient, String bizContent, String app_auth_token, AgentAliIsvCommon agentAliIsvCommon) throws AlipayApiException{
        AlipayTradeQueryResponse response = null;
        try {
            AlipayTradeQueryRequest request = new AlipayTradeQueryRequest();
            request.setBizContent(bizContent);
            request.putOtherTextParam("app_auth_token", app_auth_token);
            // A count of 0 is raised to 1 so at least one query runs; a negative count skips the
            // loop entirely and returns null.
            if (index == 0){
                index = 1;
            }
            log.info("支付宝授权app_auth_token：" + app_auth_token);
            log.info("支付宝查询请求:bizContent=" + bizContent);
            // Each attempt ends one of three ways: TRADE_SUCCESS returns at once, without the body
            // log below; a non-null response with a null or other status (for example
            // TRADE_CLOSED) breaks out; WAIT_BUYER_PAY or a null response sleeps and retries. With
            // a count of 13 and statuses WAIT, WAIT, TRADE_SUCCESS, three queries and two sleeps
            // run.
            for (int i = 0 ; i < index ; i ++){
                response = alipayClient.execute(request);
                if (response != null &&
                        response.getTradeStatus() != null &&
                        response.getTradeStatus().equals("TRADE_SUCCESS")) {
                    return response;
                }else if(response != null &&
                        (response.getTradeStatus() == null || !response.getTradeStatus().equals("WAIT_BUYER_PAY"))){
                    break;
                }
                // Interruption during the sleep is caught below, so the last response seen is
                // returned rather than an exception.
                Thread.sleep(WAITINGTIMEQUERY);
            }
            // Reached with null only when every attempt returned null.
            if (response == null){
                return null;
            }
            log.info("支付宝查询返回:response=" + response.getBody());
        } catch (Exception e) {
            // Despite the throws clause, every exception is caught here and the last response held
            // is returned, which may be null or still WAIT_BUYER_PAY.
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public AlipayTradeQueryResponse tradeQuery(String bizContent, String app_auth_token, AgentAliIsvCommon agentAliIsvCommon) {
        // Executes a single query with no polling; the result is null if building or executing the
        // request throws.
        AlipayTradeQueryResponse response = null;
        try {
            AlipayClient alipayClient = initClient(agentAliIsvCommon);
            AlipayTradeQueryRequest request = new AlipayTradeQueryRequest();
            request.setBizContent(bizContent);
            request.putOtherTextParam("app_auth_token", app_auth_token);
            log.info("支付宝授权app_auth_token：" + app_auth_token);
            log.info("支付宝查询请求:bizContent=" + bizContent);
            response = alipayClient.execute(request);
            log.info("支付宝查询返回:response=" + response.getBody());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 发起支付并循环查询支付结果
     * @param bizContent
     * @param app_auth_token
     * @param agentAliIsvCommon
     * @return
     */
    @Override
    public AlipayTradeQueryResponse tradePay(String bizContent, String app_auth_token, AgentAliIsvCommon agentAliIsvCommon) {
        // Returns the query result, not the pay response. Throws IllegalStateException if the pay call fails.
        AlipayTradeQueryResponse alipayTradeQueryResponse = null;
        try {
            log.info("初始化支付宝支付...");
            AlipayClient alipayClient = initClient(agentAliIsvCommon);
            AlipayTradePayRequest request = new AlipayTradePayRequest();
            request.setBizContent(bizContent);
            //设置授权信息
            request.putOtherTextParam("app_auth_token", app_auth_token);
            log.info("支付宝授权app_auth_token：" + app_auth_token);
            log.info("支付请求参数业务:" + bizContent);
            // A null response here throws on getBody, which the catch turns into
            // IllegalStateException.
            AlipayTradePayResponse response = alipayClient.execute(request);
            log.info("支付返回结果:" + response.getBody());
            //循环调用查询订单
            AlipayTradeQueryModel queryModel = new AlipayTradeQueryModel();
            // The query is keyed by both identifiers copied from the pay response, so it targets
            // the trade that the pay call just created.
            queryModel.setOutTradeNo(response.getOutTradeNo());
            queryModel.setTradeNo(response.getTradeNo());
            // The polling query swallows its own exceptions, so the exception below comes only
            // from the pay step. The result can be a TRADE_SUCCESS response, the first non-waiting
            // response, the last WAIT_BUYER_PAY response after 13 attempts, or null.
            alipayTradeQueryResponse = tradeQuery(payQueryLoopInvokedCount, alipayClient, new JSONWriter().write(queryModel, true), app_auth_token, agentAliIsvCommon);
        }catch (Exception e){
            e.printStackTrace();
            // The cause is wrapped in an unchecked exception, so callers are not required to
            // declare it.
            throw new IllegalStateException("支付宝支付结果未知", e);
        }
        return alipayTradeQueryResponse;
    }

    /**
     * 获取授权信息
     * @param appId
     * @param code
     * @param agentAliIsvCommon
     * @return
     * @throws AlipayApiException
     */
    @Override
    public AlipayOpenAuthTokenAppResponse getAuth(String appId, String code, AgentAliIsvCommon agentAliIsvCommon) throws AlipayApiException {
        // Uses the authorization code to obtain an app auth token, so no app_auth_token is
        // attached; execute errors propagate to the caller.
        AlipayClient alipayClient = initClient(agentAliIsvCommon);
        AlipayOpenAuthTokenAppRequest request = new AlipayOpenAuthTokenAppRequest();
        request.setBizContent("{" +
                "\"grant_type\":\"authorization_code\"," +
                "\"code\":\"" + code + "\"" +
                "}");
        log.info("支付宝授权业务参数:bizContent=" + request.getBizContent());
        AlipayOpenAuthTokenAppResponse response = alipayClient.execute(request);
        log.info("支付宝授权返回: " + response.getBody());
        return response;
    }

    /**
     * 查询 app_auth_token 授权令牌状态
     * @param appAuthToken 授权码
     * @param agentAliIsv  服务商支付宝配置信息
     * @return
     * @throws AlipayApiException
     */
    @Override
    public String refAppAuthTokenState(String appAuthToken, AgentAliIsvCommon agentAliIsv) throws AlipayApiException {
        // As in initClient, a blank sign type falls back to RSA.
        AlipayClient alipayClient = new DefaultAlipayClient(url, agentAliIsv.getAppid(), agentAliIsv.getAliKey(), "json", "UTF-8",
                agentAliIsv.getPublicKey(), StringUtils.isBlank(agentAliIsv.getSignType()) ? "RSA" : agentAliIsv.getSignType());
        // The token travels inside the biz content rather than as the app_auth_token text
        // parameter.
        AlipayOpenAuthTokenAppQueryRequest request = new AlipayOpenAuthTokenAppQueryRequest();
        AlipayOpenAuthTokenAppQueryModel model = new AlipayOpenAuthTokenAppQueryModel();
        JSONWriter writer = new JSONWriter();
        model.setAppAuthToken(appAuthToken);
        request.setBizContent(writer.write(model, true));
        AlipayOpenAuthTokenAppQueryResponse response = alipayClient.execute(request);
        log.info("支付宝刷新授权码状态返回值" + response.getBody());
        // Only the status field is returned; the rest of the response is logged and dropped.
        return response.getStatus();
    }

    /**
     * 返回 tradeNo
     * @param agentAliIsvCommon
     * @param app_auth_token
     * @param shopId
     * @param tradeNo
     * @param totalAmount
     * @param subject
     * @param aliUserId
     * @param distinguish
     * @return
     * @throws Exception
     */
    @Override
    public String aliPayForQrPay(AgentAliIsvCommon agentAliIsvCommon, String app_auth_token, final String shopId, final String tradeNo, final BigDecimal totalAmount, final String subject, final String aliUserId, final String distinguish)
            throws Exception {
        log.info("支付宝扫码支付...订单号:" + tradeNo + "/ 金额:" + totalAmount + "/ 名称:" + subject + "/ 买家ID:" + aliUserId);
        String returnTradeNo = null;
        AlipayClient alipayClient = initClient(agentAliIsvCommon);
        AlipayTradeCreateModel alipayTradeCreateModel = new AlipayTradeCreateModel();
        // String.valueOf uses BigDecimal.toString, so the amount keeps its own scale: 12.5 is sent
        // as "12.5" and 12.50 as "12.50".
        alipayTradeCreateModel.setAlipayStoreId(shopId);
        alipayTradeCreateModel.setOutTradeNo(tradeNo);
        alipayTradeCreateModel.setTotalAmount(String.valueOf(totalAmount));
        alipayTradeCreateModel.setSubject(subject);
        alipayTradeCreateModel.setBuyerId(aliUserId);
        ExtendParams extendParams = new ExtendParams();
        // Tags the trade with the service provider's pid through the extend params.
        extendParams.setSysServiceProviderId(agentAliIsvCommon.getPid());
        alipayTradeCreateModel.setExtendParams(extendParams);
        AlipayTradeCreateRequest alipayTradeCreateRequest = new AlipayTradeCreateRequest();
        alipayTradeCreateRequest.putOtherTextParam("app_auth_token", app_auth_token);
        log.info("支付宝授权app_auth_token：" + app_auth_token);
        // The distinguish value is always appended, and id only when the websocket ID is non-null
        // and non-empty. With returnURL R, distinguish "A" and id "7" the result is
        // "R?distinguish=A&id=7&". Neither value is URL-encoded, and the trailing "&" is kept.
        if (agentAliIsvCommon.getWesocketId() == null || "".equals(agentAliIsvCommon.getWesocketId())){
            alipayTradeCreateRequest.setNotifyUrl(returnURL + "?distinguish=" + distinguish + "&");
        }else {
            alipayTradeCreateRequest.setNotifyUrl(returnURL + "?distinguish=" + distinguish + "&id=" + agentAliIsvCommon.getWesocketId() + "&");
        }
        JSONWriter writer = new JSONWriter();
        alipayTradeCreateRequest.setBizContent(writer.write(alipayTradeCreateModel, true));
        log.info("支付宝预创建订单请求："+alipayTradeCreateRequest.getBizContent());
        AlipayTradeCreateResponse alipayTradeCreateResponse = null;
        // Exceptions from execute propagate, as the throws clause allows.
        alipayTradeCreateResponse = alipayClient.execute(alipayTradeCreateRequest);
        if(alipayTradeCreateResponse != null){
            log.info("支付女预创建订单返回："+alipayTradeCreateResponse.getBody());
            returnTradeNo = alipayTradeCreateResponse.getTradeNo();
        }

        // A non-empty trade_no counts as success; otherwise a BaseException with code "000001"
        // carries Alipay's sub message.
        if (returnTradeNo != null && !"".equals(returnTradeNo)) {
            return returnTradeNo;
        }else  {
            throw new BaseException("000001",alipayTradeCreateResponse.getSubMsg());
        }
    }

    @Override
    public AlipaySystemOauthTokenResponse aliPayGetToken(AgentAliIsvCommon agentAliIsvCommon, final String code) throws AlipayApiException {
        log.info("支付宝支付授权..." + "code:" + code);
        AlipayClient alipayClient = initClient(agentAliIsvCommon);
        // The buyer code is set directly on the request with no biz content or app_auth_token, and
        // the raw response is returned unlogged, so callers must check whether it succeeded.
        AlipaySystemOauthTokenRequest alipaySystemOauthTokenRequest = new AlipaySystemOauthTokenRequest();
        alipaySystemOauthTokenRequest.setCode(code);
        alipaySystemOauthTokenRequest.setGrantType("authorization_code");
        return alipayClient.execute(alipaySystemOauthTokenRequest);
    }

    @Override
    public String getShopId(String appAuthToken, AgentAliIsvCommon agentAliIsvCommon) throws AlipayApiException {
        AlipayClient alipayClient = initClient(agentAliIsvCommon);
        AlipayOfflineMarketShopBatchqueryRequest request = new AlipayOfflineMarketShopBatchqueryRequest();
        AlipayOfflineMarketShopBatchqueryModel model = new AlipayOfflineMarketShopBatchqueryModel();
        JSONWriter writer = new JSONWriter();
        // Only page 1 is requested, so stores on later pages are never considered.
        model.setPageNo("1");// 分页
        request.putOtherTextParam("app_auth_token", appAuthToken);
        request.setBizContent(writer.write(model, true));
        AlipayOfflineMarketShopBatchqueryResponse response = alipayClient.execute(request);
        log.info("授权支付宝查询门店ID" + response.getBody());
        // Stores are checked in response order and the first that passes is returned; null comes
        // back when the list is null, empty or has no passing store. Each candidate costs one more
        // gateway call.
        if (response.getShopIds() != null && response.getShopIds().size() != 0) {
            List<String> shopIds = response.getShopIds();
            for (String shopId : shopIds) {
                if (shopIdIsPass(shopId, agentAliIsvCommon, appAuthToken, writer)) {
                    log.info("支付宝刷新ShopId,appAuthToken:" + appAuthToken + "ShopId:" + shopId);
                    return shopId;
                }
            }
        }
        return null;
    }

    private boolean shopIdIsPass(String shopId, AgentAliIsvCommon agentAliIsvCommon, String appAuthToken, JSONWriter writer) throws AlipayApiException {
        // A new client is built for each store checked, and the writer passed in is reused for the
        // detail query.
        AlipayClient alipayClient = initClient(agentAliIsvCommon);
        AlipayOfflineMarketShopQuerydetailRequest request = new AlipayOfflineMarketShopQuerydetailRequest();
        request.putOtherTextParam("app_auth_token", appAuthToken);
        AlipayOfflineMarketShopQuerydetailModel model = new AlipayOfflineMarketShopQuerydetailModel();
        model.setShopId(shopId);
        request.setBizContent(writer.write(model, true));
        AlipayOfflineMarketShopQuerydetailResponse response = alipayClient.execute(request);
        // A null audit status passes just like AUDIT_SUCCESS, while any other status fails; only
        // passing responses are logged.
        if (response.getAuditStatus() == null || response.getAuditStatus().equals("AUDIT_SUCCESS")) {
            log.info("验证shopId是否有效" + response.getBody());
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public ZolozAuthenticationCustomerSmilepayInitializeResponse aliFacePayInitialize(AliFacePayInitializeCommand command, AgentAliIsvCommon agentAliIsvCommon) {
        ZolozAuthenticationCustomerSmilepayInitializeResponse response = null;
        try {
            AlipayClient alipayClient = initClient(agentAliIsvCommon);
            ZolozAuthenticationCustomerSmilepayInitializeRequest request = new ZolozAuthenticationCustomerSmilepayInitializeRequest();
            // metaInfo must parse to a JSON object with a merchantInfo object. If it does not, the
            // put calls below throw, the catch logs the error and null is returned.
            JSONObject zimmetainfo = JSON.parseObject(command.getMetaInfo());
            JSONObject merchantInfo = zimmetainfo.getJSONObject("merchantInfo");
            if (command.getPayAmount() != null) {
                // payAmount is treated as cents and divided by 100 to two decimals with HALF_EVEN
                // rounding: 1234 becomes 12.34, 1.5 becomes 0.02 and 2.5 becomes 0.02. When
                // payAmount is null, no pay_amount is set but the currency is still written.
                merchantInfo.put("pay_amount", command.getPayAmount().divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN));
            }
            merchantInfo.put("pay_currency", "CNY");
            JSONObject extInfo = new JSONObject();
            // Certificate fields are added only for the CARD biz type; otherwise an empty extInfo
            // is still written, replacing any extInfo already in metaInfo.
            if (AliFacePayBizTypeEnum.CARD.getType().equals(command.getBizType())) {
                extInfo.put("certNo", command.getCertNo());
                extInfo.put("certName", command.getCertName());
                extInfo.put("certType", "IDCARD");
                extInfo.put("bizType", command.getBizType());
            }
            zimmetainfo.put("extInfo", extInfo);
            request.setBizContent(zimmetainfo.toJSONString());
            log.info("支付宝刷脸初始化appAuthToken{}", agentAliIsvCommon.getAppAuthToken());
            log.info("支付宝刷脸初始化请求参数{}", JSON.toJSONString(request));
            // The merchant's app auth token is passed as the third execute argument rather than as
            // a text parameter.
            response = alipayClient.execute(request, "", agentAliIsvCommon.getAppAuthToken());
            log.info("支付宝刷脸初始化返回参数{}", JSON.toJSONString(response));
        } catch (Exception e) {
            // Errors are logged rather than rethrown, so the method returns null whenever setup or
            // execution fails.
            log.error("支付宝刷脸初始化异常：", e);
        }
        return response;
    }

}
