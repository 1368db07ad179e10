/*
 * Holds one merchant record for the MyBank channel as a domain entity keyed by
 * SignMyBankMerchantId. The record covers merchant and service-provider links, four status bytes,
 * business and contact details, settlement and bank-card data, certificate data, photo references,
 * pay-tool lists and timestamps. Every field is private and is set only by one of the two
 * constructors, and the class declares getters but no setters, so callers read exactly what was
 * passed at construction. The first constructor also assigns the entity id through the base class;
 * the second leaves that step out. Coded values stay as the raw String or Byte codes listed in the
 * field comments, with no parsing or validation here.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;

import java.util.Date;

/** 已入驻网商商户表 **/
public class SignMyBankMerchant extends Entity<SignMyBankMerchantId> {

  /**
   * 商户号
   */
  private MerchantId merchantId;

  /**
   * 网商商户号
   */
  private String myBankMerchantId;

  /**
   * 服务商ID
   */
  private Long isvId;

  /**
   * 服务商名称
   */
  private String isvName;

  /**
   * 账户号
   */
  private String accountNo;

  /**
   * merchant_account 进件入驻状态
   */
  private Byte signStatus;

  /**
   * 网商返回ISV_MERCHANT 入驻状态
   */
  private Byte myBankStatus;

  /**
   * merchant 商户状态
   */
  private Byte merStatus;

  /**
   * 服务商表中 签约状态
   */
  private Byte ylbStatus;

  /**
   * 入驻通过时间
   */
  private Date signedTime;

  /**
   * 商户类型：
   * 1个体工商户；
   * 2企业商户；
   * 3政府事业单位；
   * 4互联网小微商户；
   * 4-1小微商户（公司）；
   * 4-2小微商户（个体工商户）；
   * 4-3小微商户（不需要经营执照，只支持微信、支付宝）；
   * 4-4自由职业者（该类型用户需要绑定个人微信且账户未完成实名认证），
   * 5其他；
   * 9政府行政单位；0未知其他个人
   */
  private String merchantType;

  /**
   * 商家名称
   * 商家在银行签约时所填写的名称
   */
  private String merchantName;

  /**
   * 商家简称
   */
  private String alias;

  /**
   * 交易类型
   * 商家所属行业详细信息
   */
  private String dealType;

  /**
   * mcid
   * 商家所属的MCC行业信息
   */
  private String mcc;

  /**
   * 联系人手机号
   */
  private String contactMobile;

  /**
   * 联系人名称
   */
  private String contactName;

  /**
   * 注册地址-省
   * 营业地址-市
   * 注册地址-市
   * 营业地址-区县
   * 注册地址-区县
   * 营业地址
   * 注册地址
   * 商家客服联系电话
   * 联系人邮箱
   * 工商注册号
   * 组织机构代码
   * 负责人证件类型 ：1:身份证；2:护照号；3:军官证；4:居住证；5:户口本；6:港澳居住证；7：台湾居住证；8:外国人永久居住证；9海外胞登证；10:其他
   * 负责人证件号码
   * 负责人姓名
   * 法人姓名
   * 法人手机号
   */
  private String province;
  /**
   * Stored exactly as passed: the class does no trimming, length check or format check on this or
   * the other address fields, so any such rule belongs to the code that builds the entity.
   */
  private String city;
  private String district;
  /**
   * Like every reference-typed field here, null is accepted by both constructors and returned
   * unchanged by the getter.
   */
  private String address;
  /**
   * Phone numbers here and in contactMobile and principalMobile are Strings, so leading zeros and
   * plus signs survive; a numeric type would drop them.
   */
  private String servicePhoneNo;
  private String email;
  /**
   * The getter getBussAuthNum and both constructor parameters use this exact spelling, so a rename
   * has to touch all four places.
   */
  private String bussAuthNum;
  private String certOrgCode;
  /**
   * Holds a certificate-type code from the list above as text, for example "1" or "10"; as a
   * String, "01" and "1" are not equal, so compare codes as strings in the listed form.
   */
  private String principalCertType;
  /**
   * Certificate numbers stay as text so that values containing letters, or longer than a long can
   * hold, are kept intact.
   */
  private String principalCertNo;
  private String principalPerson;
  private String legalPerson;
  /**
   * principalPerson, legalPerson and principalMobile are independent values; this class does not
   * check that they belong together.
   */
  private String principalMobile;

