/*
 * One entry of the merchant-side admin list: a plain holder of six unvalidated string fields.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 商户端管理员列表中的一个用户
 */
@Data
public class UserList {

    private String username;

    private String mobile_phone;

    private String sex;

    private String realname;

    private String type;

    private String openid;
}
