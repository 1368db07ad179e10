/*
 * Declares Alipay merchant onboarding as POST operations: getting an authorization token, storing
 * an app authorization code, recording and querying a merchant's application state, initialising
 * shop ids, opening Alipay permission and checking a login password. Each operation takes one
 * request object or an AgentAliPayMerchant record, except initShopId, which takes nothing. Only
 * signatures live here, so the work is done by whatever implements or proxies the interface.
 * Failures surface as exceptions: BaseException for openAlipay and passwordCheck,
 * AlipayApiException for initShopId, and plain Exception for the authorization-code and state
 * calls.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service;

import com.alipay.api.AlipayApiException;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.request.GetAliPayTokenReq;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.request.OpenAlipayReq;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.request.PasswordCheckReq;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.request.UpateAppAuthCodeReq;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring joins every method path to this prefix, so getAliPayToken is reached at
 * /qrcode-AliPayApplyService/getAliPayToken; changing the prefix moves all seven endpoints at
 * once.
 */
@RequestMapping("/qrcode-AliPayApplyService")
public interface AliPayApplyService {
    /**
     * 获取支付宝授权token
     * @param dto
     * @return
     */
    @RequestMapping(value = "/getAliPayToken", method = RequestMethod.POST)
    public String getAliPayToken(GetAliPayTokenReq dto);

    /**
     * 根据商户支付宝ID保存应用授权码
     * @param dto
     */
    @RequestMapping(value = "/updateAppAuthCode", method = RequestMethod.POST)
    public void updateAppAuthCode(UpateAppAuthCodeReq dto) throws Exception;

    /**
     * 查询商户申请状态
     * @param agentAliPayMerchant
     * @return
     */
    @RequestMapping(value = "/merchantApplyState", method = RequestMethod.POST)
    public AgentAliPayMerchant merchantApplyState(AgentAliPayMerchant agentAliPayMerchant)throws Exception;

    /**
     * 根据支付宝商户编号和支付宝id保存数据
     * @param agentAlipay
     */
    @RequestMapping(value = "/insertMerchantIdAndId",method = RequestMethod.POST)
    public int insertMerchantIdAndId(AgentAliPayMerchant agentAlipay);

    /**
     * 初始化支付宝轨迹码商户
     * @return
     * @throws AlipayApiException
     */
    @RequestMapping(value = "/initShopId", method = RequestMethod.POST)
    public int initShopId() throws AlipayApiException;

    /**
     * 开通支付宝权限
     * @param dto
     * @throws BaseException
     */
    @RequestMapping(value = "/openAlipay",method = RequestMethod.POST)
   public void openAlipay(OpenAlipayReq dto) throws BaseException;

    /**
     * 验证登陆密码
     * @param dto
     * @throws BaseException
     */
    @RequestMapping(value = "/passwordCheck",method = RequestMethod.POST)
    public void passwordCheck(PasswordCheckReq dto)throws BaseException;
}
