package com.brivitra.user.query.dto;

import lombok.Data;

/**
 * 商户信息
 */
@Data
public class MerchantInfoDTO {

    /**
     * 商户ID
     */
    private Long id;

    /**
     * 商户名
     */
    private String name;

    /**
     * 类目
     */
    private String category;

    /**
     * 联系人
     */
    private String contact;

    /**
     * 联系人手机
     */
    private String mobilePhone;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 代理商ID
     */
    private Long agentId;

    /**
     * 客户经理ID
     */
    private Long managerId;

    /**
     * 上级代理商ID
     */
    private Long pAgentId;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 地址
     */
    private String address;

    /**
     * 客服ID
     */
    private Long customerServiceId;

    /**
     * 微信子商户号
     */
    private String subMchId;

    /**
     * 微信服务商配额
     */
    private Double proraraLimit;

    /**
     * 省
     */
    private Integer province;

    /**
     * 市
     */
    private Integer city;

    /**
     * 商户唯一标识
     */
    private String flagId;

    /**
     * openid
     */
    private String openid;

    /**
     * cid
     */
    private String cid;

    /**
     * 商品描述
     */
    private String goodsDescription;

    /**
     * 支付宝授权token
     */
    private String appAuthToken;

    /**
     * 支付宝服务商配额
     */
    private Double aliProraraLimit;

    /**
     * LOGO地址
     */
    private String logoUrl;
}
