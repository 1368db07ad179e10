/*
 * MyBatis mapper that groups pay orders between startTime and endTime into hour, day, week or
 * month rows, with each grouping returning its own statistics type. All four methods share one
 * parameter list, so a caller picks the granularity only by picking the method. The @Param names
 * are the keys the mapped SQL reads, so renaming one on this side alone breaks its binding.
 * merchantId, storeId and storeUserId are boxed Longs, so callers may pass null for any of them.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao;

import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.PayOrderDayStatistics;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.PayOrderHourStatistics;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.PayOrderMonthStatistics;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.PayOrderWeekStatistics;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StatisticalPayOrderMapper {

    /**
     * Each PayOrderHourStatistics row carries its hour in the hour field. Its totals default to
     * zero only when the object is built in Java.
     */
    List<PayOrderHourStatistics> statisticalPayOrderByHour(@Param("startTime") Date startTime,
                                                           @Param("endTime") Date endTime,
                                                           @Param("merchantId")Long merchantId,
                                                           @Param("storeId")Long storeId,
                                                           @Param("storeUserId")Long storeUserId);


    /**
     * The filters match the hourly query, but each row is one day's PayOrderDayStatistics.
     */
    List<PayOrderDayStatistics> statisticalPayOrderByDay(@Param("startTime") Date startTime,
                                                         @Param("endTime") Date endTime,
                                                         @Param("merchantId")Long merchantId,
                                                         @Param("storeId")Long storeId,
                                                         @Param("storeUserId")Long storeUserId);

    /**
     * The same range and filters apply here, grouped by week.
     */
    List<PayOrderWeekStatistics> statisticalPayOrderByWeek(@Param("startTime") Date startTime,
                                                           @Param("endTime") Date endTime,
                                                           @Param("merchantId")Long merchantId,
                                                           @Param("storeId")Long storeId,
                                                           @Param("storeUserId")Long storeUserId);

    /**
     * The same range and filters apply here, grouped by month. Pass startTime before endTime.
     */
    List<PayOrderMonthStatistics> statisticalPayOrderByMonth(@Param("startTime") Date startTime,
                                                             @Param("endTime") Date endTime,
                                                             @Param("merchantId")Long merchantId,
                                                             @Param("storeId")Long storeId,
                                                             @Param("storeUserId")Long storeUserId);
}
