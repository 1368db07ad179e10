/*
 * Service contract for a merchant's Alipay onboarding. It covers token lookup, storing an app
 * authorization code with its app id and state, apply-state and merchant-id records, shop id
 * setup, opening Alipay for a merchant user, and a password check.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service;

import com.alipay.api.AlipayApiException;
import com.brivitra.commons.exception.BaseException;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;

public interface AliPayApplyService {

    public String getAliPayToken(Long merchantId);

    void updateAppAuthCode(Long merchantId, String app_id, String app_auth_code, String state) throws Exception;

    public AgentAliPayMerchant merchantApplyState(AgentAliPayMerchant agentAliPayMerchant)throws Exception;


    public int insertMerchantIdAndId(AgentAliPayMerchant agentAliPayMerchant);

    public int initShopId() throws AlipayApiException;

    void openAlipay(Long merchantId, Long merchantUserId) throws BaseException;

    public void passwordCheck(Long merchantId,String password) throws BaseException;
}
