/*
 * Freeze states, each carrying a label, a string code equal to the constant's name and a byte
 * value from 1 to 4. getStatus maps a stored byte back to its constant.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

import java.util.Objects;

public enum FreezeStatus{
	/**
	 * 冻结状态 FREEZING:'冻结中'，SUCCESS:'冻结成功'，FAILED:'冻结失败', COMPLETE:'已完成'
	 */
    FREEZING("冻结中","FREEZING", (byte) 1),
    SUCCESS("冻结成功","SUCCESS", (byte) 2),
    FAILED("冻结失败","FAILED", (byte) 3),
	COMPLETE("已完成","COMPLETE", (byte) 4);

    public final String name;
    public final String code;
    /**
     * This is the byte that getStatus compares against, for example 2 for SUCCESS.
     */
    public final Byte value;

    FreezeStatus(String name, String code, Byte value){
		this.name = name;
		this.code = code;
		this.value = value;
	}

	/**
	 * 根据freezeStatus获取冻结状态
	 * @param freezeStatus
	 */
	public static FreezeStatus getStatus(Byte freezeStatus){
		// Objects.equals lets a null argument reach the end without an exception. A null or
		// unmatched byte then meets throw null, which raises a NullPointerException.
		for(FreezeStatus returnStatus : FreezeStatus.values()){
			if(Objects.equals(returnStatus.value, freezeStatus)){
				return returnStatus;
			}
		}
		throw null;
	}
}
