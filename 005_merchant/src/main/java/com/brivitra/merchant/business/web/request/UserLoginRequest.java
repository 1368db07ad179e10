/*
 * Holds login input: the username and password arrive Base64-encoded and are decoded on each
 * getter call, while the code and the afs_scene, afs_token, csessionid and sig values are stored
 * and returned unchanged.
 */
package com.brivitra.merchant.business.web.request;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

import javax.validation.constraints.NotNull;

/**
 * 用户登录请求
 **/
public class UserLoginRequest {

    @NotNull(message = "{loginName.null}")
    private String username;

    @NotNull(message = "{loginPassword.null}")
    private String password;

    //验证码
    private String code;

    private String afs_scene;

    private String afs_token;

    private String csessionid;

    private String sig;

    /**
     * Decodes again on every call, e.g. "YWRtaW4=" gives "admin"; the field itself keeps the
     * encoded form.
     */
    public String getUsername() {
        //进行BASE64解码
        return base(this.username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        //进行BASE64解码
        return base(this.password);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAfs_scene() {
        return afs_scene;
    }

    public void setAfs_scene(String afs_scene) {
        this.afs_scene = afs_scene;
    }

    public String getAfs_token() {
        return afs_token;
    }

    public void setAfs_token(String afs_token) {
        this.afs_token = afs_token;
    }

    public String getCsessionid() {
        return csessionid;
    }

    public void setCsessionid(String csessionid) {
        this.csessionid = csessionid;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    //进行BASE64解码
    private String base(String name){
        // Null input throws NullPointerException and malformed Base64 throws
        // IllegalArgumentException; if the UTF-8 conversion failed, the trace is printed and the
        // encoded text is returned as it was.
        byte[] asBytes = Base64.getDecoder().decode(name);
        try {
            name = new String(asBytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return name;
    }
}
