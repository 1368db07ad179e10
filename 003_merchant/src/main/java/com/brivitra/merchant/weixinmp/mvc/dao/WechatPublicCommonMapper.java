/*
 * MyBatis mapper that returns the public-user info rows linked to a merchant id. The list is empty
 * when no rows match.
 */
package com.brivitra.merchant.weixinmp.mvc.dao;

import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WechatPublicCommonMapper {
    /**
     * 通过商户id查询关联微信公众号
     */
    List<AgentWXPublicUserInfo> searchUsersByMerchantId(@Param(value = "merchantId") Long merchantId);
}
