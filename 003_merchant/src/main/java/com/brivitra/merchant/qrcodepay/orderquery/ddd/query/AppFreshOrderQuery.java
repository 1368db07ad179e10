/*
 * Answers the merchant app's order questions (paged order lists, period subtotals, order detail
 * with refunds, today/7-day/30-day statistics, and paid, refunded and stored-value totals) at
 * three scopes: the whole merchant, one store, and one store user. Every public method first
 * resolves the caller's userId through MerchantUserRepository and throws
 * UnauthorizedAccessException when no user is found. It then derives the merchant ID, store ID or
 * store-user ID that limits the query, fills a condition object and hands both to
 * AppFreshOrderMapper. List methods count first, write the total into the caller's Page, and fetch
 * rows only for a nonzero count. Detail methods tidy the order row, run its refunds through
 * processOrderRefundInfoList and then call setRefunder, in that order. orderEditNote changes an
 * order's note through AgentOrderPayMapper after an ownership check.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query;

import com.brivitra.commons.DateUtils;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.exception.UnauthorizedAccessException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.AppSelectOrderInfoFrom;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.AppSelectOrderListFrom;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.AppSelectOrderStatisticalFrom;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.AppSelectOrderStatisticsFrom;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.LatestOrdersFrom;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppMerchantUser;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppResultOrderByTimeStatistics;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppResultOrderStatistical;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSelectOrderInfoDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSelectOrderStatisticsDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSeltctOrderRefundInfoDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.mapper.AppFreshOrderMapper;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppSelectOrderByTimeStatisticsDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppSelectOrderInfoDtoVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppSelectOrderListDtoVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppSelectOrderStatisticsDtoVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.LatestOrdersListVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.exception.AppOrderException;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service that keeps no per-request state in fields; the only fields are the four injected
 * collaborators, and every date formatter is created inside the method that uses it.
 */
@Service
public class AppFreshOrderQuery {

    /**
     * Runs every order read in this class: counts, row lists, subtotals, time statistics, order
     * detail, refund rows, and the getMyInfo lookups that supply merchant and user names.
     */
    @Autowired
    private AppFreshOrderMapper appFreshOrderMapper;

    /**
     * Turns the incoming userId into a MerchantUser; that user's merchant ID and store-user ID
     * decide the scope of every query here, so scope never comes from request fields alone.
     */
    @Autowired
    private MerchantUserRepository merchantUserRepository;

    /**
     * Turns a store-user ID into a StoreUser, which the store-scoped methods need only to read the
     * store ID it belongs to.
     */
    @Autowired
    private StoreUserRepository storeUserRepository;

    /**
     * Used only by orderEditNote, first to load the order for the existence and ownership checks,
     * then to write the new note.
     */
    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;

    /**
     * 商户订单列表
     *
     * @param userId
     * @param storeId
     * @param orderNumber
     * @param startTime
     * @param endTime
     * @param status
     * @param type
     * @param page
     * @param cashier
     * @return
     * @throws Exception
     */
    public AppSelectOrderListDtoVO selectOrderList(
            Long userId, Long storeId,String orderNumber, String startTime, String endTime,String status,
            Byte type, Page page, String cashier, Byte payTerminal) throws Exception {
        // A null MerchantUser means the userId is not a known caller, so the method stops before
        // any query runs; the other public methods start with the same guard.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // The merchant ID comes from the resolved user and goes to the mapper as its own argument.
        // The request's storeId travels separately, inside the condition object, as an optional
        // narrower filter.
        Long merchantId = merchantUser.getMerchantId().getId();
        AppSelectOrderListFrom appSelectOrderListFrom = new AppSelectOrderListFrom();
        AppSelectOrderListDtoVO appSelectOrderListDtoVO = new AppSelectOrderListDtoVO();
        appSelectOrderListFrom.setStoreId(storeId);
        appSelectOrderListFrom.setOrderNumber(orderNumber);
        appSelectOrderListFrom.setStartTime(startTime);
        appSelectOrderListFrom.setEndTime(endTime);
        appSelectOrderListFrom.setStatus(status);
        appSelectOrderListFrom.setType(type);
        appSelectOrderListFrom.setPage(page);
        appSelectOrderListFrom.setCashier(cashier);
        appSelectOrderListFrom.setPayTerminal(payTerminal);
        // The count runs with exactly the same condition and merchant ID as the row query below,
        // so the total reported in the Page describes the rows that are paged through.
        int totalcount =appFreshOrderMapper.selectOrderListCount(appSelectOrderListFrom,merchantId);
        // The caller's Page is changed in place. The same instance is already inside the
        // condition, so the paging parameters the mapper reads and the total returned to the
        // client live in one object.
        page.setTotalCount(totalcount);
        appSelectOrderListDtoVO.setPage(page);
        //查询交易列表
        if(totalcount != 0) {
            // With zero matches the row query is skipped entirely and the list field of the VO is
            // left unset; only the Page with its zero total goes back.
            appSelectOrderListDtoVO.setOrderSearchDto(appFreshOrderMapper.selectOrderList(appSelectOrderListFrom, merchantId));
        }
        return appSelectOrderListDtoVO;
    }

    /**
     * 商户订单查询小计
     *
     * @param userId
     * @param type
     * @param time
     * @param startTime
     * @param endTime
     * @return
     * @throws Exception
     */
    public AppSelectOrderStatisticsDtoVO orderQueryAmount(
            Long userId, Byte type, String time, String startTime, String endTime,Long storeId) throws Exception {
        // Same caller guard as the list methods; merchant scope is read further down, after
        // validation.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        AppSelectOrderStatisticsDtoVO appSelectOrderStatisticsDtoVO = new AppSelectOrderStatisticsDtoVO();
        AppSelectOrderStatisticsDto appSelectOrderStatisticsDto = new AppSelectOrderStatisticsDto();
        AppSelectOrderStatisticsFrom appSelectOrderStatisticsFrom = new AppSelectOrderStatisticsFrom();

        // Validation runs before the condition is built. With time blank, start and end are both
        // required and end may not precede start. With time set, the range is not checked at all.
        this.checkTime(startTime,endTime, time);

        appSelectOrderStatisticsFrom.setType(type);
        appSelectOrderStatisticsFrom.setEndTime(endTime == null ? null : endTime);
        appSelectOrderStatisticsFrom.setStartTime(startTime == null ? null : startTime);
        appSelectOrderStatisticsFrom.setTime(time);
        appSelectOrderStatisticsFrom.setStoreId(storeId);
        Long merchantId = merchantUser.getMerchantId().getId();
        // Subtotal for the merchant, optionally narrowed by storeId in the condition. A null
        // return is replaced below by a DTO whose refund, total, real-pay and discount amounts are
        // all zero, so the VO never holds a null subtotal.
        appSelectOrderStatisticsDto = appFreshOrderMapper.orderQueryAmount(appSelectOrderStatisticsFrom, merchantId);
        if(appSelectOrderStatisticsDto ==null){
            appSelectOrderStatisticsDto = new AppSelectOrderStatisticsDto();
            appSelectOrderStatisticsDto.setRefundAmount(new BigDecimal(0));
            appSelectOrderStatisticsDto.setTotalAmount(new BigDecimal(0));
            appSelectOrderStatisticsDto.setRealPayAmount(new BigDecimal(0));
            appSelectOrderStatisticsDto.setDiscountAmount(new BigDecimal(0));
        }
        // The request's three time inputs are copied onto the result, whether it came from the
        // mapper or is the zero-filled substitute, so the client sees which period the figures
        // cover.
        appSelectOrderStatisticsDto.setStartTime(startTime);
        appSelectOrderStatisticsDto.setEndTime(endTime);
        appSelectOrderStatisticsDto.setTime(time);
        appSelectOrderStatisticsDtoVO.setOrderSubTotalDto(appSelectOrderStatisticsDto);
        return appSelectOrderStatisticsDtoVO;
    }

