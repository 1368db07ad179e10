/*
 * Pairs each payment channel with a display label and an integer code, and converts a stored code
 * back to its constant through ofValue.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

public enum PayWay {

    UNKNOWN("未知",0),
    PC("PC收银台",1),
    ANDROID("安卓",2),
    IOS("IOS",3),
    API("收银API",4),
    QRCODE("二维码",5),
    LKLPOS("拉卡拉pos",6);

    private Integer value;
    private String name;

    private PayWay(String name,Integer value) {
        this.name=name;
        this.value=value;
    }

    public Integer getValue() {
        return this.value;
    }

    public String getName(){return this.name;}

    /**
     * Looks up a constant by its code, e.g. ofValue(5) gives QRCODE. A code outside 0 to 6 matches
     * no case and yields null rather than UNKNOWN, and a null argument throws NullPointerException
     * when the switch unboxes it.
     */
    public static PayWay ofValue(Integer value){

        PayWay PayWay = null;
        switch (value) {
            case 0:
                PayWay = PayWay.UNKNOWN;
                break;
            case 1:
                PayWay = PayWay.PC;
                break;
            case 2:
                PayWay = PayWay.ANDROID;
                break;
            case 3:
                PayWay = PayWay.IOS;
                break;
            case 4:
                PayWay = PayWay.API;
                break;
            case 5:
                PayWay = PayWay.QRCODE;
                break;
            case 6:
                PayWay = PayWay.LKLPOS;
                break;
        }
        return PayWay;
    }
}
