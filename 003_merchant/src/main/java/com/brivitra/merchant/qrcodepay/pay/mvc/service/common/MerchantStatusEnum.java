/*
 * Merchant authorization and binding states carrying byte values 0 through 4. There is no lookup
 * method here, so mapping a byte back to a constant means comparing the value field.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

/**
 * 商家授权状态
 */
public enum MerchantStatusEnum {

    NOT_AUTH("商户未授权",Byte.valueOf("0")),
    AUTHING("授权处理中", Byte.valueOf("1")),
    AUTH_SUCCESS("商户授权成功", Byte.valueOf("2")),
    BIND_SUCCESS("绑定成功", Byte.valueOf("3")),
    BIND_FAIL("绑定失败", Byte.valueOf("4"));

    public final String name;

    public final Byte value;

    MerchantStatusEnum(String name, Byte value){
        this.name = name;
        this.value = value;
    }
}
