/*
 * Declares the MyBatis queries for merchant payment orders. Overview, search and export queries
 * are filtered by a MerchantOrderPayCommonVO and usually come in threes: a count, a row list and a
 * totals object built from the same VO. Store-level queries take a merchantId plus a
 * StoreOrderPaySearch, with an extra Page argument only on the row queries. Single-order lookups
 * take an order id and can return the generic record or the WeChat Pay or Alipay agent order. The
 * index statistics and line-series queries take an entity instead of the VO.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.StoreOrderPaySearch;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantCountOrderPayCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantOrderPayCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderBillListDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderPay;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderPayStatistic;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.RefundInfoDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.ValidOrderPayStatisticsResult;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.MerchantOrderPayCommonVO;
import com.brivinia.partner.platform.model.AgentAlipayOrder;
import com.brivinia.partner.platform.model.AgentWXPayOrder;
import com.triman.mybatis.generator.plugin.Page;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MerchantOrderPayCommonMapper {

    /**
     * Total row count for the filter used by getOrderOverviewForMerchantIdAll. Pass the same VO to
     * both so the paging total matches the listed rows.
     */
    Integer getOrderOverviewForMerchantIdCountAllNew(MerchantOrderPayCommonVO merchantOrderPayCommon);
    List<MerchantOrderPayCommon> getOrderOverviewForMerchantIdAll(MerchantOrderPayCommonVO merchantOrderPayCommon);
    /**
     * Summary totals for the same VO filter, returned as one object rather than per-row values.
     */
    MerchantCountOrderPayCommon getCalculationForPayAll(MerchantOrderPayCommonVO merchantOrderPayCommon);
    /**
     * Returns the refund total as a String, so callers must convert it before doing arithmetic.
     */
    String getTotalRefundAmount(MerchantOrderPayCommonVO payCommon);
    /**
     * Only these row queries take a Page, which limits which rows come back.
     */
    List<OrderPay> selectStoreValidPayOrder(@Param("merchantId") Long merchantId, @Param("search") StoreOrderPaySearch search, @Param("page") Page page);
    List<OrderPay> selectStorePayOrder(@Param("merchantId") Long merchantId, @Param("search") StoreOrderPaySearch search, @Param("page") Page page);
    /**
     * Takes no Page, so it counts every matching order across all pages.
     */
    int countStorePayOrders(@Param("merchantId") Long merchantId, @Param("search") StoreOrderPaySearch search);
    /**
     * Aggregates the same merchantId and search filter as selectStoreValidPayOrder.
     */
    ValidOrderPayStatisticsResult statisticsStoreValidPayOrder(@Param("merchantId") Long merchantId, @Param("search") StoreOrderPaySearch search);

    /**
     * Loads the generic order record; the two lookups below use the same id to fetch the WeChat
     * Pay or Alipay agent order.
     */
    MerchantOrderPayCommon getOrderById(Long orderId);
    AgentWXPayOrder getWXPayOrderByOrderId(Long orderId);
    AgentAlipayOrder getAlipayOrderByOrderId(Long orderId);
    /**
     * Count partner of managerOrderSearch, built from the same VO.
     */
    int managerOrderSearchCount(MerchantOrderPayCommonVO merchantOrderPayCommon);
    List<MerchantOrderPayCommon> managerOrderSearch(MerchantOrderPayCommonVO merchantOrderPayCommon);
    MerchantCountOrderPayCommon getMerchantCountOrderCommon(MerchantOrderPayCommonVO merchantOrderPayCommon);
    List<MerchantOrderPayCommon> managerOrderBusiness(MerchantOrderPayCommonVO merchantOrderPayCommon);
    MerchantCountOrderPayCommon getMerchantCountOrderCommonForMerchant(MerchantOrderPayCommonVO merchantOrderPayCommon);
    List<MerchantOrderPayCommon> getOrderOverviewForMerchantId(MerchantOrderPayCommonVO merchantOrderPayCommon);
    /**
     * This query and the three below take the entity type rather than the VO.
     */
    OrderPayStatistic indexStatistics(MerchantOrderPayCommon orderPayCommon);
    List<MerchantOrderPayCommon> statisticsLine(MerchantOrderPayCommon orderPayCommon);
    MerchantOrderPayCommon indexManagerStatistics(MerchantOrderPayCommon orderPayCommon);
    List<MerchantOrderPayCommon> managerStatisticsLine(MerchantOrderPayCommon orderPayCommon);
    /**
     * Rows for export; exportMerchantCalculation returns the matching totals for the same VO.
     */
    List<MerchantOrderPayCommon> exportMerchantAll(MerchantOrderPayCommonVO merchantOrderPayCommon);
    MerchantCountOrderPayCommon exportMerchantCalculation(MerchantOrderPayCommonVO merchantOrderPayCommon);

    //查询订单账单
    List<OrderBillListDTO> orderBillList(@Param("merchantId") Long merchantId,@Param("startTimes") Date startTime,@Param("entTimes") Date endTime);

    /**
     * Returns the refund records for one merchant, narrowed by outTradeNo and tradeId.
     */
    List<RefundInfoDTO> refundInfoList(@Param("merchantId") Long merchantId,@Param("outTradeNo") String outTradeNo,@Param("tradeId") String tradeId);
    /**
     * Its single argument is unannotated, so MyBatis binds it whatever its name, even though it is
     * a Long named string.
     */
    BigDecimal getTotalRefundAmountByStatus(Long string); //获得实际退款金额
}
