// Stand-in for the maker's platform data library: a row of table in_merchant.
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

public class InMerchant {

    private Long id;

    private String address;

    private Long agentId;

    private Double aliProraraLimit;

    private String aliUserId;

    private String appAuthToken;

    private String category;

    private String cid;

    private Integer city;

    private String contact;

    private Date createTime;

    private Long customerServiceId;

    private String email;

    private String flagId;

    private String goodsDescription;

    private String logoUrl;

    private Long managerId;

    private String mchno;

    private String merchantNo;

    private String mobilePhone;

    private String name;

    private String openid;

    private String payAdditional;

    private BigDecimal payProrata;

    private Double proraraLimit;

    private Integer province;

    private Integer status;

    private String subMchId;

    private Date updateTime;

    private Long pAgentId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getAgentId() {
        return agentId;
    }

    public void setAgentId(Long agentId) {
        this.agentId = agentId;
    }

    public Double getAliProraraLimit() {
        return aliProraraLimit;
    }

    public void setAliProraraLimit(Double aliProraraLimit) {
        this.aliProraraLimit = aliProraraLimit;
    }

    public String getAliUserId() {
        return aliUserId;
    }

    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }

    public String getAppAuthToken() {
        return appAuthToken;
    }

    public void setAppAuthToken(String appAuthToken) {
        this.appAuthToken = appAuthToken;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getCustomerServiceId() {
        return customerServiceId;
    }

    public void setCustomerServiceId(Long customerServiceId) {
        this.customerServiceId = customerServiceId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFlagId() {
        return flagId;
    }

    public void setFlagId(String flagId) {
        this.flagId = flagId;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Long getManagerId() {
        return managerId;
    }

    public void setManagerId(Long managerId) {
        this.managerId = managerId;
    }

    public String getMchno() {
        return mchno;
    }

    public void setMchno(String mchno) {
        this.mchno = mchno;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPayAdditional() {
        return payAdditional;
    }

    public void setPayAdditional(String payAdditional) {
        this.payAdditional = payAdditional;
    }

    public BigDecimal getPayProrata() {
        return payProrata;
    }

    public void setPayProrata(BigDecimal payProrata) {
        this.payProrata = payProrata;
    }

    public Double getProraraLimit() {
        return proraraLimit;
    }

    public void setProraraLimit(Double proraraLimit) {
        this.proraraLimit = proraraLimit;
    }

    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getSubMchId() {
        return subMchId;
    }

    public void setSubMchId(String subMchId) {
        this.subMchId = subMchId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Long getpAgentId() {
        return pAgentId;
    }

    public void setpAgentId(Long pAgentId) {
        this.pAgentId = pAgentId;
    }
}