    /**
     * 商户订单查询详情
     *
     * @param userId
     * @param orderId
     * @param orderNumber
     * @return
     * @throws Exception
     */
    public AppSelectOrderInfoDtoVO orderInfo(Long userId,Long orderId,String orderNumber) throws Exception{
        // Caller guard first. The order itself is later looked up together with the caller's
        // merchant ID, not by the order key alone.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // At least one of orderId and orderNumber must be given. Either one alone is enough, and
        // both go to the mapper exactly as received, including a null for the missing one.
        if ((orderId == null || "".equals(orderId)) && (orderNumber == null || "".equals(orderNumber))) {
            throw new AppOrderException("订单号或者订单ID不能为空");
        }
        Long merchantId = merchantUser.getMerchantId().getId();
        AppSelectOrderInfoFrom queryConditionFrom = new AppSelectOrderInfoFrom();
        queryConditionFrom.setOrderId(orderId);
        queryConditionFrom.setOrderNumber(orderNumber);
        //orderInfo
        AppSelectOrderInfoDto orderInfo = appFreshOrderMapper.orderInfo(queryConditionFrom, merchantId, null, null);
        //判空
        if (orderInfo == null){
            // Detail lookup is by order key plus merchant ID, with the store and store-user slots
            // null. A missing row, including one belonging to another merchant, ends here with
            // "订单不存在".
            throw new AppOrderException("订单不存在");
        }
        //对象处理
        if (orderInfo.getStatus().equals((byte) 0) || orderInfo.getStatus().equals((byte) 2)
                || orderInfo.getStatus().equals((byte) 4) || orderInfo.getStatus().equals((byte) 6)) {
            // Orders whose status is 0, 2, 4 or 6 show "-" as the pay time. Every other status
            // keeps the pay time the mapper returned.
            orderInfo.setPayTime("-");
        }
        if (orderInfo.getNote() == null) {
            // A null note becomes "", so the response always carries a string for it.
            orderInfo.setNote("");
        }
        // getMyInfo is keyed by the caller's own userId, so the fallback names below describe the
        // viewing user and their merchant, not whoever took the payment.
        AppMerchantUser appMerchantUser = appFreshOrderMapper.getMyInfo(userId);
        if (orderInfo.getStoreName() == null && orderInfo.getQrcodeId() == 0) {
            // A null storeName gets the caller's merchant name whether or not qrcodeId is 0; a
            // non-null storeName is always kept.
            orderInfo.setStoreName(appMerchantUser.getMerchantName());
        } else if (orderInfo.getStoreName() == null && orderInfo.getQrcodeId() != 0){
            orderInfo.setStoreName(appMerchantUser.getMerchantName());
        }
        if(orderInfo.getRealname() == null && orderInfo.getQrcodeId() == 0) {
            // A null realname takes the caller's own name when qrcodeId is 0 and becomes ""
            // otherwise. For example, qrcodeId 15 with no realname yields "", and qrcodeId 0
            // yields the caller's name.
            orderInfo.setRealname(appMerchantUser.getName());
        } else if (orderInfo.getRealname() == null && orderInfo.getQrcodeId() != 0) {
            orderInfo.setRealname("");
        }
        // These three IDs are cleared only after the fallbacks above have compared qrcodeId with
        // 0. Moving these lines higher would make those comparisons unbox a null and throw a
        // NullPointerException.
        orderInfo.setStoreUserId(null);
        orderInfo.setStoreId(null);
        orderInfo.setQrcodeId(null);
        //dataObj
        AppSelectOrderInfoDtoVO appSelectOrderInfoDtoVO = new AppSelectOrderInfoDtoVO();
        //orderRefundInfo
        List<AppSeltctOrderRefundInfoDto> orderRefundInfoList = processOrderRefundInfoList(appFreshOrderMapper.orderRefundInfo(queryConditionFrom, merchantId, null, null));

        // The refundable amount computed next is paid-in minus refunds so far, for example 100.00
        // − 30.00 = 70.00. As in storeUserOrderInfo, a null sumRefundAmount is treated as nothing
        // refunded.
        orderInfo.setOrderRefundInfoDto(orderRefundInfoList);
        //计算可退金额
        orderInfo.setRefundableAmount(orderInfo.getSumRefundAmount() == null ? orderInfo.getPaidInAmount() : orderInfo.getPaidInAmount().subtract(orderInfo.getSumRefundAmount()));

        // The order DTO is attached to the VO before setRefunder runs, because setRefunder writes
        // through appSelectOrderInfoDtoVO.getOrderInfoDto() and would find nothing to update
        // otherwise.
        appSelectOrderInfoDtoVO.setOrderInfoDto(orderInfo);
        this.setRefunder(orderRefundInfoList, appSelectOrderInfoDtoVO);
        return appSelectOrderInfoDtoVO;
    }

    /**
     * 商户订单备注
     *
     * @param userId
     * @param orderId
     * @param note
     * @throws Exception
     */
    public void orderEditNote(Long userId, Long orderId, String note) throws Exception {
        // Caller guard; the note write below happens only after the caller, order ID, note text
        // and order ownership have each been checked in turn.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // Only the numeric order ID is accepted here. Unlike the detail methods, an order number
        // cannot identify the order.
        if (orderId == null) {
            throw new AppOrderException("订单ID不能为空");
        }
        // A null or empty note is rejected, so this method cannot clear a note. Whitespace is
        // accepted because only an exact "" match is refused.
        if (note == null || "".equals(note)) {
            throw new AppOrderException("备注不能为空");
        }
        if (note == null) {
            note = "";
        }

        // The full row is loaded only to confirm the order exists and to read the merchant that
        // owns it.
        AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(orderId);
        if (agentOrderPayWithBLOBs == null) {
            throw new AppOrderException("订单不存在");
        }
        // Both sides are unboxed to long, so the IDs are compared by value. An order of another
        // merchant is refused with "无权修改" before anything is written.
        if (merchantUser.getMerchantId().getId() != agentOrderPayWithBLOBs.getMerchantId().longValue()) {
            throw new AppOrderException("无权修改");
        }
        // A fresh object carrying only id and note is sent. Under the selective-update convention
        // of MyBatis-generated mappers, null fields are left out, so the row's other columns keep
        // their values.
        AgentOrderPayWithBLOBs orderPayWithBLOBs = new AgentOrderPayWithBLOBs();
        orderPayWithBLOBs.setId(orderId);
        orderPayWithBLOBs.setNote(note);

        agentOrderPayMapper.updateByPrimaryKeySelective(orderPayWithBLOBs);

    }

    /**
     * 商户订单时间统计
     *
     * @param userId
     * @return
     * @throws Exception
     */
    public AppSelectOrderByTimeStatisticsDto timeStatistics(Long userId,Long storeId) throws Exception{
        // Caller guard; the merchant ID read from the user is passed to all three window queries
        // below.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        AppSelectOrderByTimeStatisticsDto appSelectOrderByTimeStatisticsDto = new AppSelectOrderByTimeStatisticsDto();
        // One instant is captured and reused, so the day, 7-day and 30-day start points are all
        // computed from the same moment, even if the method runs across midnight.
        Date date = new Date();
        AppResultOrderByTimeStatistics appResultOrderByTimeStatistics = new AppResultOrderByTimeStatistics();
        // The pattern includes seconds, unlike the minute-precision pattern checkTime parses. The
        // formatter is created per call because SimpleDateFormat keeps mutable state.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //当天统计
        appResultOrderByTimeStatistics = appFreshOrderMapper.timeStatistics(format.format(DateUtils.getStartTime(date)), merchantUser.getMerchantId().getId(),storeId,null);
        // The first window passes only a start value, DateUtils.getStartTime of now, together with
        // merchant ID, the request's storeId and no store-user ID. A null result is swapped for an
        // empty statistics object so the getters below can run.
        appResultOrderByTimeStatistics = appResultOrderByTimeStatistics == null ? new AppResultOrderByTimeStatistics() : appResultOrderByTimeStatistics;
        appSelectOrderByTimeStatisticsDto.setOrderAmountDay(appResultOrderByTimeStatistics.getOrderAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getOrderAmount());
        // The order count is boxed and is narrowed with intValue(); a null count becomes 0, just
        // as null amounts become zero.
        appSelectOrderByTimeStatisticsDto.setOrderNumberDay(appResultOrderByTimeStatistics.getOrderNumber() == null ? 0 : appResultOrderByTimeStatistics.getOrderNumber().intValue());
        appSelectOrderByTimeStatisticsDto.setRefundAmountDay(appResultOrderByTimeStatistics.getRefundAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getRefundAmount());
        //近7天统计
        appResultOrderByTimeStatistics = new AppResultOrderByTimeStatistics();
        // The seven-day window shifts the same start value by -7 through DateUtils.getNextDay. The
        // empty object assigned just above is replaced at once by this result.
        appResultOrderByTimeStatistics = appFreshOrderMapper.timeStatistics(format.format(DateUtils.getNextDay(DateUtils.getStartTime(date), -7)), merchantUser.getMerchantId().getId(),storeId,null);
        appResultOrderByTimeStatistics = appResultOrderByTimeStatistics == null ? new AppResultOrderByTimeStatistics() : appResultOrderByTimeStatistics;
        appSelectOrderByTimeStatisticsDto.setOrderAmountWeek(appResultOrderByTimeStatistics.getOrderAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getOrderAmount());
        appSelectOrderByTimeStatisticsDto.setOrderNumberWeek(appResultOrderByTimeStatistics.getOrderNumber() == null ? 0 : appResultOrderByTimeStatistics.getOrderNumber().intValue());
        appSelectOrderByTimeStatisticsDto.setRefundAmountWeek(appResultOrderByTimeStatistics.getRefundAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getRefundAmount());
        //近30天统计
        appResultOrderByTimeStatistics = new AppResultOrderByTimeStatistics();
        // The thirty-day window follows the same pattern with a shift of -30, and every null field
        // again defaults to zero.
        appResultOrderByTimeStatistics = appFreshOrderMapper.timeStatistics(format.format(DateUtils.getNextDay(DateUtils.getStartTime(date), -30)) , merchantUser.getMerchantId().getId(),storeId,null);
        appResultOrderByTimeStatistics = appResultOrderByTimeStatistics == null ? new AppResultOrderByTimeStatistics() : appResultOrderByTimeStatistics;
        appSelectOrderByTimeStatisticsDto.setOrderAmountMonth(appResultOrderByTimeStatistics.getOrderAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getOrderAmount());
        appSelectOrderByTimeStatisticsDto.setOrderNumberMonth(appResultOrderByTimeStatistics.getOrderNumber() == null ? 0 : appResultOrderByTimeStatistics.getOrderNumber().intValue());
        appSelectOrderByTimeStatisticsDto.setRefundAmountMonth(appResultOrderByTimeStatistics.getRefundAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getRefundAmount());
        return appSelectOrderByTimeStatisticsDto;
    }

