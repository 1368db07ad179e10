package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 获取当前登录的账号信息
 */
@Data
public class MerchantUserInfoDTO {

    /**
     * 商户账号id
     */
    private Long storeUserId;

    /**
     * 门店id
     */
    private Long storeId;

    /**
     * 真实姓名
     */
    private String realname;

    /**
     * 手机号码
     */
    private String mobilePhone;

    /**
     * 帐号
     */
    private String username;

    /**
     * 0: 女 1: 男
     */
    private Byte sex;

    /**
     * 门店名字
     */
    private String storeName;

    /**
     * 角色： 0: 子账号 1：主账号
     */
    private Byte type;

    /**
     * 是否能修改门店信息
     */
    private Byte merchantEnable;

    /**
     * 微信openid
     */
    private String openid;

    /**
     * 微信头像
     */
    private String portrait;

    /**
     * 门店编号
     */
    private String storeNo;

    /**
     * 服务商门店ID
     */
    private  String apiStoreId;




}
