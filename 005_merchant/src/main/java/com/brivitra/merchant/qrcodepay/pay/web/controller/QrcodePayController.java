/*
 * Three JSON endpoints turn a submitted QR-code order form into a payment command for
 * PayApplication, one each for Alipay, WeChat Pay and BestPay, and return the payment result
 * inside a successful Response. Each endpoint parses the same form fields in the same way: userId
 * becomes a MerchantUserId, channel becomes a PayTerminal code, totalFee becomes Money, and an
 * optional id becomes a WebSocketId. The Alipay and WeChat endpoints need a buyer identity that an
 * earlier step stored in the HTTP session. The WeChat and BestPay endpoints also pass the client
 * IP taken from the request. Parse or lookup failures are not caught here and propagate through
 * the declared throws Exception.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.commons.redis.WeixinToken;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.common.RequestUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliMicroPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliMicroPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxMicroPayResult;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.AlipayInfoErrorException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.WXPayTokenNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.web.request.CreatePayQrcodeOrderForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/qrcode")
public class QrcodePayController {

    @Autowired
    private PayApplication payApplication;


    /**
     * 支付宝 扫码下单
     */
    @RequestMapping(value = "/create-ali-pay-qrcode-order",
            produces = "application/json")
    @ResponseBody
    public Response createAliPayQrcodeOrder(HttpSession session, HttpServletRequest request,
                                            CreatePayQrcodeOrderForm createPayQrcodeOrderForm) throws Exception {
        // The success flag is set before any work is done, so a failure is reported only by the
        // exceptions thrown below and setData is reached only when every step succeeds.
        Response response = new Response(true);
        // The Alipay buyer id must already be in the session under this key, so a missing or empty
        // value stops the request before any payment call is made.
        String aliUserId = (String) session.getAttribute("ali-token-userInfo");
        if (aliUserId == null || "".equals(aliUserId)) {
            throw new AlipayInfoErrorException("授权信息错误");
        }
        // Long.valueOf throws NumberFormatException if userId is null or not numeric, and that
        // exception ends the request.
        MerchantUserId merchantUserId = new MerchantUserId(Long.valueOf(createPayQrcodeOrderForm.getUserId()));
        // The amount is parsed as a double, so a totalFee of "12.50" becomes Money(12.5). A null
        // form id becomes a null WebSocketId, and a null note is replaced by an empty string.
        AliMicroPayResult result = payApplication.aliMicroPay(merchantUserId,
                new AliMicroPayCommand(
                        PayTerminal.getPayTerminalByCode(Integer.parseInt(createPayQrcodeOrderForm.getChannel())),
                        new Money(Double.valueOf(createPayQrcodeOrderForm.getTotalFee())),
                        new AliUserId(aliUserId),
                        PayEntry.ALIPAY,
                        createPayQrcodeOrderForm.getId() == null ? null : new WebSocketId(createPayQrcodeOrderForm.getId()),
                        createPayQrcodeOrderForm.getNote() == null ? "" : createPayQrcodeOrderForm.getNote()));
        response.setData(result);
        return response;
    }


    @RequestMapping(value = "/create-wx-pay-qrcode-order",
            produces = "application/json")
    @ResponseBody
    public Response createWXPayQrcodeOrder(HttpSession session, HttpServletRequest request,
                                               CreatePayQrcodeOrderForm from) throws Exception {
        Response response = new Response(true);

        // The session must hold a WeixinToken under "wx-token". Only its openid is copied into the
        // WeiXinAccess below.
        WeixinToken wexToken = (WeixinToken) session.getAttribute("wx-token");

        if (wexToken == null || wexToken.getOpenid() == null) {
            throw new WXPayTokenNotExistsException();
        }
        WeiXinAccess weiXinAccess = new WeiXinAccess();
        weiXinAccess.setOpenid(wexToken.getOpenid());
        MerchantUserId merchantUserId = new MerchantUserId(Long.valueOf(from.getUserId()));
        // The form's note is not read on this path, and the last command argument is always null.
        WxMicroPayResult result = payApplication.wxMicroPay(merchantUserId,
                new WxMicroPayCommand(PayTerminal.getPayTerminalByCode(Integer.parseInt(from.getChannel())),
                        new Money(Double.valueOf(from.getTotalFee())), weiXinAccess, PayEntry.WXPAY,
                        new SpbillCreateIp(RequestUtils.getRequestIp(request)),
                        from.getId() == null ? null : new WebSocketId(from.getId()), null));
        response.setData(result);
        return response;
    }

    @RequestMapping(value = "/create-bestpay-qrcode-order",
            produces = "application/json")
    @ResponseBody
    public Response createBestpayQrcodeOrder(HttpSession session, HttpServletRequest request,
                                         CreatePayQrcodeOrderForm createPayQrcodeOrderForm) throws Exception {
        Response response = new Response(true);
        // Unlike the other two endpoints, this one reads nothing from the session. The note is
        // passed through unchanged and may be null.
        MerchantUserId merchantUserId = new MerchantUserId(Long.valueOf(createPayQrcodeOrderForm.getUserId()));
        // The argument order differs from the Alipay command: the WebSocketId comes last here,
        // after the note.
        BestPayResult result = payApplication.bestPayCommit(merchantUserId,
                new BestPayCommand(
                        PayTerminal.getPayTerminalByCode(Integer.parseInt(createPayQrcodeOrderForm.getChannel())),
                        new Money(Double.valueOf(createPayQrcodeOrderForm.getTotalFee())),
                        PayEntry.BESTPAY,
                        new SpbillCreateIp(RequestUtils.getRequestIp(request)),
                        createPayQrcodeOrderForm.getNote(),
                        createPayQrcodeOrderForm.getId() == null ? null : new WebSocketId(createPayQrcodeOrderForm.getId())
                        ));
        response.setData(result);
        return response;
    }
}
