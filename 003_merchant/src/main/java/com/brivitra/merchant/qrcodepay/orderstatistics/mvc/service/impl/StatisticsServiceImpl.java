/*
 * Turns the signed-in merchant user's id into one query scope and asks StatisticalPayOrderMapper
 * for aggregated order rows in a date window. Merchant variants filter by the user's merchant id
 * plus the caller's storeId. Store variants filter by the store that the user's store user belongs
 * to, and clerk variants by the store user id alone; the filters that are not used are passed as
 * null. Lookups go merchant user, then store user, then store, and a missing link throws before
 * any statistics query runs. Each window ends at midnight after the last day wanted.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.impl;

import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.StatisticalPayOrderMapper;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.PayOrderDayStatistics;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.PayOrderHourStatistics;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.PayOrderMonthStatistics;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.PayOrderWeekStatistics;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.StatisticsService;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.exception.StoreUserNotExistsException;
import com.brivitra.partner.platform.dao.InStoreUserMapper;
import com.brivitra.partner.platform.model.InStoreUser;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.model.AgentMerchantUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 订单统计: the id the callers pass first is the signed-in merchant user's id (the token's user). A
 * merchant user's statistics cover its merchant (optionally one store), a store user's cover the
 * store it belongs to, a clerk's the orders it took. Hour statistics cover the day strDate
 * (yyyy-MM-dd) with all 24 hours; the other granularities cover startDate through the whole of
 * endDate, one row per slot that has orders.
 */
@Service
public class StatisticsServiceImpl implements StatisticsService {

    /**
     * Runs the hour, day, week and month aggregate queries; every public method ends in one of its
     * calls.
     */
    @Autowired
    private StatisticalPayOrderMapper statisticalPayOrderMapper;

    /**
     * Reads the AgentMerchantUser row behind every caller id, in merchantUser.
     */
    @Autowired
    private AgentMerchantUserMapper agentMerchantUserMapper;

    /**
     * Reads the InStoreUser row in storeOf, used only by the store scope.
     */
    @Autowired
    private InStoreUserMapper inStoreUserMapper;

    @Override
    public List<PayOrderHourStatistics> merchantStatisticalPayOrderByHour(String strDate, Long merchantUserId, Long storeId) throws Exception {
        // merchantUser throws MerchantUserNotExistsException for a null or unknown id, so the
        // query never runs for an unresolved user; storeId goes to the mapper exactly as the
        // caller gave it.
        return byHour(strDate, merchantUser(merchantUserId).getMerchantId(), storeId, null);
    }

    @Override
    public List<PayOrderHourStatistics> storeStatisticalPayOrderByHour(String strDate, Long merchantUserId) throws Exception {
        // storeOf walks merchant user, then store user, then store; a missing merchant user throws
        // MerchantUserNotExistsException, and a missing store user link or row throws
        // StoreUserNotExistsException.
        return byHour(strDate, null, storeOf(merchantUserId), null);
    }

    @Override
    public List<PayOrderHourStatistics> clerkStatisticalPayOrderByHour(String strDate, Long merchantUserId) throws Exception {
        // The clerk scope filters on the store user id itself and never reads the InStoreUser row.
        return byHour(strDate, null, null, storeUserOf(merchantUserId));
    }

    @Override
    public List<PayOrderDayStatistics> merchantStatisticalPayOrderByDay(Date startDate, Date endDate, Long merchantUserId, Long storeId) throws Exception {
        // dayAfter turns endDate into the exclusive bound at the next midnight, so orders at any
        // time on endDate count; startDate is passed as given, time of day included.
        return statisticalPayOrderMapper.statisticalPayOrderByDay(startDate, dayAfter(endDate), merchantUser(merchantUserId).getMerchantId(), storeId, null);
    }

    @Override
    public List<PayOrderDayStatistics> storeStatisticalPayOrderByDay(Date startDate, Date endDate, Long merchantUserId) throws Exception {
        return statisticalPayOrderMapper.statisticalPayOrderByDay(startDate, dayAfter(endDate), null, storeOf(merchantUserId), null);
    }

    @Override
    public List<PayOrderDayStatistics> clerkStatisticalPayOrderByDay(Date startDate, Date endDate, Long merchantUserId) throws Exception {
        return statisticalPayOrderMapper.statisticalPayOrderByDay(startDate, dayAfter(endDate), null, null, storeUserOf(merchantUserId));
    }

    @Override
    public List<PayOrderWeekStatistics> merchantStatisticalPayOrderByWeek(Date startDate, Date endDate, Long merchantUserId, Long storeId) throws Exception {
        // Same scope and window as the day query; only the mapper method called differs.
        return statisticalPayOrderMapper.statisticalPayOrderByWeek(startDate, dayAfter(endDate), merchantUser(merchantUserId).getMerchantId(), storeId, null);
    }

