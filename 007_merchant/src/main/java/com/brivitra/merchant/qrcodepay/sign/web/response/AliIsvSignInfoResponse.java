/*
 * Translates a raw sign-status code into the response's status value and lists the possible states
 * in the nested SignStatus enum. The constructor feeds its argument through signStatus, so a new
 * instance holds the mapped value, or null when the code is not recognised. Codes 1 and 2 both map
 * to SIGNING (1), so status never holds 2, while 0 and 3 to 6 keep their own values.
 */
package com.brivitra.merchant.qrcodepay.sign.web.response;

import lombok.Data;

import java.util.Objects;

@Data
public class AliIsvSignInfoResponse {

    /**申请状态 {@link AliIsvSignInfoResponse.SignStatus} **/
    private Byte status;

    public AliIsvSignInfoResponse(Byte status) {
        // Delegates to signStatus, so an unknown code leaves status null rather than failing.
        this.signStatus(status);
    }

    public void signStatus(Byte signStatus){
        // This comparison unboxes the Byte, so a null argument throws NullPointerException here
        // before any Objects.equals check runs.
        if(signStatus==(byte)0){
            //待签约
            status = SignStatus.NOT_SIGN.value;
        }else{
            //待开通 审核中
            if(Objects.equals(signStatus,(byte)1)||Objects.equals(signStatus,(byte)2)){
                // Raw code 2 collapses into value 1, e.g. signStatus((byte)2) sets status to 1.
                status = SignStatus.SIGNING.value;
            }else{
                if(signStatus==(byte)3){
                    status = SignStatus.SUCCESS_SIGN.value;
                }else{
                    if(signStatus==(byte)4){
                        status = SignStatus.FAIL_SIGN.value;
                    }else{
                        if(signStatus==(byte)5){
                            status = SignStatus.SUCCESS_AUTH.value;
                        }else{
                            if(signStatus==(byte)6){
                                status = SignStatus.FAIL_AUTH.value;
                            }else {
                                // Any code outside 0 to 6 leaves status unchanged: null from the
                                // constructor, or the previous value on a later call.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    public enum SignStatus{

        /**未签约**/
        NOT_SIGN("未开通", (byte) 0),
        /**申请中**/
        SIGNING("申请中", (byte) 1),
        /**申请成功**/
        SUCCESS_SIGN("申请成功", (byte) 3),
        /**申请失败**/
        FAIL_SIGN("申请失败", (byte) 4),
        /**授权成功**/
        SUCCESS_AUTH("授权成功", (byte) 5),
        /**授权失败**/
        FAIL_AUTH("授权失败", (byte) 6);

        /**状态名*/
        public final String name;
        /**状态值*/
        public final Byte value;

        SignStatus(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * 按状态值查找枚举,找不到时抛出空指针异常
         * @param signStatus 签约状态
         */
        public static AliIsvSignInfoResponse.SignStatus getStatus(Byte signStatus) {
            for (AliIsvSignInfoResponse.SignStatus status : AliIsvSignInfoResponse.SignStatus.values()) {
                if (Objects.equals(status.value,signStatus))
                    return status;
            }
            throw null;
        }
    }
}
