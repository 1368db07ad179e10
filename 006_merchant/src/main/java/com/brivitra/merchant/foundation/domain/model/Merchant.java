/*
 * Domain entity for a merchant, identified by a MerchantId. It links to its agent, parent agent,
 * salesperson and customer-service manager, and holds contact, address, status, commission ratio
 * and Alipay and WeChat Pay settings. A creating constructor stamps times and attaches empty
 * payment objects, while other constructors rebuild from stored values or hold display data for
 * editing. Mutators change fields in place; only some of them stamp updateTime. enable and disable
 * throw if the merchant is already in the target state.
 */
package com.brivitra.merchant.foundation.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.Address;
import com.brivitra.domain.shared.model.Contact;
import com.brivitra.merchant.foundation.domain.model.agent.AgentId;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 商户
 */
public class Merchant extends Entity<MerchantId> {

    /**
     * 代理商ID
     */
    private AgentId agentId;

    /**
     * 业务员ID
     */
    private ManagerId managerId;

    /**
     * 一级代理商ID
     */
    private AgentId pAgentId;

    /**
     * 客服ID
     */
    private ManagerId customerServiceId;

    /**
     * 商户唯一ID
     */
    private String flagId;

    /**
     * 商户名称
     */
    private String name;

    /**
     * 商家联系人
     */
    private Contact contact;

    /**
     * 状态    0：启用 1：禁用
     */
    private Status status;

    /**
     * 地址
     */
    private Address address;

    /**
     * 公众号ID
     */
    private String openId;

    /**
     * Set only through the full constructor and read back by getCId; no mutator changes it.
     */
    private String cId;

    /**
     * 商家类别
     */
    private String category;

    /**
     * 商户logo路径
     */
    private String logoUrl;

    /**
     * 微信支付信息
     */
    private MerchantWxPay merchantWxPay;

    /**
     * 支付宝支付信息
     */
    private MerchantAliPay merchantAliPay;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 佣金比例
     */
    private BigDecimal payProrata;

