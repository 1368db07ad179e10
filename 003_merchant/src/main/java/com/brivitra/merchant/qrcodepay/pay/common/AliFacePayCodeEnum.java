/*
 * Lists result codes for face-payment authentication, pairing each code string with a label: one
 * numeric success code and three named error codes. No lookup by code is provided.
 */
package com.brivitra.merchant.qrcodepay.pay.common;

/**
 *返回code
 */
public enum AliFacePayCodeEnum {

    CODE_SUCCESS("10000","认证成功"),
    SYSTEM_ERROR("SYSTEM_ERROR","系统繁忙"),
    INVALID_PARAMETER("INVALID_PARAMETER","参数有误"),
    BIZ_ERROR("BIZ_ERROR","业务异常"),
    ;

    public final String code;
    public final String name;

    AliFacePayCodeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
