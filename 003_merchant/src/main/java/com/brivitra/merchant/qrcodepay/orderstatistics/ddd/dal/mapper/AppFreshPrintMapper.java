/*
 * MyBatis mapper whose arguments reach the SQL by their @Param names, not by their position. Three
 * searches (order, store and store user) each take a Page, a startTime to endTime window and
 * merchant, store, qrcode and store user ids. Each search has a count method with the same filters
 * minus the Page. Two statistics methods take a single form object instead.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.AppStatisticsForm;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppPrintRefundStatisticsDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultPrintSearch;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultStatistics;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AppFreshPrintMapper {


    List<AppResultPrintSearch> orderSearch(@Param("page") Page page, @Param("startTime") Date startTime, @Param("endTime") Date endTime,
            @Param("merchantId") Long merchantId, @Param("storeId") Long storeId,
            @Param("qrcodeId") Long qrcodeId, @Param("storeUserId") Long storeUserId);

    Integer orderSearchCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime,
            @Param("merchantId") Long merchantId, @Param("storeId") Long storeId,
            @Param("qrcodeId") Long qrcodeId, @Param("storeUserId") Long storeUserId);

    List<AppResultPrintSearch> storeSearch(@Param("page") Page page, @Param("startTime") Date startTime, @Param("endTime") Date endTime,
            @Param("merchantId") Long merchantId, @Param("storeId") Long storeId,
            @Param("qrcodeId") Long qrcodeId, @Param("storeUserId") Long storeUserId);

    Integer storeSearchCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime,
            @Param("merchantId") Long merchantId, @Param("storeId") Long storeId,
            @Param("qrcodeId") Long qrcodeId, @Param("storeUserId") Long storeUserId);


    /**
     * Unlike the other two searches, storeUserId comes before qrcodeId here and in
     * storeUserSearchCount, so Java callers must pass them in this order; the statements bind by
     * name and are unaffected.
     */
    List<AppResultPrintSearch> storeUserSearch(@Param("page") Page page, @Param("startTime") Date startTime, @Param("endTime") Date endTime,
            @Param("merchantId") Long merchantId, @Param("storeId") Long storeId,
            @Param("storeUserId") Long storeUserId,@Param("qrcodeId") Long qrcodeId);

    Integer storeUserSearchCount(@Param("startTime") Date startTime, @Param("endTime") Date endTime,
            @Param("merchantId") Long merchantId, @Param("storeId") Long storeId,
            @Param("storeUserId") Long storeUserId,@Param("qrcodeId") Long qrcodeId);

    /**
     * The form is bound under the name statistics, so the statement reads its fields as
     * statistics.property rather than by bare property names; refundStatistics binds its form the
     * same way.
     */
    AppResultStatistics orderStatistics(@Param("statistics") AppStatisticsForm from);

    AppPrintRefundStatisticsDto refundStatistics(@Param("statistics") AppStatisticsForm from);
}
