package com.brivitra.merchant.reward.mvc.service;

import com.brivitra.merchant.reward.mvc.dao.dto.RewardOrderCommon;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardOrderCommonVO;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardStaffCommonVO;
import com.brivitra.merchant.reward.mvc.service.dto.RewardSettingCommon;

import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * 打赏接口
 */
public interface RewardService {

    /**
     * 修改打赏设置
     *
     * @param userId                   用户id
     * @throws Exception 异常
     */
    void rewardSetting(Long userId, String fixationFee, String rewardPercent) throws Exception;

    /**
     * 查询打赏设置信息
     *
     * @param userId 用户id
     * @return {@link RewardSettingCommon}
     */
    RewardSettingCommon rewardSettingInfo(Long userId) throws Exception;

    /**
     * 查询门店的打赏员工信息
     *
     * @param userId        用户id
     * @param rewardStaffCommonVO {@link RewardStaffCommonVO}
     * @return {@link RewardStaffCommonVO}
     */
    RewardStaffCommonVO searchForStoreManageList(Long userId, RewardStaffCommonVO rewardStaffCommonVO) throws Exception;

    /**
     * 查询商户的打赏的所有员工信息
     *
     * @param userId                         用户id
     * @return {@link RewardStaffCommonVO}
     */
    RewardStaffCommonVO searchForManageList(Long userId, RewardStaffCommonVO rewardStaffCommonVO) throws Exception;

    /**
     * 查询门店的员工的打赏信息
     *
     * @param userId                         用户id
     * @param rewardOrderCommonVO {@link RewardOrderCommonVO}
     * @return {@link RewardOrderCommonVO}
     */
    RewardOrderCommonVO searchForStoreManageInfo(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception;

    /**
     * 查询商户的员工的打赏信息
     *
     * @param userId                         用户id
     * @param rewardOrderCommonVO {@link RewardOrderCommonVO}
     * @return {@link RewardOrderCommonVO}
     */
    RewardOrderCommonVO searchForManageInfo(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception;

    /**
     * 查询门店的打赏订单信息
     *
     * @param userId                         用户id
     * @param rewardOrderCommonVO {@link RewardOrderCommonVO}
     * @return {@link RewardOrderCommonVO}
     */
    RewardOrderCommonVO searchForOrderStoreList(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception;

    /**
     * 员工的打赏订单信息
     *
     * @param userId                         用户id
     * @param rewardOrderCommonVO {@link RewardOrderCommonVO}
     * @return {@link RewardOrderCommonVO}
     */
    RewardOrderCommonVO searchForOrderList(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception;

    /**
     * 商户的打赏订单信息
     *
     * @param userId                         用户id
     * @param rewardOrderCommonVO {@link RewardOrderCommonVO}
     * @return {@link RewardOrderCommonVO}
     */
    RewardOrderCommonVO searchForOrderMerchantList(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception;

    /**
     * 查询门店的员工打赏排行
     *
     * @param userId                    用户id
     * @param rewardOrderCommonVO {@link RewardOrderCommonVO}
     * @return {@link RewardOrderCommonVO}
     * @throws Exception
     */
    RewardOrderCommonVO searchForOrderRankingStoreList(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception;

    /**
     * 查询商户的员工打赏排行
     *
     * @param userId                         用户id
     * @param rewardOrderCommonVO {@link RewardOrderCommonVO}
     * @return {@link RewardOrderCommonVO}
     */
    RewardOrderCommonVO searchForOrderRankingList(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception;

    /**
     * 查询门店的导出打赏统计信息
     *
     * @param userId 用户id
     * @throws Exception 前台异常
     */
    RewardOrderCommon searchForOrderStatisticsStoreList(Long userId) throws Exception;

    /**
     * 查询商户的导出统计数据
     *
     * @param userId 用户id
     * @throws Exception 前台异常
     */
    RewardOrderCommon searchForOrderStatisticsList(Long userId) throws Exception;

    /**
     * 打赏员工收款明细老版本
     *
     * @param outputStream
     * @param rewardOrderCommonVO {@link RewardOrderCommonVO}
     */
    void orderStatisticsExport(Long userId, OutputStream outputStream, RewardOrderCommonVO rewardOrderCommonVO);

    /**
     * 打赏员工收款明细
     *
     * @param outputStream
     * @param rewardOrderCommonVO {@link RewardOrderCommonVO}
     */
    void orderStatisticsStoreExport(Long userId, OutputStream outputStream, RewardOrderCommonVO rewardOrderCommonVO);

    /**
     * 导出打赏员工流水
     *
     * @param outputStream
     * @param rewardOrderCommonVO {@link RewardOrderCommonVO}
     */
    void orderExport(Long userId, OutputStream outputStream, RewardOrderCommonVO rewardOrderCommonVO);

    /**
     * 导出门店流水
     *
     * @param outputStream
     * @param rewardOrderCommonVO {@link RewardOrderCommonVO}
     */
    void storeExport(Long userId, OutputStream outputStream, RewardOrderCommonVO rewardOrderCommonVO);

    /**
     * Like searchForOrderList and its store counterpart, the two refresh methods take the caller's
     * userId with a filter VO and return the same VO type.
     */
    RewardOrderCommonVO refreshOrderStatus(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception;

    /**
     * Store-scoped counterpart of refreshOrderStatus. It follows the Store naming used by the
     * query methods above.
     */
    RewardOrderCommonVO refreshOrderStatusStore(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception;

    /**
     * Statistics refresh exists only in a store variant. No merchant-level counterpart is declared
     * in this interface.
     */
    RewardOrderCommonVO refreshOrderStatisticStatusStore(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception;

    /**
     * The refund arrives as loose values rather than a VO. type is a Byte, so it only holds -128
     * to 127.
     */
    String refundOrderStore(Long userId, Byte type, Long rewardOrderId, String password, BigDecimal refundAmount) throws Exception;

    /**
     * Same shape as refundOrderStore.
     */
    String refundOrder(Long userId, Byte type, Long rewardOrderId, String password, BigDecimal refundAmount)throws Exception;

    /**
     * Returns nothing, so a refusal can reach the caller only as an exception.
     * ProductEnableException is the product-permission type in this package.
     */
    void productAuditEnable(Long storeUserId) throws Exception;
}
