/*
 * Declares the query methods behind the reward (打赏) pages: staff lists, per-staff reward detail,
 * order lists, exports, rankings, statistics and account lookups. Most take a VO holding a filter
 * record and a Page. Many are paired with an int count query that takes the same VO, so one
 * request object yields both a page of rows and the total.
 */
package com.brivitra.merchant.reward.mvc.dao;

import com.brivitra.merchant.reward.mvc.dao.dto.RewardOrderCommon;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardOrderCommonVO;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardStaffCommon;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardStaffCommonVO;

import java.util.List;

/**
 * 打赏mapper
 */
public interface RewardMapper {


    /**
     * Pairs with searchForStoreManageListCount on the same argument type; ManageList,
     * StoreManageInfo, ManageInfo, OrderStore, Order and OrderMerchant follow the same list and
     * count pattern.
     */
    List<RewardStaffCommon> searchForStoreManageList(RewardStaffCommonVO rewardStaffCommonVO);

    int searchForStoreManageListCount(RewardStaffCommonVO rewardStaffCommonVO);

    List<RewardStaffCommon> searchForManageList(RewardStaffCommonVO rewardStaffCommonVO);

    int searchForManageListCount(RewardStaffCommonVO rewardStaffCommonVO);

    List<RewardOrderCommon> searchForStoreManageInfo(RewardOrderCommonVO rewardOrderCommonVO);

    int searchForStoreManageInfoCount(RewardOrderCommonVO rewardOrderCommonVO);

    List<RewardOrderCommon> searchForManageInfo(RewardOrderCommonVO rewardOrderCommonVO);

    int searchForManageInfoCount(RewardOrderCommonVO rewardOrderCommonVO);

    /**
     * The export queries searchForOrderStoreExport, searchExport, searchForOrderExport and
     * storeExport have no count counterpart here.
     */
    List<RewardOrderCommon> searchForOrderStoreExport(RewardOrderCommonVO rewardOrderCommonVO);

    List<RewardOrderCommon> searchExport(RewardOrderCommonVO rewardOrderCommonVO);

    List<RewardOrderCommon> searchForOrderStoreList(RewardOrderCommonVO rewardOrderCommonVO);

    int searchForOrderStoreCount(RewardOrderCommonVO rewardOrderCommonVO);

    List<RewardOrderCommon> searchForOrderList(RewardOrderCommonVO rewardOrderCommonVO);

    List<RewardOrderCommon> searchForOrderExport(RewardOrderCommonVO rewardOrderCommonVO);

    List<RewardOrderCommon> storeExport(RewardOrderCommonVO rewardOrderCommonVO);

    int searchForOrderCount(RewardOrderCommonVO rewardOrderCommonVO);

    List<RewardOrderCommon> searchForOrderMerchantList(RewardOrderCommonVO rewardOrderCommonVO);

    int searchForOrderMerchantCount(RewardOrderCommonVO rewardOrderCommonVO);

    /**
     * The ByTime ranking queries return a single RewardOrderCommon, while the ByNumber and BySum
     * variants return lists.
     */
    RewardOrderCommon searchForOrderRankingStoreByTime(RewardOrderCommonVO rewardOrderCommonVO);

    List<RewardOrderCommon> searchForOrderRankingStoreByNumber(RewardOrderCommonVO rewardOrderCommonVO);

    List<RewardOrderCommon> searchForOrderRankingStoreBySum(RewardOrderCommonVO rewardOrderCommonVO);

    RewardOrderCommon searchForOrderRankingByTime(RewardOrderCommonVO rewardOrderCommonVO);

    List<RewardOrderCommon> searchForOrderRankingByNumber(RewardOrderCommonVO rewardOrderCommonVO);

    List<RewardOrderCommon> searchForOrderRankingBySum(RewardOrderCommonVO rewardOrderCommonVO);

    /**
     * The statistics and account queries take a RewardOrderCommon directly instead of a VO, so no
     * Page travels with them.
     */
    List<RewardOrderCommon> searchForOrderStatisticsStoreList(RewardOrderCommon rewardOrderCommon);

    List<RewardOrderCommon> searchForOrderStatisticsList(RewardOrderCommon rewardOrderCommon);

    RewardOrderCommon searchAccountStoreUser(RewardOrderCommon rewardReport);

    RewardOrderCommon searchAccountStore(RewardOrderCommon rewardReport);
}