    @Override
    public List<PayOrderWeekStatistics> storeStatisticalPayOrderByWeek(Date startDate, Date endDate, Long merchantUserId) throws Exception {
        return statisticalPayOrderMapper.statisticalPayOrderByWeek(startDate, dayAfter(endDate), null, storeOf(merchantUserId), null);
    }

    @Override
    public List<PayOrderWeekStatistics> clerkStatisticalPayOrderByWeek(Date startDate, Date endDate, Long merchantUserId) throws Exception {
        return statisticalPayOrderMapper.statisticalPayOrderByWeek(startDate, dayAfter(endDate), null, null, storeUserOf(merchantUserId));
    }

    @Override
    public List<PayOrderMonthStatistics> merchantStatisticalPayOrderByMonth(Date startDate, Date endDate, Long merchantUserId, Long storeId) throws Exception {
        return statisticalPayOrderMapper.statisticalPayOrderByMonth(startDate, dayAfter(endDate), merchantUser(merchantUserId).getMerchantId(), storeId, null);
    }

    @Override
    public List<PayOrderMonthStatistics> storeStatisticalPayOrderByMonth(Date startDate, Date endDate, Long merchantUserId) throws Exception {
        return statisticalPayOrderMapper.statisticalPayOrderByMonth(startDate, dayAfter(endDate), null, storeOf(merchantUserId), null);
    }

    @Override
    public List<PayOrderMonthStatistics> clerkStatisticalPayOrderByMonth(Date startDate, Date endDate, Long merchantUserId) throws Exception {
        return statisticalPayOrderMapper.statisticalPayOrderByMonth(startDate, dayAfter(endDate), null, null, storeUserOf(merchantUserId));
    }

    /**
     * Queries one calendar day as midnight to the next midnight in the default time zone and
     * always returns 24 entries, hours 0 through 23. Joda's parser throws IllegalArgumentException
     * when strDate does not match yyyy-MM-dd.
     */
    private List<PayOrderHourStatistics> byHour(String strDate, Long merchantId, Long storeId, Long storeUserId) {
        DateTime day = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(strDate);
        List<PayOrderHourStatistics> rows = statisticalPayOrderMapper.statisticalPayOrderByHour(day.toDate(), day.plusDays(1).toDate(), merchantId, storeId, storeUserId);
        // Hours with no mapper row get a fresh object with only its hour set, so callers can index
        // the list by hour.
        List<PayOrderHourStatistics> hours = new ArrayList<>(24);
        for (int hour = 0; hour < 24; hour++) {
            PayOrderHourStatistics statistics = new PayOrderHourStatistics();
            statistics.setHour(hour);
            // Every row is checked for every hour, so when two rows share an hour the later one in
            // the list wins, and rows whose hour is null or outside 0..23 are dropped. Example:
            // rows for hours 9 and 14 give 24 entries where entries 9 and 14 are those rows and
            // the other 22 are placeholders.
            for (PayOrderHourStatistics row : rows) {
                // getHour returns an object that is unboxed for ==, so the null check must come
                // first or a null hour would throw NullPointerException.
                if (row.getHour() != null && row.getHour() == hour) {
                    statistics = row;
                }
            }
            hours.add(statistics);
        }
        return hours;
    }

    /**
     * Drops the time of day and then adds one day, in the default time zone: an endDate at 15:20
     * becomes 00:00 of the following day.
     */
    private static Date dayAfter(Date endDate) {
        return new DateTime(endDate).withTimeAtStartOfDay().plusDays(1).toDate();
    }

    private AgentMerchantUser merchantUser(Long merchantUserId) {
        // A null id skips the query and falls through to the same exception as an id with no row.
        AgentMerchantUser user = merchantUserId == null ? null : agentMerchantUserMapper.selectByPrimaryKey(merchantUserId);
        if (user == null) {
            throw new MerchantUserNotExistsException();
        }
        return user;
    }

    /**
     * A merchant user whose storeUserId is null cannot use the store or clerk scopes; both fail
     * here with StoreUserNotExistsException.
     */
    private Long storeUserOf(Long merchantUserId) {
        Long storeUserId = merchantUser(merchantUserId).getStoreUserId();
        if (storeUserId == null) {
            throw new StoreUserNotExistsException();
        }
        return storeUserId;
    }

    private Long storeOf(Long merchantUserId) {
        // A storeUserId with no InStoreUser row throws the same exception as a null storeUserId,
        // so callers cannot tell the two cases apart.
        InStoreUser storeUser = inStoreUserMapper.selectByPrimaryKey(storeUserOf(merchantUserId));
        if (storeUser == null) {
            throw new StoreUserNotExistsException();
        }
        return storeUser.getStoreId();
    }
}
