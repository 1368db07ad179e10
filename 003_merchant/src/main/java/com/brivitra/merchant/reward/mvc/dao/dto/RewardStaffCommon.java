/*
 * Extends AgentStoreUser with fields for the reward pages: a reward URL, a store name, a money
 * total, and texts for sex and type.
 */
package com.brivitra.merchant.reward.mvc.dao.dto;

import com.brivitra.merchant.business.mvc.sal.common.Dictionary;
import com.brivinia.partner.platform.model.AgentStoreUser;

import java.math.BigDecimal;

/**
 * 打赏员工相同实体类
 */
public class RewardStaffCommon extends AgentStoreUser {
    private String rewardUrl;
    /**
     * 性别文本
     */
    private String sexText;

    /**
     * 所属门店文本
     */
    private String storeName;

    private BigDecimal sumMoney;

    private String typeText;

    /**
     * Built on every call from the inherited getType() through Dictionary.USER_TYPE, so a value
     * stored with setTypeText is not what this getter returns.
     */
    public String getTypeText() {
        return Dictionary.USER_TYPE.get(this.getType());
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public BigDecimal getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(BigDecimal sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Also built on each call, from getSex() through Dictionary.USER_SEX, and the sexText field is
     * not read.
     */
    public String getSexText() {
        return Dictionary.USER_SEX.get(this.getSex());
    }

    public void setSexText(String sexText) {
        this.sexText = sexText;
    }

    public String getRewardUrl() {
        return rewardUrl;
    }

    public void setRewardUrl(String rewardUrl) {
        this.rewardUrl = rewardUrl;
    }
}
