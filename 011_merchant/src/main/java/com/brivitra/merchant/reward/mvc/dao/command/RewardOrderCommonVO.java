/*
 * Carries reward order data between RewardService and its callers: one order, a list of orders, a
 * Page, and scalar figures (a time, a count and two money amounts). Ten RewardService methods
 * return it, and several request classes embed it as their vo field.
 */
package com.brivitra.merchant.reward.mvc.dao.command;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardOrderCommon;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Null fields are left out of the JSON, so a response shows only what the producing call filled
 * in, and a missing key means null, not zero.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RewardOrderCommonVO {

    private Date time;

    private Integer number;

    private BigDecimal sumMoney;

    private BigDecimal managementFee;

    private RewardOrderCommon rewardOrderCommon;

    /**
     * Nothing keeps this list consistent with the single order above, and an unset list is dropped
     * from the JSON rather than sent as an empty array.
     */
    private List<RewardOrderCommon> rewardOrderCommons;

    private Page page;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public BigDecimal getManagementFee() {
        return managementFee;
    }

    public void setManagementFee(BigDecimal managementFee) {
        this.managementFee = managementFee;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public BigDecimal getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(BigDecimal sumMoney) {
        this.sumMoney = sumMoney;
    }

    public RewardOrderCommon getRewardOrderCommon() {
        return rewardOrderCommon;
    }

    public void setRewardOrderCommon(RewardOrderCommon rewardOrderCommon) {
        this.rewardOrderCommon = rewardOrderCommon;
    }

    public List<RewardOrderCommon> getRewardOrderCommons() {
        return rewardOrderCommons;
    }

    public void setRewardOrderCommons(List<RewardOrderCommon> rewardOrderCommons) {
        this.rewardOrderCommons = rewardOrderCommons;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
