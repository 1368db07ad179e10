/*
 * Response body that carries a user's openid, name, email and phone, the merchant and store the
 * user belongs to, a role, and an error code and message, on top of the shared Response fields.
 * Lombok generates the accessors. Jackson leaves out null fields, so role and errMsg, which start
 * as null, are absent from the JSON until set. The other fields start as empty strings and are
 * written unless set to null.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserReponse extends Response {

    /**
     * 用户OPENID
     */
    private String      openid          = "";
    /**
     * 用户姓名
     */
    private String      realname        = "";
    /**
     * 用户邮箱
     */
    private String      email           = "";
    /**
     * 用户手机号,无则返回空字符串
     */
    private String      mobilePhone     = "";
    /**
     * 商户编号
     */
    private String      merchantNo      = "";
    /**
     * 商户名称
     */
    private String      merchantName    = "";
    /**
     * 商户联系人
     */
    private String      merchantContact = "";
    /**
     * 商户联系人电话
     */
    private String      merchantPhone   = "";
    /**
     * 商户联系人邮箱
     */
    private String      merchantEmail   = "";
    /**
     * 角色
     */
    private String      role;
    /**
     * 商户门店名称
     */
    private String      storeName       = "";
    /**
     * 商户门店电话
     */
    private String      storePhone      = "";
    /**
     * 商户门店编号
     */
    private String      storeNo         = "";
    /**
     * 错误代码
     */
    private String      errCode         = "";
    /**
     * 错误描述
     */
    private String      errMsg;


}