  /**
   * 合作类型 微信专用
   * 1普通服务商；
   * 2普通服务商-云合同；
   * 3普通服务商数据服务；
   * 4平台服务商；
   * 5平台服务商-归集
   */
  private String partnerType;

  /**
   * 服务商商户号
   */
  private String subscribeMerchId;

  /**
   * 服务商的appid
   */
  private String appId;

  /**
   * 特约商户关联的APPID
   */
  private String subscribeAppId;

  /**
   * 支付路径
   * 11公众号；
   * 12公众号L1；
   * 13公众号L2；
   * 21小程序；
   * 22小程序L1；
   * 23小程序L2；
   * 71公众号扫码；
   * 72公众号反扫；
   * 73服务号反扫 ；
   * 43手机APP；
   * 74小程序码；
   * 75条码
   */
  private String path;

  /**
   * 支持微公众号预付款
   * 1支持 ；
   * 0不支持
   */
  private Byte supportPrepayment;


  /**
   * 自助结算模式
   * 00结算到ISV账户；
   * 33结算到金账通账户；
   * 01结算到备付金账户；
   * 04结算到抵扣账户；
   * 05结算到分期抵扣账户；
   * 02 T+1；
   * 03 D+0
   */
  private String settleMode;

  /**
   * 结算账户类型
   * 00对公；
   * 01对私
   */
  private String accountType;

  /**
   * 省
   * 市
   * 银行卡开户名称
   * 银行卡开户名
   * 支持银行卡分期时必填
   * 支行
   * 支持银行卡分期时必填
   * 银行卡账号
   * 支持银行卡分期时必填
   * 联行号
   * 非必填
   */
  private String branchProvince;
  /**
   * The bank branch fields are plain text with no lookup or validation, so any mismatch between
   * province, city and branch name is not caught here.
   */
  private String branchCity;
  private String bankCertName;
  private String branchName;
  /**
   * Card numbers stay as text: a 19-digit number such as 9999999999999999999 is larger than
   * Long.MAX_VALUE (9223372036854775807), so a long field could not hold every card number.
   */
  private String bankCardNo;
  /**
   * No constructor rejects a missing value here or in any other field, so readers of
   * getContactLine must handle null.
   */
  private String contactLine;

  /**
   * 证件类型 ：1:身份证；2:护照号；3:军官证；4:居住证；5:户口本；6:港澳居住证；7：台湾居住证；8:外国人永久居住证；9海外胞登证；10:其他
   */
  private String certType;

  /**
   * 证件号
   * 证件地址
   * 非对公账户必传
   * 对私他行卡
   */
  private String certNo;
  private String certHolderAddress;
  /**
   * Kept apart from bankCardNo; the class never copies one into the other or checks that they
   * differ.
   */
  private String otherBankCardNo;

  /**
   * 支持银行卡分期
   * 1支持；
   * 0不支持
   */
  private Byte supportStage;

  /**
   * 证件照片A
   * 证件照片B
   * 营业执照
   * 门头照
   * 工商注册证
   * 店内照/其他
   * 存储图片的原地址
   */
  private String certPhotoA;
  /**
   * Like certPhotoA, this holds a String reference to an image as described above, not image data,
   * and the entity never loads or checks it.
   */
  private String certPhotoB;
  private String licensePhoto;
  private String prgPhoto;
  private String industryLicensePhoto;
  private String shopPhoto;
  /**
   * The seven photo fields are independent; any number of them may be null or empty.
   */
  private String otherPhoto;

