/*
 * Carries reward order data between the service and the mapper: one filter or result record, a
 * list of records, a Page for paging, and four standalone values. Because of JsonInclude NON_NULL,
 * Jackson leaves every null field out when serializing, so unset totals or a missing page do not
 * appear in the JSON.
 */
package com.brivitra.merchant.reward.mvc.dao.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 打赏订单实体共用类
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RewardOrderCommonVO {

    /**
     * Nothing in this class computes these four values from the record or the list. A caller must
     * set them, and until then they stay null and are left out of the JSON.
     */
    private Date time;
    private Integer number;
    private BigDecimal sumMoney;
    private BigDecimal managementFee;

    /**
     * {@link RewardOrderCommon}
     */
    private RewardOrderCommon rewardOrderCommon;

    /**
     * 打赏集合{@link RewardOrderCommon}
     */
    private List<RewardOrderCommon> rewardOrderCommons;

    /**
     * 分页对象
     */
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
