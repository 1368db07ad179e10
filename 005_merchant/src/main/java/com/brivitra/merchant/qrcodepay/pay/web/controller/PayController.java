/*
 * Exposes merchant payment endpoints under /pay for scan payment, refund, reverse and status
 * refresh, plus test routes that exercise the same flows. Each handler takes the merchant user id
 * from the session through BaseController and wraps it with the request values into a command or a
 * service call. Most flows go through PayApplication; the three reverse endpoints and the /test123
 * route call PayService instead. Every refund route first runs beforeRefundCheck, which uses
 * PayOrderQuery and MbrOrderRepository to block refunds of member recharge orders. Failures
 * surface as thrown exceptions rather than as a Response with success left false.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.member.stored.ddd.domain.model.MbrOrder;
import com.brivitra.member.stored.ddd.domain.model.MbrOrderRepository;
import com.brivitra.member.stored.ddd.domain.model.MbrOrderType;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.common.request.LacaraPayConfirmForm;
import com.brivitra.merchant.exception.MissingArgumentException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefreshCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ReverseCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.LacaraPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.PayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.ArgumentFormatWrongException;
import com.brivitra.merchant.weixinmp.mvc.service.WxPublicAuthService;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;

import java.math.BigDecimal;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring MVC controller whose JSON handlers are bound under /pay; getUserId and getUser come from
 * BaseController and are read from the HttpSession or the request's session.
 */
@Controller
@RequestMapping(value = "/pay")
public class PayController extends BaseController {

    /**
     * Used only for the reverse endpoints and the /test123 route; every other flow goes through
     * payApplication.
     */
    @Autowired
    private PayService payService;
    /**
     * Receives the scan-pay, refund, refresh, reverse, lacaraPay and confirmLacaraPay commands
     * built in this controller.
     */
    @Autowired
    private PayApplication payApplication;
    /**
     * Used only by wxPay, to copy a QR code URL onto the payment result.
     */
    @Autowired
    private WxPublicAuthService wxPublicAuthService;
    /**
     * Used only by beforeRefundCheck to load the PayOrder whose pay order number links it to a
     * member order.
     */
    @Autowired
    private PayOrderQuery payOrderQuery;
    /**
     * Used only by beforeRefundCheck to find a member order by that pay order number.
     */
    @Autowired
    private MbrOrderRepository mbrOrderRepository;

