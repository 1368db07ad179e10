/*
 * Lists the client types an order came through, each with a display name and an integer code.
 * ofValue maps a code back through a switch.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

/**
 * 连接方式
 */
public enum PayWay {

    UNKNOWN("未知",0)
    ,PC("PC收银台",1)
    ,ANDROID("安卓",2)
    ,IOS("IOS",3)
    ,API("收银API",4);

    private PayWay(String name, Integer value) {
        this.name = name;
        this.value = value;
    }

    private Integer value;

    private String name;

    public Integer getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * The switch unboxes value, so a null code throws NullPointerException. Codes outside 0 to 4,
     * such as 7, return null rather than UNKNOWN, so the result can be null.
     */
    public static PayWay ofValue(Integer value) {
        PayWay payWay = null;
        switch (value){
            case 0:
                return payWay = UNKNOWN;
            case 1:
                return payWay = PC;
            case 2:
                return payWay = ANDROID;
            case 3:
                return payWay = IOS;
            case 4:
                return payWay = API;
            default:
                return payWay;
        }
    }

}
