/*
 * Maps each payment channel to a display name and an integer code, and turns a code back into its
 * constant.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto;

/**
 * PayType.java
 * 支付方式  0微信，1支付宝
 */
public enum PayType {
    NULL("无",-1),
    WEIXIN("微信",0),
    ALIPAY("支付宝",1),
    LKLPAY("拉卡拉",2),
    BESTPAY("翼支付",3),
    LbfPAY("乐百分",4),
    UNIONPAY("云闪付",5);

    private Integer value;
    private String name;

    PayType(String name, Integer value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Integer getValue() {
        return value;
    }


    /**
     * Checks every constant in declaration order, comparing codes with equals; a null or unknown
     * code, for example 7, matches none and returns NULL instead of null.
     */
    public static PayType ofValue(Integer value){
        for(PayType payType: PayType.values()){
            if(payType.value.equals(value)){
                return payType;
            }
        }
        return NULL;
    }
}
