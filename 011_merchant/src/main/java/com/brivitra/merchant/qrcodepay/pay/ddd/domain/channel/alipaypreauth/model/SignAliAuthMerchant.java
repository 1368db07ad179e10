/*
 * Tracks one merchant's signing and authorization state on a payment channel, along with whether
 * that channel may be used to pay. Fields are read through Lombok getters. They change only
 * through confirmSigned, successAuth and failAuth, each of which overwrites one status and stamps
 * updateTime with the current time. The nested enums map each status to its stored byte code and
 * back.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;

import java.util.Date;
import java.util.Objects;

import lombok.Getter;

@Getter
public class SignAliAuthMerchant extends Entity<SignAliAuthMerchantId> {

    /**
     * 商户id
     */
    private MerchantId merchantId;

    /**
     * 签约状态
     */
    private SignStatus signStatus;

    /**
     *  是否支持该通道付款：0 不能，1 能
     */
    private IsCanPay isCanPay;

    /**
     * 支付通道ID
     */
    private PayChannelId payChannelId;

    /**
     * 服务商id
     */
    private Long isvId;

    /**
     * 服务商名称
     */
    private String isvName;

    /**
     * pid
     */
    private String merchantNum;

    private Date createTime;

    private Date updateTime;

    /**
     * Leaves the entity id, isvName and merchantNum unset. The other constructor takes every
     * field, including the id, which it passes to setId.
     */
    public SignAliAuthMerchant(MerchantId merchantId, SignStatus signStatus, IsCanPay isCanPay, PayChannelId payChannelId,
                               Long isvId, Date createTime, Date updateTime) {
        this.merchantId = merchantId;
        this.signStatus = signStatus;
        this.isCanPay = isCanPay;
        this.payChannelId = payChannelId;
        this.isvId = isvId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public SignAliAuthMerchant(SignAliAuthMerchantId signAliAuthMerchantId, MerchantId merchantId, SignStatus signStatus, IsCanPay isCanPay,
                               PayChannelId payChannelId, Long isvId, String isvName, String merchantNum, Date createTime, Date updateTime) {
        this.setId(signAliAuthMerchantId);
        this.merchantId = merchantId;
        this.signStatus = signStatus;
        this.isCanPay = isCanPay;
        this.payChannelId = payChannelId;
        this.isvId = isvId;
        this.isvName = isvName;
        this.merchantNum = merchantNum;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * 商户确认信息，开通该支付通道
     */
    public void confirmSigned() {
        // Only the pay flag changes. signStatus is neither checked nor changed, so this can be
        // called in any signing state.
        this.isCanPay = IsCanPay.CAN_PAY;
        this.updateTime = new Date();
    }

    /**
     * 支付宝授权成功
     */
    public void successAuth() {
        // No transition check is made, so any current status, including FAIL_AUTH, is replaced.
        this.signStatus = SignStatus.SUCCESS_AUTH;
        this.updateTime = new Date();
    }
    /**
     * 支付宝授权失败
     */
    public void failAuth() {
        this.signStatus = SignStatus.FAIL_AUTH;
        this.updateTime = new Date();
    }

    /**
     * Codes run from 0 for NOT_SIGN to 6 for FAIL_AUTH, and getStatus matches on this value rather
     * than on the ordinal.
     */
    public enum SignStatus {
        NOT_SIGN("未开通", (byte) 0),
        WAIT_AGENT_AUDIT("待运渠审核", (byte) 1),

        WAIT_ISV_AUDIT("待服务商审核", (byte) 2),

        SUCCESS_SIGN("申请成功", (byte) 3),

        FAIL_SIGN("申请失败", (byte) 4),

        SUCCESS_AUTH("授权成功", (byte) 5),
        FAIL_AUTH("授权失败", (byte) 6);

        public final String name;
        public final Byte value;

        SignStatus(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Scans the constants in order and returns the one whose code equals the argument; for
         * example, (byte) 5 gives SUCCESS_AUTH. Objects.equals lets a null argument fall through
         * without matching.
         */
        public static SignStatus getStatus(Byte signStatus) {

            for (SignStatus returnStatus : SignStatus.values()) {

                if (Objects.equals(returnStatus.value, signStatus)) {

                    return returnStatus;
                }
            }

            // Throwing null raises a NullPointerException, so an unknown or null code ends here.
            throw null;
        }
    }

    public enum IsCanPay {
        NOT_CAN_PAY("未开通，不能支付", (byte) 0),
        CAN_PAY("已开通，可支付", (byte) 1);

        public final String name;
        public final Byte value;

        IsCanPay(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Works the same way as SignStatus.getStatus: (byte) 1 gives CAN_PAY, (byte) 0 gives
         * NOT_CAN_PAY, and any other or null code throws a NullPointerException.
         */
        public static IsCanPay getStatus(Byte isCanPay) {

            for (IsCanPay returnStatus : IsCanPay.values()) {

                if (Objects.equals(returnStatus.value, isCanPay)) {

                    return returnStatus;
                }
            }

            throw null;
        }
    }
}
