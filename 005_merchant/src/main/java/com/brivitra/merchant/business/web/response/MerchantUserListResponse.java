/*
 * Staff list row that carries only display text, unlike the detail view, which also holds the raw
 * sex, role and status codes; Lombok @Data generates the accessors.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

@Data
public class MerchantUserListResponse {
    //员工id
    private Long id;
    //员工姓名
    private String realname;
    //员工电话
    private String mobilePhone;
    //员工登录用户名
    private String username;
    //员工性别，用于前台展示
    private String sexText;
    //员工所在门店名称
    private String storeName;
    //员工的角色，如：普通员工，管理员
    private String typeText;
    //员工的开通情况
    private String merchantEnableText;
}
