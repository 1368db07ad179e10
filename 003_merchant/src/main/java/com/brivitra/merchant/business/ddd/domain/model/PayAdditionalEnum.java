/*
 * Two-state switch for showing an extra page after payment, parsed from its exact string code.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import org.apache.commons.lang3.Validate;

/**
 * 支付后是否现实附加推荐页面
 */
public enum  PayAdditionalEnum {
    /**
     * 关
     */
    OFF("OFF"),
    /**
     * 开
     */
    ON("ON");

    private String code;


    PayAdditionalEnum(String code) {
        this.code = code;
    }

    /**
     * Null throws through Validate.notNull. Matching is case-sensitive, and any unknown code, such
     * as "on", falls back to OFF.
     */
    public static PayAdditionalEnum getCode(String code){
        Validate.notNull(code);
        for(PayAdditionalEnum payAdditional : PayAdditionalEnum.values()){
            if (payAdditional.code.equals(code)){
                return payAdditional;
            }
        }
        return PayAdditionalEnum.OFF;
    }

    public static void main(String[] args) {
        System.out.println(PayAdditionalEnum.ON.equals(PayAdditionalEnum.getCode("ON")));
    }

}
