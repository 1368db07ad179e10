/*
 * Serves the merchant app's order screens under /order/app: searching, amount and time statistics,
 * order details, notes, refunds, refreshes, collection-code names and latest orders. The endpoints
 * come in parallel sets: unprefixed ones call AppFreshOrderQuery's merchant methods, "store-" ones
 * its store methods, and "clerk-" ones its store-user methods. The "order-detail" and
 * "order-list-union" handlers pick one of these queries from the caller's store user type. Every
 * handler turns the "token" header into a merchant user id through redisService, scopes the query
 * by it, and returns a Response that starts unsuccessful and is marked successful only as its last
 * step. List and detail handlers copy each row into a response DTO and add an exception flag from
 * payOrderQuery, and refund handlers reject member recharge orders through beforeRefundCheck
 * before calling payApplication.refund.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.member.basic.ddd.domain.model.calc.AmountScoreGrandTotalCalc;
import com.brivitra.member.basic.ddd.query.MemberQuery;
import com.brivitra.member.basic.ddd.query.dto.MemberDetailDTO;
import com.brivitra.member.score.ddd.domain.model.MbrScoreStream;
import com.brivitra.member.score.ddd.domain.model.MbrScoreType;
import com.brivitra.member.score.ddd.domain.repository.MbrScoreStreamRepository;
import com.brivitra.member.score.ddd.query.MbrScoreStreamQuery;
import com.brivitra.member.score.ddd.query.dto.MemberScoreInfoDTO;
import com.brivitra.member.score.ddd.query.dto.ScoreStreamDTO;
import com.brivitra.member.stored.ddd.domain.exception.MemberPaymentException;
import com.brivitra.member.stored.ddd.domain.model.MbrOrder;
import com.brivitra.member.stored.ddd.domain.model.MbrOrderRepository;
import com.brivitra.member.stored.ddd.domain.model.MbrOrderType;
import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.commons.DateUtils;
import com.brivitra.merchant.exception.MissingArgumentException;
import com.brivitra.merchant.exception.UnauthorizedAccessException;
import com.brivitra.merchant.qrcode.mvc.service.AppQrcodeService;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.LatestOrdersFrom;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.OrderSearchCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppResultOrderStatistical;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSelectOrderInfoDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSelectOrderListDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSeltctOrderRefundInfoDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.LatestOrdersList;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.AppFreshOrderQuery;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppSelectOrderByTimeStatisticsDto;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppSelectOrderInfoDtoVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppSelectOrderListDtoVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppSelectOrderStatisticsDtoVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.LatestOrdersListVO;
import com.brivitra.merchant.qrcodepay.orderquery.web.request.OrderEditNoteCommon;
import com.brivitra.merchant.qrcodepay.orderquery.web.request.OrderInfoCommon;
import com.brivitra.merchant.qrcodepay.orderquery.web.request.OrderRefundCommon;
import com.brivitra.merchant.qrcodepay.orderquery.web.request.OrderStatisticalCommon;
import com.brivitra.merchant.qrcodepay.orderquery.web.request.OrderSubTotalCommon;
import com.brivitra.merchant.qrcodepay.orderquery.web.response.OrderStatisticalDto;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefreshCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderRefundRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.ArgumentFormatWrongException;
import com.brivitra.merchant.qrcodepay.pay.web.response.MbrRefundResponse;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * app全新的订单controller
 */
@Controller
@RequestMapping("/order/app")
public class AppOrderController extends BaseController {

    /**
     * Runs refunds and refreshes; refund returns the new refund number, which the later refund
     * endpoints use to load the refund record or its score info.
     */
    @Autowired
    private PayApplication payApplication;

    /**
     * Every handler calls getMerchantUserID on this with the "token" request header, and all
     * queries and commands are scoped by the id it returns.
     */
    @Autowired
    private RedisService redisService;

    @Autowired
    private AppQrcodeService appQrcodeService;

    /**
     * Main read side for the order screens; each role's variant of a query (merchant, store, store
     * user) is a separate method on this object.
     */
    @Autowired
    private AppFreshOrderQuery appFreshOrderQuery;

    /**
     * Reads member score streams tied to refund order numbers, both for the detail view's refund
     * rows and for the score info returned after a store or clerk refund.
     */
    @Autowired
    private MbrScoreStreamQuery mbrScoreStreamQuery;

    /**
     * Loads pay orders by id and reports whether an order is in an exception state; the exception
     * check runs once per listed row.
     */
    @Autowired
    private PayOrderQuery payOrderQuery;

    /**
     * Maps a pay order number to its member order, if any, so recharge orders can be flagged in
     * details and blocked from refunds.
     */
    @Autowired
    private MbrOrderRepository mbrOrderRepository;

    /**
     * Looks up the consumption score stream of a paid order when working out how much score a
     * refund takes back.
     */
    @Autowired
    private MbrScoreStreamRepository mbrScoreStreamRepository;

    /**
     * Supplies mobile, balance and score of the member who paid, for the member refund response.
     */
    @Autowired
    private MemberQuery memberQuery;

    /**
     * Finds the caller's merchant user record; a store user id on it sends the union endpoints
     * down the store branch.
     */
    @Autowired
    private MerchantUserRepository merchantUserRepository;

    /**
     * Resolves the store user linked to a merchant user, whose user type picks the query in the
     * union endpoints.
     */
    @Autowired
    private StoreUserRepository storeUserRepository;

    /**
     * Loads the refund record created by payApplication.refund, so the unified refund can report
     * this refund's amount.
     */
    @Autowired
    private OrderRefundRepository orderRefundRepository;

