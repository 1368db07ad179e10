package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantOrderPayCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderAmountResult;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderChannelResult;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderTypeResult;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.MerchantOrderPayCommonVO;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Queries come in pairs, one keyed by merchantId and one by storeId, and each is bounded by
 * payStartTime and payEndTime. The day or month totals take the bounds as String, so callers
 * format them themselves. The per-period statistics take Date. A BigDecimal total comes back null
 * when the statement returns no row, so check it before combining payments with refunds.
 */
public interface MerchantOrderPayOverviewMapper {
    /**
     * 首页流水
     * @param merchantId 商户号
     * @param payStartTime 查询日期开始时间
     * @param payEndTime 查询日期结束时间
     * @return 查询数据
     */
    BigDecimal getOrderAmountDayOrMonth(@Param("merchantId") Long merchantId,@Param("payStartTime") String payStartTime,@Param("payEndTime") String payEndTime);

    /**
     * 首页流水
     * @param merchantId 商户号
     * @param payStartTime 查询日期开始时间
     * @param payEndTime 查询日期结束时间
     * @return 查询数据
     */
    BigDecimal getRefundOrderDayOrMonth(@Param("merchantId") Long merchantId,@Param("payStartTime") String payStartTime,@Param("payEndTime") String payEndTime);
    /**
     *当日流水-店员端
     * @return
     */
    BigDecimal getOrderAmountToDayOrForToMonthForStoreId(@Param("storeId") Long storeId,@Param("payStartTime")String payStartTime,@Param("payEndTime")String payEndTime);

    /**
     * 当日退款流水-店员端
     * @param storeId
     * @return
     */
    BigDecimal getRefundOrderToDayOrForToMonthForStoreId(@Param("storeId") Long storeId,@Param("payStartTime")String payStartTime,@Param("payEndTime")String payEndTime);

    /**
     * 按（指定）时间统计（7/15/30）
     * @param merchantId 商户号
     * @param payStartTime 查询日期开始时间
     * @param payEndTime 查询日期结束时间
     */
    List<OrderAmountResult> statisticsOrderForMerchant(@Param("merchantId") Long merchantId, @Param("payStartTime") Date payStartTime, @Param("payEndTime") Date payEndTime);

    /**
     * 按（指定）时间统计（7/15/30）
     * @param storeId 门店号
     * @param payStartTime 查询日期开始时间
     * @param payEndTime 查询日期结束时间
     */
    List<OrderAmountResult> statisticsOrderForMerchantStore(@Param("storeId") Long storeId, @Param("payStartTime") Date payStartTime, @Param("payEndTime") Date payEndTime);

    /**
     * 按（指定）时间统计（7/15/30）退款(商户端)
     * @param merchantId 商户号
     * @param payStartTime 查询日期开始时间
     * @param payEndTime 查询日期结束时间
     * @return
     */
    List<OrderAmountResult> statisticsRefundOrderFor(@Param("merchantId") Long merchantId, @Param("payStartTime") Date payStartTime, @Param("payEndTime") Date payEndTime);

    /**
     * 按（指定）时间统计（7/15/30）退款(门店端)
     * @param storeId 门店号
     * @param payStartTime 查询日期开始时间
     * @param payEndTime 查询日期结束时间
     * @return
     */
    List<OrderAmountResult> statisticsRefundOrderForStore(@Param("storeId") Long storeId, @Param("payStartTime") Date payStartTime, @Param("payEndTime") Date payEndTime);

    /**
     *  按（指定）时间统计（7/15/30）汇总服务类型(商户端)
     * @param merchantId 商户号
     * @param payStartTime 查询日期开始时间
     * @param payEndTime 查询日期结束时间
     * @return
     */
    List<OrderTypeResult> statisticsOrderTypeFor(@Param("merchantId") Long merchantId, @Param("payStartTime") Date payStartTime, @Param("payEndTime") Date payEndTime);

    /**
     *  按（指定）时间统计（7/15/30）汇总服务类型(门店端)
     * @param storeId 门店号
     * @param payStartTime 查询日期开始时间
     * @param payEndTime 查询日期结束时间
     * @return
     */
    List<OrderTypeResult> statisticsOrderTypeForStore(@Param("storeId") Long storeId, @Param("payStartTime") Date payStartTime, @Param("payEndTime") Date payEndTime);


    /**
     *  按（指定）时间统计（7/15/30）汇总支付渠道(商户端)
     * @param merchantId 商户号
     * @param payStartTime 查询日期开始时间
     * @param payEndTime 查询日期结束时间
     * @return
     */
    List<OrderChannelResult> statisticsOrderChannelFor(@Param("merchantId") Long merchantId, @Param("payStartTime") Date payStartTime, @Param("payEndTime") Date payEndTime);

    /**
     *  按（指定）时间统计（7/15/30）汇总支付渠道(门店端)
     * @param storeId 门店号
     * @param payStartTime 查询日期开始时间
     * @param payEndTime 查询日期结束时间
     * @return
     */
    List<OrderChannelResult> statisticsOrderChannelForStore(@Param("storeId") Long storeId, @Param("payStartTime") Date payStartTime, @Param("payEndTime") Date payEndTime);

    /**
     * 查询收银员二维码流水(查询排行用)
     * @param now
     * @return
     */
    List<MerchantOrderPayCommon> getRankingByStoreUserForQRcodeId(MerchantOrderPayCommonVO now);

    /**
     * Same condition type as getRankingByStoreUserForQRcodeId, and it returns ranking rows as
     * MerchantOrderPayCommon. The parameter name now carries no binding, because MyBatis exposes a
     * lone unannotated object's properties directly. The condition's own field names are what the
     * statement reads.
     */
    List<MerchantOrderPayCommon> getRankingByStoreUserForStoreId(MerchantOrderPayCommonVO now);
}
