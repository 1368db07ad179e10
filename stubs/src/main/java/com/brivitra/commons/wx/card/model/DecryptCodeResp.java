// Stand-in for the maker's commons library: WeChat's answer to decrypting a card code.
package com.brivitra.commons.wx.card.model;

public class DecryptCodeResp {

    private Integer errcode;

    private String errmsg;

    private String code;

    public Integer getErrcode() {
        return errcode;
    }

    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
