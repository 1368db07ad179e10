/*
 * Carries a new password and its confirmation, both sent Base64-encoded; the setters store the
 * encoded text and each getter decodes it as UTF-8 on every call.
 */
package com.brivitra.merchant.business.web.request;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

import javax.validation.constraints.NotNull;

public class RetrievePasswordRequest {


    @NotNull(message = "密码不能为空")
    private String password;

    @NotNull(message = "确认密码不能为空")
    private String checkPassword;

    public String getPassword() {
        //进行BASE64解码
        return base(this.password);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCheckPassword() {
        //进行BASE64解码
        return base(this.checkPassword);
    }

    public void setCheckPassword(String checkPassword) {
        this.checkPassword = checkPassword;
    }


    //进行BASE64解码
    private String base(String name){
        // For example "YWJj" decodes to "abc"; a null field throws NullPointerException here, and
        // text that is not valid Base64 throws IllegalArgumentException.
        byte[] asBytes = Base64.getDecoder().decode(name);
        try {
            name = new String(asBytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return name;
    }

}