  /**
   * 创建时间
   * 修改时间
   */
  private Date createTime;
  /**
   * createTime and updateTime hold only what the constructor received, and nothing in this class
   * refreshes updateTime, so recording a change takes a new instance built with a new time.
   */
  private Date updateTime;

  /**
   * 交易类型列表
   */
  private String tradeTypeList;

  /**
   * 支持支付工具
   */
  private String payChannelList;

  /**
   * 禁用支付工具
   */
  private String deniedPayToolList;

  /**
   * 特店编号
   */
  private String merchantNum;

  /**
   * 启用原因
   */
  private String enableReason;

  /**
   * 禁用原因
   */
  private String disableReason;

  /**
   * 推广用PID
   */
  private String wxPid;

  /**
   * 特约商户标识
   */
  private String smid;

  /**
   * Positional constructor that also fixes the id: it gives signMyBankMerchantId to the base
   * class's setId, then copies the other 66 arguments one to one into the fields, in declaration
   * order. Many neighbouring parameters share type String (city and district, for example), so
   * swapped arguments still compile; when adding a field, add it at the same position in both
   * constructors and add a getter.
   */
  public SignMyBankMerchant(SignMyBankMerchantId signMyBankMerchantId, MerchantId merchantId, String myBankMerchantId,
                            Long isvId, String isvName, String accountNo, Byte signStatus, Byte myBankStatus, Byte merStatus, Byte ylbStatus,
                            Date signedTime, String merchantType, String merchantName, String alias, String dealType, String mcc, String contactMobile,
                            String contactName, String province, String city, String district, String address, String servicePhoneNo, String email,
                            String bussAuthNum, String certOrgCode, String principalCertType, String principalCertNo, String principalPerson,
                            String legalPerson, String principalMobile, String partnerType, String subscribeMerchId, String appId,
                            String subscribeAppId, String path, Byte supportPrepayment, String settleMode, String accountType, String branchProvince,
                            String branchCity, String bankCertName, String branchName, String bankCardNo, String contactLine, String certType,
                            String certNo, String certHolderAddress, String otherBankCardNo, Byte supportStage, String certPhotoA, String certPhotoB,
                            String licensePhoto, String prgPhoto, String industryLicensePhoto, String shopPhoto, String otherPhoto,
                            Date createTime, Date updateTime, String tradeTypeList, String payChannelList, String deniedPayToolList,
                            String merchantNum, String enableReason, String disableReason, String wxPid, String smid) {
    // Setting the identity first through the base class is the only step the second constructor
    // lacks.
    super.setId(signMyBankMerchantId);
    // merchantId and the Date arguments are stored by reference, not copied, so the caller and the
    // entity share the same objects.
    this.merchantId = merchantId;
    this.myBankMerchantId = myBankMerchantId;
    this.isvId = isvId;
    this.isvName = isvName;
    this.accountNo = accountNo;
    // The status fields use the Byte wrapper, so null is allowed; unboxing getSignStatus() or any
    // other status getter to byte throws NullPointerException when the value is null.
    this.signStatus = signStatus;
    this.myBankStatus = myBankStatus;
    this.merStatus = merStatus;
    this.ylbStatus = ylbStatus;
    this.signedTime = signedTime;
    this.merchantType = merchantType;
    this.merchantName = merchantName;
    this.alias = alias;
    this.dealType = dealType;
    this.mcc = mcc;
    this.contactMobile = contactMobile;
    this.contactName = contactName;
    this.province = province;
    this.city = city;
    this.district = district;
    this.address = address;
    this.servicePhoneNo = servicePhoneNo;
    this.email = email;
    this.bussAuthNum = bussAuthNum;
    this.certOrgCode = certOrgCode;
    this.principalCertType = principalCertType;
    this.principalCertNo = principalCertNo;
    this.principalPerson = principalPerson;
    this.legalPerson = legalPerson;
    this.principalMobile = principalMobile;
    this.partnerType = partnerType;
    this.subscribeMerchId = subscribeMerchId;
    this.appId = appId;
    this.subscribeAppId = subscribeAppId;
    this.path = path;
    this.supportPrepayment = supportPrepayment;
    // settleMode and accountType hold codes such as "02" or "00" from the lists above; as Strings
    // they keep the leading zero, whereas parsing "02" to an int gives 2, which no longer matches
    // the listed code.
    this.settleMode = settleMode;
    this.accountType = accountType;
    this.branchProvince = branchProvince;
    this.branchCity = branchCity;
    this.bankCertName = bankCertName;
    this.branchName = branchName;
    this.bankCardNo = bankCardNo;
    this.contactLine = contactLine;
    this.certType = certType;
    this.certNo = certNo;
    this.certHolderAddress = certHolderAddress;
    this.otherBankCardNo = otherBankCardNo;
    // supportStage, like supportPrepayment, is a Byte flag taken as given, including null.
    this.supportStage = supportStage;
    this.certPhotoA = certPhotoA;
    this.certPhotoB = certPhotoB;
    this.licensePhoto = licensePhoto;
    this.prgPhoto = prgPhoto;
    this.industryLicensePhoto = industryLicensePhoto;
    this.shopPhoto = shopPhoto;
    this.otherPhoto = otherPhoto;
    // Timestamps come from the caller and are not defaulted to the current time, so a null passed
    // here stays null.
    this.createTime = createTime;
    this.updateTime = updateTime;
    // The three list fields are single Strings rather than collections; any splitting into entries
    // is left to the code that reads them.
    this.tradeTypeList = tradeTypeList;
    this.payChannelList = payChannelList;
    this.deniedPayToolList = deniedPayToolList;
    this.merchantNum = merchantNum;
    this.enableReason = enableReason;
    this.disableReason = disableReason;
    this.wxPid = wxPid;
    this.smid = smid;
  }