    /**
     * 商户订单统计实收，退款， 储值金额
     *
     * @param userId
     * @param payEndTime
     * @param orderNumber
     * @param qrcodeName
     * @param realname
     * @param status
     * @return
     * @throws Exception
     */
    public AppResultOrderStatistical orderStatistical(Long userId, String payStartTime, String payEndTime, String orderNumber, String qrcodeName, String realname, Long storeId, Byte status, Byte payType, String note) throws Exception{
        // Caller guard before the status check. The merchant ID is read again inline when the
        // mapper is called.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // Status is the one required filter. Every other filter may be null and is passed through
        // unchanged.
        if("".equals(status)||status==null){
            throw new  AppOrderException("订单状态不能为空");
        }
        AppSelectOrderStatisticalFrom appSelectOrderStatisticalFrom = new AppSelectOrderStatisticalFrom();
        appSelectOrderStatisticalFrom.setPayEndTime(payEndTime);
        appSelectOrderStatisticalFrom.setOrderNumber(orderNumber);
        appSelectOrderStatisticalFrom.setQrcodeName(qrcodeName);
        appSelectOrderStatisticalFrom.setRealname(realname);
        appSelectOrderStatisticalFrom.setPayStartTime(payStartTime);
        appSelectOrderStatisticalFrom.setStatus(status);
        appSelectOrderStatisticalFrom.setPayType(payType);
        if(StringUtils.isNotBlank(note)) {
            // Blank notes leave the note filter unset. Otherwise backslash, % and _ are escaped,
            // backslash first so the backslashes added before % and _ are not doubled again:
            // 50%_off becomes 50\%\_off. These are the wildcard and escape characters of SQL LIKE
            // patterns.
            appSelectOrderStatisticalFrom.setNote(note.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"));
        }
        // Scope is the merchant plus the optional request storeId, with the store-user slot null.
        AppResultOrderStatistical appResultOrderStatistical = appFreshOrderMapper.orderStatistical(appSelectOrderStatisticalFrom, merchantUser.getMerchantId().getId(),storeId,null);
        // Each of the three totals becomes 0 when the mapper leaves it null, so the client
        // receives numbers for refund, order and stored-value amounts.
        appResultOrderStatistical.setRefundAmount(appResultOrderStatistical.getRefundAmount()==null?new BigDecimal(0):appResultOrderStatistical.getRefundAmount());
        appResultOrderStatistical.setOrderAmount(appResultOrderStatistical.getOrderAmount()==null?new BigDecimal(0):appResultOrderStatistical.getOrderAmount());
        appResultOrderStatistical.setMemberCardAmount(appResultOrderStatistical.getMemberCardAmount()==null?new BigDecimal(0):appResultOrderStatistical.getMemberCardAmount());
        return appResultOrderStatistical;
    }

    /**
     * 最近订单列表
     *
     * @param userId
     * @param startTime
     * @param endTime
     * @param page
     * @return
     * @throws Exception
     */
    public LatestOrdersListVO latestOrdersList(Long userId, String startTime,String endTime, Page page, Byte stateType) throws Exception{
        // Caller guard; this variant reads only the merchant ID, so results are merchant-wide.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        LatestOrdersListVO latestOrdersListVO = new LatestOrdersListVO();
        Long merchantId = merchantUser.getMerchantId().getId();
        // Only paging and the time range go into the condition. Scope and stateType travel as
        // separate mapper arguments.
        LatestOrdersFrom latestOrdersFrom = new LatestOrdersFrom();
        latestOrdersFrom.setPage(page);
        latestOrdersFrom.setStartTime(startTime);
        latestOrdersFrom.setEndTime(endTime);
        // Store and store-user slots are null here. The count and the list below take identical
        // arguments, which keeps the Page total consistent with the rows.
        int totalcount = appFreshOrderMapper.latestOrdersListCount(latestOrdersFrom, merchantId,null, null, stateType);
        page.setTotalCount(totalcount);
        latestOrdersListVO.setPage(page);
        // A zero count skips the row query, leaving the list unset in the VO.
        if(totalcount != 0) {
            latestOrdersListVO.setLatestOrdersList(appFreshOrderMapper.latestOrdersList(latestOrdersFrom, merchantId,null,null, stateType));

        }
        return latestOrdersListVO;
    }

    /**
     * 门店管理员 最近订单列表
     *
     * @param userId
     * @param startTime
     * @param endTime
     * @param page
     * @return
     * @throws Exception
     */
    public LatestOrdersListVO storeLatestOrdersList(Long userId, String startTime, String endTime, Page page, Byte stateType) throws Exception{
        // Caller guard; the store scope below comes from the caller's linked store user, never
        // from the request.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // The store-user ID is read from the MerchantUser, and the StoreUser is loaded only when
        // that ID is non-null.
        Long storeUserId = merchantUser.getStoreUserId().getId();
        StoreUser storeUser = null;
        if (storeUserId != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(storeUserId));
        }
        // The store this method limits results to is the StoreUser's own store.
        Long storeId = storeUser.getStoreId().getId();


        LatestOrdersListVO latestOrdersListVO = new LatestOrdersListVO();
        Long merchantId = merchantUser.getMerchantId().getId();
        LatestOrdersFrom latestOrdersFrom = new LatestOrdersFrom();
        latestOrdersFrom.setPage(page);
        latestOrdersFrom.setStartTime(startTime);
        latestOrdersFrom.setEndTime(endTime);
        // Scoped to the merchant and the caller's store, with no store-user restriction passed.
        // Count and list get the same arguments.
        int totalcount = appFreshOrderMapper.latestOrdersListCount(latestOrdersFrom, merchantId, storeId, null, stateType);
        page.setTotalCount(totalcount);
        latestOrdersListVO.setPage(page);
        if(totalcount != 0) {
            latestOrdersListVO.setLatestOrdersList(appFreshOrderMapper.latestOrdersList(latestOrdersFrom, merchantId, storeId,null, stateType));
        }
        return latestOrdersListVO;
    }

    /**
     * 店员 最近订单列表
     *
     * @param userId
     * @param startTime
     * @param endTime
     * @param page
     * @return
     * @throws Exception
     */
    public LatestOrdersListVO storeUserLatestOrdersList(Long userId, String startTime, String endTime, Page page, Byte stateType) throws Exception{
        // Caller guard; this is the narrowest of the three latest-order variants.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // The caller's own store-user ID is used both to load the StoreUser and, below, as a query
        // argument.
        Long storeUserId = merchantUser.getStoreUserId().getId();
        StoreUser storeUser = null;
        if (storeUserId != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(storeUserId));
        }
        Long storeId = storeUser.getStoreId().getId();


