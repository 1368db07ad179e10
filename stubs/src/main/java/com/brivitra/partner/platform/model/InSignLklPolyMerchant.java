// Stand-in for the maker's platform data library: a row of table in_sign_lkl_poly_merchant.
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

public class InSignLklPolyMerchant {

    private Long id;

    private Byte accountKind;

    private String accountName;

    private String accountNo;

    private String address;

    private BigDecimal alipayWalletFee;

    private String bizContent;

    private String bizName;

    private String businessLicenseNumber;

    private String callbackUrl;

    private String certificateNumber;

    private Byte certificateType;

    private String cityCode;

    private String clearingBankNo;

    private String contactMobile;

    private String countyCode;

    private Date createTime;

    private BigDecimal debitRate;

    private String idCard;

    private String imgAgreement;

    private String imgBankCard;

    private String imgBusinessLicence;

    private String imgCashier;

    private String imgIdCardBehind;

    private String imgIdCardFront;

    private String imgLintel;

    private String imgPassport;

    private String imgPersonalPhoto;

    private String imgStore;

    private Long isvId;

    private String isvName;

    private String lakalaMerchantName;

    private String legalRepresentativeName;

    private String mccCode;

    private Long merchantId;

    private String merchantNum;

    private String openningBankName;

    private String openningBankNo;

    private String provinceCode;

    private String settlePeriod;

    private Byte signStatus;

    private BigDecimal unionpayWalletFee;

    private Date updateTime;

    private BigDecimal wechatPayFee;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Byte getAccountKind() {
        return accountKind;
    }

    public void setAccountKind(Byte accountKind) {
        this.accountKind = accountKind;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BigDecimal getAlipayWalletFee() {
        return alipayWalletFee;
    }

    public void setAlipayWalletFee(BigDecimal alipayWalletFee) {
        this.alipayWalletFee = alipayWalletFee;
    }

    public String getBizContent() {
        return bizContent;
    }

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getBusinessLicenseNumber() {
        return businessLicenseNumber;
    }

    public void setBusinessLicenseNumber(String businessLicenseNumber) {
        this.businessLicenseNumber = businessLicenseNumber;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public Byte getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(Byte certificateType) {
        this.certificateType = certificateType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getClearingBankNo() {
        return clearingBankNo;
    }

    public void setClearingBankNo(String clearingBankNo) {
        this.clearingBankNo = clearingBankNo;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public BigDecimal getDebitRate() {
        return debitRate;
    }

    public void setDebitRate(BigDecimal debitRate) {
        this.debitRate = debitRate;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getImgAgreement() {
        return imgAgreement;
    }

    public void setImgAgreement(String imgAgreement) {
        this.imgAgreement = imgAgreement;
    }

    public String getImgBankCard() {
        return imgBankCard;
    }

    public void setImgBankCard(String imgBankCard) {
        this.imgBankCard = imgBankCard;
    }

    public String getImgBusinessLicence() {
        return imgBusinessLicence;
    }

    public void setImgBusinessLicence(String imgBusinessLicence) {
        this.imgBusinessLicence = imgBusinessLicence;
    }

    public String getImgCashier() {
        return imgCashier;
    }

    public void setImgCashier(String imgCashier) {
        this.imgCashier = imgCashier;
    }

    public String getImgIdCardBehind() {
        return imgIdCardBehind;
    }

    public void setImgIdCardBehind(String imgIdCardBehind) {
        this.imgIdCardBehind = imgIdCardBehind;
    }

    public String getImgIdCardFront() {
        return imgIdCardFront;
    }

    public void setImgIdCardFront(String imgIdCardFront) {
        this.imgIdCardFront = imgIdCardFront;
    }

    public String getImgLintel() {
        return imgLintel;
    }

    public void setImgLintel(String imgLintel) {
        this.imgLintel = imgLintel;
    }

    public String getImgPassport() {
        return imgPassport;
    }

    public void setImgPassport(String imgPassport) {
        this.imgPassport = imgPassport;
    }

    public String getImgPersonalPhoto() {
        return imgPersonalPhoto;
    }

    public void setImgPersonalPhoto(String imgPersonalPhoto) {
        this.imgPersonalPhoto = imgPersonalPhoto;
    }

    public String getImgStore() {
        return imgStore;
    }

    public void setImgStore(String imgStore) {
        this.imgStore = imgStore;
    }

    public Long getIsvId() {
        return isvId;
    }

    public void setIsvId(Long isvId) {
        this.isvId = isvId;
    }

    public String getIsvName() {
        return isvName;
    }

    public void setIsvName(String isvName) {
        this.isvName = isvName;
    }

    public String getLakalaMerchantName() {
        return lakalaMerchantName;
    }

    public void setLakalaMerchantName(String lakalaMerchantName) {
        this.lakalaMerchantName = lakalaMerchantName;
    }

    public String getLegalRepresentativeName() {
        return legalRepresentativeName;
    }

    public void setLegalRepresentativeName(String legalRepresentativeName) {
        this.legalRepresentativeName = legalRepresentativeName;
    }

    public String getMccCode() {
        return mccCode;
    }

    public void setMccCode(String mccCode) {
        this.mccCode = mccCode;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantNum() {
        return merchantNum;
    }

    public void setMerchantNum(String merchantNum) {
        this.merchantNum = merchantNum;
    }

    public String getOpenningBankName() {
        return openningBankName;
    }

    public void setOpenningBankName(String openningBankName) {
        this.openningBankName = openningBankName;
    }

    public String getOpenningBankNo() {
        return openningBankNo;
    }

    public void setOpenningBankNo(String openningBankNo) {
        this.openningBankNo = openningBankNo;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getSettlePeriod() {
        return settlePeriod;
    }

    public void setSettlePeriod(String settlePeriod) {
        this.settlePeriod = settlePeriod;
    }

    public Byte getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(Byte signStatus) {
        this.signStatus = signStatus;
    }

    public BigDecimal getUnionpayWalletFee() {
        return unionpayWalletFee;
    }

    public void setUnionpayWalletFee(BigDecimal unionpayWalletFee) {
        this.unionpayWalletFee = unionpayWalletFee;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public BigDecimal getWechatPayFee() {
        return wechatPayFee;
    }

    public void setWechatPayFee(BigDecimal wechatPayFee) {
        this.wechatPayFee = wechatPayFee;
    }
}
