/*
 * Carries the parameters of a card search request and declares Bean Validation rules on them.
 * Fields are reached only through plain getters and setters, so the rules apply only where a
 * validator runs on the object.
 */
package com.brivitra.merchant.weixinmp.web.request;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Jackson leaves null fields out when it writes this object, so unset optional parameters never
 * appear as nulls.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SearchCardsApi {

    @NotNull(message = "{code.null}")
    @Size(message = "{code.size}", min = 0 , max = 32)
    private String code;

    /**
     * Has no constraints, so null or a value of any length passes.
     */
    private String openid;

    @NotNull(message = "{appid.null}")
    @Size(message = "{appid.size}", min = 0 , max = 32)
    private String appid;

    @NotNull(message = "{sign.null}")
    @Size(message = "{sign.size}", min = 0 , max = 64)
    private String sign;

    /**
     * Must be exactly 32 characters long. The other required fields only cap their length.
     */
    @NotNull(message = "{nonce_str.null}")
    @Size(message = "{nonce_str.size}", min = 32 , max = 32)
    private String nonce_str;

    @NotNull(message = "{version.null}")
    @Size(message = "{version.size}", min = 0 , max = 8)
    private String version;

    /**
     * Unconstrained, like openid.
     */
    private String note;

    /**
     * Optional: null passes, and a present value may be up to 128 characters. The same holds for
     * merchant_no and out_merchant_no.
     */
    @Size(message = "{org_id.size}", min = 0 , max = 128)
    private String org_id;

    @Size(message = "{merchant_no.size}", min = 0 , max = 128)
    private String merchant_no;

    @Size(message = "{out_merchant_no.size}", min = 0 , max = 128)
    private String out_merchant_no;

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getMerchant_no() {
        return merchant_no;
    }

    public void setMerchant_no(String merchant_no) {
        this.merchant_no = merchant_no;
    }

    public String getOut_merchant_no() {
        return out_merchant_no;
    }

    public void setOut_merchant_no(String out_merchant_no) {
        this.out_merchant_no = out_merchant_no;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
