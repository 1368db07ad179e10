/*
 * Describes reward staff on top of the inherited AgentStoreUser fields, adding a store name, a
 * money total, a reward URL, and display texts for sex and type. Each time it is read, each text
 * getter looks up the matching inherited code in a Dictionary map.
 */
package com.brivitra.merchant.reward.mvc.dao.dto;

import com.brivitra.merchant.qrcodepay.common.Dictionary;
import com.brivinia.partner.platform.model.AgentStoreUser;

import java.math.BigDecimal;

public class RewardStaffCommon extends AgentStoreUser {
    private String rewardUrl;
    private String sexText;
    private String storeName;
    private BigDecimal sumMoney;
    private String typeText;

    public String getTypeText() {
        // Resolved from getType() at read time, so the text always follows the inherited type
        // code.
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