    /**
     * 微信刷卡支付
     *
     * @param body 商品描述
     * @param detail 商品详情
     * @param totalFee 总金额
     * @param deviceInfo 设备号
     * @param feeType 币种
     * @param goodsTag 商品标签
     * @param authCode 扫码设备读取用户条码后的返回字符串
     * @param payType 支付方式
     * @param channel 平台
     */
    @RequestMapping(value = "/wx-pay", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("2101")
    public Response wxPay(HttpSession session, String body, String detail, BigDecimal totalFee,
                          String deviceInfo, String feeType, String goodsTag, String authCode,
                          Integer payType, Integer channel) throws Exception {
        // Starts as failure and is set to success only after the payment call returns; every
        // failure path throws, so a false Response is never returned here.
        Response response = new Response(false);
        // All four must hold: totalFee is present and not zero, authCode is non-empty, and payType
        // and channel are present. Otherwise MissingArgumentException is thrown. body, detail,
        // deviceInfo, feeType and goodsTag are not checked.
        if(totalFee != null && totalFee.compareTo(BigDecimal.ZERO) != 0
                && authCode != null && !authCode.isEmpty()
                    && payType != null && channel != null) {
            // Rejects more than two decimal places by scale, not by value: 12.345 (scale 3) fails,
            // 12.34 and 12.3 pass, and 12.300 also fails even though it equals 12.3.
            if(totalFee.scale() > 2) {
                throw new ArgumentFormatWrongException("小数点后两位小数!");
            }
            // totalFee is converted to double for Money. The third Good argument and the two
            // trailing strings are empty and the last argument is null. deviceInfo, feeType and
            // goodsTag are accepted by the handler but never passed on.
            ScanPayCommand scanPayCommand = new ScanPayCommand(
                    new MerchantUserId(this.getUserId(session)),
                    authCode,
                    new Money(totalFee.doubleValue()),
                    new Good(body, detail, ""),
                    PayEntry.getPayEntry(payType),
                    PayTerminal.getPayTerminalByCode(channel),
                    "","",null
            );
            // The payment command runs before the public-account lookup, so a failure in that
            // lookup is raised only after scanPay has already returned.
            OrderPayResult result = payApplication.scanPay(scanPayCommand);
            // Looks up the info by the session user's merchant id, not by the user id used in the
            // command.
            AgentWXPublicUserInfo agentWXPublicUserInfo = wxPublicAuthService.getWxInfoByMerchantId(this.getUser(session).getMerchantId());
            result.setQrcodeUrl(agentWXPublicUserInfo.getQrcodeUrl());
            response.setData(result);
            response.setSuccess(true);
        }else {
            throw new MissingArgumentException();
        }
        return response;
    }

    /**
     * 自助微信退款
     */
    @RequestMapping(value = "/wx-pay-refund-self", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("2203")
    public Response wxPayRefundSelf(HttpSession session, Long id, BigDecimal refundFee,
                                    String password) throws Exception {
        Response response = new Response(false);
        // Must run before the refund command is sent, because it throws BaseException for recharge
        // orders and so stops the refund.
        beforeRefundCheck(id);
        RefundCommand refundCommand = new RefundCommand(
                new MerchantUserId(this.getUserId(session)),
                new PayOrderId(id),
                new Money(refundFee.doubleValue()),
                password
        );
        // The refund result is not read; success means only that no exception was thrown.
        payApplication.refund(refundCommand);
        response.setSuccess(true);
        return response;
    }

    /**
     * 门店版自助微信退款
     */
    @RequestMapping(value = "/wx-pay-refund-self-store", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("0304")
    public Response wxPayRefundSelfStore(HttpSession session, Long id, BigDecimal refundFee,
                                    String password) throws Exception {
        // Same flow as wxPayRefundSelf; only the path and the permission code differ.
        Response response = new Response(false);
        beforeRefundCheck(id);
        RefundCommand refundCommand = new RefundCommand(
                new MerchantUserId(this.getUserId(session)),
                new PayOrderId(id),
                new Money(refundFee.doubleValue()),
                password
        );
        payApplication.refund(refundCommand);
        response.setSuccess(true);
        return response;
    }

    /**
     * 全部微信退款
     */
    @RequestMapping(value = "/wx-pay-refund-all", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1304")
    public Response wxPayRefundAll(HttpSession session, Long id, BigDecimal refundFee, String password) throws Exception {
        // Same refund flow again, under the permission code used by the other "all" endpoints.
        Response response = new Response(false);
        beforeRefundCheck(id);
        RefundCommand refundCommand = new RefundCommand(
                        new MerchantUserId(this.getUserId(session)),
                        new PayOrderId(id),
                        new Money(refundFee.doubleValue()),
                        password
                );
        payApplication.refund(refundCommand);
        response.setSuccess(true);
        return response;
    }

    /**
     * 会员充值订单不允许退款
     */
    private void beforeRefundCheck(Long id) {
        // When no order is found for the id the check passes silently, and whether the id is valid
        // is left to the refund command.
        PayOrder order = payOrderQuery.getOrderById(id);
        if(order!=null) {
            // Goes from the pay order to its pay order number, then looks up a member order
            // carrying that number.
            MbrOrder mbrOrder = mbrOrderRepository.fromOrderPayNumber(order.getPayOrderNumber().getOrderNumber());
            // Objects.equals keeps a null member order type from throwing; the refund is blocked
            // only when a member order exists and its type is RECHARGE.
            if(null != mbrOrder && Objects.equals(MbrOrderType.RECHARGE, mbrOrder.getType())) {
                throw new BaseException("","会员充值订单不可以退款");
            }
        }
    }

    /**
     * 自助微信撤销
     */
    @RequestMapping(value = "/wx-pay-reverse-self", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("2205")
    public Response wxPayReverseSelf(HttpSession session, Long id) throws Exception {
        Response response = new Response(false);
        // Unlike refund and refresh, reverse passes the raw user id and order id to PayService
        // instead of building a command.
        payService.wxPayReverseSelf(this.getUserId(session), id);
        response.setSuccess(true);
        return response;
    }

    /**
     *  门店版自助微信撤销
     */
    @RequestMapping(value = "/wx-pay-reverse-self-store", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("0303")
    public Response wxPayReverseSelfStore(HttpSession session, Long id) throws Exception {
        Response response = new Response(false);
        // Same as wxPayReverseSelf but calls the store-specific service method.
        payService.wxPayReverseSelfStore(this.getUserId(session), id);
        response.setSuccess(true);
        return response;
    }

    /**
     *  全部微信撤销
     */
    @RequestMapping(value = "/wx-pay-reverse-all", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1303")
    public Response wxPayReverseAll(HttpSession session, Long id) throws Exception {
        Response response = new Response(false);
        // Calls the "all" variant of the reverse service method.
        payService.wxPayReverseAll(this.getUserId(session), id);
        response.setSuccess(true);
        return response;
    }

    /**
     * 全部微信查询
     */
    @RequestMapping(value = "/wx-pay-refresh-all", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1305")
    public Response wxPayRefreshAll(HttpSession session, Long id) throws Exception {
        Response response = new Response(false);
        // Refresh wraps the merchant user and order id; the refreshed OrderPayResult is returned
        // as the response data.
        RefreshCommand refreshCommand = new RefreshCommand(
                new MerchantUserId(this.getUserId(session)),
                new PayOrderId(id));
        OrderPayResult result = payApplication.refresh(refreshCommand);
        response.setData(result);
        response.setSuccess(true);
        return response;
    }

    /**
     * 门店版自助微信查询
     */
    @RequestMapping(value = "/wx-pay-refresh-self-store", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("0305")
    public Response wxPayRefreshSelfStore(HttpSession session, Long id) throws Exception {
        Response response = new Response(false);
        // Same refresh flow as wxPayRefreshAll under a different path and permission code.
        RefreshCommand refreshCommand = new RefreshCommand(
                new MerchantUserId(this.getUserId(session)),
                new PayOrderId(id));
        OrderPayResult result = payApplication.refresh(refreshCommand);
        response.setData(result);
        response.setSuccess(true);
        return response;
    }

    /**
     * 自助微信查询
     */
    @RequestMapping(value = "/wx-pay-refresh-self", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("2204")
    public Response wxPayRefreshSelf(HttpSession session, Long id) throws Exception {
        Response response = new Response(false);
        // Third copy of the refresh flow; only the path and the permission code differ.
        RefreshCommand refreshCommand = new RefreshCommand(
                new MerchantUserId(this.getUserId(session)),
                new PayOrderId(id));
        OrderPayResult result = payApplication.refresh(refreshCommand);
        response.setData(result);
        response.setSuccess(true);
        return response;
    }

    /**
     * Scan payment without wxPay's argument checks or scale check. It passes an extra empty Money
     * as the fourth argument, a fixed JSON goods list in place of detail, and searchIndex as the
     * last argument. It returns success true from the start and adds no QR code URL.
     */
    @ResponseBody
    @RequestMapping(value = "/test", produces = "application/json")
    @Login
    @Permissions("2101")
    public Response test(HttpSession session,
                         HttpServletRequest request, String body, String detail,
                         BigDecimal totalFee, String deviceInfo, String feeType, String goodsTag,
                         String authCode, Integer payType, Integer channel, Long searchIndex) {
        Response response = new Response(true);
        ScanPayCommand scanPayCommand = new ScanPayCommand(
                new MerchantUserId(this.getUserId(session)),
                authCode,
                new Money(totalFee.doubleValue()),
                new Money(),
                new Good(body, "[{\"goods_id\":\"050003\",\"goods_name\":\"汉堡\",\"goods_category\":\"04\",\"price\":\"8\",\"quantity\":\"1.00\"},{\"goods_id\":\"050003\",\"goods_name\":\"汉堡\",\"goods_category\":\"04\",\"price\":\"8\",\"quantity\":\"1.00\"}]", ""),
                PayEntry.getPayEntry(payType),
                PayTerminal.getPayTerminalByCode(channel),
                "",
                "",
                searchIndex);
        OrderPayResult result = payApplication.scanPay(scanPayCommand);
        response.setData(result);
        return response;
    }

    /**
     * Same refresh flow and permission code as wxPayRefreshAll under a separate path.
     */
    @ResponseBody
    @RequestMapping(value = "/refresh-test", produces = "application/json")
    @Login
    @Permissions("1305")
    public Response refreshTest(HttpSession session, Long id) throws Exception {
        Response response = new Response(false);
        RefreshCommand refreshCommand = new RefreshCommand(
                new MerchantUserId(this.getUserId(session)),
                new PayOrderId(id));
        OrderPayResult result = payApplication.refresh(refreshCommand);
        response.setData(result);
        response.setSuccess(true);
        return response;
    }

    /**
     * Mirrors wxPayRefundAll, including the recharge-order check and the permission code.
     */
    @ResponseBody
    @RequestMapping(value = "/refund-test", produces = "application/json")
    @Login
    @Permissions("1304")
    public Response refundTest(HttpSession session, Long id, BigDecimal refundFee, String password) throws Exception {
        Response response = new Response(false);
        beforeRefundCheck(id);
        RefundCommand refundCommand = new RefundCommand(
                new MerchantUserId(this.getUserId(session)),
                new PayOrderId(id),
                new Money(refundFee.doubleValue()),
                password
        );
        payApplication.refund(refundCommand);
        response.setSuccess(true);
        return response;
    }

    /**
     * Reverses through payApplication.reverse with a ReverseCommand, whereas the reverse endpoints
     * above go through PayService.
     */
    @ResponseBody
    @RequestMapping(value = "/reverse-test", produces = "application/json")
    @Login
    @Permissions("1303")
    public Response reverseTest(HttpSession session, Long id) throws Exception {
        Response response = new Response(false);
        payApplication.reverse(new ReverseCommand(new MerchantUserId(this.getUserId(session)),new PayOrderId(id)));
        response.setSuccess(true);
        return response;
    }

    @ResponseBody
    @RequestMapping(value = "/test123", produces = "application/json")
    public Response ttt() throws Exception {
        Response response = new Response(true);
        String authCode = "";
        MerchantPayOrderCommon result = payService.wxPay(14186L, "", "", new BigDecimal("0.01"), "", "", "", authCode, 0, 1, new BigDecimal("0"), "",(byte) 0, null);
        response.setData(result);
        return response;
    }

    /**
     * Creates a card payment order with PayEntry.CARDPAY and PayTerminal.LKL fixed. totalFee
     * arrives as a primitive double and terminalId is wrapped in Terminal; the LacaraPayResult is
     * returned with success already true.
     */
    @ResponseBody
    @RequestMapping(value = "/test-lakala-create", produces = "application/json")
    @Login
    @Permissions("2101")
    public Response lacaraCreateOrder(HttpServletRequest request, double totalFee, String terminalId) throws BaseException {
        Response response = new Response(true);
        LacaraPayResult result = payApplication.lacaraPay(new LacaraPayCommand(
                new MerchantUserId(this.getUserId(request.getSession())),
                new Money(totalFee),
                PayEntry.CARDPAY,
                PayTerminal.LKL,
                new Terminal(terminalId)
        ));
        response.setData(result);
        return response;
    }

    /**
     * Confirms an order made by lacaraCreateOrder. The order is matched by its pay order number
     * from the form, not by an id.
     */
    @ResponseBody
    @RequestMapping(value = "/test-lakala-update", produces = "application/json")
    @Login
    @Permissions("2101")
    public Response lacaraUpdateOrder(HttpServletRequest request, LacaraPayConfirmForm lacaraPayConfirmForm) throws BaseException {
        Response response = new Response(true);
        // The form's totalFee is parsed with Double.valueOf, so a non-numeric value throws
        // NumberFormatException before any command runs. The remaining form fields are passed
        // through unchanged in the constructor's order, with money first and the user id second.
        OrderPayResult orderPayResult = payApplication.confirmLacaraPay(new LacaraPayConfirmCommand(
                new Money(Double.valueOf(lacaraPayConfirmForm.getTotalFee())),
                new MerchantUserId(this.getUserId(request.getSession())),
                new PayOrderNumber(lacaraPayConfirmForm.getOrderNumber()),
                lacaraPayConfirmForm.getEndTime(),
                lacaraPayConfirmForm.getRescode(),
                lacaraPayConfirmForm.getReason(),
                lacaraPayConfirmForm.getRefernumber(),
                lacaraPayConfirmForm.getAppid(),
                lacaraPayConfirmForm.getMerid(),
                lacaraPayConfirmForm.getTermid(),
                lacaraPayConfirmForm.getBatchno(),
                lacaraPayConfirmForm.getAuthcode(),
                lacaraPayConfirmForm.getPay_tp(),
                lacaraPayConfirmForm.getCard_org(),
                lacaraPayConfirmForm.getBatchbillno(),
                lacaraPayConfirmForm.getSystraceno(),
                lacaraPayConfirmForm.getOrderid_scan()
        ));
        // The Response was created with success true, so the confirmation result is returned
        // without any further status change.
        response.setData(orderPayResult);
        return response;
    }
}