  /**
   * Returns the MerchantId reference the constructor received, which may be null.
   */
  public MerchantId getMerchantId() {
    return merchantId;
  }

  public String getMyBankMerchantId() {
    return myBankMerchantId;
  }

  /**
   * Returns Long, not long, so a missing id comes back as null; unboxing it, for example by
   * comparing it with == to a long, throws NullPointerException.
   */
  public Long getIsvId() {
    return isvId;
  }

  public String getIsvName() {
    return isvName;
  }

  public String getAccountNo() {
    return accountNo;
  }

  /**
   * The four status getters return their own raw codes; the class does not combine or reconcile
   * them, so callers decide which status applies.
   */
  public Byte getSignStatus() {
    return signStatus;
  }

  public Byte getMyBankStatus() {
    return myBankStatus;
  }

  public Byte getMerStatus() {
    return merStatus;
  }

  public Byte getYlbStatus() {
    return ylbStatus;
  }

  /**
   * Returns the mutable Date held by the entity, so calling setTime on the result also changes
   * this entity's value.
   */
  public Date getSignedTime() {
    return signedTime;
  }

  public String getMerchantType() {
    return merchantType;
  }

  public String getMerchantName() {
    return merchantName;
  }

  public String getAlias() {
    return alias;
  }

  public String getDealType() {
    return dealType;
  }

  /**
   * Returns the code text unchanged; no check is made against any list of valid codes.
   */
  public String getMcc() {
    return mcc;
  }

  public String getContactMobile() {
    return contactMobile;
  }

  public String getContactName() {
    return contactName;
  }

  public String getProvince() {
    return province;
  }

  public String getCity() {
    return city;
  }

  public String getDistrict() {
    return district;
  }

  public String getAddress() {
    return address;
  }

  public String getServicePhoneNo() {
    return servicePhoneNo;
  }

  public String getEmail() {
    return email;
  }

  public String getBussAuthNum() {
    return bussAuthNum;
  }

  public String getCertOrgCode() {
    return certOrgCode;
  }

