/*
 * Carries the inputs of an authorization callback: the appid, msg_signature, timestamp and nonce
 * strings, plus the raw request body as a ServletInputStream, held through plain getters and
 * setters with no checks.
 */
package com.brivitra.merchant.weixinmp.ddd.application.command;

import lombok.Data;

import javax.servlet.ServletInputStream;

/**
 * @Description : 微信授权回调CallBack入参
 */
@Data
public class SaveCallBackCommand {

    private String appid;
    private String msg_signature;
    private String timestamp;
    private String nonce;
    /**
     * The body stream is passed along unread; reading it consumes the bytes, so only one consumer
     * gets the body, and it is tied to the servlet request it came from.
     */
    private ServletInputStream inputStream;

    public String getAppid() {
        return appid;
    }

    public String getMsg_signature() {
        return msg_signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNonce() {
        return nonce;
    }

    public ServletInputStream getInputStream() {
        return inputStream;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setMsg_signature(String msg_signature) {
        this.msg_signature = msg_signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setInputStream(ServletInputStream inputStream) {
        this.inputStream = inputStream;
    }
}
