/*
 * Exposes the merchant client's payment HTTP endpoints under /pay: scan-code collection, refunds,
 * reversals, status refreshes, order and QR-code creation, and card-terminal pay and refund flows.
 * Each handler resolves the merchant user id from the request's token header through RedisService.
 * It then hands a command or plain arguments to PayApplication, PayService or ScanPayService and
 * wraps the outcome in a Response. The scan-pay path validates amounts and picks member-card,
 * recharge or ordinary scan pay from the detected pay type and rule. Ordinary scan-pay results are
 * then enriched through memberOrderPost. Refunds first pass beforeRefundCheck, which blocks
 * refunds of member recharge orders.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.member.basic.ddd.domain.model.MbrAccount;
import com.brivitra.member.basic.ddd.domain.model.MbrAccountRepository;
import com.brivitra.member.basic.ddd.domain.model.Member;
import com.brivitra.member.basic.ddd.domain.model.MemberId;
import com.brivitra.member.basic.ddd.domain.model.MemberRepository;
import com.brivitra.member.score.ddd.domain.model.MbrScoreGrandTotalRule;
import com.brivitra.member.score.ddd.domain.repository.MbrScoreGrandTotalRuleRepository;
import com.brivitra.member.stored.ddd.domain.model.MbrOrder;
import com.brivitra.member.stored.ddd.domain.model.MbrOrderRepository;
import com.brivitra.member.stored.ddd.domain.model.MbrOrderType;
import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.common.request.LacaraPayConfirmForm;
import com.brivitra.merchant.exception.MissingArgumentException;
import com.brivitra.merchant.member.mvc.service.ScanPayService;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraRefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefreshCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.LacaraPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.LacaraRefundCallbackForm;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.OrderBasicInfoQuery;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.PayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.CreatePayQrcodeResult;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.ArgumentFormatWrongException;
import com.brivitra.merchant.qrcodepay.pay.web.request.CreatePayQrcodeForm;
import com.brivinia.partner.platform.model.AgentClientToken;
import com.sun.jmx.snmp.ThreadContext;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/pay")
public class ClientPayController extends BaseController {

    @Autowired
    private PayService payService;

    @Autowired
    private RedisService redisService;

    @Autowired
    private PayApplication payApplication;

    @Autowired
    private PayOrderQuery payOrderQuery;

    @Autowired
    private OrderBasicInfoQuery orderBasicInfoQuery;

    @Autowired
    private MbrOrderRepository mbrOrderRepository;

    @Autowired
    private MemberRepository memberRepository;

    @Autowired
    private MbrAccountRepository mbrAccountRepository;

    @Autowired
    private MbrScoreGrandTotalRuleRepository mbrScoreGrandTotalRuleRepository;

    /**
     * Constructor injection sets three of the services; the remaining repositories, queries and
     * ScanPayService are field-injected.
     */
    @Autowired
    public ClientPayController(PayService payService, RedisService redisService, PayApplication payApplication) {
        this.payService = payService;
        this.redisService = redisService;
        this.payApplication = payApplication;
    }

    @Autowired
    private ScanPayService scanPayService;

    /**
     * Collects a payment from a scanned auth code. totalFee, a non-empty authCode and channel are
     * required, and totalFee must be above zero. Both amounts may have at most two decimal places,
     * and unDiscountableFee may not exceed totalFee. The payType sent by the client is replaced by
     * the type detected from the auth code.
     */
    @RequestMapping(produces = "application/json", value = "/wx-pay", headers = "token")
    @ResponseBody
    @Token
    @Permissions("12101")
    public Response wxPay(HttpServletRequest request, String body, String detail, BigDecimal totalFee, BigDecimal unDiscountableFee,
                          String deviceInfo, String feeType, String goodsTag, String authCode, Integer payType, Integer channel,
                          @RequestParam(required = false) Long memberId, @RequestParam(required = false) Long ruleId,
                          @RequestParam(required = false) String outTradedNo, Long searchIndex) throws Exception {
        AgentClientToken tokenVo = (AgentClientToken) ThreadContext.get("current_login_user_key");
        Response response = new Response(true);
        if (totalFee == null || authCode == null || authCode.isEmpty() || channel == null) {
            throw new MissingArgumentException();
        }
        // BigDecimal.compareTo returns 1 only when totalFee is greater than zero, so zero and
        // negative amounts both fail here.
        if (totalFee.compareTo(BigDecimal.ZERO) != 1) {
            throw new ArgumentFormatWrongException("支付金额 必须大于 0");
        }
        // Scale counts the digits after the point as written: 10.5 and 10.50 pass, while 10.005
        // (scale 3) reaches the else branch. Inside the branch a larger unDiscountableFee, e.g. 12
        // against a total of 10, is rejected.
        if (totalFee.scale() <= 2 && (unDiscountableFee == null || unDiscountableFee.scale() <= 2)) {
            if (unDiscountableFee != null && unDiscountableFee.compareTo(totalFee) == 1) {
                throw new ArgumentFormatWrongException("不可打折金额 不得 大于总金额");
            }
        } else {
            throw new ArgumentFormatWrongException("小数点后两位小数!");
        }

        // Spaces are stripped before the pay type is detected, so a code entered as "1234 5678" is
        // looked up as "12345678".
        authCode = authCode.replace(" ", "");
        payType = orderBasicInfoQuery.getPayType(authCode);

        // Recharge rules are accepted only with detected payType codes 0 or 1; any other type
        // aborts before the command is built.
        if (ruleId != null && payType != 0 && payType != 1) {
            throw new IllegalArgumentException("只支持微信、支付宝储值");
        }
        //支付
        ScanPayCommand command = new ScanPayCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))), authCode, new Money(totalFee.doubleValue()),
            unDiscountableFee == null ? new Money(Double.valueOf(totalFee.doubleValue())) : new Money(Double.valueOf(totalFee.subtract(unDiscountableFee).doubleValue())), new Good(body, detail, ""),
            PayEntry.getPayEntry(payType), PayTerminal.getPayTerminalByCode(channel), "", deviceInfo, searchIndex);
        // The command built above treats totalFee minus unDiscountableFee as the discountable
        // amount, e.g. 10.00 - 3.00 = 7.0, or the whole totalFee when none is given. memberId is
        // attached only when supplied, and memberOrderPost acts only when it is present.
        if (memberId != null) {
            command.modifyMemberId(memberId);
        }
        OrderPayResult result = null;
        //会员卡下单
        if (Objects.equals(PayEntry.MSCARDPAY.value, payType)) {
            // Member-card payment is charged from authCode, totalFee and the channel's terminal
            // alone, without the command built above.
            result = scanPayService.memberCardScanPay(authCode, totalFee, PayTerminal.getPayTerminalByCode(channel));
        } else {
            if (ruleId != null) {//充值活动
                // Recharge receives the member and rule ids together with the command;
                // memberOrderPost is not applied on this path.
                result = scanPayService.memberCardRecharge(totalFee, memberId, ruleId, command);
            } else { //扫码付
                // A non-blank outTradedNo becomes the order's external trade number, otherwise
                // PayApplication's other scanPay overload is used. Both paths then enrich the
                // result for the member.
                if (StringUtils.isNotBlank(outTradedNo)) {
                    result = payApplication.scanPay(new OutTradeNo(outTradedNo), command);
                    memberOrderPost(result, command, outTradedNo);
                } else {
                    result = payApplication.scanPay(command);
                    memberOrderPost(result, command, outTradedNo);
                }
            }
        }
        response.setData(result);
        return response;
    }

    /**
     * Adds member details to a scan-pay result and does nothing unless the command carries a
     * member id. When an external trade number is given and a member order exists under it, that
     * order's amounts replace those in the result. It then loads the member, their account and the
     * merchant's score-accumulation rule. From these it reports the score earned on the real paid
     * amount (0 when the merchant has no rule) and the available score including it, e.g. 120 held
     * plus 8 earned shows 128.
     */
    private void memberOrderPost(OrderPayResult result, ScanPayCommand command, String outTradedNo) {
        if (null != command.getMemberId()) {
            if (StringUtils.isNotBlank(outTradedNo)) {
                MbrOrder mbrOrder = mbrOrderRepository.fromOrderNumber(outTradedNo);
                if (null != mbrOrder) {
                    result.setOrderAmount(mbrOrder.getOrderAmount());
                    result.setDiscountAmount(mbrOrder.getDiscountAmount());
                }
            }
            Member member = memberRepository.fromId(new MemberId(command.getMemberId()));
            MbrAccount mbrAccount = mbrAccountRepository.fromMemberId(member.getId());
            // The score rule is looked up by the member's own merchant, taken from the member's
            // operation info.
            MbrScoreGrandTotalRule mbrScoreGrandTotalRule = mbrScoreGrandTotalRuleRepository.fromMerchantId(member.getOperationInfo().getMerchantId());
            Long score = 0L;
            if (null != mbrScoreGrandTotalRule) {
                score = mbrScoreGrandTotalRule.calcObtainScore(result.getRealPayAmount());
            }
            result.setMemberMobile(member.getMobile());
            result.setAvailableAmount(mbrAccount.getAvailableBalance());
            result.setAvailableScore(mbrAccount.getAvailableScore() + score);
            result.setScore(score);
        }
    }

    /**
     * Refunds refundFee of order id, passing the password along in the RefundCommand; success
     * returns an empty successful Response, and failures surface as exceptions. The two refund
     * endpoints after this one share the same body and differ only in path and permission code.
     */
    @RequestMapping(produces = "application/json", value = "/wx-pay-refund-self", headers = "token")
    @ResponseBody
    @Token
    @Permissions("12203")
    public Response wxPayRefundSelf(HttpServletRequest request, Long id, BigDecimal refundFee, String password) throws Exception {
        Response response = new Response(true);
        //退款前处理
        beforeRefundCheck(id);
        // Reached only if beforeRefundCheck did not throw; refundFee is converted to a double to
        // build Money.
        payApplication.refund(new RefundCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))),
            new PayOrderId(id), new Money(refundFee.doubleValue()), password));
        return response;
    }

    /**
     * 处理退款之前的一些逻辑 会员充值订单不可退款
     */
    private void beforeRefundCheck(Long id) {
        // An id that finds no pay order skips the check, leaving the refund call to decide.
        // Otherwise the member order sharing its order number is looked up.
        PayOrder order = payOrderQuery.getOrderById(id);
        if (order != null) {
            MbrOrder mbrOrder = mbrOrderRepository.fromOrderPayNumber(order.getPayOrderNumber().getOrderNumber());//判断是否存在会员充值订单
            // Only member orders of type RECHARGE block the refund; other member order types, and
            // pay orders with no member order, pass.
            if (null != mbrOrder && Objects.equals(MbrOrderType.RECHARGE, mbrOrder.getType())) {
                throw new BaseException("", "会员充值订单不可以退款");
            }
        }
    }

    /**
     * Same refund flow as wxPayRefundSelf, under the store-level path and permission code 10304.
     */
    @RequestMapping(produces = "application/json", value = "/wx-pay-refund-self-store", headers = "token")
    @ResponseBody
    @Token
    @Permissions("10304")
    public Response wxPayRefundSelfStore(HttpServletRequest request, Long id, BigDecimal refundFee, String password) throws Exception {
        Response response = new Response(true);
        //退款前处理
        beforeRefundCheck(id);
        payApplication.refund(new RefundCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))),
            new PayOrderId(id), new Money(refundFee.doubleValue()), password));
        return response;
    }

    /**
     * Same refund flow again, under the all-orders path and permission code 11304.
     */
    @RequestMapping(produces = "application/json", value = "/wx-pay-refund-all", headers = "token")
    @ResponseBody
    @Token
    @Permissions("11304")
    public Response wxPayRefundAll(HttpServletRequest request, Long id, BigDecimal refundFee, String password) throws Exception {
        Response response = new Response(true);
        //退款前处理
        beforeRefundCheck(id);
        payApplication.refund(new RefundCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))),
            new PayOrderId(id), new Money(refundFee.doubleValue()), password));
        return response;
    }

    /**
     * Reversal endpoints pass the merchant user id and order id straight to PayService, each of
     * the three calling its own service method; no recharge check is made.
     */
    @RequestMapping(produces = "application/json", value = "/wx-pay-reverse-self", headers = "token")
    @ResponseBody
    @Token
    @Permissions("12205")
    public Response wxPayReverseSelf(HttpServletRequest request, Long id) throws Exception {
        Response response = new Response(true);
        payService.wxPayReverseSelf(redisService.getMerchantUserID(request.getHeader("token")), id);
        return response;
    }


    /**
     * Store-level reversal, permission code 10303.
     */
    @RequestMapping(produces = "application/json", value = "/wx-pay-reverse-self-store", headers = "token")
    @ResponseBody
    @Token
    @Permissions("10303")
    public Response wxPayReverseSelfStore(HttpServletRequest request, Long id) throws Exception {
        Response response = new Response(true);
        payService.wxPayReverseSelfStore(redisService.getMerchantUserID(request.getHeader("token")), id);
        return response;
    }


    /**
     * All-orders reversal, permission code 11303.
     */
    @RequestMapping(produces = "application/json", value = "/wx-pay-reverse-all", headers = "token")
    @ResponseBody
    @Token
    @Permissions("11303")
    public Response wxPayReverseAll(HttpServletRequest request, Long id) throws Exception {
        Response response = new Response(true);
        payService.wxPayReverseAll(redisService.getMerchantUserID(request.getHeader("token")), id);
        return response;
    }


    /**
     * Re-queries an order's payment status and flags whether the order is abnormal. The flag is
     * looked up with the id carried in the refreshed result. The three refresh endpoints are
     * identical apart from path and permission code.
     */
    @RequestMapping(produces = "application/json", value = "/wx-pay-refresh-all", headers = "token")
    @ResponseBody
    @Token
    @Permissions("11305")
    public Response wxPayRefreshAll(HttpServletRequest request, Long id) throws Exception {
        Response response = new Response(true);
        OrderPayResult result = payApplication.refresh(new RefreshCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))), new PayOrderId(id)));
        result.setOrderException(payOrderQuery.orderIsException(new PayOrderId(result.getId())));
        response.setData(result);
        return response;
    }

    /**
     * Store-level refresh, permission code 10305.
     */
    @RequestMapping(produces = "application/json", value = "/wx-pay-refresh-self-store", headers = "token")
    @ResponseBody
    @Token
    @Permissions("10305")
    public Response wxPayRefreshSelfStore(HttpServletRequest request, Long id) throws Exception {
        Response response = new Response(true);
        OrderPayResult result = payApplication.refresh(new RefreshCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))), new PayOrderId(id)));
        result.setOrderException(payOrderQuery.orderIsException(new PayOrderId(result.getId())));
        response.setData(result);
        return response;
    }

    /**
     * Own-order refresh, permission code 12204.
     */
    @RequestMapping(produces = "application/json", value = "/wx-pay-refresh-self", headers = "token")
    @ResponseBody
    @Token
    @Permissions("12204")
    public Response wxPayRefreshSelf(HttpServletRequest request, Long id) throws Exception {
        Response response = new Response(true);
        OrderPayResult result = payApplication.refresh(new RefreshCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))), new PayOrderId(id)));
        result.setOrderException(payOrderQuery.orderIsException(new PayOrderId(result.getId())));
        response.setData(result);
        return response;
    }

    /**
     * Creates a pay order for totalFee, which must be above zero and have at most two decimals.
     * Unlike wxPay, a missing amount and a non-positive one both throw MissingArgumentException.
     * No permission code is declared here.
     */
    @RequestMapping(produces = "application/json", value = "/generate-orders")
    @ResponseBody
    @Token
    public Response generateOrders(HttpServletRequest request, BigDecimal totalFee, String channel) throws Exception {
        Response response = new Response(true);
        if (totalFee == null || totalFee.compareTo(BigDecimal.ZERO) <= 0) {
            throw new MissingArgumentException();
        }
        if (totalFee.scale() > 2) {
            throw new ArgumentFormatWrongException("小数点后两位小数!");
        }
        // channel is parsed as an int and narrowed to a byte, so a non-numeric or null channel
        // throws NumberFormatException. Values beyond 127 wrap, e.g. "300" becomes 44.
        MerchantPayOrderCommon result = payService.generateOrders(redisService.getMerchantUserID(request.getHeader("token")),
            totalFee, (byte) Integer.parseInt(channel));
        response.setData(result);
        return response;
    }

    /**
     * 生成收款二维码
     */
    @RequestMapping(produces = "application/json", value = "/create-pay-qrcode")
    @ResponseBody
    @Token
    public Response createPayQrcode(HttpServletRequest request, CreatePayQrcodeForm from, String id) throws Exception {
        Response response = new Response(true);
        Long merchantUserId = redisService.getMerchantUserID(request.getHeader("token"));

        // The form is converted to the service's info type and id is passed through; the two
        // trailing arguments are always null from this endpoint.
        CreatePayQrcodeResult result = payService.createPayQrcode(merchantUserId, from.toCreatePayQrcodeInfo(),
            id, null, null);
        response.setData(result);
        return response;
    }

    /**
     * 创建拉卡拉支付订单
     */
    @RequestMapping(value = "/lacara/create", produces = "application/json")
    @ResponseBody
    @Token
    public Response lacaraCreateOrder(HttpServletRequest request, double totalFee, String terminalId) throws BaseException {
        Response response = new Response(true);
        // Payment entry and terminal are fixed to CARDPAY and LKL; only the amount and terminal id
        // come from the request. totalFee is a primitive double, so binding needs the parameter to
        // be present.
        LacaraPayResult result = payApplication.lacaraPay(new LacaraPayCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))),
            new Money(totalFee), PayEntry.CARDPAY, PayTerminal.LKL, new Terminal(terminalId)));

        response.setData(result);
        return response;
    }

    /**
     * 拉卡拉支付一些必要信息返回给服务端更新订单
     */
    @RequestMapping(value = "/lacara/update", produces = "application/json")
    @ResponseBody
    @Token
    public Response lacaraUpdateOrder(HttpServletRequest request, LacaraPayConfirmForm lacaraPayConfirmForm) throws BaseException {
        Response response = new Response(true);
        // Copies the form's amount, the merchant user id, the order number and every confirmation
        // field into the command, in the order its constructor takes them. The confirmed order
        // result is returned as data.
        OrderPayResult orderPayResult = payApplication.confirmLacaraPay(new LacaraPayConfirmCommand(new Money(lacaraPayConfirmForm.getTotalFee()),
            new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))), new PayOrderNumber(lacaraPayConfirmForm.getOrderNumber()),
            lacaraPayConfirmForm.getEndTime(), lacaraPayConfirmForm.getRescode(),
            lacaraPayConfirmForm.getReason(), lacaraPayConfirmForm.getRefernumber(),
            lacaraPayConfirmForm.getAppid(), lacaraPayConfirmForm.getMerid(),
            lacaraPayConfirmForm.getTermid(), lacaraPayConfirmForm.getBatchno(),
            lacaraPayConfirmForm.getAuthcode(), lacaraPayConfirmForm.getPay_tp(),
            lacaraPayConfirmForm.getCard_org(), lacaraPayConfirmForm.getBatchbillno(),
            lacaraPayConfirmForm.getSystraceno(), lacaraPayConfirmForm.getOrderid_scan()));
        response.setData(orderPayResult);
        return response;
    }

    /**
     * 拉卡拉刷卡退款
     */
    @RequestMapping(value = "/lacara/refund", produces = "application/json")
    @ResponseBody
    @Token
    public Response lacaraRefund(HttpServletRequest request, String orderNumber, Double refundAmount, String password, String terminal) throws BaseException {
        // The response starts as failed and becomes successful only when the service's map reports
        // success as true.
        Response response = new Response(false);
        ConcurrentHashMap resultMap = payApplication.lacaraRefund(new LacaraRefundCommand(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))),
            new Money(refundAmount), PayEntry.CARDPAY, PayTerminal.LKL, new Terminal(terminal), password, orderNumber));
        // A failed refund returns the service message with the fixed error code 999999. On success
        // the success and msg keys are removed, so the remaining entries, including
        // refundOrderNumber, form the data.
        if (!(Boolean) resultMap.get("success")) {
            response.setErr_msg((String) resultMap.get("msg"));
            response.setErr_code("999999");
        } else {
            resultMap.remove("success");
            resultMap.remove("msg");
            String refundNumber = (String) resultMap.get("refundOrderNumber");
            response.setSuccess(true);
            response.setData(resultMap);
        }

        return response;
    }

    /**
     * 拉卡拉退款回调
     */
    @RequestMapping(value = "/lacara/refund_callback", produces = "application/json")
    @ResponseBody
    @Token
    public Response lacaraRefundCallback(HttpServletRequest request, LacaraRefundCallbackForm lacaraRefundCallbackForm) throws BaseException {
        // Works like lacaraRefund, but success returns no data; the map is read only for its
        // success flag and message.
        Response response = new Response(false);
        ConcurrentHashMap resultMap = payApplication.lacaraRefundCallback(new MerchantUserId(redisService.getMerchantUserID(request.getHeader("token"))), lacaraRefundCallbackForm);
        if (!(Boolean) resultMap.get("success")) {
            response.setErr_msg((String) resultMap.get("msg"));
            response.setErr_code("999999");
        } else {
            response.setSuccess(true);
        }
        return response;
    }
}
