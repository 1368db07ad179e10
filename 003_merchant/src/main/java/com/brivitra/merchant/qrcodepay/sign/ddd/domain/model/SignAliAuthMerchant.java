/*
 * Holds one merchant's Ali pre-authorization record: its sign status, whether payment is enabled,
 * the pay channel and ISV, and the merchant number used to match callbacks. State changes go
 * through confirmSigned, successAuth, failAuth and updateIsv rather than setters. The two nested
 * enums map each state to the byte value the repository stores and reads back.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;

import java.util.Date;
import java.util.Objects;

/**
 * 商户支付宝预授权关系聚合根
 */
public class SignAliAuthMerchant extends Entity<SignAliAuthMerchantId> {

    /**
     * 商户ID
     */
    private MerchantId merchantId;

    /**
     * 授权状态
     */
    private SignStatus signStatus;

    /**
     * 是否开通支付
     */
    private IsCanPay isCanPay;

    /**
     * 支付渠道ID
     */
    private PayChannelId payChannelId;

    /**
     * 服务商ID
     */
    private Long isvId;

    /**
     * 服务商名称
     */
    private String isvName;

    /**
     * 商户签约编号
     */
    private String merchantNum;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改日期
     */
    private Date updateTime;

    /**
     * Builds a record that is not yet persisted: no id is set, and isvName and merchantNum stay
     * null. The repository's save assigns the id after the insert.
     */
    public SignAliAuthMerchant(MerchantId merchantId, SignStatus signStatus, IsCanPay isCanPay, PayChannelId payChannelId, Long isvId, Date createTime, Date updateTime) {
        this.merchantId = merchantId;
        this.signStatus = signStatus;
        this.isCanPay = isCanPay;
        this.payChannelId = payChannelId;
        this.isvId = isvId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Rebuilds a stored record with its id; the repository's lookups by merchant id and by
     * merchant number both use this constructor.
     */
    public SignAliAuthMerchant(SignAliAuthMerchantId id, MerchantId merchantId, SignStatus signStatus, IsCanPay isCanPay, PayChannelId payChannelId, Long isvId, String isvName,String merchantNum, Date createTime, Date updateTime) {
        setId(id);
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
     * 更新为可支付（预授权）
     */
    public void confirmSigned() {
        // Only the pay flag changes here; signStatus is left as it is.
        this.isCanPay = IsCanPay.CAN_PAY;
        this.updateTime = new Date();
    }

    /**
     * 成功
     */
    public void successAuth() {
        // successAuth and failAuth each set the status and refresh updateTime, so the repository
        // writes both fields.
        this.signStatus = SignStatus.SUCCESS_AUTH;
        this.updateTime = new Date();
    }

    /**
     * 失败
     */
    public void failAuth() {
        this.signStatus = SignStatus.FAIL_AUTH;
        this.updateTime = new Date();
    }

    /**
     * 更新服务商和服务商渠道数据
     */
    public void updateIsv(Long isvId,PayChannelId payChannel) {
        // Unlike the other mutators, updateIsv leaves updateTime untouched, so the stored
        // modification time does not move when only the ISV changes.
        this.isvId = isvId;
        this.payChannelId = payChannel;
    }

    /**
     * 签约状态
     */
    public enum SignStatus{

        /**
         * Bytes 0 through 6 are what the repository writes for this field; getStatus maps them
         * back, so byte 5, for example, gives SUCCESS_AUTH.
         */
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
         * Linear scan that compares boxed Bytes with Objects.equals, so a null argument matches no
         * constant.
         */
        public static SignStatus getStatus(Byte signStatus) {
            for (SignStatus returnStatus : SignStatus.values()) {
                if (Objects.equals(returnStatus.value, signStatus)) {
                    return returnStatus;
                }
            }
            // throw null raises a NullPointerException, so a null byte or one outside 0 to 6 makes
            // the load fail instead of yielding null.
            throw null;
        }

    }
    /**
     * 是否可支付
     */
    public enum IsCanPay {

        /**
         * Only 0 and 1 are recognized; getStatus throws NullPointerException in the same way for
         * any other value.
         */
        NOT_CAN_PAY("未开通，不能支付", (byte) 0),
        CAN_PAY("已开通，可支付",(byte)1);
        public final String name;
        public final Byte value;

        IsCanPay(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        public static IsCanPay getStatus(Byte isCanPay) {
            for (IsCanPay returnStatus : IsCanPay.values()) {
                if (Objects.equals(returnStatus.value, isCanPay)) {
                    return returnStatus;
                }
            }
            throw null;
        }

    }

    public MerchantId getMerchantId() {
        return merchantId;
    }

    public SignStatus getSignStatus() {
        return signStatus;
    }

    public IsCanPay getIsCanPay() {
        return isCanPay;
    }

    public PayChannelId getPayChannelId() {
        return payChannelId;
    }

    public Long getIsvId() {
        return isvId;
    }

    public String getIsvName() {
        return isvName;
    }

    public String getMerchantNum() {
        return merchantNum;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }
}