  public String getPrincipalCertType() {
    return principalCertType;
  }

  public String getPrincipalCertNo() {
    return principalCertNo;
  }

  public String getPrincipalPerson() {
    return principalPerson;
  }

  public String getLegalPerson() {
    return legalPerson;
  }

  public String getPrincipalMobile() {
    return principalMobile;
  }

  public String getPartnerType() {
    return partnerType;
  }

  public String getSubscribeMerchId() {
    return subscribeMerchId;
  }

  public String getAppId() {
    return appId;
  }

  public String getSubscribeAppId() {
    return subscribeAppId;
  }

  public String getPath() {
    return path;
  }

  /**
   * Per the field comment, 1 means supported and 0 not, and null is also possible;
   * Byte.valueOf((byte) 1).equals(getSupportPrepayment()) treats null as not supported without
   * unboxing.
   */
  public Byte getSupportPrepayment() {
    return supportPrepayment;
  }

  /**
   * Returns the raw code, for example "03", which has to be matched as a String against the list
   * in the field comment.
   */
  public String getSettleMode() {
    return settleMode;
  }

  public String getAccountType() {
    return accountType;
  }

  public String getBranchProvince() {
    return branchProvince;
  }

  public String getBranchCity() {
    return branchCity;
  }

  public String getBankCertName() {
    return bankCertName;
  }

  public String getBranchName() {
    return branchName;
  }

  /**
   * Returns the full card number as stored, with no masking; masking for logs or display is up to
   * the caller.
   */
  public String getBankCardNo() {
    return bankCardNo;
  }

  public String getContactLine() {
    return contactLine;
  }

  public String getCertType() {
    return certType;
  }

  public String getCertNo() {
    return certNo;
  }

  public String getCertHolderAddress() {
    return certHolderAddress;
  }

  public String getOtherBankCardNo() {
    return otherBankCardNo;
  }

  /**
   * Same Byte flag pattern as getSupportPrepayment: 1, 0 or null, so compare with equals rather
   * than unboxing.
   */
  public Byte getSupportStage() {
    return supportStage;
  }

  public String getCertPhotoA() {
    return certPhotoA;
  }

  public String getCertPhotoB() {
    return certPhotoB;
  }

  public String getLicensePhoto() {
    return licensePhoto;
  }

  public String getPrgPhoto() {
    return prgPhoto;
  }

  public String getIndustryLicensePhoto() {
    return industryLicensePhoto;
  }

  public String getShopPhoto() {
    return shopPhoto;
  }

  public String getOtherPhoto() {
    return otherPhoto;
  }

  /**
   * Like getSignedTime, this returns the shared Date object, and changing it changes the entity.
   */
  public Date getCreateTime() {
    return createTime;
  }

  public Date getUpdateTime() {
    return updateTime;
  }

  /**
   * Returns the list text unchanged, whether empty, null or holding several entries.
   */
  public String getTradeTypeList() {
    return tradeTypeList;
  }

  public String getPayChannelList() {
    return payChannelList;
  }

  public String getDeniedPayToolList() {
    return deniedPayToolList;
  }

  public String getMerchantNum() {
    return merchantNum;
  }

  public String getEnableReason() {
    return enableReason;
  }

  public String getDisableReason() {
    return disableReason;
  }

  public String getWxPid() {
    return wxPid;
  }

  public String getSmid() {
    return smid;
  }

