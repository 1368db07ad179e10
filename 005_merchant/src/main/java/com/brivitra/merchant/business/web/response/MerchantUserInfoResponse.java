/*
 * Staff member detail view in which sex, role and enable status each come as a raw code plus a
 * text label for display; Lombok @Data generates the accessors.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

@Data
public class MerchantUserInfoResponse {
    //员工所在的门店id
    private Long  storeId;
    //员工姓名，商户的前台展示也是以此字段展示
    private String realname;
    //员工手机号码
    private String mobilePhone;
    //员工登录用的用户名
    private String username;
    //员工的性别信息
    private String sexText;
    //员工的性别
    private Byte sex;
    //员工所在的门店名称
    private String storeName;
    //员工在商户中的角色信息
    private String typeText;
    /**
     * Raw role code; typeText holds its display label.
     */
    private Byte type;
    //员工在商户中的开通状态信息，如：已开通 ，审核中
    private String merchantEnableText;
    /**
     * Raw enable-status code; merchantEnableText holds its display label.
     */
    private Byte merchantEnable;
    //用户关注该公众号的id
    private String openid;
    //头像地址
    private String portrait;
}