        LatestOrdersListVO latestOrdersListVO = new LatestOrdersListVO();
        Long merchantId = merchantUser.getMerchantId().getId();
        LatestOrdersFrom latestOrdersFrom = new LatestOrdersFrom();
        latestOrdersFrom.setPage(page);
        latestOrdersFrom.setStartTime(startTime);
        latestOrdersFrom.setEndTime(endTime);
        // Merchant, store and the caller's store-user ID are all passed, so the results are
        // restricted at every level the mapper accepts.
        int totalcount = appFreshOrderMapper.latestOrdersListCount(latestOrdersFrom, merchantId, storeId, storeUserId, stateType);
        page.setTotalCount(totalcount);
        latestOrdersListVO.setPage(page);
        if(totalcount != 0) {
            latestOrdersListVO.setLatestOrdersList(appFreshOrderMapper.latestOrdersList(latestOrdersFrom, merchantId, storeId, storeUserId, stateType));

        }
        return latestOrdersListVO;
    }

    /**
     * 门店管理员 订单列表
     *
     * @param userId
     * @param orderNumber
     * @param startTime
     * @param endTime
     * @param status
     * @param type
     * @param page
     * @param cashier
     * @return
     * @throws Exception
     */
    public AppSelectOrderListDtoVO selectStoreOrderList( Long userId, String orderNumber, String startTime, String endTime,String status,
                                                         Byte type, Page page, String cashier, Byte payTerminal) throws Exception{
        // Caller guard; store scope follows from the linked store user.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // The StoreUser is looked up directly with the MerchantUser's StoreUserId value, and its
        // store ID becomes the only scope argument for the store-level count and list.
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        Long storeId = storeUser.getStoreId().getId();
        AppSelectOrderListFrom appSelectOrderListFrom = new AppSelectOrderListFrom();
        AppSelectOrderListDtoVO appSelectOrderListDtoVO = new AppSelectOrderListDtoVO();
        appSelectOrderListFrom.setOrderNumber(orderNumber);
        appSelectOrderListFrom.setStartTime(startTime);
        appSelectOrderListFrom.setEndTime(endTime);
        appSelectOrderListFrom.setStatus(status);
        appSelectOrderListFrom.setType(type);
        appSelectOrderListFrom.setPage(page);
        // No storeId is set inside the condition here; the store arrives as the separate mapper
        // argument, and no merchant ID is passed.
        appSelectOrderListFrom.setPayTerminal(payTerminal);
        appSelectOrderListFrom.setCashier(cashier);
        // The count and the row query both use the store-level mapper methods with the same
        // condition and store ID.
        int totalcount = appFreshOrderMapper.selectStoreOrderListCount(appSelectOrderListFrom, storeId);
        page.setTotalCount(totalcount);
        appSelectOrderListDtoVO.setPage(page);
        if(totalcount != 0) {
            appSelectOrderListDtoVO.setOrderSearchDto(appFreshOrderMapper.selectStoreOrderList(appSelectOrderListFrom, storeId));

        }
        return appSelectOrderListDtoVO;
    }

    /**
     * 门店管理员 订单查询小计
     *
     * @param userId
     * @param type
     * @param time
     * @param startTime
     * @param endTime
     * @return
     * @throws Exception
     */
    public AppSelectOrderStatisticsDtoVO storeOrderQueryAmount(Long userId, Byte type, String time, String startTime, String endTime) throws Exception{
        // Caller guard; store scope comes from the linked store user.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // The store ID read here is the only scope the store subtotal query receives.
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        Long storeId = storeUser.getStoreId().getId();

        AppSelectOrderStatisticsDtoVO appSelectOrderStatisticsDtoVO = new AppSelectOrderStatisticsDtoVO();
        AppSelectOrderStatisticsDto appSelectOrderStatisticsDto = new AppSelectOrderStatisticsDto();
        AppSelectOrderStatisticsFrom appSelectOrderStatisticsFrom = new AppSelectOrderStatisticsFrom();

        // Same time rules as the merchant subtotal: with time blank, both ends are required and
        // end may not precede start.
        this.checkTime(startTime,endTime,time);

        appSelectOrderStatisticsFrom.setType(type);
        appSelectOrderStatisticsFrom.setEndTime(endTime == null ? null : endTime);
        appSelectOrderStatisticsFrom.setStartTime(startTime == null ? null : startTime);
        appSelectOrderStatisticsFrom.setTime(time);
        // Subtotal scoped by store ID alone. A null aggregate is replaced below by four zero
        // amounts.
        appSelectOrderStatisticsDto = appFreshOrderMapper.storeOrderQueryAmount(appSelectOrderStatisticsFrom,storeId);
        if(appSelectOrderStatisticsDto == null){
            appSelectOrderStatisticsDto = new AppSelectOrderStatisticsDto();
            appSelectOrderStatisticsDto.setRefundAmount(new BigDecimal(0));
            appSelectOrderStatisticsDto.setTotalAmount(new BigDecimal(0));
            appSelectOrderStatisticsDto.setRealPayAmount(new BigDecimal(0));
            appSelectOrderStatisticsDto.setDiscountAmount(new BigDecimal(0));
        }
        // The time inputs are echoed back on the result, as in orderQueryAmount.
        appSelectOrderStatisticsDto.setStartTime(startTime);
        appSelectOrderStatisticsDto.setEndTime(endTime);
        appSelectOrderStatisticsDto.setTime(time);
        appSelectOrderStatisticsDtoVO.setOrderSubTotalDto(appSelectOrderStatisticsDto);
        return appSelectOrderStatisticsDtoVO;
    }

    /**
     * 门店管理员 订单详情
     *
     * @param userId
     * @param orderId
     * @param orderNumber
     * @return
     * @throws Exception
     */
    public AppSelectOrderInfoDtoVO storeOrderInfo(Long userId, Long orderId, String orderNumber)throws Exception{
        // Caller guard; the store user and store are resolved before the order key is checked.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        merchantUser.getMerchantId();
        // The caller's store comes from the linked StoreUser and limits the detail lookup below.
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        Long storeId = storeUser.getStoreId().getId();
        // Either orderId or orderNumber must be present. Here the check runs after the store
        // lookup, not before it.
        if ((orderId == null || "".equals(orderId)) && (orderNumber == null || "".equals(orderNumber))) {
            throw new AppOrderException("订单号或者订单ID不能为空");
        }
        AppSelectOrderInfoFrom appSelectOrderInfoFrom = new AppSelectOrderInfoFrom();
        AppSelectOrderInfoDtoVO appSelectOrderInfoDtoVO = new AppSelectOrderInfoDtoVO();
        appSelectOrderInfoFrom.setOrderId(orderId);
        appSelectOrderInfoFrom.setOrderNumber(orderNumber);
        // Lookup by order key with the caller's merchant ID and store ID, leaving the third slot
        // null; no matching row means "订单不存在".
        AppSelectOrderInfoDto orderInfo = appFreshOrderMapper.orderInfo(appSelectOrderInfoFrom, merchantUser.getMerchantId().getId(), null, storeId);
        if(orderInfo == null){
            throw new AppOrderException("订单不存在");
        }
        // Statuses 0, 2, 4 and 6 show "-" as the pay time, as in orderInfo.
        if (orderInfo.getStatus().equals((byte) 0) || orderInfo.getStatus().equals((byte) 2)
                || orderInfo.getStatus().equals((byte) 4) || orderInfo.getStatus().equals((byte) 6)) {
            orderInfo.setPayTime("-");
        }
        if (orderInfo.getNote() == null) {
            orderInfo.setNote("");
        }
        // The fallback names come from the viewing user's getMyInfo record.
        AppMerchantUser appMerchantUser = appFreshOrderMapper.getMyInfo(userId);
        // A null storeName takes the merchant name in both branches. A null realname takes the
        // caller's name for qrcodeId 0 and "" otherwise.
        if (orderInfo.getStoreName() == null && orderInfo.getQrcodeId() == 0) {
            orderInfo.setStoreName(appMerchantUser.getMerchantName());
        } else if (orderInfo.getStoreName() == null && orderInfo.getQrcodeId() != 0){
            orderInfo.setStoreName(appMerchantUser.getMerchantName());
        }
        if(orderInfo.getRealname() == null && orderInfo.getQrcodeId() == 0) {
            orderInfo.setRealname(appMerchantUser.getName());
        } else if (orderInfo.getRealname() == null && orderInfo.getQrcodeId() != 0) {
            orderInfo.setRealname("");
        }
        // The IDs are cleared after the qrcodeId comparisons have run; earlier clearing would make
        // those comparisons unbox null.
        orderInfo.setStoreUserId(null);
        orderInfo.setStoreId(null);
        orderInfo.setQrcodeId(null);
        // Refund rows are fetched with the merchant ID taken from the StoreUser, not the
        // MerchantUser, plus the store ID. processOrderRefundInfoList then filters and enriches
        // them.
        List<AppSeltctOrderRefundInfoDto> orderRefundInfoList = processOrderRefundInfoList(appFreshOrderMapper.orderRefundInfo(appSelectOrderInfoFrom, storeUser.getMerchantId().getId(), null, storeId));

        orderInfo.setOrderRefundInfoDto(orderRefundInfoList);
        // Same refundable-amount rule as orderInfo; a null sumRefundAmount means nothing refunded.
        orderInfo.setRefundableAmount(orderInfo.getSumRefundAmount() == null ? orderInfo.getPaidInAmount() : orderInfo.getPaidInAmount().subtract(orderInfo.getSumRefundAmount()));

        // The order is attached first so that setRefunder can write the latest refunder onto it.
        appSelectOrderInfoDtoVO.setOrderInfoDto(orderInfo);
        this.setRefunder(orderRefundInfoList, appSelectOrderInfoDtoVO);
        return appSelectOrderInfoDtoVO;
    }

    /**
     * 门店管理员 订单时间统计
     *
     * @param userId
     * @return
     * @throws Exception
     */
    public AppSelectOrderByTimeStatisticsDto storeTimeStatistics(Long userId) throws Exception{
        // Caller guard; both the store and the merchant scope are read from the caller.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // Store ID from the linked StoreUser, reused for all three windows below.
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        Long storeId = storeUser.getStoreId().getId();
        Long merchantId = merchantUser.getMerchantId().getId();
        AppSelectOrderByTimeStatisticsDto appSelectOrderByTimeStatisticsDto = new AppSelectOrderByTimeStatisticsDto();
        Date date = new Date();
        AppResultOrderByTimeStatistics appResultOrderByTimeStatistics = new AppResultOrderByTimeStatistics();
        // The formatter is local to this call and uses the same seconds pattern as timeStatistics.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //当天统计
        appResultOrderByTimeStatistics = appFreshOrderMapper.timeStatistics(format.format(DateUtils.getStartTime(date)), merchantId,storeId, null);
        // Today's window is scoped by merchant and store. A null result becomes an empty object,
        // and each null field becomes zero.
        appResultOrderByTimeStatistics = appResultOrderByTimeStatistics == null ? new AppResultOrderByTimeStatistics() : appResultOrderByTimeStatistics;
        appSelectOrderByTimeStatisticsDto.setOrderAmountDay(appResultOrderByTimeStatistics.getOrderAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getOrderAmount());
        appSelectOrderByTimeStatisticsDto.setOrderNumberDay(appResultOrderByTimeStatistics.getOrderNumber() == null ? 0 : appResultOrderByTimeStatistics.getOrderNumber().intValue());
        appSelectOrderByTimeStatisticsDto.setRefundAmountDay(appResultOrderByTimeStatistics.getRefundAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getRefundAmount());
        //近7天统计
        appResultOrderByTimeStatistics = new AppResultOrderByTimeStatistics();
        // Seven-day window: the start value is shifted by -7, with the same merchant and store
        // scope.
        appResultOrderByTimeStatistics = appFreshOrderMapper.timeStatistics(format.format(DateUtils.getNextDay(DateUtils.getStartTime(date),-7)), merchantId,storeId, null);
        appResultOrderByTimeStatistics = appResultOrderByTimeStatistics == null ? new AppResultOrderByTimeStatistics() : appResultOrderByTimeStatistics;
        appSelectOrderByTimeStatisticsDto.setOrderAmountWeek(appResultOrderByTimeStatistics.getOrderAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getOrderAmount());
        appSelectOrderByTimeStatisticsDto.setOrderNumberWeek(appResultOrderByTimeStatistics.getOrderNumber() == null ? 0 : appResultOrderByTimeStatistics.getOrderNumber().intValue());
        appSelectOrderByTimeStatisticsDto.setRefundAmountWeek(appResultOrderByTimeStatistics.getRefundAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getRefundAmount());
        //近30天统计
        appResultOrderByTimeStatistics = new AppResultOrderByTimeStatistics();
        // Thirty-day window: the start value is shifted by -30, with the same merchant and store
        // scope.
        appResultOrderByTimeStatistics = appFreshOrderMapper.timeStatistics(format.format(DateUtils.getNextDay(DateUtils.getStartTime(date),-30)), merchantId,storeId, null);
        appResultOrderByTimeStatistics = appResultOrderByTimeStatistics == null ? new AppResultOrderByTimeStatistics() : appResultOrderByTimeStatistics;
        appSelectOrderByTimeStatisticsDto.setOrderAmountMonth(appResultOrderByTimeStatistics.getOrderAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getOrderAmount());
        appSelectOrderByTimeStatisticsDto.setOrderNumberMonth(appResultOrderByTimeStatistics.getOrderNumber() == null ? 0 : appResultOrderByTimeStatistics.getOrderNumber().intValue());
        appSelectOrderByTimeStatisticsDto.setRefundAmountMonth(appResultOrderByTimeStatistics.getRefundAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getRefundAmount());
        return appSelectOrderByTimeStatisticsDto;
    }

    /**
     * 门店管理员 订单统计实收，退款，储值金额
     *
     * @param userId
     * @param payEndTime
     * @param orderNumber
     * @param qrcodeName
     * @param realname
     * @param status
     * @return
     * @throws Exception
     */
    public AppResultOrderStatistical storeOrderStatistical(Long userId,String payStartTime, String payEndTime, String orderNumber, String qrcodeName, String realname,
                                                           Byte status, Byte payType, String note)
            throws Exception{
        // Caller guard; the store comes from the linked store user.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // The store scope is resolved before the status check, so the lookup runs even when status
        // is missing.
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        Long storeId = storeUser.getStoreId().getId();
        // Status is required; every other filter may be null.
        if("".equals(status)||status==null){
            throw new  AppOrderException("订单状态不能为空");
        }
        AppSelectOrderStatisticalFrom appSelectOrderStatisticalFrom = new AppSelectOrderStatisticalFrom();
        appSelectOrderStatisticalFrom.setPayEndTime(payEndTime);
        appSelectOrderStatisticalFrom.setOrderNumber(orderNumber);
        appSelectOrderStatisticalFrom.setQrcodeName(qrcodeName);
        appSelectOrderStatisticalFrom.setRealname(realname);
        appSelectOrderStatisticalFrom.setPayStartTime(payStartTime);
        appSelectOrderStatisticalFrom.setStatus(status);
        appSelectOrderStatisticalFrom.setPayType(payType);
        // The note filter is escaped the same way as in orderStatistical: backslash first, then %
        // and _.
        if(StringUtils.isNotBlank(note)) {
            appSelectOrderStatisticalFrom.setNote(note.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"));
        }
        // Scope is merchant plus the caller's store, with the store-user slot null.
        AppResultOrderStatistical appResultOrderStatistical = appFreshOrderMapper.orderStatistical(appSelectOrderStatisticalFrom, merchantUser.getMerchantId().getId(),storeId,null);
        // All three totals are defaulted to zero when null, including memberCardAmount.
        appResultOrderStatistical.setRefundAmount(appResultOrderStatistical.getRefundAmount()==null?new BigDecimal(0):appResultOrderStatistical.getRefundAmount());
        appResultOrderStatistical.setOrderAmount(appResultOrderStatistical.getOrderAmount()==null?new BigDecimal(0):appResultOrderStatistical.getOrderAmount());
        appResultOrderStatistical.setMemberCardAmount(appResultOrderStatistical.getMemberCardAmount()==null?new BigDecimal(0):appResultOrderStatistical.getMemberCardAmount());
        return appResultOrderStatistical;
    }

    /**
     * 店员 订单列表
     *
     * @param userId
     * @param orderNumber
     * @param startTime
     * @param endTime
     * @param status
     * @param type
     * @param page
     * @param cashier
     * @return
     * @throws Exception
     */
    public AppSelectOrderListDtoVO selectStoreUserOrderList( Long userId, String orderNumber, String startTime, String endTime,String status,
                                                             Byte type, Page page, String cashier, Byte payTerminal) throws Exception{
        // Caller guard; this list is limited to the caller's own store-user ID.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // toreUserId comes from the caller's StoreUserId, and the StoreUser is loaded only when
        // that ID is non-null.
        Long toreUserId = merchantUser.getStoreUserId().getId();
        StoreUser storeUser = null;
        if (toreUserId != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(toreUserId));
        }
        AppSelectOrderListFrom appSelectOrderListFrom = new AppSelectOrderListFrom();
        AppSelectOrderListDtoVO appSelectOrderListDtoVO = new AppSelectOrderListDtoVO();
        appSelectOrderListFrom.setOrderNumber(orderNumber);
        appSelectOrderListFrom.setStartTime(startTime);
        appSelectOrderListFrom.setEndTime(endTime);
        appSelectOrderListFrom.setStatus(status);
        appSelectOrderListFrom.setType(type);
        appSelectOrderListFrom.setPage(page);
        appSelectOrderListFrom.setCashier(cashier);
        appSelectOrderListFrom.setPayTerminal(payTerminal);
        // The store filter goes into the condition only when a StoreUser was found. Otherwise the
        // store-user ID passed to the mapper is the only scope.
        if(storeUser !=null) {
            appSelectOrderListFrom.setStoreId(storeUser.getStoreId().getId());

        }
        // The count and the row query both take the condition and toreUserId, so the total matches
        // the paged rows.
        int totalcount = appFreshOrderMapper.selectStoreUserOrderListCount(appSelectOrderListFrom, toreUserId);
        page.setTotalCount(totalcount);
        appSelectOrderListDtoVO.setPage(page);
        if(totalcount != 0) {
            appSelectOrderListDtoVO.setOrderSearchDto(appFreshOrderMapper.selectStoreUserOrderList(appSelectOrderListFrom, toreUserId));

        }
        return appSelectOrderListDtoVO;
    }

    /**
     * 店员 订单查询小计
     *
     * @param userId
     * @param type
     * @param time
     * @param startTime
     * @param endTime
     * @return
     * @throws Exception
     */
    public AppSelectOrderStatisticsDtoVO storeUserOrderQueryAmount(Long userId, Byte type, String time, String startTime, String endTime) throws Exception{
        // Caller guard; this subtotal is limited to the caller's store-user ID.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // Only the store-user ID is needed here; no StoreUser is loaded, unlike the store-level
        // subtotal.
        Long toreUserId = merchantUser.getStoreUserId().getId();
        AppSelectOrderStatisticsDtoVO appSelectOrderStatisticsDtoVO = new AppSelectOrderStatisticsDtoVO();
        AppSelectOrderStatisticsDto appSelectOrderStatisticsDto = new AppSelectOrderStatisticsDto();
        AppSelectOrderStatisticsFrom appSelectOrderStatisticsFrom = new AppSelectOrderStatisticsFrom();

        // Same time validation as the other subtotals, run before the condition is filled.
        this.checkTime(startTime,endTime,time);

        appSelectOrderStatisticsFrom.setType(type);
        appSelectOrderStatisticsFrom.setEndTime(endTime == null ? null : endTime);
        appSelectOrderStatisticsFrom.setStartTime(startTime == null ? null : startTime);
        appSelectOrderStatisticsFrom.setTime(time);
        // Scoped by store-user ID alone. A null aggregate becomes four zero amounts below.
        appSelectOrderStatisticsDto = appFreshOrderMapper.storeUserOrderQueryAmount(appSelectOrderStatisticsFrom, toreUserId);
        if(appSelectOrderStatisticsDto == null){
            appSelectOrderStatisticsDto = new AppSelectOrderStatisticsDto();
            appSelectOrderStatisticsDto.setRefundAmount(new BigDecimal(0));
            appSelectOrderStatisticsDto.setTotalAmount(new BigDecimal(0));
            appSelectOrderStatisticsDto.setRealPayAmount(new BigDecimal(0));
            appSelectOrderStatisticsDto.setDiscountAmount(new BigDecimal(0));
        }
        // The time inputs are echoed back onto the result.
        appSelectOrderStatisticsDto.setStartTime(startTime);
        appSelectOrderStatisticsDto.setEndTime(endTime);
        appSelectOrderStatisticsDto.setTime(time);
        appSelectOrderStatisticsDtoVO.setOrderSubTotalDto(appSelectOrderStatisticsDto);
        return appSelectOrderStatisticsDtoVO;
    }

    /**
     * 店员 订单详情
     *
     * @param userId
     * @param orderId
     * @param orderNumber
     * @return
     * @throws Exception
     */
    public AppSelectOrderInfoDtoVO storeUserOrderInfo(Long userId, Long orderId, String orderNumber) throws Exception{
        // Caller guard; the store scope for the detail lookup comes from the linked store user.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        Long toreUserId = merchantUser.getStoreUserId().getId();
        // The StoreUser is loaded with the same StoreUserId, and its store ID limits the order and
        // refund lookups.
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        Long storeId = storeUser.getStoreId().getId();

        // Either orderId or orderNumber must be present before any query runs.
        if ((orderId == null || "".equals(orderId)) && (orderNumber == null || "".equals(orderNumber))) {
            throw new AppOrderException("订单号或者订单ID不能为空");
        }
        if ((orderId == null || "".equals(orderId)) && (orderNumber == null || "".equals(orderNumber))) {
            throw new AppOrderException("订单号或者订单ID不能为空");
        }
        // This merchant ID is passed to the refund lookup; the order lookup reads it again inline.
        Long merchantId = merchantUser.getMerchantId().getId();
        AppSelectOrderInfoFrom appSelectOrderInfoFrom = new AppSelectOrderInfoFrom();
        AppSelectOrderInfoDtoVO appSelectOrderInfoDtoVO = new AppSelectOrderInfoDtoVO();
        AppSelectOrderInfoDto appSelectOrderInfoDto = new AppSelectOrderInfoDto();
        appSelectOrderInfoFrom.setOrderId(orderId);
        appSelectOrderInfoFrom.setOrderNumber(orderNumber);
        // The order is looked up by key, merchant ID and store ID, with the third slot null; a
        // null result means "订单不存在".
        appSelectOrderInfoDto = appFreshOrderMapper.orderInfo(appSelectOrderInfoFrom, merchantUser.getMerchantId().getId(), null, storeId);
        if(appSelectOrderInfoDto == null){
            throw new AppOrderException("订单不存在");
        }
        if (appSelectOrderInfoDto.getStatus().equals((byte) 0) || appSelectOrderInfoDto.getStatus().equals((byte) 2)
                || appSelectOrderInfoDto.getStatus().equals((byte) 4) || appSelectOrderInfoDto.getStatus().equals((byte) 6)) {
            // Statuses 0, 2, 4 and 6 show "-" as the pay time.
            appSelectOrderInfoDto.setPayTime("-");
        }
        if (appSelectOrderInfoDto.getNote() == null) {
            // A null note becomes "" in the response.
            appSelectOrderInfoDto.setNote("");
        }
        // The fallback names come from the caller's own getMyInfo record.
        AppMerchantUser appMerchantUser = appFreshOrderMapper.getMyInfo(userId);
        // A null storeName takes the merchant name whatever qrcodeId is.
        if (appSelectOrderInfoDto.getStoreName() == null && appSelectOrderInfoDto.getQrcodeId() == 0) {
            appSelectOrderInfoDto.setStoreName(appMerchantUser.getMerchantName());
        } else if (appSelectOrderInfoDto.getStoreName() == null && appSelectOrderInfoDto.getQrcodeId() != 0){
            appSelectOrderInfoDto.setStoreName(appMerchantUser.getMerchantName());
        }
        // A null realname becomes the caller's name for qrcodeId 0 and "" otherwise.
        if(appSelectOrderInfoDto.getRealname() == null && appSelectOrderInfoDto.getQrcodeId() == 0) {
            appSelectOrderInfoDto.setRealname(appMerchantUser.getName());
        } else if (appSelectOrderInfoDto.getRealname() == null && appSelectOrderInfoDto.getQrcodeId() != 0) {
            appSelectOrderInfoDto.setRealname("");
        }
        // The IDs are cleared only after every qrcodeId comparison above has run.
        appSelectOrderInfoDto.setStoreUserId(null);
        appSelectOrderInfoDto.setStoreId(null);
        appSelectOrderInfoDto.setQrcodeId(null);
        // Refunds are fetched by order key, merchant ID and store ID; an order without refunds
        // gets the one-null placeholder list.
        List<AppSeltctOrderRefundInfoDto> orderRefundInfoList = processOrderRefundInfoList(appFreshOrderMapper.orderRefundInfo(appSelectOrderInfoFrom, merchantId, null, storeId));
        // The refundable amount is paid-in minus refunds so far: 80.00 paid with a null sum leaves
        // 80.00, and with 25.00 refunded leaves 55.00.
        if (null == appSelectOrderInfoDto.getSumRefundAmount()) {
            appSelectOrderInfoDto.setRefundableAmount(appSelectOrderInfoDto.getPaidInAmount());
        } else {
            appSelectOrderInfoDto.setRefundableAmount(appSelectOrderInfoDto.getPaidInAmount().subtract(appSelectOrderInfoDto.getSumRefundAmount()));
        }
        appSelectOrderInfoDto.setOrderRefundInfoDto(orderRefundInfoList);
        // The DTO is attached before setRefunder, which writes through the VO.
        appSelectOrderInfoDtoVO.setOrderInfoDto(appSelectOrderInfoDto);
        this.setRefunder(orderRefundInfoList, appSelectOrderInfoDtoVO);
        return appSelectOrderInfoDtoVO;
    }

    // 按退款时间排序，订单的退款人取最后一次退款的退款人
    private void setRefunder(List<AppSeltctOrderRefundInfoDto> orderRefundInfoList, AppSelectOrderInfoDtoVO appSelectOrderInfoDtoVO) {
        // Rows are sorted by refundTime in ascending order and each one's refunder is assigned in
        // turn, so the latest row wins. For example, rows at 09:00 by A and 14:00 by B leave B.
        // Null rows are filtered out, so the one-null placeholder leaves the order's refunder
        // untouched.
        if (!CollectionUtils.isEmpty(orderRefundInfoList)) {
            orderRefundInfoList.stream().filter(Objects::nonNull).sorted(Comparator.comparing(AppSeltctOrderRefundInfoDto::getRefundTime)).forEach(r -> appSelectOrderInfoDtoVO.getOrderInfoDto().setRefunder(r.getRefunder()));
        }
    }

    // 无退款记录时返回只含一个null元素的列表
    private List<AppSeltctOrderRefundInfoDto> processOrderRefundInfoList(List<AppSeltctOrderRefundInfoDto> refundList) {
        // The same single-null placeholder is also returned when every row in the input is null,
        // because the check after filtering leads to it as well.
        List<AppSeltctOrderRefundInfoDto> empty = new ArrayList<>(8);
        empty.add(null);
        if (CollectionUtils.isEmpty(refundList)){
            return empty;
        }
        // Nulls are dropped first, so the sum and the per-row updates touch only real rows. The
        // list returned is this new filtered list, not the mapper's.
        List<AppSeltctOrderRefundInfoDto> refunds = refundList.stream().filter(Objects::nonNull).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(refunds)) {
            return empty;
        }
        // 总退款金额合计
        BigDecimal totalRefundMoney = refunds.stream().filter(Objects::nonNull).map(AppSeltctOrderRefundInfoDto::getRefundAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
        // Every row receives the same total: rows of 30.00 and 20.00 both carry refundTotalAmount
        // 50.00. Each row's refunder name is looked up by its merchantUserId through one getMyInfo
        // query per row. When no user is found, the row keeps the refunder it came with.
        refunds.stream().forEach(r -> {
            AppMerchantUser appMerchantUser = appFreshOrderMapper.getMyInfo(r.getMerchantUserId());
            if (Objects.nonNull(appMerchantUser)) {
                r.setRefunder(appMerchantUser.getName());
            }
            r.setRefundTotalAmount(totalRefundMoney);
        });
        return refunds;
    }

    /**
     * 店员 订单时间统计
     *
     * @param userId
     * @return
     * @throws Exception
     */
    public AppSelectOrderByTimeStatisticsDto storeUserTimeStatistics(Long userId) throws Exception{
        // Caller guard; statistics here are limited to the caller's store-user ID.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // The store-user ID and merchant ID are both read from the caller; no store ID is used.
        Long toreUserId = merchantUser.getStoreUserId().getId();
        Long merchantId = merchantUser.getMerchantId().getId();
        AppSelectOrderByTimeStatisticsDto appSelectOrderByTimeStatisticsDto = new AppSelectOrderByTimeStatisticsDto();
        Date date = new Date();
        AppResultOrderByTimeStatistics appResultOrderByTimeStatistics = new AppResultOrderByTimeStatistics();
        // A local formatter with seconds precision, matching the other statistics methods.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //当天统计
        appResultOrderByTimeStatistics = appFreshOrderMapper.timeStatistics(format.format(DateUtils.getStartTime(date)), merchantId,null, toreUserId);
        // Today's window passes merchant and store-user ID with the store slot null. A null result
        // becomes an empty object, and each field defaults to zero.
        appResultOrderByTimeStatistics = appResultOrderByTimeStatistics == null ? new AppResultOrderByTimeStatistics() : appResultOrderByTimeStatistics;
        appSelectOrderByTimeStatisticsDto.setOrderAmountDay(appResultOrderByTimeStatistics.getOrderAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getOrderAmount());
        appSelectOrderByTimeStatisticsDto.setOrderNumberDay(appResultOrderByTimeStatistics.getOrderNumber() == null ? 0 : appResultOrderByTimeStatistics.getOrderNumber().intValue());
        appSelectOrderByTimeStatisticsDto.setRefundAmountDay(appResultOrderByTimeStatistics.getRefundAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getRefundAmount());
        //近7天统计
        appResultOrderByTimeStatistics = new AppResultOrderByTimeStatistics();
        // Seven-day window: the start value is shifted by -7, with the same merchant and
        // store-user scope.
        appResultOrderByTimeStatistics = appFreshOrderMapper.timeStatistics(format.format(DateUtils.getNextDay(DateUtils.getStartTime(date),-7)), merchantId,null, toreUserId);
        appResultOrderByTimeStatistics = appResultOrderByTimeStatistics == null ? new AppResultOrderByTimeStatistics() : appResultOrderByTimeStatistics;
        appSelectOrderByTimeStatisticsDto.setOrderAmountWeek(appResultOrderByTimeStatistics.getOrderAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getOrderAmount());
        appSelectOrderByTimeStatisticsDto.setOrderNumberWeek(appResultOrderByTimeStatistics.getOrderNumber() == null ? 0 : appResultOrderByTimeStatistics.getOrderNumber().intValue());
        appSelectOrderByTimeStatisticsDto.setRefundAmountWeek(appResultOrderByTimeStatistics.getRefundAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getRefundAmount());

        //近30天统计
        appResultOrderByTimeStatistics = new AppResultOrderByTimeStatistics();
        // Thirty-day window: the start value is shifted by -30, with the same merchant and
        // store-user scope.
        appResultOrderByTimeStatistics = appFreshOrderMapper.timeStatistics(format.format(DateUtils.getNextDay(DateUtils.getStartTime(date),-30)), merchantId,null, toreUserId);
        appResultOrderByTimeStatistics = appResultOrderByTimeStatistics == null ? new AppResultOrderByTimeStatistics() : appResultOrderByTimeStatistics;
        appSelectOrderByTimeStatisticsDto.setOrderAmountMonth(appResultOrderByTimeStatistics.getOrderAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getOrderAmount());
        appSelectOrderByTimeStatisticsDto.setOrderNumberMonth(appResultOrderByTimeStatistics.getOrderNumber() == null ? 0 : appResultOrderByTimeStatistics.getOrderNumber().intValue());
        appSelectOrderByTimeStatisticsDto.setRefundAmountMonth(appResultOrderByTimeStatistics.getRefundAmount() == null ? new BigDecimal(0) : appResultOrderByTimeStatistics.getRefundAmount());
        return appSelectOrderByTimeStatisticsDto;
    }

    /**
     * 店员 订单统计实收，退款，储值金额
     *
     * @param userId
     * @param payEndTime
     * @param orderNumber
     * @param qrcodeName
     * @param realname
     * @param status
     * @return
     * @throws Exception
     */
    public AppResultOrderStatistical storeUserOrderStatistical(Long userId,String payStartTime, String payEndTime, String orderNumber, String qrcodeName, String realname,
                                                               Byte status, Byte payType, String note)
            throws Exception{
        // Caller guard; totals are limited to the caller's store-user ID.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // The store-user ID is read before the status check and is passed as the last mapper
        // argument.
        Long toreUserId = merchantUser.getStoreUserId().getId();
        // Status is required; every other filter may be null.
        if("".equals(status)||status==null){
            throw new  AppOrderException("订单状态不能为空");
        }
        AppSelectOrderStatisticalFrom appSelectOrderStatisticalFrom = new AppSelectOrderStatisticalFrom();
        appSelectOrderStatisticalFrom.setPayEndTime(payEndTime);
        appSelectOrderStatisticalFrom.setOrderNumber(orderNumber);
        appSelectOrderStatisticalFrom.setQrcodeName(qrcodeName);
        appSelectOrderStatisticalFrom.setRealname(realname);
        appSelectOrderStatisticalFrom.setPayStartTime(payStartTime);
        appSelectOrderStatisticalFrom.setStatus(status);
        appSelectOrderStatisticalFrom.setPayType(payType);
        // The note is escaped as in orderStatistical, with backslash handled before % and _.
        if(StringUtils.isNotBlank(note)) {
            appSelectOrderStatisticalFrom.setNote(note.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"));
        }
        // Scope is merchant plus store-user ID, with the store slot null.
        AppResultOrderStatistical appResultOrderStatistical = appFreshOrderMapper.orderStatistical(appSelectOrderStatisticalFrom, merchantUser.getMerchantId().getId(),null,toreUserId);
        // Only the refund and order amounts are defaulted to zero here; memberCardAmount is
        // returned as the mapper gave it.
        appResultOrderStatistical.setRefundAmount(appResultOrderStatistical.getRefundAmount()==null?new BigDecimal(0):appResultOrderStatistical.getRefundAmount());
        appResultOrderStatistical.setOrderAmount(appResultOrderStatistical.getOrderAmount()==null?new BigDecimal(0):appResultOrderStatistical.getOrderAmount());
        return appResultOrderStatistical;
    }

    /**
     * 校验查询时间：未指定time时，开始、结束时间不能为空，且结束时间不能早于开始时间
     *
     * @param beginTimestamp
     * @param endTimestamp
     * @param time
     * @throws Exception
     */
    private void checkTime(String beginTimestamp, String endTimestamp, String time) throws Exception{
        // A non-blank time skips every check, so start and end are then optional and are not
        // compared.
        if(time == null || "".equals(time)) {
            if ((beginTimestamp == null || "".equals(beginTimestamp)) || (endTimestamp == null || "".equals(endTimestamp))) {
                throw new AppOrderException("时间不能为空");
            } else {
                // Both strings are parsed at minute precision. Text that cannot be parsed from its
                // start raises ParseException, which leaves through the declared Exception. Extra
                // trailing text, such as seconds, is ignored.
                Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(beginTimestamp);
                Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(endTimestamp);
                // One Calendar is reused to read the millisecond values of both parsed instants,
                // in start-then-end order.
                Calendar cal = Calendar.getInstance();
                cal.setTime(start);
                long timeStart = cal.getTimeInMillis();
                cal.setTime(end);
                long timeEnd = cal.getTimeInMillis();
                // Only a strictly earlier end fails: start 10:30 and end 10:15 on the same day
                // throws "结束时间不能小于开始时间", while equal start and end pass.
                if (timeEnd < timeStart) {
                    throw new AppOrderException("结束时间不能小于开始时间");
                }
            }
        }
    }


    /**
     * 商户订单列表
     * @param userId
     * @param storeId
     * @param orderNumber
     * @param startTime
     * @param endTime
     * @param status
     * @param type
     * @param page
     * @param cashier
     * @return
     * @throws Exception
     */

    public AppSelectOrderListDtoVO selectMerchantOrderList(Long userId, Long storeId, String orderNumber, String startTime, String endTime, String status, Byte type,
                                                                   Page page, String cashier, Byte payTerminal) throws Exception {
        // Caller guard; the merchant ID scopes the query and the request's storeId optionally
        // narrows it.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // Merchant ID comes from the resolved user and is passed beside the condition, not inside
        // it.
        Long merchantId = merchantUser.getMerchantId().getId();
        AppSelectOrderListFrom appSelectOrderListFrom = new AppSelectOrderListFrom();
        AppSelectOrderListDtoVO appSelectOrderListDtoVO = new AppSelectOrderListDtoVO();
        appSelectOrderListFrom.setStoreId(storeId);
        appSelectOrderListFrom.setOrderNumber(orderNumber);
        appSelectOrderListFrom.setStartTime(startTime);
        appSelectOrderListFrom.setEndTime(endTime);
        appSelectOrderListFrom.setStatus(status);
        appSelectOrderListFrom.setType(type);
        appSelectOrderListFrom.setPage(page);
        appSelectOrderListFrom.setCashier(cashier);
        appSelectOrderListFrom.setPayTerminal(payTerminal);
        // Same shape as selectOrderList, but through the selectMerchantOrderList count and row
        // queries, with the same Page update and zero-count skip.
        int totalcount =appFreshOrderMapper.selectMerchantOrderListCount(appSelectOrderListFrom,merchantId);
        page.setTotalCount(totalcount);
        appSelectOrderListDtoVO.setPage(page);
        //查询交易列表
        if(totalcount != 0) {
            // A zero count leaves the list unset and returns only the Page.
            appSelectOrderListDtoVO.setOrderSearchDto(appFreshOrderMapper.selectMerchantOrderList(appSelectOrderListFrom, merchantId));
        }
        return appSelectOrderListDtoVO;
    }

    /**
     * 店员订单列表(storeId为user下对应的门店)
     * @param userId
     * @param orderNumber
     * @param startTime
     * @param endTime
     * @param status
     * @param type
     * @param page
     * @param cashier
     * @return
     * @throws Exception
     */

    public AppSelectOrderListDtoVO selectClerkOrderList( Long userId, String orderNumber, String startTime, String endTime, String status, Byte type,
                                                                 Page page, String cashier, Byte payTerminal) throws Exception {
        // Caller guard; the store scope comes from the linked store user.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // The StoreUser's store ID is the only scope passed to the clerk count and list queries.
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        Long storeId = storeUser.getStoreId().getId();
        AppSelectOrderListFrom appSelectOrderListFrom = new AppSelectOrderListFrom();
        AppSelectOrderListDtoVO appSelectOrderListDtoVO = new AppSelectOrderListDtoVO();
        appSelectOrderListFrom.setOrderNumber(orderNumber);
        appSelectOrderListFrom.setStartTime(startTime);
        appSelectOrderListFrom.setEndTime(endTime);
        appSelectOrderListFrom.setStatus(status);
        appSelectOrderListFrom.setType(type);
        appSelectOrderListFrom.setPage(page);
        appSelectOrderListFrom.setPayTerminal(payTerminal);
        appSelectOrderListFrom.setCashier(cashier);
        // The count and row queries share the condition and store ID, so the Page total matches
        // the returned rows.
        int totalcount = appFreshOrderMapper.selectClerkOrderListCount(appSelectOrderListFrom, storeId);
        page.setTotalCount(totalcount);
        appSelectOrderListDtoVO.setPage(page);
        // Rows are fetched only for a nonzero count.
        if(totalcount != 0) {
            appSelectOrderListDtoVO.setOrderSearchDto(appFreshOrderMapper.selectClerkOrderList(appSelectOrderListFrom, storeId));

        }
        return appSelectOrderListDtoVO;
    }

    /**
     * 服务人员 订单列表(storeId为user下对应的门店)
     * @param userId
     * @param orderNumber
     * @param startTime
     * @param endTime
     * @param status
     * @param type
     * @param page
     * @param cashier
     * @return
     * @throws Exception
     */

    public AppSelectOrderListDtoVO selectServiceUserOrderList(Long userId, String orderNumber, String startTime,
                                                              String endTime, String status, Byte type, Page page, String cashier, Byte payTerminal) throws Exception {
        // Caller guard; the list is limited to the caller's store-user ID.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // The StoreUser is loaded only when the caller has a non-null store-user ID.
        Long toreUserId = merchantUser.getStoreUserId().getId();
        StoreUser storeUser = null;
        if (toreUserId != null) {
            storeUser = storeUserRepository.fromId(new StoreUserId(toreUserId));
        }
        AppSelectOrderListFrom appSelectOrderListFrom = new AppSelectOrderListFrom();
        AppSelectOrderListDtoVO appSelectOrderListDtoVO = new AppSelectOrderListDtoVO();
        appSelectOrderListFrom.setOrderNumber(orderNumber);
        appSelectOrderListFrom.setStartTime(startTime);
        appSelectOrderListFrom.setEndTime(endTime);
        appSelectOrderListFrom.setStatus(status);
        appSelectOrderListFrom.setType(type);
        appSelectOrderListFrom.setPage(page);
        appSelectOrderListFrom.setCashier(cashier);
        appSelectOrderListFrom.setPayTerminal(payTerminal);
        // The store filter is added only when a StoreUser was found; the store-user ID passed
        // below always scopes the query.
        if(storeUser !=null) {
            appSelectOrderListFrom.setStoreId(storeUser.getStoreId().getId());

        }
        // The service-user count and row queries take the same condition and toreUserId.
        int totalcount = appFreshOrderMapper.selectServiceUserOrderListCount(appSelectOrderListFrom, toreUserId);
        page.setTotalCount(totalcount);
        appSelectOrderListDtoVO.setPage(page);
        // A zero count skips the row query, leaving the list unset.
        if(totalcount != 0) {
            appSelectOrderListDtoVO.setOrderSearchDto(appFreshOrderMapper.selectServiceUserOrderList(appSelectOrderListFrom, toreUserId));

        }
        return appSelectOrderListDtoVO;
    }

}
