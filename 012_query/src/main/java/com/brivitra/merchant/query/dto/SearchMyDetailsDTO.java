package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 获取个人信息
 */
@Data
public class SearchMyDetailsDTO {

    /**
     * 真实姓名
     */
    private String realname;

    /**
     * 门店名字
     */
    private String storeName;

    /**
     * 手机号码
     */
    private String mobilePhone;

    /**
     * 商户名称
     */
    private String merchantName;

    /**
     * 性别
     */
    private Byte sex;

    /**
     * 头像
     */
    private String portraitUrl;

    /**
     * 帐号
     */
    private String username;

    /**
     * 角色： 0: 子账号 1：主账号
     */
    private Byte type;

    /**
     * userName剩余可修改次数
     */
    private Integer editUsernameCount;



}
