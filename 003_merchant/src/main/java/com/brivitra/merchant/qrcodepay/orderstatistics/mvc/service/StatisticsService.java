package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service;

import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.PayOrderDayStatistics;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.PayOrderHourStatistics;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.PayOrderMonthStatistics;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.PayOrderWeekStatistics;

import java.util.Date;
import java.util.List;

/**
 * Hour queries take (strDate, merchantUserId, storeId), while day, week and month queries take
 * (startDate, endDate, merchantUserId, storeId). Hour statistics use one date string; the other
 * granularities use a Date range.
 */
public interface StatisticsService {

    /**
     * 商户按时间(小时)维度统计
     */
    List<PayOrderHourStatistics> merchantStatisticalPayOrderByHour(String strDate, Long merchantUserId,Long storeId)throws Exception;

    /**
     * 门店按时间(小时)维度统计
     */
    List<PayOrderHourStatistics> storeStatisticalPayOrderByHour(String strDate, Long merchantUserId)throws Exception;

    /**
     * 店员按时间(小时)维度统计
     */
    List<PayOrderHourStatistics> clerkStatisticalPayOrderByHour(String strDate, Long merchantUserId)throws Exception;

    /**
     * 商户按时间(天)维度统计
     */
    List<PayOrderDayStatistics> merchantStatisticalPayOrderByDay(Date startDate, Date endDate, Long merchantUserId, Long storeId)throws Exception;

    /**
     * 门店按时间(天)维度统计
     */
    List<PayOrderDayStatistics> storeStatisticalPayOrderByDay(Date startDate, Date endDate, Long merchantUserId)throws Exception;

    /**
     * 店员按时间(天)维度统计
     */
    List<PayOrderDayStatistics> clerkStatisticalPayOrderByDay(Date startDate, Date endDate, Long merchantUserId)throws Exception;

    /**
     * 商户按周维度统计
     */
    List<PayOrderWeekStatistics> merchantStatisticalPayOrderByWeek(Date startDate, Date endDate, Long merchantUserId, Long storeId)throws Exception;

    /**
     * 门店按周维度统计
     */
    List<PayOrderWeekStatistics> storeStatisticalPayOrderByWeek(Date startDate, Date endDate, Long merchantUserId)throws Exception;

    /**
     * 店员按周维度统计
     */
    List<PayOrderWeekStatistics> clerkStatisticalPayOrderByWeek(Date startDate, Date endDate, Long merchantUserId)throws Exception;

    /**
     * 商户按月维度统计
     */
    List<PayOrderMonthStatistics> merchantStatisticalPayOrderByMonth(Date startDate, Date endDate, Long merchantUserId, Long storeId)throws Exception;

    /**
     * 门店按月维度统计
     */
    List<PayOrderMonthStatistics> storeStatisticalPayOrderByMonth(Date startDate, Date endDate, Long merchantUserId)throws Exception;

    /**
     * 店员按月维度统计
     */
    List<PayOrderMonthStatistics> clerkStatisticalPayOrderByMonth(Date startDate, Date endDate, Long merchantUserId)throws Exception;

}
