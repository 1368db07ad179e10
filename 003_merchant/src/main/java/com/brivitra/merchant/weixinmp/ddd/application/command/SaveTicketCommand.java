/*
 * Carries the msg_signature, timestamp and nonce strings and the raw request body stream for a
 * ticket request; unlike the callback command it has no appid field.
 */
package com.brivitra.merchant.weixinmp.ddd.application.command;

import lombok.Data;

import javax.servlet.ServletInputStream;

/**
 * @Description : 微信授权Ticket入参
 */
@Data
public class SaveTicketCommand {

    private String msg_signature;
    private String timestamp;
    private String nonce;
    private ServletInputStream inputStream;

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
