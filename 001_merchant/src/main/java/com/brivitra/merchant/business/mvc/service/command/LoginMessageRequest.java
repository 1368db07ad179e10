/*
 * Holds one message-code login check and is the request type of both check endpoints in
 * MessageLoginService; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.business.mvc.service.command;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class LoginMessageRequest {
    @NotNull(message = "用户名不能为空")
    private String	username;
    @NotNull(message = "短信验证码不能为空")
    private	String	messageCode;
    private	String	imgCode;
    private	String	imgKey;
    private String  macCode;
    private Byte deviceType;
    private String  encryptPwd;
    private String code;
    private String afs_scene;
    private String afs_token;
    private String csessionid;
    private String sig;
    private String cid;
    private String wornPassword;
    private String newPassword;
    private String verifyPassword;
    //安卓版本号
    private String versionCode;


}
