/*
 * Merchant entity holding identity, ownership links to agents and managers, contact and address,
 * WeChat and Alipay payment settings, and timestamps. Two constructors serve creation and a
 * partial profile view. The mutators change fields in place; some stamp updateTime and some do
 * not. Status changes only through enable and disable, and each of them rejects a call that would
 * not change the status.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.Address;
import com.brivitra.domain.shared.model.Contact;
import com.brivitra.merchant.business.ddd.domain.model.agent.AgentId;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor
@NoArgsConstructor
public class Merchant extends Entity<MerchantId> {

    private AgentId agentId;

    private ManagerId managerId;

    private AgentId pAgentId;

    private ManagerId customerServiceId;

    private String flagId;

    private String name;

    private Contact contact;

    private String merchantNo;

    private Status status;

    private Address address;

    private String openId;

    private String cId;

    private String category;

    private String logoUrl;

    private MerchantWxPay merchantWxPay;

    private MerchantAliPay merchantAliPay;

    private Date createTime;

    private Date updateTime;

    private BigDecimal payProrata;//酒店上缴金额

    private String payAdditional;


    /**
     * Creation path: the id is left unset, and both payment holders start as empty objects so the
     * config methods below have something to write into. Both timestamps are set to now.
     */
    public Merchant(AgentId agentId, ManagerId managerId, AgentId pAgentId, ManagerId customerServiceId, String name,
                    Contact contact, String merchantNo, Status status, String category, Address address,BigDecimal payProrata) {
        this.agentId = agentId;
        this.managerId = managerId;
        this.pAgentId = pAgentId;
        this.customerServiceId = customerServiceId;
        this.name = name;
        this.contact = contact;
        this.merchantNo = merchantNo;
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
     * 更新商户
     *
     * @param contact 联系方式
     * @param logoUrl logo地址
     */
    public void updateMerchant(Contact contact, String logoUrl) {
        this.contact = contact;
        this.logoUrl = logoUrl;
        this.updateTime = new Date();
    }

    /**
     * Replaces the whole Alipay holder, so a limit set earlier through configAliProraraLimit stays
     * on the discarded object. updateTime is left unchanged.
     */
    public void saveToToken(String appAuthToken, String aliUserId) {
        this.merchantAliPay = new MerchantAliPay(appAuthToken, aliUserId);
    }

    /**
     * Builds a view from flat strings: contact pairs the name with the mobile phone, and the
     * Alipay holder starts from the goods description. merchantWxPay, status and the timestamps
     * stay null, so configWXProraraLimit and configSubMchId would throw on this instance, and
     * isDisable returns false.
     */
    public Merchant(MerchantId merchantId, String name, String contact, String merchantNo, String mobilePhone,
                    String goodsDescription, String logoUrl, String payAdditional) {
        setId(merchantId);
        this.name = name;
        this.contact = new Contact(contact, mobilePhone);
        this.merchantNo = merchantNo;
        this.logoUrl = logoUrl;
        this.merchantAliPay = new MerchantAliPay(goodsDescription);
        this.payAdditional = payAdditional;
    }

    /**
     * 更新商户
     *
     * @param name        商户名称
     * @param mobilePhone 手机号
     * @param address     地址
     * @param category    分类名称
     */
    public void updateMerchantInEdit(String name, String contact, String mobilePhone, Address address, String category, String email,BigDecimal payProrata) {
        this.name = name;
        this.contact = new Contact(contact, mobilePhone, email);
        this.address = address;
        this.category = category;
        this.updateTime = new Date();
        this.payProrata = payProrata;
    }

    /**
     * 商户迁移
     *
     * @param managerId     运营商
     */
    public void shiftMerchant(ManagerId managerId) {
        // Only reassigns the manager; unlike the edit methods, it leaves updateTime as it was.
        this.managerId = managerId;
    }

    /**
     * Only DISABLE turns into ENABLE. Called on an enabled merchant or on one with a null status,
     * it throws IllegalStateException and changes nothing.
     */
    public void enable() {
        if (this.status == Status.DISABLE) {
            this.status = Status.ENABLE;
            this.updateTime = new Date();

        } else {
            throw new IllegalStateException("已启用");
        }
    }

    /**
     * Mirror of enable: only ENABLE turns into DISABLE, and any other status, null included,
     * throws.
     */
    public void disable() {
        if (this.status == Status.ENABLE) {
            this.status = Status.DISABLE;
            this.updateTime = new Date();
        } else {
            throw new IllegalStateException("已禁用");
        }
    }

    /**
     * Stores the value in flagId, the only method here that writes that field.
     */
    public void setMerchantOnlyId(String onlyId) {
        this.flagId = onlyId;
    }

    /**
     * Delegates to the Alipay holder without touching updateTime.
     */
    public void configAliProraraLimit(Double proraraLimit) {
        this.merchantAliPay.setAliProraraLimit(proraraLimit);
    }

    public void configWXProraraLimit(Double proraraLimit) {
        this.merchantWxPay.setProraraLimit(proraraLimit);
    }

    public void configOpenId(String openId) {
        this.openId = openId;
    }

    public void configSubMchId(String subMchId) {
        this.merchantWxPay.setSubMchId(subMchId);
    }

    public boolean isDisable(){
        return this.status == Status.DISABLE;
    }
}
