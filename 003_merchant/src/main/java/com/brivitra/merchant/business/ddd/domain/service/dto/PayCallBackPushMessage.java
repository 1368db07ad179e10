/*
 * Mutable message describing a paid order pushed after a payment callback: the merchant user,
 * trade time, amount, order number, pay entry and a sound switch. Lombok's @Data adds equals,
 * hashCode and toString over all six fields, and the hand-written getters and setters stand in for
 * the ones it would generate. The amount is kept as text, so no numeric parsing happens here.
 */
package com.brivitra.merchant.business.ddd.domain.service.dto;

import lombok.Data;

@Data
public class PayCallBackPushMessage {
    private Long merchantUserId;

    private Long tradeTime;

    private String orderAmount;

    private String orderNumber;

    /**
     * 支付入口 0 未限制 1  主扫 4  小程序
     */
    private Integer payEntry;

    /**
     * 语音开关 1开 0关
     */
    private String soundSwitch;

    public Long getMerchantUserId() {
        return merchantUserId;
    }

    public Long getTradeTime() {
        return tradeTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    /**
     * Returns the boxed value, which may be null, so unboxing it into an int without a check
     * throws NullPointerException.
     */
    public Integer getPayEntry() {
        return payEntry;
    }

    /**
     * The switch is a String, so compare it with equals against "1" or "0" rather than
     * numerically.
     */
    public String getSoundSwitch() {
        return soundSwitch;
    }

    public void setMerchantUserId(Long merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public void setTradeTime(Long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPayEntry(Integer payEntry) {
        this.payEntry = payEntry;
    }

    public void setSoundSwitch(String soundSwitch) {
        this.soundSwitch = soundSwitch;
    }
}
