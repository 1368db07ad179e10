/*
 * Domain entity for a merchant's Alipay signing application. It holds the merchant, pay channel,
 * service-provider id, status and timestamps, all set in a constructor and read through Lombok
 * getters, since no setters are declared. Status gives each stage of the application a byte code,
 * and getStatus turns a stored byte back into a constant.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.IsvId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import java.util.Date;
import java.util.Objects;
import lombok.Getter;

/**
 * 商户的支付宝签约申请：服务商、支付渠道与审核状态
 */
@Getter
public class AliPayMerchant extends Entity<AliPayMerchantId> {

    private MerchantId merchantId;

    private Status status;

    private PayChannelId payChannelId;

    private IsvId isvId;

    private Date createTime;

    private Date updateTime;

    /**
     * Leaves the entity id unset; the seven-argument constructor below runs this one and then
     * assigns the id through the base class setter.
     */
    public AliPayMerchant(MerchantId merchantId, Status status, PayChannelId payChannelId, IsvId isvId,
                          Date createTime, Date updateTime) {
        this.merchantId = merchantId;
        this.status = status;
        this.payChannelId = payChannelId;
        this.isvId = isvId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public AliPayMerchant(AliPayMerchantId id, MerchantId merchantId, Status status, PayChannelId payChannelId,
                          IsvId isvId, Date createTime, Date updateTime) {
        this(merchantId, status, payChannelId, isvId, createTime, updateTime);
        setId(id);
    }

    /**
     * 申请状态，与签约表 SignAliAuthMerchant.SignStatus 的编码一致
     */
    public enum Status {
        NOT_SIGN("未开通", (byte) 0),
        WAIT_AGENT_AUDIT("待运渠审核", (byte) 1),
        WAIT_ISV_AUDIT("待服务商审核", (byte) 2),
        SUCCESS_SIGN("申请成功", (byte) 3),
        FAIL_SIGN("申请失败", (byte) 4),
        SUCCESS_AUTH("授权成功", (byte) 5),
        FAIL_AUTH("授权失败", (byte) 6);

        /**
         * This is a field, not the Enum.name() method: name holds the Chinese label such as 申请成功,
         * while name() still returns the identifier SUCCESS_SIGN.
         */
        public final String name;
        public final Byte value;

        Status(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Returns null for a value that matches no constant.
         */
        public static Status getStatus(Byte value) {
            // Scans the constants in declaration order and compares with Objects.equals, so Byte
            // values match by value rather than by reference: getStatus((byte) 3) returns
            // SUCCESS_SIGN. A null argument matches nothing, because every constant has a non-null
            // value, and so returns null.
            for (Status status : values()) {
                if (Objects.equals(status.value, value)) {
                    return status;
                }
            }
            return null;
        }
    }
}
