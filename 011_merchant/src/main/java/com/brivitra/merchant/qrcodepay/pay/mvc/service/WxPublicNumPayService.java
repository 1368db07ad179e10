/*
 * Declares the scan-to-pay endpoints for WeChat official-account and Alipay payers as a Spring
 * interface, each a POST under the prefix set on it. The calls read QR code data and reward
 * amounts, confirm normal and reward orders, and fetch WeChat or Alipay tokens. They also find a
 * store user, create an Alipay order for a store user and read a paid order by number. Every
 * method declares Exception except getWxGoldToken, which declares none.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto.PayReturnSign;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto.WeixinToken;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.WeixinPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PaySuccessDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.QRcodeData;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.QRpayDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetAgentFixationListReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetAgentStoreUserInfoReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetAliPayInfoReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetPayorderForOrderNumberReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetTokeRequest;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.SpaningAliPayStoreUserIdReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.SpanningRewardOrderReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.SweepOrderIdReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.SweepQrcodeReq;
import com.brivinia.partner.platform.model.AgentStoreUser;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Method paths are joined to this prefix as written, so sweepQRcode answers at
 * /qrcor-wxpublicnum-payservice/sweep-qrcode.
 */
@RequestMapping("/qrcor-wxpublicnum-payservice")
public interface WxPublicNumPayService {

    /**
     * 二维码扫码简单信息返回
     */
    @RequestMapping(value = "/sweep-qrcode",method = RequestMethod.POST)
    QRcodeData sweepQRcode(SweepQrcodeReq sweepQrcodeReq) throws Exception;

    /**
     * 获取代理商固定悬赏金额列表
     */
    @RequestMapping(value = "/get-agent-reward-fix",method = RequestMethod.POST)
    List<BigDecimal> getAgentRewardFixationList(GetAgentFixationListReq getAgentFixationListReq) throws Exception;

    /**
     * 微信公众号支付
     */
    @RequestMapping(value = "/sweep-orderid",method = RequestMethod.POST)
    public QRcodeData sweepOrderId(SweepOrderIdReq sweepOrderIdReq) throws Exception;

    /**
     * 微信公众号确认支付
     */
    @RequestMapping(value = "/confirm-order",method = RequestMethod.POST)
    String confirmOrder(WeixinPayConfirm weixinPayConfirm) throws Exception;

    /**
     * 微信公众号确认悬赏支付
     */
    @RequestMapping(value = "/sweep-reward-order",method = RequestMethod.POST)
    String confirmRewardOrder(WeixinPayConfirm weixinPayConfirm) throws Exception;

    /**
     * getToken and getWxGoldToken take the same GetTokeRequest and both return a WeixinToken.
     */
    @RequestMapping(value = "/get-token",method = RequestMethod.POST)
    WeixinToken getToken(GetTokeRequest req)throws Exception;

    /**
     * Served at apannint-reward-order, while confirmRewardOrder is served at sweep-reward-order. A
     * client must use each path exactly as mapped, not as the method name suggests.
     */
    @RequestMapping(value = "/apannint-reward-order",method = RequestMethod.POST)
    public PayReturnSign spanningRewardOrder(SpanningRewardOrderReq spanningRewardOrderReq)throws Exception;

    @RequestMapping(value = "/get-agent-storeuserinfo",method = RequestMethod.POST)
    AgentStoreUser getAgentStoreUserInfo(GetAgentStoreUserInfoReq getAgentStoreUserInfoReq) throws Exception;

    @RequestMapping(value = "/spanningalipay-order-storeuserid",method = RequestMethod.POST)
    public QRpayDTO spanningAliPayOrderForStoreUserId(SpaningAliPayStoreUserIdReq spaningAliPayStoreUserIdReq) throws Exception;

    /**
     * Returns the Alipay SDK's AlipaySystemOauthTokenResponse as is, so callers depend on that SDK
     * type.
     */
    @RequestMapping(value = "/get-alipay-info",method = RequestMethod.POST)
    AlipaySystemOauthTokenResponse getAliPayInfo(GetAliPayInfoReq getAliPayInfoReq) throws Exception;


    @RequestMapping(value = "/get-payorder-ordernumber",method = RequestMethod.POST)
    PaySuccessDTO getPayOrderForOrderNumber(GetPayorderForOrderNumberReq getPayorderForOrderNumberReq) throws Exception;

    /**
     * Declares no checked exception, unlike getToken, which takes the same request type.
     */
    @RequestMapping(value = "/get-wx-gold-token",method = RequestMethod.POST)
    WeixinToken getWxGoldToken(GetTokeRequest getTokeRequest);

    /**
     * Takes the same request type and returns the same response type as getAliPayInfo, but is
     * served at its own path.
     */
    @RequestMapping(value = "/get-ali-gold-token",method = RequestMethod.POST)
    AlipaySystemOauthTokenResponse getAliGoldToken(GetAliPayInfoReq getAliPayInfoReq) throws Exception;



}