    /**
     * Creating constructor: both payment objects start empty so the configure methods can write
     * into them. The id, flagId, openId and logoUrl stay null.
     */
    public Merchant(AgentId agentId, ManagerId managerId, AgentId pAgentId, ManagerId customerServiceId, String name
                    , Contact contact, Status status, String category, Address address, BigDecimal payProrata) {
        this.agentId = agentId;
        this.managerId = managerId;
        this.pAgentId = pAgentId;
        this.customerServiceId = customerServiceId;
        this.name = name;
        this.contact = contact;
        this.status = status;
        this.category = category;
        this.address = address;
        this.payProrata = payProrata;
        this.merchantWxPay = new MerchantWxPay();
        this.merchantAliPay = new MerchantAliPay();
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * 修改商户
     * @param contact
     * @param logoUrl
     */
    public void updateMerchant(Contact contact,String logoUrl){
        this.contact = contact;
        this.logoUrl = logoUrl;
        this.updateTime = new Date();
    }

    /**
     * 保存当前对象的token和userId
     * @param appAuthToken
     * @param aliUserId
     */
    public void saveToToken(String appAuthToken,String aliUserId){
        merchantAliPay = new MerchantAliPay(appAuthToken,aliUserId);
    }

    /**
     * Lightweight form for display or editing data: it sets the id, builds a two-argument Contact
     * and an Alipay object holding only the goods description. merchantWxPay, status and the
     * timestamps stay null.
     */
    public Merchant(MerchantId merchantId, String name, String contact, String mobilePhone, String goodsDescription, String logoUrl){
         this.setId(merchantId);
         this.name = name;
         this.contact = new Contact(contact,mobilePhone);
         this.logoUrl = logoUrl;
         this.merchantAliPay = new MerchantAliPay(goodsDescription);
    }

    /**
     * 编辑商户信息
     * @param name
     * @param contact
     * @param mobilePhone
     * @param address
     * @param category
     * @param email
     */
    public void updateMerchantInEdit(String name, String contact, String mobilePhone,Address address,String category,String email,BigDecimal payProrata){
        this.name = name;
        this.contact = new Contact(contact,mobilePhone,email);
        this.address = address;
        this.category = category;
        this.updateTime = new Date();
        this.payProrata = payProrata;
    }

    /**
     * 转移商户
     * @param managerId
     */
    public void shiftMerchant(ManagerId managerId){
        this.managerId = managerId;
    }
    /**
     * 启动
     */
    public void enable() {
        // Only a DISABLE merchant can be enabled; an ENABLE or null status throws
        // IllegalStateException.
        if(this.status == Status.DISABLE){
            this.status = Status.ENABLE;
            this.updateTime = new Date();
            return;
        }
        throw new IllegalStateException("已启用");
    }

    /**
     * 禁用
     */
    public void disable() {
        // Only an ENABLE merchant can be disabled; otherwise IllegalStateException is thrown and
        // the update time stays unchanged.
        if(this.status == Status.ENABLE){
            this.status = Status.DISABLE;
            this.updateTime = new Date();
            return;
        }
        throw new IllegalStateException("已禁用");
    }

    /**
     * 设置商户唯一ID
     * @param flagId
     */
    public void setMerchantOnlyId(String flagId){
        this.flagId = flagId;
    }

    /**
     * 设置支付宝参数
     * @param proraraLimit
     */
    public void configAliProraraLimit(Double proraraLimit) {
        merchantAliPay.setAliProraraLimit(proraraLimit);
    }

    /**
     * 设置微信参数
     * @param proraraLimit
     */
    public void configWXProraraLimit(Double proraraLimit) {
        // Writes into the existing WeChat Pay object, which must be non-null, e.g. one built by
        // the creating constructor.
        merchantWxPay.setProraraLimit(proraraLimit);
    }

    /**
     * 设置openId
     * @param openId
     */
    public void configOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * 设置subMchId
     * @param subMchId
     */
    public void configSubMchId(String subMchId) {
        merchantWxPay.setSubMchId(subMchId);
    }
    /**
     * 是否禁用
     * @return
     */
    public boolean isDisable() {
        // A null status returns false, so a merchant without a status does not count as disabled.
        return status == Status.DISABLE;
    }

    public AgentId getAgentId() {
        return agentId;
    }

    public ManagerId getManagerId() {
        return managerId;
    }

    public AgentId getPAgentId() {
        return pAgentId;
    }

    public ManagerId getCustomerServiceId() {
        return customerServiceId;
    }

    public String getFlagId() {
        return flagId;
    }

    public String getName() {
        return name;
    }

    public Contact getContact() {
        return contact;
    }

    public Status getStatus() {
        return status;
    }

    public Address getAddress() {
        return address;
    }

    public String getOpenId() {
        return openId;
    }

    public String getCId() {
        return cId;
    }

    public String getCategory() {
        return category;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public MerchantWxPay getMerchantWxPay() {
        return merchantWxPay;
    }

    public MerchantAliPay getMerchantAliPay() {
        return merchantAliPay;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public BigDecimal getPayProrata() {
        return payProrata;
    }

    /**
     * Rebuilds a merchant from stored values exactly as given, with no defaults or timestamps
     * applied.
     */
    public Merchant(AgentId agentId, ManagerId managerId, AgentId pAgentId, ManagerId customerServiceId, String flagId, String name, Contact contact, Status status, Address address, String openId, String cId, String category, String logoUrl, MerchantWxPay merchantWxPay, MerchantAliPay merchantAliPay, Date createTime, Date updateTime, BigDecimal payProrata) {
        this.agentId = agentId;
        this.managerId = managerId;
        this.pAgentId = pAgentId;
        this.customerServiceId = customerServiceId;
        this.flagId = flagId;
        this.name = name;
        this.contact = contact;
        this.status = status;
        this.address = address;
        this.openId = openId;
        this.cId = cId;
        this.category = category;
        this.logoUrl = logoUrl;
        this.merchantWxPay = merchantWxPay;
        this.merchantAliPay = merchantAliPay;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.payProrata = payProrata;
    }

    /**
     * Leaves every field null, including both payment objects.
     */
    public Merchant(){}
}
