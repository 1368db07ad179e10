// Stand-in for the maker's commons library: WeChat's answer to looking up a card code (the card, whether it can be consumed, its state).
package com.brivitra.commons.wx.card.model;

public class QueryCodeResp {

    private Integer errcode;

    private String errmsg;

    private Card card;

    private String openid;

    private Boolean can_consume;

    private String user_card_status;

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

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public Boolean getCan_consume() {
        return can_consume;
    }

    public void setCan_consume(Boolean can_consume) {
        this.can_consume = can_consume;
    }

    public String getUser_card_status() {
        return user_card_status;
    }

    public void setUser_card_status(String user_card_status) {
        this.user_card_status = user_card_status;
    }

    public static class Card {

        private String card_id;

        private Long begin_time;

        private Long end_time;

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public Long getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(Long begin_time) {
            this.begin_time = begin_time;
        }

        public Long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(Long end_time) {
            this.end_time = end_time;
        }
    }
}
