/*
 * Direct or indirect connection flag. YES, meaning direct, carries byte 0 and NO carries byte 1,
 * which is the reverse of the byte order in IotStatusEnum.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

/**
 * 是否直连
 */
public enum IsDirectedEnum {

	/**
	 * 是否直连 YES 直连 NO 间连
	 */
    YES("直连",Byte.valueOf("0")),
    NO("间连",Byte.valueOf("1"));

    public final String name;

    public final Byte value;

    IsDirectedEnum(String name, Byte value){
        this.name = name;
        this.value = value;
    }
}