  /**
   * Takes the same 66 arguments in the same order as the first constructor, minus the id, and
   * never calls setId, so an instance built here carries no SignMyBankMerchantId from
   * construction. Keep both parameter lists in the same order so the constructors stay
   * interchangeable apart from the id.
   */
  public SignMyBankMerchant(MerchantId merchantId, String myBankMerchantId, Long isvId, String isvName,
                            String accountNo, Byte signStatus, Byte myBankStatus, Byte merStatus, Byte ylbStatus,
                            Date signedTime, String merchantType, String merchantName, String alias, String dealType,
                            String mcc, String contactMobile, String contactName, String province, String city,
                            String district, String address, String servicePhoneNo, String email, String bussAuthNum,
                            String certOrgCode, String principalCertType, String principalCertNo,
                            String principalPerson, String legalPerson, String principalMobile, String partnerType,
                            String subscribeMerchId, String appId, String subscribeAppId, String path,
                            Byte supportPrepayment, String settleMode, String accountType, String branchProvince,
                            String branchCity, String bankCertName, String branchName, String bankCardNo,
                            String contactLine, String certType, String certNo, String certHolderAddress,
                            String otherBankCardNo, Byte supportStage, String certPhotoA, String certPhotoB,
                            String licensePhoto, String prgPhoto, String industryLicensePhoto, String shopPhoto,
                            String otherPhoto, Date createTime, Date updateTime, String tradeTypeList,
                            String payChannelList, String deniedPayToolList, String merchantNum, String enableReason,
                            String disableReason, String wxPid, String smid) {
    // Copying starts at once because no id is assigned; from here on, each assignment matches its
    // counterpart in the first constructor line for line.
    this.merchantId = merchantId;
    this.myBankMerchantId = myBankMerchantId;
    this.isvId = isvId;
    this.isvName = isvName;
    this.accountNo = accountNo;
    this.signStatus = signStatus;
    this.myBankStatus = myBankStatus;
    this.merStatus = merStatus;
    this.ylbStatus = ylbStatus;
    this.signedTime = signedTime;
    this.merchantType = merchantType;
    this.merchantName = merchantName;
    this.alias = alias;
    this.dealType = dealType;
    this.mcc = mcc;
    this.contactMobile = contactMobile;
    this.contactName = contactName;
    this.province = province;
    this.city = city;
    this.district = district;
    this.address = address;
    this.servicePhoneNo = servicePhoneNo;
    this.email = email;
    this.bussAuthNum = bussAuthNum;
    this.certOrgCode = certOrgCode;
    this.principalCertType = principalCertType;
    this.principalCertNo = principalCertNo;
    this.principalPerson = principalPerson;
    this.legalPerson = legalPerson;
    this.principalMobile = principalMobile;
    this.partnerType = partnerType;
    this.subscribeMerchId = subscribeMerchId;
    this.appId = appId;
    this.subscribeAppId = subscribeAppId;
    this.path = path;
    // supportPrepayment is stored as the given Byte, so null is kept and getSupportPrepayment
    // returns it unchanged.
    this.supportPrepayment = supportPrepayment;
    this.settleMode = settleMode;
    this.accountType = accountType;
    this.branchProvince = branchProvince;
    this.branchCity = branchCity;
    this.bankCertName = bankCertName;
    this.branchName = branchName;
    this.bankCardNo = bankCardNo;
    this.contactLine = contactLine;
    this.certType = certType;
    this.certNo = certNo;
    this.certHolderAddress = certHolderAddress;
    this.otherBankCardNo = otherBankCardNo;
    this.supportStage = supportStage;
    this.certPhotoA = certPhotoA;
    this.certPhotoB = certPhotoB;
    this.licensePhoto = licensePhoto;
    this.prgPhoto = prgPhoto;
    this.industryLicensePhoto = industryLicensePhoto;
    this.shopPhoto = shopPhoto;
    this.otherPhoto = otherPhoto;
    // As in the first constructor, createTime and updateTime are taken as given, so no current
    // time is filled in when null is passed.
    this.createTime = createTime;
    this.updateTime = updateTime;
    this.tradeTypeList = tradeTypeList;
    this.payChannelList = payChannelList;
    this.deniedPayToolList = deniedPayToolList;
    this.merchantNum = merchantNum;
    this.enableReason = enableReason;
    this.disableReason = disableReason;
    this.wxPid = wxPid;
    // smid is the last field in declaration order, so a field added after it should be assigned
    // after this line in both constructors.
    this.smid = smid;
  }
}
