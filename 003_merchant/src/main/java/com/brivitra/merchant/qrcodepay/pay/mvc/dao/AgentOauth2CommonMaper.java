package com.brivitra.merchant.qrcodepay.pay.mvc.dao;

import com.brivinia.partner.platform.model.AgentAccessToken;
import com.brivinia.partner.platform.model.AgentMerchantApplication;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentOauth2CommonMaper {

    /**
     * 查询appid参数
     * @param code 参数
     */
	String queryAppid(String code);

    /**
     *  添加一条记录至mybaties数据库
     *  code 表示微信加密的信息
     *  afterDate: 表示过期时间
     *  appId: 唯一标识
     */
	void addCode(@Param("code") String code, @Param("afterDate") Date afterDate, @Param("appId")  String appId);
	/**
	 * 根据appId和code查询
	 */
	List<AgentAccessToken> getAppIdAndCode(@Param("appid") String appid,@Param("code")  String code);
	/**
	 * 根据appId和secret查询
	 */
	List<AgentMerchantApplication> getAgentMerchantApplication(@Param("appid") String appid, @Param("secret") String secret);
    /**
     * 添加token
     * @param code 微信加密信息
     * @param openid 用户标识
     * @param token 访问令牌
     * @param accessTokenExpireTime 过期时间
     */
	void addToken(@Param("code") String code, @Param("openid") String openid, @Param("token") String token,
	                     @Param("accessTokenExpireTime") Date accessTokenExpireTime);
	/**
	 * 根据商户id查询
	 */
	String QueryOpenid(Integer merId);

}
