/*
 * Domain entity for one merchant's signing application to an aggregated payment channel. It holds
 * the merchant and ISV identifiers, the signing status, licence, legal-representative, address and
 * settlement-bank details, four fee rates, image references and timestamps. Values enter only
 * through the two constructors and leave through getters, and no method changes a field after
 * construction. The three nested enums turn stored byte codes into typed values. SignStatus lookup
 * throws on an unknown code. CertificateType and AccountKind lookups reject a null code but return
 * null for an unknown one.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.IsvId;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.Validate;

/**
 * 拉卡拉聚合支付商户签约
 */
public class SignLklPolyMerchant extends Entity<SignLklPolyMerchantId> {

    /** 商家标识 */
    private MerchantId merchantId;
    /**  isv标识 */
    private IsvId isvId;
    /** isv名称 */
    private String isvName;
    /** 进件商户号 */
    private String merchantNum;
    /** 签约状态 */
    private SignStatus signStatus;

    /** 回调地址 */
    private String callbackUrl;
    /** 拉卡拉注册商家名称 */
    private String lakalaMerchantName;
    /** 营业执照名称（公司名称） */
    private String bizName;
    /** 营业执照编号 */
    private String businessLicenseNumber;
    /** 所属省 */
    private String provinceCode;
    /** 所属市 */
    private String cityCode;
    /** 所属区 */
    private String countyCode;
    /** 地址（至详细门牌号） */
    private String address;
    /** 经营范围 */
    private String bizContent;
    /** 法人名称 */
    private String legalRepresentativeName;
    /** 证件类型 */
    private CertificateType certificateType;
    /** 证件号码 */
    private String certificateNumber;
    /** 法人/商户联系手机号 */
    private String contactMobile;
    /** 开户银行支行号 */
    private String openningBankNo;
    /** 开户支行名称 */
    private String openningBankName;
    /** 结算卡开户银行号 */
    private String clearingBankNo;
    /** 结算银行卡号 */
    private String accountNo;
    /** 银行卡账户名 */
    private String accountName;
    /** 账户类型 */
    private AccountKind accountKind;
    /** 法人身份证号码 */
    private String idCard;
    /** 自动结算周期 */
    private String settlePeriod;
    /** 所属行业MCC码 */
    private String mccCode;
    /** 借记卡费率（%） */
    private BigDecimal debitRate;
    /** 微信支付费率（%） */
    private BigDecimal wechatPayFee;
    /** 支付宝支付费率（%） */
    private BigDecimal alipayWalletFee;
    /** 银联费率(%) */
    private BigDecimal unionpayWalletFee;

    /** 身份证正面 */
    private String imgIdCardFront;
    /** 身份证反面 */
    private String imgIdCardBehind;
    /** 护照 */
    private String imgPassport;
    /** 银行卡正面 */
    private String imgBankCard;
    /** 营业执照 */
    private String imgBusinessLicence;
    /** 手持身份证与营业执照合影 */
    private String imgPersonalPhoto;
    /** 门头照片 */
    private String imgLintel;
    /** 店内照片 */
    private String imgStore;
    /** 收银台照片 */
    private String imgCashier;
    /** 协议照片 */
    private String imgAgreement;



    /** 创建时间 */
    private Date createTime;
    /** 更新时间 */
    private Date updateTime;

