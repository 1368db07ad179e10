/*
 * Merchant sign-up and authorization states carrying byte values 0 through 6. getStatus maps a
 * stored byte back to its constant.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

import java.util.Objects;

public enum SignStatus {

    NOT_SIGN("未开通",Byte.valueOf("0")),
    WAIT_AGENT_AUDIT("待运渠审核", Byte.valueOf("1")),
    WAIT_ISV_AUDIT("待服务商审核", Byte.valueOf("2")),
    SUCCESS_SIGN("申请成功", Byte.valueOf("3")),
    FAIL_SIGN("申请失败", Byte.valueOf("4")),
    SUCCESS_AUTH("授权成功", Byte.valueOf("5")),
    FAIL_AUTH("授权失败", Byte.valueOf("6"));

    public final String name;

    public final Byte value;

    SignStatus(String name, Byte value){
        this.name = name;
        this.value = value;
    }

    /**
     * 根据signStatus获取商户授权状态
     * @param signStatus
     */
    public static SignStatus getStatus(Byte signStatus){
        // Matches by Objects.equals, so getStatus(3) returns SUCCESS_SIGN. A null byte or any byte
        // outside 0 to 6 falls through to throw null, which raises a NullPointerException.
        for (SignStatus returnStatus : SignStatus.values()){
            if (Objects.equals(returnStatus.value,signStatus)){
                return returnStatus;
            }
        }
        throw null;
    }
}
