/*
 * Enabled or disabled state of product attribute records, with each constant keyed by an integer
 * code: OFF is 0 and ON is 1.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

/**
 * 商品属性信息状态
 */
public enum AttributeStatusEnum {

    OFF("停用",0),
    ON("启用",1);

    public String name;
    public Integer code;

     AttributeStatusEnum(String name,Integer code){
         this.name=name;
         this.code=code;
     }



    /**
     * Scans the constants in order, so fromCode(1) returns ON. A null code throws
     * NullPointerException, and any code other than 0 or 1 throws IllegalStateException.
     */
    public static AttributeStatusEnum fromCode(Integer code) {
        for (AttributeStatusEnum attributeStatusEnum : AttributeStatusEnum.values()) {
            if (code.equals(attributeStatusEnum.code)) {
                return attributeStatusEnum;
            }
        }
        throw new IllegalStateException("不存在的状态:  " + code);
    }



}
