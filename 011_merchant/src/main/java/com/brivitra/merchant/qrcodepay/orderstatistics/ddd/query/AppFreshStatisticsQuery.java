package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppOverviewDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppRankingDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultCheckAccountDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultStatisticsDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.AccountReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.BasicStatisticsReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.ClerkBasicStatisticsReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.ClerkCheckAmountReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.ClerkOverviewReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.OverviewReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.RankingReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.StoreBasicStatisticsReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.StoreCheckAmountReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.StoreOveriviewReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.StoreRankingReq;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Remote statistics contract for the app. The class-level path is prefixed to every method path,
 * and the full path strings are what callers bind to. Renaming the prefix moves every endpoint.
 * Respelling one, such as "/store-over-view" beside "/clerk-overview", breaks that caller. Most
 * operations come in merchant, store and clerk variants that mirror each other, so a change to one
 * request or result shape usually belongs in all three. The periods differ by group. Basic
 * statistics and the daily account report cover the last 30 days. The overview covers last month
 * instead. Ranking offers neither. There are only two rankings: "/ranking" ranks stores and
 * "/store-ranking" ranks clerks. There is no clerk-level ranking. Every operation is POST and
 * declares throws Exception, so callers must handle checked failures.
 */
@RequestMapping("/qrcodepay-appfresh-statistics-query")
public interface AppFreshStatisticsQuery {

    /**
     * 今日 / 昨日 / 近七天 / 本月 / 近30天 APP订单统计
     * @param basicStatisticsReq
     * @throws Exception
     */
    @RequestMapping(value = "/basic-statistics", method = RequestMethod.POST)
    AppResultStatisticsDto basicStatistics(BasicStatisticsReq basicStatisticsReq) throws Exception;

    /**
     * 门店 今日 / 昨日 / 近七天 / 本月 / 近30天 APP订单统计
     * @param storeBasicStatisticsReq
     * @throws Exception
     */
    @RequestMapping(value = "/store-basic-statistics", method = RequestMethod.POST)
    AppResultStatisticsDto storeBasicStatistics(StoreBasicStatisticsReq storeBasicStatisticsReq) throws Exception;

    /**
     * 店员 今日 / 昨日 / 近七天 / 本月 / 近30天 APP订单统计
     * @param clerkBasicStatisticsReq
     * @throws Exception
     */
    @RequestMapping(value = "/clerk-basic-statistics", method = RequestMethod.POST)
    AppResultStatisticsDto clerkBasicStatistics(ClerkBasicStatisticsReq clerkBasicStatisticsReq) throws Exception;

    /**
     * 今日 / 昨日 / 近七天 / 本月 / 上月 APP数据统计 7维度
     * @param overviewReq
     * @throws Exception
     */
    @RequestMapping(value = "/overview", method = RequestMethod.POST)
    List<AppOverviewDto> overview(OverviewReq overviewReq) throws Exception;

    /**
     * 门店 今日 / 昨日 / 近七天 / 本月 / 上月 APP数据统计 7维度
     * @param storeOveriviewReq
     * @throws Exception
     */
    @RequestMapping(value = "/store-over-view", method = RequestMethod.POST)
    List<AppOverviewDto> storeOverview(StoreOveriviewReq storeOveriviewReq) throws Exception;

    /**
     * 店员 今日 / 昨日 / 近七天 / 本月 / 上月 APP数据统计 7维度
     * @param clerkOverviewReq
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/clerk-overview", method = RequestMethod.POST)
    List<AppOverviewDto> clerkOverview(ClerkOverviewReq clerkOverviewReq) throws Exception;

    /**
     * 今日/昨日/近七天/本月/近30天 日结报表统计
     * @param accountReq
     * @throws Exception
     */
    @RequestMapping(value = "/account", method = RequestMethod.POST)
    AppResultCheckAccountDto account(AccountReq accountReq) throws Exception;

    /**
     * 门店 今日/昨日/近七天/本月/近30天日结报表统计
     * @param storeCheckAmountReq
     * @throws Exception
     */
    @RequestMapping(value = "/store-check-account", method = RequestMethod.POST)
    AppResultCheckAccountDto storeCheckAccount(StoreCheckAmountReq storeCheckAmountReq) throws Exception;

    /**
     * 店员 今日/昨日/近七天/本月/近30天日结报表统计
     * @param clerkCheckAmountReq
     * @throws Exception
     */
    @RequestMapping(value = "/clerk-check-account", method = RequestMethod.POST)
    AppResultCheckAccountDto clerkCheckAccount(ClerkCheckAmountReq clerkCheckAmountReq) throws Exception;

    /**
     * 今日 / 昨日 / 近七天 / 本月 APP 门店排名
     * @param rankingReq
     * @throws Exception
     */
    @RequestMapping(value = "/ranking", method = RequestMethod.POST)
    List<AppRankingDto> ranking(RankingReq rankingReq) throws Exception;

    /**
     * 今日 / 昨日 / 近七天 / 本月 APP 店员收款排名
     * @param storeRankingReq
     * @throws Exception
     */
    @RequestMapping(value = "/store-ranking", method = RequestMethod.POST)
    List<AppRankingDto> storeRanking(StoreRankingReq storeRankingReq) throws Exception;


}
