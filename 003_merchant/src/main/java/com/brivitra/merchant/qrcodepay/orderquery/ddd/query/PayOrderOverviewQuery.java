/*
 * Answers the merchant dashboard's reporting queries: day and month totals, current-month order
 * lists and rankings, and per-day chart series. Each public method first resolves the caller's
 * user id to a merchant user. Merchant-scoped queries filter by that user's merchant id, while
 * store-scoped ones look up the linked store user and filter by store id. The chart methods share
 * one flow: work out a start and end date from either a day count or explicit strings, optionally
 * pre-fill a day-keyed map, overlay the rows from the mapper, and hand rows and map to
 * QuerySupport. No request state is kept in fields; each method creates its own formatters and
 * calendars.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query;

import com.brivitra.commons.DateUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.exception.OtherException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantOrderPayCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderAmountResult;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderChannelResult;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderTypeResult;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.mapper.MerchantOrderPayCommonMapper;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.mapper.MerchantOrderPayOverviewMapper;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.MerchantOrderPayCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderAmountChart;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderChannelChart;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderOverViewDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderTypeChart;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton holding only injected collaborators, so concurrent requests share nothing
 * mutable here; the non-thread-safe SimpleDateFormat objects are always method locals.
 */
@Service
public class PayOrderOverviewQuery {

    /**
     * Backs getMerchantUser, the first step of every public method.
     */
    @Autowired
    private MerchantUserRepository merchantUserRepository;

    /**
     * Supplies every aggregate in this service (totals, daily series, rankings) except the home
     * page order list.
     */
    @Autowired
    private MerchantOrderPayOverviewMapper merchantOrderPayOverviewMapper;

    /**
     * Used only by orderOverviewSearch to fetch the per-order list.
     */
    @Autowired
    private MerchantOrderPayCommonMapper merchantOrderPayCommonMapper;

    /**
     * Turns a merchant user's store user id into the store whose id the store-scoped queries
     * filter on.
     */
    @Autowired
    private StoreUserRepository storeUserRepository;