    /**
     * 订单查询
     *
     * @param request
     * @param vo
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/order-search",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "20201")
    public Response orderNewSarch(HttpServletRequest request, OrderSearchCommon vo)throws Exception {
        // Created as unsuccessful so any early return or thrown exception never yields a success
        // flag; success is set only after the data is in place.
        Response response = new Response(false);
        // A missing binding object is replaced with an empty one so the getters below can be
        // called; every filter then takes whatever value a fresh OrderSearchCommon holds.
        if(vo == null){
            vo = new OrderSearchCommon();
        }
        // Falls back to a new Page when the client sent no paging, so the query always receives a
        // page object.
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        // The list is limited to the merchant user from the token; store, order number, time
        // range, status, type, cashier and terminal are passed through unchanged as filters.
        AppSelectOrderListDtoVO appSelectOrderListDtoVO = appFreshOrderQuery.selectOrderList(redisService.getMerchantUserID(request.getHeader("token")),vo.getStoreId(), vo.getOrderNumber(), vo.getStartTime(), vo.getEndTime(), vo.getStatus(), vo.getType(), page, vo.getCashier(), vo.getPayTerminal());
        List<AppSelectOrderListDto> appSelectOrderList=new ArrayList<>();
        // When the query returns no row list, nothing is copied and the empty list assigned below
        // is sent instead of null.
        if(appSelectOrderListDtoVO.getOrderSearchDto()!=null){
            appSelectOrderListDtoVO.getOrderSearchDto().forEach(item->{
                AppSelectOrderListDto appSelectOrderListDto= new AppSelectOrderListDto();
                BeanUtils.copyProperties(item,appSelectOrderListDto);
                // Each row triggers its own exception lookup, so a page of n rows costs n extra
                // calls to payOrderQuery.
                appSelectOrderListDto.setOrderException(payOrderQuery.orderIsException(new PayOrderId(item.getId())));
                appSelectOrderList.add(appSelectOrderListDto);
            });
        }
        // The query's rows are swapped for the copies carrying the exception flag; the rest of the
        // result, such as paging data, is returned as the query built it.
        appSelectOrderListDtoVO.setOrderSearchDto(appSelectOrderList);
        response.setData(appSelectOrderListDtoVO);
        response.setSuccess(true);
        return response;
    }


    /**
     * 金额统计
     *
     * @param request
     * @param vo
     * @return
     */
    @RequestMapping(value = "/sub-total",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "20202")
    public Response orderQueryAmount(HttpServletRequest request, OrderSubTotalCommon vo)throws Exception {
        // Same response pattern as the search: failure by default, success set only after the
        // statistics are attached.
        Response response = new Response(false);
        if(vo == null){
            vo = new OrderSubTotalCommon();
        }
        // Unlike the store and clerk sub-total handlers, this one also passes a storeId, letting
        // the merchant narrow the totals to one store.
        AppSelectOrderStatisticsDtoVO appSelectOrderStatisticsDtoVO = appFreshOrderQuery.orderQueryAmount(redisService.getMerchantUserID(request.getHeader("token")),vo.getType(),vo.getTime(),vo.getStartTime(),vo.getEndTime(), vo.getStoreId());
        response.setData(appSelectOrderStatisticsDtoVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * 订单详情查询
     *
     * @param request
     * @param vo
     * @return
     */
    @RequestMapping(value = "/info",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "20204")
    public Response orderInfo(HttpServletRequest request, OrderInfoCommon vo)throws Exception {
        // Returns one order's detail, enriched in place with the exception flag, refund scores and
        // recharge flag before sending.
        Response response = new Response(false);
        // The merchant user id is read once here and reused for the query below.
        Long merchantUserId = redisService.getMerchantUserID(request.getHeader("token"));
        if(vo == null){
            vo = new OrderInfoCommon();
        }
        // The order can be picked by id or by order number; both are handed to the query as
        // received.
        AppSelectOrderInfoDtoVO orderInfoDtoVO = appFreshOrderQuery.orderInfo(merchantUserId,vo.getOrderId(), vo.getOrderNumber());

        // The detail DTO is edited in place: exception flag, then member data from memberOrder,
        // then the collection-code URL cleared.
        AppSelectOrderInfoDto orderInfo = orderInfoDtoVO.getOrderInfoDto();
        orderInfo.setOrderException(payOrderQuery.orderIsException(new PayOrderId(orderInfo.getId())));
        // Must run after the query so the refund rows and order number are already set on the DTO.
        memberOrder(orderInfo);
        // The collection-code URL is always returned as an empty string by this endpoint, whatever
        // the query filled in.
        orderInfo.setQrcodeUrl("");
        orderInfoDtoVO.setOrderInfoDto(orderInfo);
        response.setData(orderInfoDtoVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * Fills member data into an order detail: each refund row gets the total score returned across
     * all refunds and its own returned score, and the order is flagged as a recharge when its
     * member order has type RECHARGE. Example: refunds R1 and R2 with score streams of 30 and 20
     * give both rows refundTotalScore 50, R1 refundScore 30 and R2 refundScore 20. A refund with
     * no stream gets a null refundScore but still the total. If two streams share a refund number,
     * the total counts both while the map keeps only the last one put.
     */
    private void memberOrder(AppSelectOrderInfoDto orderInfo) {
        // 1.填充所有退款订单退回的积分总量
        // 2.填充每个退款订单所退回的积分
        List<AppSeltctOrderRefundInfoDto> refunds = orderInfo.getOrderRefundInfoDto();
        // With a null or empty refund list the score lookup is skipped entirely and only the
        // recharge check below runs.
        if (!CollectionUtils.isEmpty(refunds)) {
            // Null rows are dropped before collecting numbers, and again before updating rows
            // below, so a null entry is never touched.
            List<String> refundNumberList = refunds.stream().filter(Objects::nonNull)
                    .map(r -> r.getRefundOrderNumber()).collect(Collectors.toList());
            // A single query fetches the streams for all refund numbers at once, rather than one
            // call per refund.
            List<ScoreStreamDTO> scoreStreamDTOS = mbrScoreStreamQuery.queryScoreStreamWithRefundNumberList(refundNumberList);
            // The total is the sum over every returned stream, not per refund; it is the same
            // value written to each row.
            long totalRefunScore = scoreStreamDTOS.stream().mapToLong(ScoreStreamDTO::getScore).sum();
            // Initial capacity 8 is only a sizing hint; the map grows for more refunds.
            Map<String, Long> map = new HashMap<>(8);
            // Keyed by refund order number; when two streams share a number, the one put last
            // wins.
            scoreStreamDTOS.forEach(s-> map.put(s.getOrderRefundNum(), s.getScore()));
            refunds.stream().filter(Objects::nonNull).forEach(r -> {
                r.setRefundTotalScore(totalRefunScore);
                // map.get returns null for a refund with no stream, so that row's refundScore is
                // null.
                r.setRefundScore(map.get(r.getRefundOrderNumber()));
            });
        }
        String orderNumber = orderInfo.getOrderNumber();
        // Looks up a member order by this order's pay number; orders without one simply keep
        // isRecharge unset.
        MbrOrder mbrOrder = mbrOrderRepository.fromOrderPayNumber(orderNumber);
        // Only the RECHARGE type sets the flag; it is never set to false here, so other orders
        // keep whatever the query put there.
        if (null != mbrOrder && Objects.equals(MbrOrderType.RECHARGE, mbrOrder.getType())) {
            orderInfo.setIsRecharge(true);
        }
    }

    /**
     * 时间统计
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/time-statistics",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "20204")
    public Response timeStatistics(HttpServletRequest request, Long storeId)throws Exception {
        // Time statistics for the caller, optionally narrowed by the storeId request parameter,
        // which may be null.
        Response response = new Response(false);
        AppSelectOrderByTimeStatisticsDto appSelectOrderByTimeStatisticsDto = appFreshOrderQuery.timeStatistics(redisService.getMerchantUserID(request.getHeader("token")), storeId);
        response.setData(appSelectOrderByTimeStatisticsDto);
        response.setSuccess(true);
        return response;
    }

    /**
     * 订单汇总统计
     *
     * @param request
     * @param orderStatisticalCommon
     * @return
     */
    @RequestMapping(value = "/order-statistics", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "20208")
    public Response orderStatistical(HttpServletRequest request, OrderStatisticalCommon orderStatisticalCommon) throws Exception {
        // Aggregated statistics over the filters in the request, returned as an
        // OrderStatisticalDto.
        Response response = new Response(false);
        if(orderStatisticalCommon == null){
            orderStatisticalCommon = new OrderStatisticalCommon();
        }
        // Filters are passed positionally; keep the argument order in line with
        // AppFreshOrderQuery.orderStatistical when changing either side.
        AppResultOrderStatistical appResultOrderStatistical = appFreshOrderQuery.orderStatistical(redisService.getMerchantUserID(request.getHeader("token")), orderStatisticalCommon.getPayStartTime(), orderStatisticalCommon.getPayEndTime(), orderStatisticalCommon.getOrderNumber(), orderStatisticalCommon.getQrcodeName(), orderStatisticalCommon.getRealname(), orderStatisticalCommon.getStoreId(),orderStatisticalCommon.getStatus(),orderStatisticalCommon.getPayType(), orderStatisticalCommon.getNote());
        OrderStatisticalDto orderStatisticalDto = new OrderStatisticalDto();
        // copyProperties copies only properties whose names and types match between the two
        // classes; a field missing on either side is left at its default.
        BeanUtils.copyProperties(appResultOrderStatistical,orderStatisticalDto);
        response.setData(orderStatisticalDto);
        response.setSuccess(true);
        return response;
    }

    /**
     * 添加备注
     *
     * @param request
     * @param vo
     * @return
     */
    @RequestMapping(value = "/edit-note",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "20203")
    public Response orderEditNote(HttpServletRequest request, OrderEditNoteCommon vo )throws Exception {
        // Writes the note for the given order id through the query object, scoped by the caller's
        // merchant user id; there is no response data.
        Response response = new Response(false);
        if(vo == null){
            vo = new OrderEditNoteCommon();
        }
        // Order id and note come straight from the request; a null vo leaves both as a fresh
        // OrderEditNoteCommon holds them.
        appFreshOrderQuery.orderEditNote(redisService.getMerchantUserID(request.getHeader("token")),vo.getOrderId(),vo.getNote());
        response.setSuccess(true);
        return response;
    }

    /**
     * 订单退款
     *
     * @param request
     * @param vo
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/order-refund",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "20205")
    public Response orderRefund(HttpServletRequest request, OrderRefundCommon vo)throws Exception {
        // Refund flow: validate input, block member recharge orders, then ask payApplication to
        // refund; on success no data is returned.
        Response response = new Response(false);
        if(vo == null){
            vo = new OrderRefundCommon();
        }
        // A missing order id gives an unsuccessful response with a message rather than an
        // exception.
        if(vo.getOrderId() == null || "".equals(vo.getOrderId())){
            response.setErr_msg("订单ID不能为空");
            return response;
        }
        // The refund password is passed on to the refund command; an empty or missing one stops
        // here with a message.
        if(vo.getPassword() == null || "".equals(vo.getPassword())){
            response.setErr_msg("密码不能为空");
            return response;
        }
        // compareTo is used so that 0, 0.0 and 0.00 all count as zero; equals would treat them as
        // different because their scales differ.
        if(vo.getRefundFee() == null || vo.getRefundFee().compareTo(BigDecimal.ZERO) == 0){
            throw new MissingArgumentException();
        }
        // The scale of the sent value decides, not its numeric value: 12.3 and 12.30 pass, while
        // 12.345 and even 12.300 (scale 3) are rejected.
        if(vo.getRefundFee().scale() > 2){
            throw new ArgumentFormatWrongException("小数点后两位小数!");
        }
        // Must run before the refund so a member recharge order throws before any money is moved.
        beforeRefundCheck(vo.getOrderId());
        // The amount is handed over as a double: 12.30 becomes 12.3, and the caller's merchant
        // user id travels with the order id and password.
        payApplication.refund(new RefundCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))),new PayOrderId(vo.getOrderId()),new Money(vo.getRefundFee().doubleValue()),vo.getPassword()));
        response.setSuccess(true);
        return response;
    }
    @RequestMapping(value = "/unified-order-refund", produces = "application/json")
    @ResponseBody
    @Token
    public Response aiUnifiedOrderRefund(HttpServletRequest request, OrderRefundCommon vo) throws Exception {
        // The validation below matches orderRefund step for step, with the same messages and
        // exceptions.
        Response response = new Response(false);
        if(vo == null){
            vo = new OrderRefundCommon();
        }
        if(vo.getOrderId() == null || "".equals(vo.getOrderId())){
            response.setErr_msg("订单ID不能为空");
            return response;
        }
        if(vo.getPassword() == null || "".equals(vo.getPassword())){
            response.setErr_msg("密码不能为空");
            return response;
        }
        if(vo.getRefundFee() == null || vo.getRefundFee().compareTo(BigDecimal.ZERO) == 0){
            throw new MissingArgumentException();
        }
        if(vo.getRefundFee().scale() > 2){
            throw new ArgumentFormatWrongException("小数点后两位小数!");
        }
        // Recharge orders are rejected before the refund call, as in the other refund endpoints.
        beforeRefundCheck(vo.getOrderId());
        // 退款
        String refundNumber = payApplication.refund(new RefundCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))),new PayOrderId(vo.getOrderId()),new Money(vo.getRefundFee().doubleValue()),vo.getPassword()));

        // The refund number returned above locates the refund record, whose amount is this
        // refund's amount rather than the order's refundment total.
        OrderRefund orderRefund  =  orderRefundRepository.fromRefundOrderNumber(refundNumber);
        //查询支付订单
        PayOrder payOrder = payOrderQuery.getOrderById(vo.getOrderId());
        // A pay order with a member id gets the member response with mobile, balance and score;
        // any other order gets the plain one.
        if(payOrder.getMemberId() != null){

            // Builds the response from the pay order read after the refund, so its refundment and
            // status reflect the refund just made.
            response.setData(mbrRefundInfoSync(payOrder, orderRefund.getRefundAmount()));

        }else{

            // Non-member orders get the same refund fields without the member and score fields,
            // which stay unset.
            response.setData(refundInfoSync(payOrder, orderRefund.getRefundAmount()));
        }
        response.setSuccess(true);
        return response;
    }

    /**
     * 查询退款订单返回的积分信息
     * @param refundNumber
     * @param response
     */
    private void queryMemberScoreInfo(String refundNumber, Response response) {
        // Fetches the score info tied to the new refund; when none exists the response data is
        // left as it was, so the client receives no data.
        MemberScoreInfoDTO scoreInfoDTO = mbrScoreStreamQuery.getRefundScoreInfoByRefundOrderNumber(refundNumber);
        if(scoreInfoDTO != null){
            // The map keys memberMobile, score and availableScore are what the client reads;
            // renaming them changes the response shape.
            Map<String,Object> map = new HashMap<>(3);
            map.put("memberMobile",scoreInfoDTO.getMobile());
            map.put("score",scoreInfoDTO.getScore());
            map.put("availableScore",scoreInfoDTO.getAvailableScore());
            response.setData(map);
        }
    }

    /**
     * Builds the refund response for a member order: looks up the member, works out the score to
     * take back, and fills amounts, time, types and status from the pay order. deductionScore
     * stays 0 when the order has no CONSUMER score stream, leaving availableScore equal to the
     * member's current value. Example: a member with 500 available score and a computed deduction
     * of 40 is reported with availableScore 460.
     */
    private MbrRefundResponse mbrRefundInfoSync(PayOrder payOrder, Money refundAmount) {

        MbrRefundResponse mbrRefundResponse = new MbrRefundResponse();
        //设置会员信息
        MemberDetailDTO memberDetailDTO = memberQuery.searchMemberDetailById(payOrder.getMemberId());

        // A member order whose member cannot be found fails the request here, after the refund
        // call has already returned.
        if(null == memberDetailDTO){
            throw new MemberPaymentException("","会员订单，会员不存在");
        }

        //计算积分扣减情况
        Long deductionScore = 0L;
        // Only the CONSUMER stream for this pay order number counts; other stream types do not
        // affect the deduction.
        MbrScoreStream mbrScoreStreamHis = mbrScoreStreamRepository.fromPayOrderNumberAndType(
                payOrder.getPayOrderNumber().getOrderNumber(), MbrScoreType.CONSUMER);
        if(null != mbrScoreStreamHis){
            // The calculator receives the order's refundment amount, the real paid amount and the
            // score originally earned; money values pass through double into BigDecimal.valueOf,
            // so 12.3 arrives as 12.3.
            deductionScore = new AmountScoreGrandTotalCalc().subtractScoreCalc(BigDecimal.valueOf(payOrder.getRefundment().getRefundAmount().getValue().doubleValue()),
                    BigDecimal.valueOf(payOrder.getPayment().getRealPayAmount().getValue().doubleValue()), mbrScoreStreamHis.getScore());
        }

        mbrRefundResponse.setDeductionScore(deductionScore);
        mbrRefundResponse.setResultCode("SUCCESS");
        mbrRefundResponse.setMemberMobile(memberDetailDTO.getMobile());
        mbrRefundResponse.setAvailableBalance(memberDetailDTO.getAvailableBalance());
        // The reported score is the member's score from memberQuery minus the deduction computed
        // above.
        mbrRefundResponse.setAvailableScore(memberDetailDTO.getAvailableScore()-deductionScore);
        // amount is this refund alone, taken from the refund record; totalAmount below comes from
        // the pay order's refundment.
        mbrRefundResponse.setAmount(BigDecimal.valueOf(refundAmount.getValue().doubleValue()));
        mbrRefundResponse.setTotalAmount(BigDecimal.valueOf(payOrder.getRefundment().getRefundAmount().getValue().doubleValue()));
        mbrRefundResponse.setRefundTime(payOrder.getRefundment().getRefundTime());
        // refundType reports the original payment's pay type, and payType below reports its pay
        // entry.
        mbrRefundResponse.setRefundType(payOrder.getPayment().getPayType().value);
        mbrRefundResponse.setRefundTerminal(payOrder.getPayment().getPayTerminal().code);
        mbrRefundResponse.setPayType(payOrder.getPayment().getPayEntry().value);
        mbrRefundResponse.setPayStatus(payOrder.getStatus().getCode());

        return mbrRefundResponse;
    }

    /**
     * Builds the refund response for a non-member order with the same amount, time, type and
     * status fields as mbrRefundInfoSync, leaving member mobile, balance, score and deduction
     * unset.
     */
    private MbrRefundResponse refundInfoSync(PayOrder payOrder, Money refundAmount) {

        MbrRefundResponse mbrRefundResponse = new MbrRefundResponse();

        mbrRefundResponse.setResultCode("SUCCESS" );
        // Same conversion as for members: the Money value goes through double into BigDecimal.
        mbrRefundResponse.setAmount(BigDecimal.valueOf(refundAmount.getValue().doubleValue()));
        mbrRefundResponse.setTotalAmount(BigDecimal.valueOf(payOrder.getRefundment().getRefundAmount().getValue().doubleValue()));
        mbrRefundResponse.setRefundTime(payOrder.getRefundment().getRefundTime());
        mbrRefundResponse.setRefundType(payOrder.getPayment().getPayType().value);
        mbrRefundResponse.setRefundTerminal(payOrder.getPayment().getPayTerminal().code);
        mbrRefundResponse.setPayType(payOrder.getPayment().getPayEntry().value);
        mbrRefundResponse.setPayStatus(payOrder.getStatus().getCode());

        return mbrRefundResponse;
    }

    /**
     * 订单刷新
     *
     * @param request
     * @param orderId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/order-refresh",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "20206")
    public Response orderRefresh(HttpServletRequest request, Long orderId)throws Exception {
        // Asks payApplication to refresh one order and returns its OrderPayResult as the response
        // data.
        Response response = new Response(false);
        // A null order id returns an unsuccessful response with a message instead of reaching
        // payApplication.
        if(orderId == null || "".equals(orderId)){
            response.setErr_msg("订单ID不能为空");
            return response;
        }
        // The refresh command carries the caller's merchant user id along with the order id.
        OrderPayResult result =  payApplication.refresh(new RefreshCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))),new PayOrderId(orderId)));
        response.setData(result);
        response.setSuccess(true);
        return response;
    }

    /**
     * 获取收款二维码的名称
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/qrcode-name",produces = "application/json")
    @ResponseBody
    @Token
    public Response clientQrcodeName(HttpServletRequest request, Long storeId)throws Exception {
        // Returns the collection-code names for the caller, optionally limited to storeId; this
        // endpoint has no @Permissions annotation.
        Response response = new Response(false);
        response.setData(appQrcodeService.clientQrcodeName(redisService.getMerchantUserID(request.getHeader("token")), storeId));
        response.setSuccess(true);
        return response;
    }

    /**
     * 最新订单数据
     *
     * @param request
     * @param latestOrdersFrom
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/latest-orders",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "20215")
    public Response latestOrdersList(HttpServletRequest request, @RequestBody LatestOrdersFrom latestOrdersFrom)throws Exception {
        // Unlike most handlers here, this one binds its input from the JSON request body through
        // @RequestBody.
        Response response = new Response(false);
        if(latestOrdersFrom == null){
            latestOrdersFrom = new LatestOrdersFrom();
        }
        // Paging falls back to a new Page when the body omits it.
        Page page = latestOrdersFrom.getPage() == null ? new Page() : latestOrdersFrom.getPage();
        String startDate = null;
        String endDate = null;
        // A new formatter per request, so no instance is shared between threads; its pattern drops
        // seconds, so defaults are precise only to the minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A sent start time is used as the raw string without parsing; only a null or empty one is
        // replaced.
        if(latestOrdersFrom.getStartTime() != null && !"".equals(latestOrdersFrom.getStartTime())){
            startDate = latestOrdersFrom.getStartTime();
        }else{
            // Default start comes from DateUtils.getStartTime for the current moment, formatted
            // with the minute pattern above.
            startDate = format.format(DateUtils.getStartTime(new Date()));
        }
        if(latestOrdersFrom.getEndTime() != null && !"".equals(latestOrdersFrom.getEndTime())){
            endDate = latestOrdersFrom.getEndTime();
        }else{
            // Default end comes from DateUtils.getEndTime for now; with the pattern above an end
            // of 23:59:59 would be sent as 23:59.
            endDate = format.format(DateUtils.getEndTime(new Date()));
        }
        // The query receives the time range as strings plus the page and the state type from the
        // body.
        LatestOrdersListVO latestOrdersListVO = appFreshOrderQuery.latestOrdersList(redisService.getMerchantUserID(request.getHeader("token")),startDate,endDate,page,latestOrdersFrom.getStateType());
        List<LatestOrdersList> latestOrders=new ArrayList<>();
        if(latestOrdersListVO.getLatestOrdersList()!=null){
            latestOrdersListVO.getLatestOrdersList().forEach(item->{
                LatestOrdersList latestOrdersList= new LatestOrdersList();
                BeanUtils.copyProperties(item,latestOrdersList);
                // As in the search, each row costs one extra exception lookup.
                latestOrdersList.setOrderException(payOrderQuery.orderIsException(new PayOrderId(item.getId())));
                latestOrders.add(latestOrdersList);
            });
        }
        // The copied rows replace the original list; a null list from the query becomes an empty
        // one.
        latestOrdersListVO.setLatestOrdersList(latestOrders);
        response.setData(latestOrdersListVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * 订单查询(管理员app)
     *
     * @param request
     * @param vo
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-search",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "30201")
    public Response managerOrderNewSarch(HttpServletRequest request, OrderSearchCommon vo)throws Exception {
        // Store version of the order search: same filters and row copying, except no storeId is
        // passed, so the scope comes from the caller's merchant user id alone.
        Response response = new Response(false);
        if(vo == null){
            vo = new OrderSearchCommon();
        }
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        // Calls selectStoreOrderList; argument order matches selectOrderList minus the store id.
        AppSelectOrderListDtoVO appSelectOrderListDtoVO = appFreshOrderQuery.selectStoreOrderList(redisService.getMerchantUserID(request.getHeader("token")), vo.getOrderNumber(), vo.getStartTime(), vo.getEndTime(), vo.getStatus(), vo.getType(), page, vo.getCashier(),vo.getPayTerminal());
        List<AppSelectOrderListDto> appSelectOrderListDtos=new ArrayList<>();
        if(appSelectOrderListDtoVO.getOrderSearchDto()!=null){
            appSelectOrderListDtoVO.getOrderSearchDto().forEach(item->{
                AppSelectOrderListDto latestOrdersList= new AppSelectOrderListDto();
                BeanUtils.copyProperties(item,latestOrdersList);
                latestOrdersList.setOrderException(payOrderQuery.orderIsException(new PayOrderId(item.getId())));
                appSelectOrderListDtos.add(latestOrdersList);
            });
        }
        // Rows with the exception flag replace the original list, which may have been null.
        appSelectOrderListDtoVO.setOrderSearchDto(appSelectOrderListDtos);
        response.setData(appSelectOrderListDtoVO);
        response.setSuccess(true);
        return response;
    }


    /**
     * 金额统计(管理员)
     *
     * @param request
     * @param vo
     * @return
     */
    @RequestMapping(value = "/store-sub-total",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "30202")
    public Response managerOrderQueryAmount(HttpServletRequest request, OrderSubTotalCommon vo)throws Exception {
        // Store version of the sub-total, with no storeId argument, unlike the unprefixed
        // endpoint.
        Response response = new Response(false);
        if(vo == null){
            vo =  new OrderSubTotalCommon();
        }
        // Type, time and range are passed as sent; a null vo leaves them as a fresh
        // OrderSubTotalCommon holds them.
        AppSelectOrderStatisticsDtoVO appSelectOrderStatisticsDtoVO = appFreshOrderQuery.storeOrderQueryAmount(redisService.getMerchantUserID(request.getHeader("token")),vo.getType(),vo.getTime(),vo.getStartTime(),vo.getEndTime());
        response.setData(appSelectOrderStatisticsDtoVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * 订单详情查询（管理员）
     *
     * @param request
     * @param vo
     * @return
     */
    @RequestMapping(value = "/store-info",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "30204")
    public Response managerOrderInfo(HttpServletRequest request, OrderInfoCommon vo)throws Exception {
        // Store version of the detail: storeOrderInfo supplies the DTO, then the same enrichment
        // as orderInfo runs on it.
        Response response = new Response(false);
        if(vo == null){
            vo = new OrderInfoCommon();
        }
        AppSelectOrderInfoDtoVO appSelectOrderInfoDtoVO = appFreshOrderQuery.storeOrderInfo(redisService.getMerchantUserID(request.getHeader("token")), vo.getOrderId(), vo.getOrderNumber());
        AppSelectOrderInfoDto appSelectOrderInfoDto = appSelectOrderInfoDtoVO.getOrderInfoDto();
        appSelectOrderInfoDto.setOrderException(payOrderQuery.orderIsException(new PayOrderId(appSelectOrderInfoDto.getId())));
        // Refund scores and the recharge flag are added exactly as in the merchant detail.
        memberOrder(appSelectOrderInfoDto);
        // The collection-code URL is cleared here too, so all detail endpoints return it empty.
        appSelectOrderInfoDto.setQrcodeUrl("");
        appSelectOrderInfoDtoVO.setOrderInfoDto(appSelectOrderInfoDto);
        response.setData(appSelectOrderInfoDtoVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * 添加备注（管理员）
     *
     * @param request
     * @param vo
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-edit-note",produces ="application/json")
    @ResponseBody
    @Token
    @Permissions(value = "30203")
    public Response managerOrderEditNote(HttpServletRequest request, OrderEditNoteCommon vo)throws Exception {
        // Store version of the note edit; it uses the same orderEditNote call as the merchant
        // endpoint, scoped by the caller's id.
        Response response = new Response(false);
        if(vo == null){
            vo = new OrderEditNoteCommon();
        }
        appFreshOrderQuery.orderEditNote(redisService.getMerchantUserID(request.getHeader("token")),vo.getOrderId(),vo.getNote());
        response.setSuccess(true);
        response.setSuccess(true);
        return response;
    }

    /**
     * 订单退款（管理员）
     * @param request
     * @param vo
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-order-refund", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "30205")
    public Response managerOrderRefund(HttpServletRequest request, OrderRefundCommon vo) throws Exception {
        // Store refund: same validation and recharge check as orderRefund, then the refund's score
        // info is returned as data when one exists.
        Response response = new Response(false);
        if(vo == null){
            vo =  new OrderRefundCommon();
        }
        if(vo.getOrderId() == null || "".equals(vo.getOrderId())){
            response.setErr_msg("订单ID不能为空");
            return response;
        }
        if(vo.getPassword() == null || "".equals(vo.getPassword())){
            response.setErr_msg("密码不能为空");
            return response;
        }
        // Zero in any scale, such as 0.00, is rejected because compareTo ignores scale.
        if(vo.getRefundFee() == null || vo.getRefundFee().compareTo(BigDecimal.ZERO) == 0){
            throw new MissingArgumentException();
        }
        // Values with more than two decimal places by scale are rejected, e.g. 5.001 or 5.000.
        if(vo.getRefundFee().scale() > 2){
            throw new ArgumentFormatWrongException("小数点后两位小数!");
        }
        beforeRefundCheck(vo.getOrderId());
        // The returned refund number is needed for the score lookup that follows.
        String refundNumber = payApplication.refund(new RefundCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))),new PayOrderId(vo.getOrderId()),new Money(vo.getRefundFee().doubleValue()),vo.getPassword()));
        // 查询退款订单返回的积分信息
        queryMemberScoreInfo(refundNumber,response);
        // Success is set even when no score info was found; in that case the response carries no
        // data.
        response.setSuccess(true);
        return response;
    }


    /**
     * 订单刷新(管理员)
     *
     * @param request
     * @param orderId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-order-refresh", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "30206")
    public Response managerOderRefresh(HttpServletRequest request, Long orderId) throws Exception {
        // Store version of the order refresh; identical to orderRefresh apart from the permission.
        Response response = new Response(false);
        if(orderId == null || "".equals(orderId)){
            response.setErr_msg("订单ID不能为空");
            return response;
        }
        // Refreshes through payApplication with the caller's id and returns the result as data.
        OrderPayResult result = payApplication.refresh(new RefreshCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))),new PayOrderId(orderId)));
        response.setData(result);
        response.setSuccess(true);
        return response;
    }


    /**
     * 时间统计（管理员）
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/store-time-statistics",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "30207")
    public Response managerTimeStatistics(HttpServletRequest request)throws Exception {
        // Store time statistics take no storeId; the scope comes only from the token's merchant
        // user id.
        Response response = new Response(false);
        AppSelectOrderByTimeStatisticsDto appSelectOrderByTimeStatisticsDto = appFreshOrderQuery.storeTimeStatistics(redisService.getMerchantUserID(request.getHeader("token")));
        response.setData(appSelectOrderByTimeStatisticsDto);
        response.setSuccess(true);
        return response;
    }

    /**
     * 订单汇总统计（管理员）
     *
     * @param request
     * @param orderStatisticalCommon
     * @return
     */
    @RequestMapping(value = "/store-order-statistics",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "30208")
    public Response managerOrderStatistical(HttpServletRequest request, OrderStatisticalCommon orderStatisticalCommon)throws Exception {
        // Store version of the summary statistics; it passes no storeId, unlike the merchant
        // endpoint.
        Response response = new Response(false);
        if(orderStatisticalCommon == null){
            orderStatisticalCommon = new OrderStatisticalCommon();
        }
        // Filters are positional; keep them aligned with storeOrderStatistical's parameters.
        AppResultOrderStatistical appResultOrderStatistical = appFreshOrderQuery.storeOrderStatistical(redisService.getMerchantUserID(request.getHeader("token")), orderStatisticalCommon.getPayStartTime(), orderStatisticalCommon.getPayEndTime(), orderStatisticalCommon.getOrderNumber(), orderStatisticalCommon.getQrcodeName(), orderStatisticalCommon.getRealname(), orderStatisticalCommon.getStatus(),orderStatisticalCommon.getPayType(), orderStatisticalCommon.getNote());
        OrderStatisticalDto orderStatisticalDto = new OrderStatisticalDto();
        // Only matching property names are copied into the response DTO.
        BeanUtils.copyProperties(appResultOrderStatistical,orderStatisticalDto);
        response.setData(orderStatisticalDto);
        response.setSuccess(true);
        return response;
    }

    /**
     * 收款码名称(管理员)
     *
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-qrcode-name",produces = "application/json")
    @ResponseBody
    @Token
    public Response storeClientQrcodeName(HttpServletRequest request)throws Exception {
        // Returns collection-code names in the store scope; like the other name endpoints it has
        // no @Permissions annotation.
        Response response = new Response(false);
        response.setData(appQrcodeService.storeClientQrcodeName(redisService.getMerchantUserID(request.getHeader("token"))));
        response.setSuccess(true);
        return response;
    }

    /**
     * 最新订单数据(管理员)
     *
     * @param request
     * @param latestOrdersFrom
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "store-latest-orders",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "30215")
    public Response storeLatestOrdersList(HttpServletRequest request, @RequestBody LatestOrdersFrom latestOrdersFrom)throws Exception {
        // Store version of the latest orders, bound from the JSON body with the same default time
        // range logic as latestOrdersList.
        Response response = new Response(false);
        if(latestOrdersFrom == null){
            latestOrdersFrom = new LatestOrdersFrom();
        }
        Page page = latestOrdersFrom.getPage() == null ? new Page() : latestOrdersFrom.getPage();
        String startDate = null;
        String endDate = null;
        // Created per request; the minute pattern means default times carry no seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A client start time is passed on as the raw string; only a null or empty value gets the
        // default.
        if(latestOrdersFrom.getStartTime() != null && !"".equals(latestOrdersFrom.getStartTime())){
            startDate = latestOrdersFrom.getStartTime();
        }else{
            startDate = format.format(DateUtils.getStartTime(new Date()));
        }
        if(latestOrdersFrom.getEndTime() != null && !"".equals(latestOrdersFrom.getEndTime())){
            endDate = latestOrdersFrom.getEndTime();
        }else{
            endDate = format.format(DateUtils.getEndTime(new Date()));
        }
        // storeLatestOrdersList receives the range strings, page and state type.
        LatestOrdersListVO latestOrdersListVO  = appFreshOrderQuery.storeLatestOrdersList(redisService.getMerchantUserID(request.getHeader("token")),startDate,endDate,page,latestOrdersFrom.getStateType());
        List<LatestOrdersList> latestOrders=new ArrayList<>();
        if(latestOrdersListVO.getLatestOrdersList()!=null){
            latestOrdersListVO.getLatestOrdersList().forEach(item->{
                LatestOrdersList latestOrdersList= new LatestOrdersList();
                BeanUtils.copyProperties(item,latestOrdersList);
                // One exception lookup per listed row, as in every list endpoint here.
                latestOrdersList.setOrderException(payOrderQuery.orderIsException(new PayOrderId(item.getId())));
                latestOrders.add(latestOrdersList);
            });
        }
        // The list always ends up non-null, even when the query returned none.
        latestOrdersListVO.setLatestOrdersList(latestOrders);
        response.setData(latestOrdersListVO);
        response.setSuccess(true);
        return response;
    }



    /**
     * 订单查询 收银员app
     *
     * @param request
     * @param vo
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/clerk-search",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "40201")
    public Response clerkOrderNewSarch(HttpServletRequest request, OrderSearchCommon vo)throws Exception {
        // Clerk version of the order search, calling selectStoreUserOrderList with the same
        // filters as the store search.
        Response response = new Response(false);
        if(vo == null){
            vo = new OrderSearchCommon();
        }
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        // No storeId is passed; the clerk's scope comes from the token's merchant user id.
        AppSelectOrderListDtoVO appSelectOrderListDtoVO = appFreshOrderQuery.selectStoreUserOrderList(redisService.getMerchantUserID(request.getHeader("token")), vo.getOrderNumber(), vo.getStartTime(), vo.getEndTime(), vo.getStatus(), vo.getType(), page, vo.getCashier(),vo.getPayTerminal());
        List<AppSelectOrderListDto> appSelectOrderList=new ArrayList<>();
        if(appSelectOrderListDtoVO.getOrderSearchDto()!=null){
            appSelectOrderListDtoVO.getOrderSearchDto().forEach(item->{
                AppSelectOrderListDto appSelectOrderListDto= new AppSelectOrderListDto();
                BeanUtils.copyProperties(item,appSelectOrderListDto);
                appSelectOrderListDto.setOrderException(payOrderQuery.orderIsException(new PayOrderId(item.getId())));
                appSelectOrderList.add(appSelectOrderListDto);
            });
        }
        // Rows carrying the exception flag replace the original list.
        appSelectOrderListDtoVO.setOrderSearchDto(appSelectOrderList);
        response.setData(appSelectOrderListDtoVO);
        response.setSuccess(true);
        return response;
    }


    /**
     * 金额统计(收银员)
     *
     * @param request
     * @param vo
     * @return
     */
    @RequestMapping(value = "/clerk-sub-total",produces ="application/json")
    @ResponseBody
    @Token
    @Permissions(value = "40202")
    public Response clerkOrderQueryAmount(HttpServletRequest request, OrderSubTotalCommon vo)throws Exception {
        // Clerk version of the sub-total; like the store version it takes no storeId.
        Response response = new Response(false);
        if(vo == null){
            vo = new OrderSubTotalCommon();
        }
        AppSelectOrderStatisticsDtoVO appSelectOrderStatisticsDtoVO = appFreshOrderQuery.storeUserOrderQueryAmount(redisService.getMerchantUserID(request.getHeader("token")),vo.getType(),vo.getTime(),vo.getStartTime(),vo.getEndTime());
        response.setData(appSelectOrderStatisticsDtoVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * 订单详情查询（收银员）
     *
     * @param request
     * @param vo
     * @return
     */
    @RequestMapping(value = "/clerk-info",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "40204")
    public Response clerkOrderInfo(HttpServletRequest request, OrderInfoCommon vo)throws Exception {
        // Clerk version of the detail: storeUserOrderInfo supplies the DTO, then the shared
        // enrichment runs.
        Response response = new Response(false);
        if(vo == null){
            vo = new OrderInfoCommon();
        }
        AppSelectOrderInfoDtoVO appSelectOrderInfoDtoVO = appFreshOrderQuery.storeUserOrderInfo(redisService.getMerchantUserID(request.getHeader("token")),vo.getOrderId(), vo.getOrderNumber());
        AppSelectOrderInfoDto appSelectOrderInfoDto = appSelectOrderInfoDtoVO.getOrderInfoDto();
        appSelectOrderInfoDto.setOrderException(payOrderQuery.orderIsException(new PayOrderId(appSelectOrderInfoDto.getId())));
        // Adds refund scores and the recharge flag through the same memberOrder used by all detail
        // endpoints.
        memberOrder(appSelectOrderInfoDto);
        // The collection-code URL is returned empty, as in the other detail endpoints.
        appSelectOrderInfoDto.setQrcodeUrl("");
        appSelectOrderInfoDtoVO.setOrderInfoDto(appSelectOrderInfoDto);
        response.setData(appSelectOrderInfoDtoVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * 添加备注（收银员）
     *
     * @param request
     * @param vo
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/clerk-edit-note",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "40203")
    public Response clerkOrderEditNote(HttpServletRequest request, OrderEditNoteCommon vo)throws Exception {
        // Clerk version of the note edit; it calls the same orderEditNote with the caller's id.
        Response response = new Response(false);
        if(vo == null){
            vo = new OrderEditNoteCommon();
        }
        appFreshOrderQuery.orderEditNote(redisService.getMerchantUserID(request.getHeader("token")),vo.getOrderId(),vo.getNote());
        response.setSuccess(true);
        response.setSuccess(true);
        return response;
    }


    /**
     * 订单退款（收银员）
     * @param request
     * @param vo
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/clerk-order-refund",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "40205")
    public Response clerkOrderRefund(HttpServletRequest request, OrderRefundCommon vo)throws Exception {
        // Clerk refund: same checks, recharge block and score-info response as the store refund.
        Response response = new Response(false);
        if(vo == null){
            vo = new OrderRefundCommon();
        }
        if(vo.getOrderId() == null || "".equals(vo.getOrderId())){
            response.setErr_msg("订单ID不能为空");
            return response;
        }
        if(vo.getPassword() == null || "".equals(vo.getPassword())){
            response.setErr_msg("密码不能为空");
            return response;
        }
        // Rejects null and any zero value regardless of scale.
        if(vo.getRefundFee() == null || vo.getRefundFee().compareTo(BigDecimal.ZERO) == 0){
            throw new MissingArgumentException();
        }
        // More than two decimal places by scale, such as 3.999, throws.
        if(vo.getRefundFee().scale() > 2){
            throw new ArgumentFormatWrongException("小数点后两位小数!");
        }
        beforeRefundCheck(vo.getOrderId());
        // The refund number returned here feeds queryMemberScoreInfo below.
        String refundNumber = payApplication.refund(new RefundCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))),new PayOrderId(vo.getOrderId()),new Money(vo.getRefundFee().doubleValue()),vo.getPassword()));
        // 查询退款订单返回的积分信息
        queryMemberScoreInfo(refundNumber,response);
        response.setSuccess(true);
        return response;
    }

    /**
     * Throws when the pay order belongs to a member order of type RECHARGE, so refund endpoints
     * call it before payApplication.refund. An unknown order id returns without error, leaving it
     * to the refund call to handle.
     */
    private void beforeRefundCheck(Long id) {
        PayOrder order = payOrderQuery.getOrderById(id);
        if(order != null){
            // The link from pay order to member order is the pay order number, the same key
            // memberOrder uses.
            MbrOrder mbrOrder = mbrOrderRepository.fromOrderPayNumber(order.getPayOrderNumber().getOrderNumber());
            if (null != mbrOrder && Objects.equals(MbrOrderType.RECHARGE, mbrOrder.getType())) {
                // Thrown as a BaseException with an empty first argument and the message text.
                throw new BaseException("", "会员充值订单不可以退款");
            }

        }

    }

    /**
     * 订单刷新(收银员)
     *
     * @param request
     * @param orderId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/clerk-order-refresh",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "40206")
    public Response clerkOderRefresh(HttpServletRequest request, Long orderId)throws Exception {
        // Clerk version of the order refresh; the request and response match orderRefresh.
        Response response = new Response(false);
        if(orderId == null || "".equals(orderId)){
            response.setErr_msg("订单ID不能为空");
            return response;
        }
        // Refresh runs under the caller's merchant user id.
        OrderPayResult result = payApplication.refresh(new RefreshCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))),new PayOrderId(orderId)));
        response.setData(result);
        response.setSuccess(true);
        return response;
    }

    /**
     * 时间统计（收银员）
     * @param request
     * @return
     */
    @RequestMapping(value = "/clerk-time-statistics",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "40207")
    public Response clerkTimeStatistics(HttpServletRequest request)throws Exception {
        // Clerk time statistics, scoped only by the token's merchant user id.
        Response response = new Response(false);
        AppSelectOrderByTimeStatisticsDto appSelectOrderByTimeStatisticsDto = appFreshOrderQuery.storeUserTimeStatistics(redisService.getMerchantUserID(request.getHeader("token")));
        response.setData(appSelectOrderByTimeStatisticsDto);
        response.setSuccess(true);
        return response;
    }


    /**
     * 订单汇总统计（收银员）
     *
     * @param request
     * @param orderStatisticalCommon
     * @return
     */
    @RequestMapping(value = "/clerk-order-statistics",produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value = "40208")
    public Response clerkOrderStatistical(HttpServletRequest request, OrderStatisticalCommon orderStatisticalCommon)throws Exception {
        // Clerk version of the summary statistics, without storeId.
        Response response = new Response(false);
        if(orderStatisticalCommon == null){
            orderStatisticalCommon = new OrderStatisticalCommon();
        }
        // Positional filters must stay aligned with storeUserOrderStatistical.
        AppResultOrderStatistical appResultOrderStatistical = appFreshOrderQuery.storeUserOrderStatistical(redisService.getMerchantUserID(request.getHeader("token")), orderStatisticalCommon.getPayStartTime(), orderStatisticalCommon.getPayEndTime(), orderStatisticalCommon.getOrderNumber(), orderStatisticalCommon.getQrcodeName(), orderStatisticalCommon.getRealname(), orderStatisticalCommon.getStatus(),orderStatisticalCommon.getPayType(), orderStatisticalCommon.getNote());
        OrderStatisticalDto orderStatisticalDto = new OrderStatisticalDto();
        // Properties are copied by matching name into the response DTO.
        BeanUtils.copyProperties(appResultOrderStatistical,orderStatisticalDto);
        response.setData(orderStatisticalDto);
        response.setSuccess(true);
        return response;
    }

    /**
     * 收款码名称(收银员)
     *
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/clerk-qrcode-name",produces = "application/json")
    @ResponseBody
    @Token
    public Response clerkClientQrcodeName(HttpServletRequest request)throws Exception {
        // Returns collection-code names in the clerk scope; no @Permissions annotation is present.
        Response response = new Response(false);
        response.setData(appQrcodeService.clerkClientQrcodeName(redisService.getMerchantUserID(request.getHeader("token"))));
        response.setSuccess(true);
        return response;
    }


    /**
     * 最新订单数据(收银员)
     *
     * @param request
     * @param latestOrdersFrom
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "clerk-latest-orders",produces ="application/json")
    @ResponseBody
    @Token
    @Permissions(value = "40215")
    public Response storeUserLatestOrdersList(HttpServletRequest request, @RequestBody LatestOrdersFrom latestOrdersFrom)throws Exception {
        // Clerk version of the latest orders, with the same body binding and default time range as
        // the other two.
        Response response = new Response(false);
        if(latestOrdersFrom == null){
            latestOrdersFrom = new LatestOrdersFrom();
        }
        Page page = latestOrdersFrom.getPage() == null ? new Page() : latestOrdersFrom.getPage();
        String startDate = null;
        String endDate = null;
        // New formatter per call; defaults are truncated to minutes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Client time strings pass through unparsed; only null or empty values fall back to
        // today's bounds from DateUtils.
        if(latestOrdersFrom.getStartTime() != null && !"".equals(latestOrdersFrom.getStartTime())){
            startDate = latestOrdersFrom.getStartTime();
        }else{
            startDate = format.format(DateUtils.getStartTime(new Date()));
        }
        if(latestOrdersFrom.getEndTime() != null && !"".equals(latestOrdersFrom.getEndTime())){
            endDate = latestOrdersFrom.getEndTime();
        }else{
            endDate = format.format(DateUtils.getEndTime(new Date()));
        }
        // storeUserLatestOrdersList receives the range, page and state type.
        LatestOrdersListVO latestOrdersListVO = appFreshOrderQuery.storeUserLatestOrdersList(redisService.getMerchantUserID(request.getHeader("token")),startDate,endDate,page,latestOrdersFrom.getStateType());
        List<LatestOrdersList> latestOrders=new ArrayList<>();
        if(latestOrdersListVO.getLatestOrdersList()!=null){
            latestOrdersListVO.getLatestOrdersList().forEach(item->{
                LatestOrdersList latestOrdersList= new LatestOrdersList();
                BeanUtils.copyProperties(item,latestOrdersList);
                // One exception lookup per row, as in the other list endpoints.
                latestOrdersList.setOrderException(payOrderQuery.orderIsException(new PayOrderId(item.getId())));
                latestOrders.add(latestOrdersList);
            });
        }
        // The list is replaced with the copies, never left null.
        latestOrdersListVO.setLatestOrdersList(latestOrders);
        response.setData(latestOrdersListVO);
        response.setSuccess(true);
        return response;
    }



    /**
     * 统一 订单详情查询
     *      商户、商户员工 商户订单查询
     *      店铺管理员、店员、服务人员 店铺订单查询
     *
     * @param request
     * @param vo
     * @return
     */
    @RequestMapping(value = "/order-detail",produces = "application/json")
    @ResponseBody
    @Token
    public Response orderDetail(HttpServletRequest request, OrderInfoCommon vo)throws Exception {
        // One detail endpoint for all account kinds: the caller's merchant user record decides
        // which query runs, then the shared enrichment is applied. It carries no @Permissions
        // annotation.
        Response response = new Response(false);
        Long merchantUserId = redisService.getMerchantUserID(request.getHeader("token"));
        // The merchant user is loaded before the vo null check; a missing record throws
        // UnauthorizedAccessException below.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(merchantUserId));
        if(vo == null){
            vo = new OrderInfoCommon();
        }
        AppSelectOrderInfoDtoVO orderInfoDtoVO = null;
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // A merchant user without a store user id is treated as a merchant account and uses the
        // merchant detail query.
        if (merchantUser.getStoreUserId() == null) {
            //查询商户账号
            orderInfoDtoVO = appFreshOrderQuery.orderInfo(merchantUserId,vo.getOrderId(), vo.getOrderNumber());
        } else {
            // For store accounts the linked store user must exist, otherwise the request is
            // unauthorized.
            StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
            if (storeUser == null) {
                throw new UnauthorizedAccessException();
            }
            // CLERK uses the store detail query and SERVICE the store-user query; any other type
            // leaves orderInfoDtoVO null.
            switch (storeUser.getUserType()) {
                case CLERK:
                    //查询店铺管理员账号
                    orderInfoDtoVO = appFreshOrderQuery.storeOrderInfo(redisService.getMerchantUserID(request.getHeader("token")), vo.getOrderId(), vo.getOrderNumber());
                    break;
                case SERVICE:
                    //查询店员、服务人员账号
                    orderInfoDtoVO = appFreshOrderQuery.storeUserOrderInfo(redisService.getMerchantUserID(request.getHeader("token")),vo.getOrderId(), vo.getOrderNumber());
                    break;
                default:
                    break;
            }
        }
        // From here on the flow matches orderInfo: exception flag, memberOrder, then an empty
        // collection-code URL.
        AppSelectOrderInfoDto orderInfo = orderInfoDtoVO.getOrderInfoDto();
        orderInfo.setOrderException(payOrderQuery.orderIsException(new PayOrderId(orderInfo.getId())));
        memberOrder(orderInfo);
        orderInfo.setQrcodeUrl("");
        orderInfoDtoVO.setOrderInfoDto(orderInfo);
        response.setData(orderInfoDtoVO);
        response.setSuccess(true);
        return response;
    }


    /**
     * 统一 订单添加备注
     *      商户、商户员工 订单添加备注
     *      店铺管理员、店员、服务人员 订单添加备注
     *
     * @param request
     * @param vo
     * @return
     */
    @RequestMapping(value = "/order-edit-union", produces = "application/json")
    @ResponseBody
    @Token
    public Response orderEditUnion(HttpServletRequest request, OrderEditNoteCommon vo) throws Exception {
        // One note endpoint for all account kinds; unlike the union detail and list endpoints it
        // does not branch on user type, and it has no @Permissions annotation.
        Response response = new Response(false);
        Long merchantUserId = redisService.getMerchantUserID(request.getHeader("token"));
        if(vo == null){
            vo = new OrderEditNoteCommon();
        }
        // The same orderEditNote call serves every role, scoped by the caller's merchant user id.
        appFreshOrderQuery.orderEditNote(merchantUserId, vo.getOrderId(), vo.getNote());
        response.setSuccess(true);
        return response;
    }

    /**
     * 统一 订单列表查询
     *      商户、商户员工 商户订单查询
     *      店铺管理员、店员、服务人员 店铺订单查询
     *
     * @param request
     * @param vo
     * @return
     */
    @RequestMapping(value = "/order-list-union", produces = "application/json")
    @ResponseBody
    @Token
    public Response orderListUnion(HttpServletRequest request, OrderSearchCommon vo)throws Exception {
        // One list endpoint for all account kinds: merchant accounts use selectMerchantOrderList
        // with storeId, while store accounts use selectClerkOrderList or
        // selectServiceUserOrderList by user type. It carries no @Permissions annotation.
        Response response = new Response(false);
        Long merchantUserId = redisService.getMerchantUserID(request.getHeader("token"));
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(merchantUserId));
        if(vo == null){
            vo = new OrderSearchCommon();
        }
        // Paging defaults to a new Page, as in the other list endpoints.
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        AppSelectOrderListDtoVO orderInfoDtoVO = null;
        if (merchantUser == null) {
            throw new UnauthorizedAccessException();
        }
        // No store user id means a merchant account, which is the only branch that passes the
        // storeId filter.
        if (merchantUser.getStoreUserId() == null) {
            //查询商户账号
            orderInfoDtoVO = appFreshOrderQuery.selectMerchantOrderList(redisService.getMerchantUserID(request.getHeader("token")),vo.getStoreId(), vo.getOrderNumber(), vo.getStartTime(), vo.getEndTime(), vo.getStatus(), vo.getType(), page, vo.getCashier(), vo.getPayTerminal());
        } else {
            // A store account whose store user cannot be found is refused as unauthorized.
            StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
            if (storeUser == null) {
                throw new UnauthorizedAccessException();
            }
            // CLERK and SERVICE pick different list queries; any other type leaves orderInfoDtoVO
            // null.
            switch (storeUser.getUserType()) {
                case CLERK:
                    //查询店铺管理员账号
                    orderInfoDtoVO = appFreshOrderQuery.selectClerkOrderList(redisService.getMerchantUserID(request.getHeader("token")), vo.getOrderNumber(), vo.getStartTime(), vo.getEndTime(), vo.getStatus(), vo.getType(), page, vo.getCashier(),vo.getPayTerminal());
                    break;
                case SERVICE:
                    //查询店员、服务人员账号
                    orderInfoDtoVO = appFreshOrderQuery.selectServiceUserOrderList(redisService.getMerchantUserID(request.getHeader("token")), vo.getOrderNumber(), vo.getStartTime(), vo.getEndTime(), vo.getStatus(), vo.getType(), page, vo.getCashier(),vo.getPayTerminal());
                    break;
                default:
                    break;
            }
        }

        List<AppSelectOrderListDto> appSelectOrderList=new ArrayList<>();
        // Row copying and exception flags work as in the other list endpoints, whichever query
        // produced the result.
        if(orderInfoDtoVO.getOrderSearchDto()!=null){
            orderInfoDtoVO.getOrderSearchDto().forEach(item->{
                AppSelectOrderListDto appSelectOrderListDto= new AppSelectOrderListDto();
                BeanUtils.copyProperties(item,appSelectOrderListDto);
                appSelectOrderListDto.setOrderException(payOrderQuery.orderIsException(new PayOrderId(item.getId())));
                appSelectOrderList.add(appSelectOrderListDto);
            });
        }
        // The copied rows replace the query's list, so the list sent back is never null.
        orderInfoDtoVO.setOrderSearchDto(appSelectOrderList);
        response.setData(orderInfoDtoVO);
        response.setSuccess(true);
        return response;
    }

}
