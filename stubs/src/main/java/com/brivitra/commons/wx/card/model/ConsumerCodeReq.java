// Stand-in for the maker's commons library: the request to consume a WeChat card code.
package com.brivitra.commons.wx.card.model;

public class ConsumerCodeReq {

    private String code;

    private String card_id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }
}
