/*
 * Response body holding a merchant's sign status and a can-pay flag. The sign-status setter
 * translates the code it receives into the value of the nested SignStatus enum, so the stored
 * number usually differs from the one passed in. The can-pay flag is stored as given.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;

import java.util.Objects;

public class AliAuthMerchantSignInfoResponse {

    private Byte signStatus;

    private Byte isCanPay;

    public Byte getSignStatus() {
        return signStatus;
    }

    /**
     * Maps 0 to 0, 1 and 2 to 1, 3 to 2, 4 to 3 and 5 to 4. For example, an input of 3 is stored
     * as 2 (SUCCESS_SIGN). Any other value leaves the field unchanged. A null argument throws
     * NullPointerException when it is unboxed for the first comparison.
     */
    public void setSignStatus(Byte signStatus) {
        if (signStatus == 0){
            this.signStatus = SignStatus.NOT_SIGN.value;
        } else if (signStatus == 1 || signStatus == 2) {
            this.signStatus = SignStatus.SIGNING.value;
        } else if (signStatus == 3) {
            this.signStatus = SignStatus.SUCCESS_SIGN.value;
        } else if (signStatus == 4) {
            this.signStatus = SignStatus.FAIL_SIGN.value;
        } else if (signStatus == 5) {
            this.signStatus = SignStatus.SUCCESS_AUTH.value;
        }
    }

    public Byte getIsCanPay() {
        return isCanPay;
    }

    public void setIsCanPay(Byte isCanPay) {
        this.isCanPay = isCanPay;
    }

    /**
     * 签约状态
     */
    public enum SignStatus {

        // 0:未开通    1:申请中        2:申请成功      3:申请失败       4:授权成功
        NOT_SIGN("未开通", (byte) 0),
        SIGNING("申请中", (byte) 1),
        SUCCESS_SIGN("申请成功", (byte) 2),
        FAIL_SIGN("申请失败", (byte) 3),
        SUCCESS_AUTH("授权成功",(byte)4);

        /**
         * 名称
         */
        public final String name;

        /**
         * 数值
         */
        public final Byte value;

        SignStatus(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * 根据数值获取状态枚举
         *
         * @param signStatus
         * @return
         */
        public static SignAliAuthMerchant.SignStatus getStatus(Byte signStatus) {
            // Searches SignAliAuthMerchant.SignStatus, not this enum, and returns the first
            // constant whose value equals the argument. When nothing matches, throw null raises a
            // NullPointerException.
            for (SignAliAuthMerchant.SignStatus returnStatus : SignAliAuthMerchant.SignStatus.values()) {
                if (Objects.equals(returnStatus.value, signStatus)) {
                    return returnStatus;
                }
            }
            throw null;
        }
    }
}
