package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderStreamCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.PieChartDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 流水概览mapper
 **/
public interface OrderStreamOverviewDalMapper {

    /**
     *获取交易额，笔数,实收金额
     * @param orderStreamCountCondition
     * @return
     */
    OrderStreamCountDTO orderCount(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);

    /**
     * 移动支付交易情况 分组支付方式 获取金额，笔数
     * @param orderStreamCountCondition
     * @return
     */
    List<OrderStreamCountDTO> payOrderStatistics(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);

    /**
     * 尾单状态 比例
     * @param orderStreamCountCondition
     * @return
     */
    List<PieChartDTO> orderStatusStatistics(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);

    /**
     * 交易额占比 支付方式
     * @param orderStreamCountCondition
     * @return
     */
    List<PieChartDTO> paymentMethodStatistics(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);

    /**
     * 交易占比 终端 ；笔数
     * @param orderStreamCountCondition
     * @return
     */
    List<PieChartDTO> terminalRatioStatistics(@Param("orderStreamCountCondition") OrderStreamCondition orderStreamCountCondition);
}
