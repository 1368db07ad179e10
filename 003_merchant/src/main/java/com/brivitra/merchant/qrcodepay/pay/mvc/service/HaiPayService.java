package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.MerchantApplicationCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.CommissionCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.UnauthorizedException;
import com.brivinia.partner.platform.model.AgentMerchantUser;

/**
 * 微付通--聚掌生服务端
 */
public interface HaiPayService {

	/**
	 * 根据二维码id查询商户key，并验证
	 * @return 商户key
	 * @throws Exception
	 */
    MerchantApplicationCommon getMerchantKey(String appId) throws Exception;

    /**
     * 根据商户用户id和key查询对应的商户信息，并验证
     * @return 商户信息
     * @throws Exception
     */
    AgentMerchantUser getMerchantUser(Long merchantId, String openid) throws Exception;

    /**
     * 验证商户的微付通服务-状态，是否可以使用
     * @param merchantApplication 商户信息
     * @throws UnauthorizedException
     */
    void checkApplicationStatus(MerchantApplicationCommon merchantApplication) throws UnauthorizedException;

    /**
     * 计算佣金金额。总佣金--代理商分佣--平台分佣
     * @throws BaseException
     */
    CommissionCommon getCommissionCommon(Double subProrata, Double prorata, Double ProraraLimit, Double ceiling) throws BaseException;

    /**
     * 根据微付第三方商户信息支付宝appid查询商户订阅此应用的appid
     * @throws BaseException
     */
    String getOpenid(Long merchantId) throws BaseException;
}