    /**
     * Full constructor for rebuilding a stored record: it takes the identity plus every field in
     * declaration order. No argument is validated, so nulls and empty strings are kept exactly as
     * passed.
     */
    public SignLklPolyMerchant(SignLklPolyMerchantId signLklPolyMerchantId, MerchantId merchantId,
                               IsvId isvId, String isvName, String merchantNum, SignStatus signStatus,
                               String callbackUrl, String lakalaMerchantName, String bizName,
                               String businessLicenseNumber, String provinceCode, String cityCode,
                               String countyCode, String address, String bizContent,
                               String legalRepresentativeName, CertificateType certificateType,
                               String certificateNumber, String contactMobile, String openningBankNo,
                               String openningBankName, String clearingBankNo, String accountNo,
                               String accountName, AccountKind accountKind, String idCard,
                               String settlePeriod, String mccCode, BigDecimal debitRate,
                               BigDecimal wechatPayFee, BigDecimal alipayWalletFee, BigDecimal unionpayWalletFee,
                               String imgIdCardFront, String imgIdCardBehind, String imgPassport,
                               String imgBankCard, String imgBusinessLicence, String imgPersonalPhoto,
                               String imgLintel, String imgStore, String imgCashier,
                               String imgAgreement, Date createTime, Date updateTime) {
        // The identity goes through the inherited setter. The shorter constructor below skips this
        // call, so keep the two parameter lists aligned when adding a field.
        this.setId(signLklPolyMerchantId);
        this.merchantId = merchantId;
        this.isvId = isvId;
        this.isvName = isvName;
        this.merchantNum = merchantNum;
        // The status is stored as given, and no transition order between the SignStatus values is
        // enforced anywhere in this class.
        this.signStatus = signStatus;
        this.callbackUrl = callbackUrl;
        this.lakalaMerchantName = lakalaMerchantName;
        this.bizName = bizName;
        this.businessLicenseNumber = businessLicenseNumber;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.countyCode = countyCode;
        this.address = address;
        this.bizContent = bizContent;
        this.legalRepresentativeName = legalRepresentativeName;
        this.certificateType = certificateType;
        this.certificateNumber = certificateNumber;
        this.contactMobile = contactMobile;
        this.openningBankNo = openningBankNo;
        this.openningBankName = openningBankName;
        this.clearingBankNo = clearingBankNo;
        this.accountNo = accountNo;
        this.accountName = accountName;
        this.accountKind = accountKind;
        this.idCard = idCard;
        this.settlePeriod = settlePeriod;
        this.mccCode = mccCode;
        // Each rate is a percentage per its field comment, so 0.38 means 0.38 percent. No range
        // check or scale normalisation is done.
        this.debitRate = debitRate;
        this.wechatPayFee = wechatPayFee;
        this.alipayWalletFee = alipayWalletFee;
        this.unionpayWalletFee = unionpayWalletFee;
        this.imgIdCardFront = imgIdCardFront;
        this.imgIdCardBehind = imgIdCardBehind;
        this.imgPassport = imgPassport;
        this.imgBankCard = imgBankCard;
        this.imgBusinessLicence = imgBusinessLicence;
        this.imgPersonalPhoto = imgPersonalPhoto;
        this.imgLintel = imgLintel;
        this.imgStore = imgStore;
        this.imgCashier = imgCashier;
        this.imgAgreement = imgAgreement;
        // Both timestamps come from the caller in this constructor and in the one below. Neither
        // stamps the current time the way OrderUnionPay's short constructor does.
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Getters return the stored references directly. For the Date fields, a caller that mutates
     * the returned object changes this entity's time as well.
     */
    public MerchantId getMerchantId() {
        return merchantId;
    }

    public IsvId getIsvId() {
        return isvId;
    }

    public String getIsvName() {
        return isvName;
    }

    public String getMerchantNum() {
        return merchantNum;
    }

    public SignStatus getSignStatus() {
        return signStatus;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getLakalaMerchantName() {
        return lakalaMerchantName;
    }

    public String getBizName() {
        return bizName;
    }

    public String getBusinessLicenseNumber() {
        return businessLicenseNumber;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public String getAddress() {
        return address;
    }

    public String getBizContent() {
        return bizContent;
    }

    public String getLegalRepresentativeName() {
        return legalRepresentativeName;
    }

    public CertificateType getCertificateType() {
        return certificateType;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getOpenningBankNo() {
        return openningBankNo;
    }

    public String getOpenningBankName() {
        return openningBankName;
    }

    public String getClearingBankNo() {
        return clearingBankNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountName() {
        return accountName;
    }

    public AccountKind getAccountKind() {
        return accountKind;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getSettlePeriod() {
        return settlePeriod;
    }

    public String getMccCode() {
        return mccCode;
    }

    public BigDecimal getDebitRate() {
        return debitRate;
    }

    public BigDecimal getWechatPayFee() {
        return wechatPayFee;
    }

    public BigDecimal getAlipayWalletFee() {
        return alipayWalletFee;
    }

    public BigDecimal getUnionpayWalletFee() {
        return unionpayWalletFee;
    }

    public String getImgIdCardFront() {
        return imgIdCardFront;
    }

    public String getImgIdCardBehind() {
        return imgIdCardBehind;
    }

    public String getImgPassport() {
        return imgPassport;
    }

    public String getImgBankCard() {
        return imgBankCard;
    }

    public String getImgBusinessLicence() {
        return imgBusinessLicence;
    }

    public String getImgPersonalPhoto() {
        return imgPersonalPhoto;
    }

    public String getImgLintel() {
        return imgLintel;
    }

    public String getImgStore() {
        return imgStore;
    }

    public String getImgCashier() {
        return imgCashier;
    }

    public String getImgAgreement() {
        return imgAgreement;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Same as the full constructor minus the identity, for a record that has no id yet. Its
     * arguments must follow the same order as the full constructor's, from merchantId onward.
     */
    public SignLklPolyMerchant(MerchantId merchantId,
                               IsvId isvId, String isvName, String merchantNum, SignStatus signStatus,
                               String callbackUrl, String lakalaMerchantName, String bizName,
                               String businessLicenseNumber, String provinceCode, String cityCode,
                               String countyCode, String address, String bizContent,
                               String legalRepresentativeName, CertificateType certificateType,
                               String certificateNumber, String contactMobile, String openningBankNo,
                               String openningBankName, String clearingBankNo, String accountNo,
                               String accountName, AccountKind accountKind, String idCard,
                               String settlePeriod, String mccCode, BigDecimal debitRate,
                               BigDecimal wechatPayFee, BigDecimal alipayWalletFee, BigDecimal unionpayWalletFee,
                               String imgIdCardFront, String imgIdCardBehind, String imgPassport,
                               String imgBankCard, String imgBusinessLicence, String imgPersonalPhoto,
                               String imgLintel, String imgStore, String imgCashier,
                               String imgAgreement, Date createTime, Date updateTime) {
        this.merchantId = merchantId;
        this.isvId = isvId;
        this.isvName = isvName;
        this.merchantNum = merchantNum;
        this.signStatus = signStatus;
        this.callbackUrl = callbackUrl;
        this.lakalaMerchantName = lakalaMerchantName;
        this.bizName = bizName;
        this.businessLicenseNumber = businessLicenseNumber;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.countyCode = countyCode;
        this.address = address;
        this.bizContent = bizContent;
        this.legalRepresentativeName = legalRepresentativeName;
        this.certificateType = certificateType;
        this.certificateNumber = certificateNumber;
        this.contactMobile = contactMobile;
        this.openningBankNo = openningBankNo;
        this.openningBankName = openningBankName;
        this.clearingBankNo = clearingBankNo;
        this.accountNo = accountNo;
        this.accountName = accountName;
        this.accountKind = accountKind;
        this.idCard = idCard;
        this.settlePeriod = settlePeriod;
        this.mccCode = mccCode;
        this.debitRate = debitRate;
        this.wechatPayFee = wechatPayFee;
        this.alipayWalletFee = alipayWalletFee;
        this.unionpayWalletFee = unionpayWalletFee;
        this.imgIdCardFront = imgIdCardFront;
        this.imgIdCardBehind = imgIdCardBehind;
        this.imgPassport = imgPassport;
        this.imgBankCard = imgBankCard;
        this.imgBusinessLicence = imgBusinessLicence;
        this.imgPersonalPhoto = imgPersonalPhoto;
        this.imgLintel = imgLintel;
        this.imgStore = imgStore;
        this.imgCashier = imgCashier;
        this.imgAgreement = imgAgreement;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * 签约状态
     */
    public enum SignStatus {

        /** 未开通 */
        DID_NOT_OPEN("未开通", (byte) 0),
        /** 待运渠审核 */
        SUB_AGENT_APPROVE("待运渠审核", (byte) 1),
        /** 待服务商审核 */
        AGENT_APPROVE("待服务商审核", (byte) 2),
        /** 第三方审核中 */
        THIRDPARTY_APPROVE("第三方审核中", (byte) 3),
        /** 已签约 */
        SIGN("已签约", (byte) 4),

        /** 签约失败 */
        SIGN_DEFEATED("签约失败", (byte) 5),

        /**
         * The lone semicolon closes the constant list. Add a new status above it with a trailing
         * comma and a byte code not already used.
         */
        ;

        /**
         * This public field holds the Chinese display label. It is separate from the enum's
         * built-in name() method, so status.name gives the label while status.name() gives the
         * constant identifier, for example SIGN.
         */
        public final String name;
        /**
         * The byte code used to store the status. Codes run 0 to 5 in declaration order, and they
         * are boxed, so compare them with equals, not ==.
         */
        public final Byte value;

        SignStatus(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Scans values() in order and returns the first constant whose code equals the argument.
         * For example, 3 yields THIRDPARTY_APPROVE, while 6 matches nothing and reaches the throw.
         */
        public static SignStatus getSignStatus(Byte signStatus) {
            for (SignStatus returnStatus : SignStatus.values()) {
                // Objects.equals compares the boxed Bytes by value. A null argument never equals a
                // non-null code, so null also ends in the exception.
                if (Objects.equals(returnStatus.value, signStatus)) {
                    return returnStatus;
                }
            }
            // Unlike the other two lookups in this class, an unknown code here fails with
            // IllegalArgumentException rather than returning null.
            throw new IllegalArgumentException("签约状态有误");
        }

    }

    /**
     * 证件类型
     */
    public enum CertificateType {

        /** 身份证 */
        IDENTITY_CARD("身份证", (byte) 1),
        /** 护照 */
        PASSPORT("护照", (byte) 2),

        /**
         * Closes the constant list, and new types go above it.
         */
        ;

        /**
         * Display label, distinct from the built-in name() method, as in SignStatus.
         */
        public final String name;
        /**
         * Stored codes are 1 and 2. Zero and every other value map to no constant.
         */
        public final Byte value;

        CertificateType(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Null input fails fast, since commons-lang3 Validate.notNull throws NullPointerException.
         * After that, the same linear scan applies, so 2 returns PASSPORT.
         */
        public static CertificateType getCertificateType(Byte receiveCertificateType) {
            Validate.notNull(receiveCertificateType);
            for (CertificateType returnCertificateType : CertificateType.values()) {
                if (Objects.equals(returnCertificateType.value, receiveCertificateType)) {
                    return returnCertificateType;
                }
            }
            // An unknown non-null code such as 0 returns null rather than throwing, so callers
            // must check the result.
            return null;
        }

    }

    /**
     * 账户类型
     */
    public enum AccountKind {

        /** 对公 */
        PUBLIC("对公", (byte) 0b111001),
        /** 对私 */
        PRIVATELY("对私", (byte) 0b111010),

        /**
         * Closes the constant list.
         */
        ;

        /**
         * Display label, separate from the built-in name() method.
         */
        public final String name;
        /**
         * The codes are written as binary literals: 0b111001 is 57 and 0b111010 is 58. Both fit in
         * a signed byte, so the casts keep the values unchanged.
         */
        public final Byte value;

        AccountKind(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Rejects null through Validate.notNull, then scans the constants. A stored 58 returns
         * PRIVATELY, and 57 returns PUBLIC.
         */
        public static AccountKind getAccountKind(Byte receiveAccountKind) {
            Validate.notNull(receiveAccountKind);
            for (AccountKind returnAccountKind : AccountKind.values()) {
                if (Objects.equals(returnAccountKind.value, receiveAccountKind)) {
                    return returnAccountKind;
                }
            }
            // Any other code, including 0 or 1, returns null, so the caller has to handle a
            // missing account kind.
            return null;
        }

    }
}
