/*
 * MyBatis mapper for aggregate queries filtered by merchant id and a startTime to endTime window,
 * each argument bound by its @Param name. Three queries also filter by store and store user and
 * return either one result object or a list of overview rows. The two ranking queries return a
 * list of ranking rows limited by a Page.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultCheckAccountDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultOverviewDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultRankingDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultStatisticsDto;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AppFreshStatisticsMapper {

    AppResultStatisticsDto basicStatistics(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId,
            @Param("storeUserId") Long storeUserId, @Param("startTime") Date startTime, @Param("endTime") Date endTime);

    List<AppResultOverviewDto> overview(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId,
            @Param("storeUserId") Long storeUserId, @Param("startTime") Date startTime, @Param("endTime") Date endTime);

    AppResultCheckAccountDto account(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId,
            @Param("storeUserId") Long storeUserId, @Param("startTime") Date startTime, @Param("endTime") Date endTime);

    /**
     * Page comes last here, after the time window. storeRanking below drops both storeId and
     * storeUserId and filters by merchant and time only.
     */
    List<AppResultRankingDto> storeUserRanking(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId
            , @Param("startTime") Date startTime, @Param("endTime") Date endTime,@Param("page") Page page);

    List<AppResultRankingDto> storeRanking(@Param("merchantId") Long merchantId,
            @Param("startTime") Date startTime, @Param("endTime") Date endTime,@Param("page") Page page);
}
