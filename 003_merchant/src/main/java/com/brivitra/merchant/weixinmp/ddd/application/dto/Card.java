/*
 * Holds one card's data: a type string plus five nested detail objects, all exposed through plain
 * getters and setters with no checks, so any mix of the nested objects may be set or left null.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * Lombok skips the getters and setters written out below because they already exist, but still
 * adds equals, hashCode and toString over all six fields.
 */
@Data
public class Card {
    private String card_type;
    private Groupon groupon;
    private Cash cash;
    private Discount discount;
    private Gift gift;
    private GeneralCoupon general_coupon;

    public String getCard_type() {
        return this.card_type;
    }

    public Groupon getGroupon() {
        return this.groupon;
    }

    public Cash getCash() {
        return this.cash;
    }

    public Discount getDiscount() {
        return this.discount;
    }

    public Gift getGift() {
        return this.gift;
    }

    public GeneralCoupon getGeneral_coupon() {
        return this.general_coupon;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setGroupon(Groupon groupon) {
        this.groupon = groupon;
    }

    public void setCash(Cash cash) {
        this.cash = cash;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public void setGeneral_coupon(GeneralCoupon general_coupon) {
        this.general_coupon = general_coupon;
    }

}
