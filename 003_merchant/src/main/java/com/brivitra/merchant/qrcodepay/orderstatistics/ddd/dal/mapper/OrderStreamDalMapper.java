/*
 * MyBatis mapper for the merchant order-stream dashboard. It covers an order summary, income trend
 * rows, pie-chart breakdowns by order status, pay method and terminal, store, cashier and QR-code
 * rankings each with a total count, refund summary and line-chart data, and a store export list.
 * Every method takes an OrderStreamCondition bound under the name orderStreamCountCondition. A
 * caller can therefore build one filter object and run it through each chart and table query. The
 * three pie-chart queries return PieChartDTO rows. The cashier ranking returns the same
 * OrderStreamUserCountDTO shape used by the manager-side cashier queries.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderStreamCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantStoreCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamQrcodeDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamRefundCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamUserCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.PieChartDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * The ranking queries come in pairs: storeCount with findStoreCount, storeCashierCount with
 * findStoreCashier, and storeQrcodeCount with findStoreQrcode. Each count takes the same condition
 * as its list, so a paged list and its total both come from one filter. The Integer counts come
 * back null, not zero, when the statement yields no row.
 */
public interface OrderStreamDalMapper {

    /**
     * 订单汇总
     * @param orderStreamCountCondition
     */
    OrderStreamCountDTO orderCount(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);


    /**
     * 收入概况
     */
    List<OrderStreamCountDTO> incomeSituation(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);
    /**
     * 订单状态
     */
    List<PieChartDTO> orderStatusStatistics(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);

    /**
     * 支付方式
     */
    List<PieChartDTO> payMethodStatistics(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);


    /**
     * 终端类型
     */
    List<PieChartDTO> payTerminalStatistics(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);


    /**
     * 查询商家下的店铺总数
     * @param orderStreamCountCondition
     */
     Integer storeCount(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);


    /**
     * 查询商家下的店铺 成功订单 退款 订单
     * @param orderStreamCountCondition
     */
     List<MerchantStoreCountDTO> findStoreCount(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);

    /**
     * 查询商家下所有店员总数
     * @param orderStreamCountCondition
     */
     Integer storeCashierCount(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);


    /**
     * 查询商家下所有店员 成功订单 退款 订单
     * @param orderStreamCountCondition
     */
     List<OrderStreamUserCountDTO> findStoreCashier(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);


    /**
     * 查询商家下所有二维码总数
     * @param orderStreamCountCondition
     */
     Integer storeQrcodeCount(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);

    /**
     * 查询商家下二维码 成功订单 退款 订单
     * @param orderStreamCountCondition
     */
     List<OrderStreamQrcodeDTO> findStoreQrcode(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);
    /**
     * 退款流水-汇总
     * @param orderStreamCountCondition
     * @return 平均退款金额，退款笔数，退款总金额
     */
    OrderStreamRefundCountDTO orderRefundCount(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);


    /**
     * 退款流水折线图
     * @param orderStreamCountCondition
     */
    List<OrderStreamRefundCountDTO> lineChartOrderRefundCount(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);

    /**
     * 用于导出
     * @param orderStreamCountCondition
     */
    List<MerchantStoreCountDTO> exportStoreCount(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);

}
