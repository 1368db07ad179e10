/*
 * Wraps a staff query for the reward mapper and service. rewardStaffCommon holds the filter or
 * single record, rewardStaffCommons holds the returned rows, and page holds the paging state.
 * RewardMapper takes the same object in both its list query and its count query, so filters and
 * paging travel together.
 */
package com.brivitra.merchant.reward.mvc.dao.dto;

import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

/**
 * 打赏员工共用实体类
 */
public class RewardStaffCommonVO {

    /**
     * {@link RewardStaffCommon }员工实体
     */
    private RewardStaffCommon rewardStaffCommon;

    /**
     * 打赏员工集合{@link RewardStaffCommon }
     */
    List<RewardStaffCommon> rewardStaffCommons;

    /**
     * 分页信息
     */
    private Page page;

    public RewardStaffCommon getRewardStaffCommon() {
        return rewardStaffCommon;
    }

    public void setRewardStaffCommon(RewardStaffCommon rewardStaffCommon) {
        this.rewardStaffCommon = rewardStaffCommon;
    }

    public List<RewardStaffCommon> getRewardStaffCommons() {
        return rewardStaffCommons;
    }

    public void setRewardStaffCommons(List<RewardStaffCommon> rewardStaffCommons) {
        this.rewardStaffCommons = rewardStaffCommons;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
