/*
 * Domain entity for a merchant's Chinaums signing record: the merchant id, two agreement image
 * strings, the pay channel id, the signing number, a status and timestamps. All state is set
 * through one of the two constructors and read through getters, and no method in this class
 * changes it afterwards. The nested Status enum maps each stored byte code to a constant, and
 * SignChinaumsMerchantRepository uses Status.getStatus to decode the byte when it rebuilds the
 * entity from a row.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.Validate;

public class SignChinaumsMerchant extends Entity<SignChinaumsMerchantId> {

    //商户Id
    private MerchantId merchantId;

    //终端销售协议图片
    private String imgTerminalSalesAgreement;

    //银行卡经营协议图片
    private String imgBankCardAgreement;
    
    //渠道id
    private PayChannelId payChannelId;

    /**
     * 银联签约号
     */
    private String chinaumsNumber;

    /**
     * 状态：0，未开通。1，待审核。2，审核中。3，已签约。4，签约失败
     */
    private Status status;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * Last modification time as handed to the constructor; nothing in this class refreshes it.
     */
    private Date updateTime;

    public MerchantId getMerchantId() {
        return merchantId;
    }

    public String getImgTerminalSalesAgreement() {
        return imgTerminalSalesAgreement;
    }

    public String getImgBankCardAgreement() {
        return imgBankCardAgreement;
    }

    public PayChannelId getPayChannelId() {
        return payChannelId;
    }

    public String getChinaumsNumber() {
        return chinaumsNumber;
    }

    public Status getStatus() {
        return status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Rebuilds a stored record: the identity goes through Entity.setId, and the other fields are
     * assigned as given, with no null checks.
     */
    public SignChinaumsMerchant(SignChinaumsMerchantId signChinaumsMerchantId, MerchantId merchantId, String imgTerminalSalesAgreement, String imgBankCardAgreement, PayChannelId payChannelId, String chinaumsNumber, Status status, Date createTime, Date updateTime) {
        this.setId(signChinaumsMerchantId);
        this.merchantId = merchantId;
        this.imgTerminalSalesAgreement = imgTerminalSalesAgreement;
        this.imgBankCardAgreement = imgBankCardAgreement;
        this.payChannelId = payChannelId;
        this.chinaumsNumber = chinaumsNumber;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Same as the constructor above, but it never calls setId, so this constructor gives the
     * entity no identity of its own.
     */
    public SignChinaumsMerchant(MerchantId merchantId, String imgTerminalSalesAgreement, String imgBankCardAgreement, PayChannelId payChannelId, String chinaumsNumber, Status status, Date createTime, Date updateTime) {
        this.merchantId = merchantId;
        this.imgTerminalSalesAgreement = imgTerminalSalesAgreement;
        this.imgBankCardAgreement = imgBankCardAgreement;
        this.payChannelId = payChannelId;
        this.chinaumsNumber = chinaumsNumber;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }


    public enum Status {
        //未开通
        NONACTIVATED("未开通", (byte) 0),
        //待审核
        PENDING_REVIEW("待审核", (byte) 1),
        //审核中
        UNDER_REVIEW("审核中", (byte) 2),
        //已签约
        SIGNED("已签约", (byte) 3),
        //签约失败
        SIGNING_FAILED("签约失败", (byte) 4);
        /**
         * Holds the display label, which differs from the inherited name() method; SIGNED.name()
         * still returns "SIGNED".
         */
        public final String name;
        public final Byte value;

        Status(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Linear search over values() that compares boxed bytes by value: getStatus((byte) 3)
         * returns SIGNED, while a code such as 9 matches nothing and returns null. A null argument
         * fails Validate.notNull, which throws NullPointerException.
         */
        public static Status getStatus(Byte receivestatus) {
            Validate.notNull(receivestatus);
            for (Status returnStatus : Status.values()) {
                if (Objects.equals(returnStatus.value, receivestatus)) {
                    return returnStatus;
                }
            }
            return null;
        }
    }

}
