/*
 * Internet-of-things authorization flag: YES carries byte 1 and NO carries byte 0.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

/**
 * 物联网授权状态
 */
public enum IotStatusEnum {
	/**
	 * 物联网授权状态
	 */
	YES("授权",(byte) 1),
    NO("未授权",Byte.valueOf("0"));

    public final String name;

    public final Byte value;

    IotStatusEnum(String name, Byte value){
        this.name = name;
        this.value = value;
    }
}
