/*
 * Carries the parameters of one incoming callback (appid, msg_signature, timestamp and nonce as
 * strings, plus the request body as a ServletInputStream) from the code that fills it to whatever
 * handles it. Every field is set through its own setter and may stay null. equals, hashCode and
 * toString all cover the same five fields, so two instances are equal only when each field
 * matches.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service.command;

import javax.servlet.ServletInputStream;

public class SaveCallBack {
    private String appid;
    private String msg_signature;
    private String timestamp;
    private String nonce;
    /**
     * The stream is only held, never read here, so whoever consumes it first drains it for every
     * other holder of this object.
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

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SaveCallBack)) return false;
        final SaveCallBack other = (SaveCallBack) o;
        // canEqual lets a subclass that overrides it refuse equality, keeping equals symmetric
        // across the type hierarchy.
        if (!other.canEqual((Object) this)) return false;
        final Object this$appid = this.getAppid();
        final Object other$appid = other.getAppid();
        // Each field comparison treats two nulls as equal and a null against a non-null as
        // unequal; the first mismatch returns false.
        if (this$appid == null ? other$appid != null : !this$appid.equals(other$appid)) return false;
        final Object this$msg_signature = this.getMsg_signature();
        final Object other$msg_signature = other.getMsg_signature();
        if (this$msg_signature == null ? other$msg_signature != null : !this$msg_signature.equals(other$msg_signature))
            return false;
        final Object this$timestamp = this.getTimestamp();
        final Object other$timestamp = other.getTimestamp();
        if (this$timestamp == null ? other$timestamp != null : !this$timestamp.equals(other$timestamp)) return false;
        final Object this$nonce = this.getNonce();
        final Object other$nonce = other.getNonce();
        if (this$nonce == null ? other$nonce != null : !this$nonce.equals(other$nonce)) return false;
        // The stream is compared with its own equals and this code never reads its content, so two
        // objects holding distinct streams differ unless those streams' equals says otherwise.
        final Object this$inputStream = this.getInputStream();
        final Object other$inputStream = other.getInputStream();
        if (this$inputStream == null ? other$inputStream != null : !this$inputStream.equals(other$inputStream))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SaveCallBack;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result times 59 plus its hash, with 43 used for a null field;
        // with all five fields null this gives 102, 6061, 357642, 21100921 and finally 1244954382.
        final int PRIME = 59;
        int result = 1;
        final Object $appid = this.getAppid();
        result = result * PRIME + ($appid == null ? 43 : $appid.hashCode());
        final Object $msg_signature = this.getMsg_signature();
        result = result * PRIME + ($msg_signature == null ? 43 : $msg_signature.hashCode());
        final Object $timestamp = this.getTimestamp();
        result = result * PRIME + ($timestamp == null ? 43 : $timestamp.hashCode());
        final Object $nonce = this.getNonce();
        result = result * PRIME + ($nonce == null ? 43 : $nonce.hashCode());
        final Object $inputStream = this.getInputStream();
        result = result * PRIME + ($inputStream == null ? 43 : $inputStream.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The stream is printed with its own toString; nothing is read from it, so logging this
        // object leaves the body intact.
        return "SaveCallBack(appid=" + this.getAppid() + ", msg_signature=" + this.getMsg_signature() + ", timestamp=" + this.getTimestamp() + ", nonce=" + this.getNonce() + ", inputStream=" + this.getInputStream() + ")";
    }
}
