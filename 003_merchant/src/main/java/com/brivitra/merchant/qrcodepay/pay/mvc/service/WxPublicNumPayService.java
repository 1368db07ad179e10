/*
 * Declares the scan-to-pay flow. It resolves QRcodeData from a qrcode, order or store user id, and
 * obtains a WeixinToken or an Alipay OAuth token response. It creates reward and Alipay orders,
 * confirms orders, and looks up a paid order by trade number. Every method declares Exception, so
 * callers must handle it.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.brivitra.commons.redis.WeixinToken;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto.PayReturnSign;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.WeixinPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PaySuccessDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.QRcodeData;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.QRpayDTO;
import com.brivinia.partner.platform.model.AgentStoreUser;

import java.math.BigDecimal;
import java.util.List;

public interface WxPublicNumPayService {

    /**
     * 获取二维码信息
     */
    QRcodeData sweepQRcode(Long qrCodeId) throws Exception;
    /**
     * 获取代理商分佣的固定值集合
     */
    List<BigDecimal> getAgentRewardFixationList(Long agentId)throws Exception;

    /**
     * Resolves the same QRcodeData type as sweepQRcode, but keyed by an order id.
     */
    QRcodeData sweepOrderId(Long sweepOrderId)throws Exception;

    /**
     * The third way to reach QRcodeData, keyed by store user id.
     */
    QRcodeData sweepStoreUserId(Long storeUserId) throws Exception;

    /**
     * Ordinary and reward confirmations share the WeixinPayConfirm input and the String result.
     */
    String confirmOrder(WeixinPayConfirm weixinPayConfirm)throws Exception;

    String confirmRewardOrder(WeixinPayConfirm weixinPayConfirm) throws Exception;

    /**
     * getToken and getAliPayInfo take the same qrcode, order and store user ids, alongside the
     * WeChat code or the Alipay auth code.
     */
    WeixinToken getToken(String code , Long qrcodeId , Long orderId , Long storeUserId)throws Exception;

    /**
     * Takes a WeixinToken, the type getToken returns, together with the caller's ip and the
     * amount.
     */
    PayReturnSign spanningRewardOrder(Long storeUserId , String ip , BigDecimal money , WeixinToken weixinToken)throws Exception;

    AgentStoreUser getAgentStoreUserInfo(Long agentStoreUserId)throws Exception;

    /**
     * payWay is a primitive byte, so it cannot be null, unlike payChannelType in
     * getPayOrderForOrderNumber.
     */
    QRpayDTO spanningAliPayOrderForStoreUserId(Long storeUserId , String subject , byte payWay , String userId , String note , BigDecimal money)throws Exception;

    AlipaySystemOauthTokenResponse getAliPayInfo(String authCode, Long qrCodeId, Long orderId, Long storeUserId)throws Exception;

    /**
     * Looks up by the outTradeNo string rather than by the numeric ids the other methods use.
     */
    PaySuccessDTO getPayOrderForOrderNumber(String outTradeNo , Byte payChannelType) throws Exception;
}
