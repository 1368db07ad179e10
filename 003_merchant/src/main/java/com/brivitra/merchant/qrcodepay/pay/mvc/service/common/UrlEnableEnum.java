/*
 * URL enable state keyed by integer code: DISABLE is 0 and ENABLE is 1.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

/**
 * URL启用状态
 */
public enum UrlEnableEnum {

    DISABLE("停用",0),
    ENABLE("启用",1);

    public String name;
    public Integer code;

     UrlEnableEnum(String name,Integer code){
         this.name=name;
         this.code=code;
     }



    /**
     * fromCode(0) returns DISABLE. A null code throws NullPointerException from code.equals, and
     * any other unmatched code throws IllegalStateException.
     */
    public static UrlEnableEnum fromCode(Integer code) {
        for (UrlEnableEnum urlEnableEnum : UrlEnableEnum.values()) {
            if (code.equals(urlEnableEnum.code)) {
                return urlEnableEnum;
            }
        }
        throw new IllegalStateException("不存在的状态:  " + code);
    }



}
