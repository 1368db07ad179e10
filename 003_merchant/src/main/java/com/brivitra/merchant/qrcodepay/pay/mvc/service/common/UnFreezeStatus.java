/*
 * Unfreeze states, each carrying a label, a string code equal to the constant's name and a byte
 * value from 1 to 3. getStatus maps a stored byte back to its constant.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

import java.util.Objects;

/**
 * 解冻状态 UNFREEZING：'解冻中'，SUCCESS：'解冻成功'，FAILED：'解冻失败'
 */
public enum UnFreezeStatus {

    UNFREEZING("解冻中","UNFREEZING", (byte) 1),
    SUCCESS("解冻成功","SUCCESS",(byte) 2),
    FAILED("解冻失败","FAILED",(byte) 3);

    public final String name;
    public final String code;
    public final Byte value;

    UnFreezeStatus(String name, String code, Byte value){
        this.name = name;
        this.code = code;
        this.value = value;
    }

    /**
     * 根据freezeStatus获取解冻状态
     * @param freezeStatus
     */
    public static UnFreezeStatus getStatus(Byte freezeStatus){
        // The parameter holds an unfreeze byte despite its name. An unmatched or null byte reaches
        // throw null and raises a NullPointerException.
        for(UnFreezeStatus returnStatus : UnFreezeStatus.values()){
            if(Objects.equals(returnStatus.value, freezeStatus)){
                return returnStatus;
            }
        }
        throw null;
    }
}
