/*
 * Declares the Alipay gateway operations the payment code relies on: refunds, trade queries,
 * barcode pay with result polling, ISV authorization and its status, trade creation for QR pay,
 * buyer OAuth token exchange, store lookup and face-pay setup. Every method takes an
 * AgentAliIsvCommon that carries the service provider's app ID, keys and sign type, and the trade
 * methods also take the merchant's app_auth_token.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal;

import com.alipay.api.AlipayApiException;
import com.alipay.api.response.AlipayOpenAuthTokenAppResponse;
import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.alipay.api.response.AlipayTradeRefundResponse;
import com.alipay.api.response.ZolozAuthenticationCustomerSmilepayInitializeResponse;
import com.brivitra.merchant.common.AgentAliIsvCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.AliFacePayInitializeCommand;

import java.math.BigDecimal;

public interface AlipayInterface {
    /**
     * 退款
     * @param bizContent
     * @return
     */
    AlipayTradeRefundResponse tradeRefund(String bizContent, String app_auth_token, AgentAliIsvCommon agentAliIsvCommon);

    /**
     * 查询
     * @param bizContent
     * @return
     */
    AlipayTradeQueryResponse tradeQuery(String bizContent, String app_auth_token, AgentAliIsvCommon agentAliIsvCommon);

    /**
     * pay
     * @param bizContent
     * @return
     */
    AlipayTradeQueryResponse tradePay(String bizContent, String app_auth_token, AgentAliIsvCommon agentAliIsvCommon);

    /**
     * 授权获取
     * @param appId
     * @param code
     * @param agentAliIsvCommon
     * @return
     * @throws AlipayApiException
     */
    AlipayOpenAuthTokenAppResponse getAuth(String appId, String code, AgentAliIsvCommon agentAliIsvCommon) throws AlipayApiException;

    /**
     * 查询授权码状态
     * @return
     * @throws AlipayApiException
     */
    String refAppAuthTokenState(String appAuthToken, AgentAliIsvCommon agentAliIsv) throws AlipayApiException;

    /**
     * 扫码付款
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
    String aliPayForQrPay(AgentAliIsvCommon agentAliIsvCommon, String app_auth_token, final String shopId, final String tradeNo, final BigDecimal totalAmount
            , final String subject, final String aliUserId, final String distinguish) throws Exception;

    /**
     * Exchanges a buyer's authorization code for an OAuth token; the implementation attaches no
     * app_auth_token and narrows the thrown type to AlipayApiException.
     */
    AlipaySystemOauthTokenResponse aliPayGetToken(AgentAliIsvCommon agentAliIsvCommon, final String code) throws Exception;

    /**
     * Returns the first store ID of the authorized merchant whose audit check passes, or null when
     * none passes; only the first page of stores is examined.
     */
    String getShopId(String appAuthToken, AgentAliIsvCommon agentAliIsvCommon) throws AlipayApiException;
    
    /**
     * Returns null instead of throwing when the request cannot be built or sent; the merchant
     * token is read from agentAliIsvCommon rather than passed separately.
     */
    ZolozAuthenticationCustomerSmilepayInitializeResponse aliFacePayInitialize(AliFacePayInitializeCommand command, AgentAliIsvCommon agentAliIsvCommon);
}
