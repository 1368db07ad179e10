/*
 * WeChat face-pay result states numbered 1 to 7. Both fields are private and this enum declares no
 * accessors, so nothing outside it can read the name or code.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

/**
 * 微信刷脸支付状态
 */

public enum WxFacePayStatusEnum {

    SUCCESS("SUCCESS",1),
    FAIL("FAIL",2),
    SYSTEMERROR("SYSTEMERROR",3),
    ORDER_PAYING("支付中",4),
    PAYERROR("支付失败",5),
    REVOKED("已撤销",6),
    REFUND("转入退款",7);

    private String name;
    private int code;

    WxFacePayStatusEnum(String name, int code){
         this.name=name;
         this.code=code;
    }

}