    /*
    * 商户首页日以及月统计查询
    * */
    public OrderOverViewDTO orderOfDayAndMonth(Long userId)  throws Exception{
        // A null user is the only check on the caller; an unknown id stops here with error code
        // 000005 before any query runs.
        MerchantUser user = this.getMerchantUser(userId);
        if (user == null) {
            throw new BaseException("000005", "非法访问");
        }
        // Produces day-only strings; the time of day is appended below to form inclusive range
        // bounds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Adding zero months leaves the calendar as it is, so after setting day 1 the string is
        // the first day of the current month.
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH,1);//设置为1号,当前日期既为本月第一天
        String first = format.format(c.getTime());
        Calendar ca = Calendar.getInstance();
        //获取本月最后一天
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
        // getActualMaximum follows the month and leap year (28 to 31), so a 30-day month yields
        // day 30 here.
        String last = format.format(ca.getTime());
        // Today's date in the same format, used for both ends of the day range.
        String toDateString = format.format(new Date());
        try {
            // The month range runs from first 00:00:00 to last 23:59:59, so both end days are
            // counted whole; the same mapper method serves day and month totals and differs only
            // by the range passed.
            BigDecimal totalMonthAmount = merchantOrderPayOverviewMapper.getOrderAmountDayOrMonth(user.getMerchantId().getId(), first + " 00:00:00", last + " 23:59:59");
            BigDecimal totalMonthRefund = merchantOrderPayOverviewMapper.getRefundOrderDayOrMonth(user.getMerchantId().getId(), first + " 00:00:00", last + " 23:59:59");
            // The day range runs from today's midnight to 23:59:59 of the same date string.
            BigDecimal totalDayAmount = merchantOrderPayOverviewMapper.getOrderAmountDayOrMonth(user.getMerchantId().getId(), toDateString + " 00:00:00", toDateString + " 23:59:59");
            BigDecimal totalDayRefund = merchantOrderPayOverviewMapper.getRefundOrderDayOrMonth(user.getMerchantId().getId(), toDateString + " 00:00:00", toDateString + " 23:59:59");
            // The constructor order is day amount, month amount, day refund, month refund;
            // swapping any two would mislabel the figures.
            return new OrderOverViewDTO(totalDayAmount,totalMonthAmount,totalDayRefund,totalMonthRefund);
        } catch (Exception e) {
            // The exception is printed and then rethrown unchanged, so callers still see the
            // original failure type.
            e.printStackTrace();
            throw e;
        }
    }

    /*
    * 首页每单详情
    * */
    public MerchantOrderPayCommonVO orderOverviewSearch(Long userId, MerchantOrderPayCommonVO vo) throws Exception {
        MerchantOrderPayCommonVO result = new MerchantOrderPayCommonVO();
        // A null vo is replaced so the defaults below apply; a vo from the caller is itself
        // changed by setPage and setDto further down.
        vo = vo == null ? new MerchantOrderPayCommonVO() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        // The caller's filter object is reused, but its merchant id and pay window are overwritten
        // below.
        MerchantOrderPayCommon msuc = vo.getDto() == null ? new MerchantOrderPayCommon() : vo.getDto();
        MerchantUser muc=this.getMerchantUser(userId);
        // The merchant id always comes from the logged-in user, whatever the dto held, so the list
        // stays within the caller's merchant.
        msuc.setMerchantId(muc.getMerchantId().getId());
        // The pay window is forced to the current month through DateUtils, ignoring any window the
        // caller sent.
        msuc.setPayStartTime(DateUtils.getCurrentMonthStartTimeToString());
        msuc.setPayEndTime(DateUtils.getCurrentMonthEndTimeToString());
        vo.setPage(page);
        vo.setDto(msuc);
        // The whole vo, page included, goes to the mapper, so paging parameters travel with the
        // filter.
        List<MerchantOrderPayCommon> commons = merchantOrderPayCommonMapper.getOrderOverviewForMerchantId(vo);
        if (commons != null && commons.size() > 0) {
            result.setList(commons);
            // totalCount is set to the number of rows this call returned.
            page.setTotalCount(commons.size());
        }
        // The page is attached even when no rows came back, so callers always get a page object
        // from this method.
        result.setPage(page);
        return result;
    }

    /**
     * 商户订单金额统计折线图
     *
     * @param userId
     * @param time      向前推的天数
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return
     */

    public OrderAmountChart statisticsOrderForMerchant(Long userId, Integer time, String startTime, String endTime) throws Exception {
        MerchantUser muc=this.getMerchantUser(userId);
        if (muc == null) {
            throw new BaseException("000005", "非法操作");
        }
        // startTime and endTime are expected at minute precision in the pattern yyyy-MM-dd HH:mm.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Long merchantId=muc.getMerchantId().getId();
        Date nowDate=new Date();
        // With an empty startTime the range begins time days before now: a time of 7 is negated to
        // -7 and passed with unit "day", while zero or a negative time is passed unchanged.
        // Otherwise startTime is parsed, and a string that does not fit the pattern makes parse
        // throw ParseException.
        Date presentTime = "".equals(startTime) ? DateUtils.dateOperation(time > 0 ? -time : time, "day", nowDate) : sdf.parse(startTime);
        // Only when both bounds are non-empty does endTime replace the current moment and
        // checkTime validate the range; with only a start given, the end stays now and no check
        // runs.
        if (startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)) {
            Date start = sdf.parse(startTime);
            nowDate = sdf.parse(endTime);
            this.checkTime(start, nowDate);
        }
        //定义时间转换格式
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        // entTime is the current moment unless a full start/end pair replaced it above.
        Date entTime = nowDate;
        //TreeMap（默认按key排序）用于保存时间
        Map<String, Integer> map = new TreeMap<>();
        //判断是否传入开始时间
        if ("".equals(startTime)) {
            // For a relative window DateUtils.countDays provides the day entries up front, so days
            // without orders can still appear in the series; with an explicit start the map holds
            // only days that have rows.
            map = DateUtils.countDays(time, entTime);
        }
        //查询所有时间的数据
        List<OrderAmountResult> statisticsLine = merchantOrderPayOverviewMapper.statisticsOrderForMerchant(merchantId,DateUtils.getStartTime(presentTime), DateUtils.getEndTime(entTime));
        //遍历出有数据时间，放到map中
        for (OrderAmountResult orderAmountResult : statisticsLine) {
            // Each row's day key overwrites any preset entry; if two rows format to the same day,
            // the later one wins.
            map.put(format1.format(orderAmountResult.getInitializeTime()), orderAmountResult.getFrequency());
        }
        QuerySupport querySupport = new QuerySupport();
        // Both the raw rows and the day map go to QuerySupport, which builds the chart.
        return querySupport.orderAmountResult(statisticsLine, map);
    }

    /**
     * 商户订单退款金额统计折线图
     *
     * @return
     */
    public OrderAmountChart statisticsRefundOrderFor(Long userId, Integer time, String startTime, String endTime) throws Exception {
        // Same flow as statisticsOrderForMerchant; only the mapper query changes, and it returns
        // refund rows.
        MerchantUser muc=this.getMerchantUser(userId);
        if (muc == null) {
            throw new BaseException("000005", "非法操作");
        }
        Long merchantId=muc.getMerchantId().getId();
        Date nowDate=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A 30-day window passes -30 here; an explicit startTime is parsed instead.
        Date presentTime = "".equals(startTime) ? DateUtils.dateOperation(time > 0 ? -time : time, "day", nowDate) : sdf.parse(startTime);
        if (startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)) {
            Date start = sdf.parse(startTime);
            nowDate = sdf.parse(endTime);
            this.checkTime(start, nowDate);
        }
        //定义时间转换格式
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date entTime = nowDate;
        //TreeMap（默认按key排序）用于保存时间
        Map<String, Integer> map = new TreeMap<>();
        //判断是否传入开始时间
        if ("".equals(startTime)) {
            // The day entries are pre-filled only for a relative window, as in the order chart.
            map = DateUtils.countDays(time, entTime);
        }
        //查询所有时间的数据
        List<OrderAmountResult> statisticsLine = merchantOrderPayOverviewMapper.statisticsRefundOrderFor(merchantId, DateUtils.getStartTime(presentTime), DateUtils.getEndTime(entTime));
        //遍历出有数据时间，放到map中
        for (OrderAmountResult orderAmountResult : statisticsLine) {
            // The refund frequency for each day replaces the preset value for that day.
            map.put(format1.format(orderAmountResult.getInitializeTime()), orderAmountResult.getFrequency());
        }
        QuerySupport querySupport = new QuerySupport();
        return querySupport.orderAmountResult(statisticsLine, map);
    }

    /**
     * 商户订单统计微信金额直线图、支付宝金额直线图
     *
     * @param userId
     * @param time
     * @param startTime
     * @param endTime
     * @return
     */

    public OrderTypeChart statisticsOrderTypeFor(Long userId, Integer time, String startTime, String endTime) throws Exception {
        // Resolves the merchant and date range exactly as the amount charts do, then queries
        // per-day payment type sums.
        MerchantUser muc=this.getMerchantUser(userId);
        if (muc == null) {
            throw new BaseException("000005", "非法操作");
        }
        Long merchantId = muc.getMerchantId().getId();
        Date nowDate=new Date();
        //定义时间转换格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // An empty startTime means a window of time days back from now; otherwise the parsed start
        // is used.
        Date presentTime = "".equals(startTime) ? DateUtils.dateOperation(time > 0 ? -time : time, "day", nowDate) : sdf.parse(startTime);
        if (startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)) {
            Date start = sdf.parse(startTime);
            nowDate = sdf.parse(endTime);
            this.checkTime(start, nowDate);
        }
        //定义时间转格式
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date entTime = nowDate;
        Map<String, Integer> map = new TreeMap<>();
        // 判断是否传入开始时间
        if ("".equals(startTime)) {
            // Pre-filled days keep their countDays value when no row exists for that day.
            map = DateUtils.countDays(time, entTime);
        }
        List<OrderTypeResult> orderTypeResults = merchantOrderPayOverviewMapper.statisticsOrderTypeFor(merchantId, DateUtils.getStartTime(presentTime), DateUtils.getEndTime(entTime));
        for (OrderTypeResult orderTypeResult : orderTypeResults) {
            // Each day's map value is that row's wxSum; any other per-type figures reach the chart
            // only through the row list passed with it.
            map.put(format1.format(orderTypeResult.getInitializeTime()), orderTypeResult.getWxSum());
        }
        // QuerySupport receives the rows together with the wxSum-keyed map.
        return new QuerySupport().orderTypeResult(orderTypeResults, map);
    }

    /**
     * 商户订单统计资源渠道金额直线图
     *
     * @param userId    当前用户id
     * @param time      向前推的天数
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return {@link OrderChannelChart}
     */
    public OrderChannelChart statisticsOrderChannelFor(Long userId, Integer time, String startTime, String endTime) throws Exception {
        // Same range logic as the other merchant charts, with rows grouped by source channel.
        MerchantUser muc=this.getMerchantUser(userId);
        if (muc == null) {
            throw new BaseException("000005", "非法操作");
        }
        Long merchantId=muc.getMerchantId().getId();
        Date nowDate=new Date();
        //定义时间转换格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A positive time becomes negative before the day offset is applied; an explicit startTime
        // is parsed at minute precision.
        Date presentTime = "".equals(startTime) ? DateUtils.dateOperation(time > 0 ? -time : time, "day", nowDate) : sdf.parse(startTime);
        if (startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)) {
            Date start = sdf.parse(startTime);
            nowDate = sdf.parse(endTime);
            this.checkTime(start, nowDate);
        }
        //定义时间转格式
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date entTime = nowDate;
        Map<String, Integer> map = new TreeMap<>();
        // 判断是否传入开始时间
        if ("".equals(startTime)) {
            // Only a relative window gets pre-filled day keys.
            map = DateUtils.countDays(time, entTime);
        }
        List<OrderChannelResult> orderTypeResults = merchantOrderPayOverviewMapper.statisticsOrderChannelFor(merchantId, DateUtils.getStartTime(presentTime), DateUtils.getEndTime(entTime));
        for (OrderChannelResult orderChannelResult : orderTypeResults) {
            // The per-day map value is the row's pcNumber; other channel figures come only from
            // the rows list.
            map.put(format1.format(orderChannelResult.getInitializeTime()), orderChannelResult.getPcNumber());
        }
        return new QuerySupport().orderChannelResult(orderTypeResults, map);
    }

    /**
     * 商户门店订单支付统计折线图
     *
     * @param userId
     * @param time      向前推的天数
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return
     */
    public OrderAmountChart statisticsOrderForMerchantStore(Long userId, Integer time, String startTime, String endTime) throws Exception {
        // Store-level variant of statisticsOrderForMerchant.
        MerchantUser muc=this.getMerchantUser(userId);
        if (muc == null) {
            throw new BaseException("000005", "非法访问");
        }
        // Store charts filter by the store id of the store user linked to this merchant user, not
        // by merchant id.
        StoreUser user = storeUserRepository.fromId(muc.getStoreUserId());
        Long storeId= user.getStoreId().getId();
        Date nowDate=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Start of range: time days before now when startTime is empty, else the parsed startTime.
        Date presentTime = "".equals(startTime) ? DateUtils.dateOperation(time > 0 ? -time : time, "day", nowDate) : sdf.parse(startTime);
        if (startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)) {
            Date start = sdf.parse(startTime);
            nowDate = sdf.parse(endTime);
            this.checkTime(start, nowDate);
        }
        //定义时间转换格式
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        // The end is now unless a full start/end pair was supplied and passed checkTime.
        Date entTime = nowDate;
        //TreeMap（默认按key排序）用于保存时间
        Map<String, Integer> map = new TreeMap<>();
        //判断是否传入开始时间
        if ("".equals(startTime)) {
            // Pre-filled day keys apply only to a relative window.
            map = DateUtils.countDays(time, entTime);
        }
        //查询所有时间的数据
        List<OrderAmountResult> statisticsLine = merchantOrderPayOverviewMapper.statisticsOrderForMerchantStore(storeId,DateUtils.getStartTime(presentTime), DateUtils.getEndTime(entTime));
        //遍历出有数据时间，放到map中
        for (OrderAmountResult orderAmountResult : statisticsLine) {
            // Daily frequency for the store overwrites the preset value of the same day key.
            map.put(format1.format(orderAmountResult.getInitializeTime()), orderAmountResult.getFrequency());
        }
        QuerySupport querySupport = new QuerySupport();
        return querySupport.orderAmountResult(statisticsLine, map);
    }

    /**
     * 商户门店订单退款统计折线图
     *
     * @param userId
     * @param time      向前推的天数
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return
     */
    public OrderAmountChart statisticsRefundOrderForStore(Long userId, Integer time, String startTime, String endTime) throws Exception {
        // Store-level refund chart; same flow as statisticsRefundOrderFor but keyed by store id.
        MerchantUser muc=this.getMerchantUser(userId);
        if (muc == null) {
            throw new BaseException("000005", "非法访问");
        }
        // The store id is resolved through the store user linked to the merchant user.
        StoreUser user = storeUserRepository.fromId(muc.getStoreUserId());
        Long storeId= user.getStoreId().getId();

        Date nowDate=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // With an empty startTime, time 15 gives an offset of -15 days from now.
        Date presentTime = "".equals(startTime) ? DateUtils.dateOperation(time > 0 ? -time : time, "day", nowDate) : sdf.parse(startTime);
        if (startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)) {
            Date start = sdf.parse(startTime);
            nowDate = sdf.parse(endTime);
            this.checkTime(start, nowDate);
        }
        //定义时间转换格式
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date entTime = nowDate;
        //TreeMap（默认按key排序）用于保存时间
        Map<String, Integer> map = new TreeMap<>();
        //判断是否传入开始时间
        if ("".equals(startTime)) {
            // Days with no refunds keep the value countDays gave them.
            map = DateUtils.countDays(time, entTime);
        }
        //查询所有时间的数据
        List<OrderAmountResult> statisticsLine = merchantOrderPayOverviewMapper.statisticsRefundOrderForStore(storeId,DateUtils.getStartTime(presentTime), DateUtils.getEndTime(entTime));
        //遍历出有数据时间，放到map中
        for (OrderAmountResult orderAmountResult : statisticsLine) {
            // A later row for the same day overwrites the earlier one's frequency.
            map.put(format1.format(orderAmountResult.getInitializeTime()), orderAmountResult.getFrequency());
        }
        QuerySupport querySupport = new QuerySupport();
        return querySupport.orderAmountResult(statisticsLine, map);
    }

    /**
     * 商户门店订单统计微信/支付宝支付金额直线图
     *
     * @param userId
     * @param time
     * @param startTime
     * @param endTime
     * @return
     */
    public OrderTypeChart statisticsOrderTypeForStore(Long userId, Integer time, String startTime, String endTime) throws Exception {
        // Store-level payment type chart, using the same range rules as the merchant version.
        MerchantUser muc=this.getMerchantUser(userId);
        if (muc == null) {
            throw new BaseException("000005", "非法操作");
        }
        // The store id comes from the store user linked to the caller.
        StoreUser user = storeUserRepository.fromId(muc.getStoreUserId());
        Long storeId= user.getStoreId().getId();
        Date nowDate=new Date();
        //定义时间转换格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The range start comes from either the relative day count or the parsed startTime.
        Date presentTime = "".equals(startTime) ? DateUtils.dateOperation(time > 0 ? -time : time, "day", nowDate) : sdf.parse(startTime);
        if (startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)) {
            Date start = sdf.parse(startTime);
            nowDate = sdf.parse(endTime);
            this.checkTime(start, nowDate);
        }
        //定义时间转格式
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date entTime = nowDate;
        Map<String, Integer> map = new TreeMap<>();
        // 判断是否传入开始时间
        if ("".equals(startTime)) {
            // Pre-filled days appear only for a relative window.
            map = DateUtils.countDays(time, entTime);
        }
        List<OrderTypeResult> orderTypeResults = merchantOrderPayOverviewMapper.statisticsOrderTypeForStore(storeId, DateUtils.getStartTime(presentTime), DateUtils.getEndTime(entTime));
        for (OrderTypeResult orderTypeResult : orderTypeResults) {
            // The map carries the store's wxSum per day, and the full rows go along separately.
            map.put(format1.format(orderTypeResult.getInitializeTime()), orderTypeResult.getWxSum());
        }
        return new QuerySupport().orderTypeResult(orderTypeResults, map);
    }

    /**
     * 商户门店订单统计资源渠道金额直线图（自营系统/二维码）
     *
     * @param userId    当前用户id
     * @param time      向前推的天数
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return {@link OrderChannelChart}
     */
    public OrderChannelChart statisticsOrderChannelForStore(Long userId, Integer time, String startTime, String endTime) throws Exception {
        // Store-level channel chart, with the same date handling as the other chart methods.
        MerchantUser muc=this.getMerchantUser(userId);
        if (muc == null) {
            throw new BaseException("000005", "非法访问");
        }
        // The caller's linked store user decides which store is queried.
        StoreUser user = storeUserRepository.fromId(muc.getStoreUserId());
        Long storeId= user.getStoreId().getId();
        Date nowDate=new Date();
        //定义时间转换格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // time is negated when positive, so the offset always points backward or is zero.
        Date presentTime = "".equals(startTime) ? DateUtils.dateOperation(time > 0 ? -time : time, "day", nowDate) : sdf.parse(startTime);
        if (startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)) {
            Date start = sdf.parse(startTime);
            nowDate = sdf.parse(endTime);
            this.checkTime(start, nowDate);
        }
        //定义时间转格式
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date entTime = nowDate;
        Map<String, Integer> map = new TreeMap<>();
        // 判断是否传入开始时间
        if ("".equals(startTime)) {
            // Explicit ranges skip pre-filling, so only days with rows appear.
            map = DateUtils.countDays(time, entTime);
        }
        List<OrderChannelResult> orderTypeResults = merchantOrderPayOverviewMapper.statisticsOrderChannelForStore(storeId, DateUtils.getStartTime(presentTime), DateUtils.getEndTime(entTime));
        for (OrderChannelResult orderChannelResult : orderTypeResults) {
            // The per-day value is pcNumber from each store row.
            map.put(format1.format(orderChannelResult.getInitializeTime()), orderChannelResult.getPcNumber());
        }
        return new QuerySupport().orderChannelResult(orderTypeResults, map);
    }

     /*
     * 门店订单排行
     * */
    public MerchantOrderPayCommonVO getStoreOrderForStoreUser(Long userId,MerchantOrderPayCommonVO vo) throws Exception{
        // Store user ranking for the current month within the caller's store.
        MerchantOrderPayCommonVO result = new MerchantOrderPayCommonVO();
        vo = vo == null ? new MerchantOrderPayCommonVO() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        MerchantOrderPayCommon msuc = vo.getDto() == null ? new MerchantOrderPayCommon() : vo.getDto();
        // The merchant user's store user id leads to the store whose rows are ranked.
        MerchantUser muc=this.getMerchantUser(userId);
        StoreUser user = storeUserRepository.fromId(muc.getStoreUserId());
        // Only the store id and the pay window are overwritten; other filter fields from the
        // caller's dto are kept.
        msuc.setStoreId(user.getStoreId().getId());
        msuc.setPayStartTime(DateUtils.getCurrentMonthStartTimeToString());
        msuc.setPayEndTime(DateUtils.getCurrentMonthEndTimeToString());
        vo.setPage(page);
        vo.setDto(msuc);
        // The mapper receives the filled vo, paging included.
        List<MerchantOrderPayCommon> commons = merchantOrderPayOverviewMapper.getRankingByStoreUserForStoreId(vo);
        if (commons != null && commons.size() > 0) {
            result.setList(commons);
            page.setTotalCount(commons.size());
            // The page is attached only when rows exist; an empty result comes back with neither
            // list nor page set.
            result.setPage(page);
        }
        return result;
    }

    /*
     * 二维码订单排行
     * */
    public MerchantOrderPayCommonVO getStoreOrderForQrcodeId(Long userId,MerchantOrderPayCommonVO vo) throws Exception{
        // QR code ranking for the caller's store over the current month, built like
        // getStoreOrderForStoreUser.
        MerchantOrderPayCommonVO result = new MerchantOrderPayCommonVO();
        vo = vo == null ? new MerchantOrderPayCommonVO() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        MerchantOrderPayCommon msuc = vo.getDto() == null ? new MerchantOrderPayCommon() : vo.getDto();
        MerchantUser muc=this.getMerchantUser(userId);
        StoreUser user = storeUserRepository.fromId(muc.getStoreUserId());
        // Scoped by store id, and the window is forced to the current month below.
        msuc.setStoreId(user.getStoreId().getId());
        msuc.setPayStartTime(DateUtils.getCurrentMonthStartTimeToString());
        msuc.setPayEndTime(DateUtils.getCurrentMonthEndTimeToString());
        vo.setPage(page);
        vo.setDto(msuc);
        // Only the mapper query differs from the store user ranking: rows here are grouped by QR
        // code id.
        List<MerchantOrderPayCommon> commons = merchantOrderPayOverviewMapper.getRankingByStoreUserForQRcodeId(vo);
        if (commons != null && commons.size() > 0) {
            result.setList(commons);
            page.setTotalCount(commons.size());
            // As in the store user ranking, an empty result leaves the page unset.
            result.setPage(page);
        }
        return result;
    }

     /*
     * 门店日以及月统计查询
     * */
    public OrderOverViewDTO getDtoForOrderAmountForStore(Long userId) throws Exception{
        // Store version of orderOfDayAndMonth; an unknown user gets error code 000005.
        MerchantUser myInfo = this.getMerchantUser(userId);
        if (myInfo == null) {
            throw new BaseException("000005", "非法访问");
        }
        // The linked store user supplies the store id for all four totals.
        StoreUser user = storeUserRepository.fromId(myInfo.getStoreUserId());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Adding zero months changes nothing; the next line moves the date to the 1st of the
        // current month.
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH,1);//设置为1号,当前日期既为本月第一天
        String first = format.format(c.getTime());
        Calendar ca = Calendar.getInstance();
        //获取本月最后一天
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
        String last = format.format(ca.getTime());
        String toDateString = format.format(new Date());
        try {
            // Month totals span the 1st at 00:00:00 through the last day at 23:59:59, the same
            // bounds as the merchant version.
            BigDecimal totalMonthAmount = merchantOrderPayOverviewMapper.getOrderAmountToDayOrForToMonthForStoreId(user.getStoreId().getId(), first + " 00:00:00", last + " 23:59:59");
            BigDecimal totalMonthRefund = merchantOrderPayOverviewMapper.getRefundOrderToDayOrForToMonthForStoreId(user.getStoreId().getId(), first + " 00:00:00", last + " 23:59:59");
            // Day totals use today's date for both bounds.
            BigDecimal totalDayAmount = merchantOrderPayOverviewMapper.getOrderAmountToDayOrForToMonthForStoreId(user.getStoreId().getId(), toDateString + " 00:00:00", toDateString + " 23:59:59");
            BigDecimal totalDayRefund = merchantOrderPayOverviewMapper.getRefundOrderToDayOrForToMonthForStoreId(user.getStoreId().getId(), toDateString + " 00:00:00", toDateString + " 23:59:59");
            // Same argument order as the merchant version: day amount, month amount, day refund,
            // month refund.
            return new OrderOverViewDTO(totalDayAmount,totalMonthAmount,totalDayRefund,totalMonthRefund);
        } catch (Exception e) {
            // Printed and rethrown, so the caller sees the original exception.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 通过id获取商户用户
     *
     * @param userId id
     * @return 商户用户
     */
    private MerchantUser getMerchantUser(Long userId) {
        // Wraps the raw id in MerchantUserId for the repository; public callers treat a null
        // return as an unknown user.
        return this.merchantUserRepository.fromId(new MerchantUserId(userId));
    }

    /**
     * 检查时间
     *
     * @param start   开始时间
     * @param nowDate 结束时间
     * @throws Exception
     */
    private void checkTime(Date start, Date nowDate) throws Exception {
        // The daysBetween result decides validity: a negative count means the end is before the
        // start, and 0 is rejected by the second check, so a result of 3 passes while 0 throws.
        Integer time = DateUtils.daysBetween(start, nowDate);
        // A negative count fails with the end-before-start message.
        if(time<0){
            throw new OtherException("结束时间不能小于开始时间");
        }
        // Only a zero count reaches this check, since negative counts have already thrown.
        if (time<1){
            throw new OtherException("开始时间和结束时间必须大于1天");
        }
    }

}
