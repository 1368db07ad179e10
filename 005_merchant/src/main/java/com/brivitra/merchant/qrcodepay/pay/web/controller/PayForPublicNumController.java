/*
 * Exposes the /wx-pay endpoints that start payments through WeChat, Alipay and Bestpay, take
 * WeChat's asynchronous payment notification, and serve result and page views. Each create-order
 * endpoint first runs isCheckPayParams, then picks one path by the first non-null of id (a QR
 * code), orderId (an existing pay order) or storeUserId, in that priority. The work is handed to
 * PayApplication or WxPublicNumPayService, and the result goes into a Response that is marked
 * successful only after that call returns. The WeChat and Alipay endpoints read identity from
 * session attributes ("wx-token", "ali-token-userInfo"), so those must already be present in the
 * caller's session. The card endpoint runs card decryption, lookup, verification, payment and card
 * consumption in a fixed order.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.WeixinToken;
import com.brivitra.commons.wx.card.WxCardUtils;
import com.brivitra.commons.wx.card.model.DecryptCodeResp;
import com.brivitra.commons.wx.card.model.QueryCodeReq;
import com.brivitra.commons.wx.card.model.QueryCodeResp;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.member.basic.ddd.query.MerchantUserInfoQuery;
import com.brivitra.member.stored.ddd.application.MbrPayApplication;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.dal.dto.MerchantUserDTO;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.query.MerchantUserQuery;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.RequestUtils;
import com.brivinia.merchant.common.XStreamUtils;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.QrcodeRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliMicroPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliMicroPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxMicroPayResult;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto.PayReturnSign;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.WxPublicNumPayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.WeixinPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PaySuccessDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.QRpayDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.ArgumentFormatWrongException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.AlipayInfoErrorException;
import com.brivitra.merchant.qrcodepay.pay.web.request.CreateWxCardOrderForm;
import com.brivitra.merchant.weixinmp.ddd.application.CardConsumerApplication;
import com.brivitra.merchant.weixinmp.ddd.application.command.CardConsumerCommand;
import com.fasterxml.jackson.databind.JsonNode;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>
 * 微信支付功能
 * </p>
 *
 */
@Controller
@RequestMapping("/wx-pay")
public class PayForPublicNumController extends BaseController{

    private static final Logger log = LoggerFactory.getLogger(PayForPublicNumController.class);

    @Autowired
    private PayApplication payApplication;
    @Autowired
    private WxPublicNumPayService wxPublicNumPayService;
    /**
     * Raw template; createWxCardOrder reads the merchant's WeChat access token from it under the
     * key "<merchantId>_merchant_access_token".
     */
    @Autowired
    private RedisTemplate redisTemplate;
    @Autowired
    private CardConsumerApplication cardConsumerApplication;
    @Autowired
    private MerchantUserQuery merchantUserQuery;
    @Autowired
    private MbrPayApplication mbrPayApplication;
    @Autowired
    private QrcodeRepository qrcodeRepository;
    @Autowired
    private MerchantUserInfoQuery merchantUserInfoQuery;

    /**
     * 微信支付回调
     * @param request
     */
    @RequestMapping(value = "/callback", produces = "text/plain;charset=utf-8")
    @ResponseBody
    public String wxPay(HttpServletRequest request) {
        log.info("wxpayCallback now...");
        // The same XStream instance parses the notification and serialises the reply, so the reply
        // uses the same element names as the parsed WeixinPayConfirm.
        XStream xStream = XStreamUtils.createXStream(WeixinPayConfirm.class);
        // NoTypePermission.NONE clears every permission first, then only null, primitives,
        // WeixinPayConfirm and String are allowed, so XML that names any other class fails inside
        // fromXML and ends in the generic catch with a FAIL reply.
        xStream.addPermission(NoTypePermission.NONE);
        xStream.addPermission(NullPermission.NULL);
        xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xStream.allowTypes(new Class[]{WeixinPayConfirm.class, String.class});
        // The reply defaults to FAIL, so every early return or exception answers FAIL unless a
        // confirm call sets a code.
        WeixinPayConfirm weixinPayConfirm = new WeixinPayConfirm();
        weixinPayConfirm.setReturn_code("FAIL");
        try {
            WeixinPayConfirm payConfirm = (WeixinPayConfirm) xStream.fromXML(request.getInputStream());
            if (payConfirm != null) {
                // A notification whose return_code is missing throws NullPointerException here,
                // which the generic catch turns into a FAIL reply without a message.
                if (!payConfirm.getReturn_code().equals("SUCCESS")) {
                    weixinPayConfirm.setReturn_code("FAIL");
                    return xStream.toXML(weixinPayConfirm);
                }
                String response ;
                String attach = payConfirm.getAttach();
                // Only a non-empty attach is parsed as JSON; a parse error is printed and leaves
                // the pay type null.
                if(attach != null && !"".equals(attach)){
                    String haipayPayType = null;
                    try{
                        JSONObject jsonObject = JSON.parseObject(attach);
                        haipayPayType = jsonObject.getString("haipay.com.self.payType");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Reduces to "not equal to QR_reward_pay": e.g. attach
                    // {"haipay.com.self.payType":"QR_reward_pay"} goes to confirmRewardOrder,
                    // while any other value, a missing key or non-JSON attach goes to
                    // confirmOrder.
                    if(haipayPayType == null || "".equals(haipayPayType) ||  !("QR_reward_pay".equals(haipayPayType))){
                        response = wxPublicNumPayService.confirmOrder(payConfirm);
                    } else {
                        response = wxPublicNumPayService.confirmRewardOrder(payConfirm);
                    }
                } else {
                    response = wxPublicNumPayService.confirmOrder(payConfirm);
                }
                // The string the service returns becomes the reply's return_code verbatim.
                weixinPayConfirm.setReturn_code(response);
            }
        } catch (BaseException e) {
            // A BaseException keeps return_code FAIL and passes its message back in return_msg.
            weixinPayConfirm.setReturn_msg(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xStream.toXML(weixinPayConfirm);
    }

    /**
     * 微信支付统一下单
     * @param request
     * @param id
     * @param orderId
     * @param storeUserId 微信打赏使用
     * @param totalFee
     * @param payWay
     * @param note
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/create-order",produces = "application/json")
    @ResponseBody
    public Response wxPay(HttpSession session, HttpServletRequest request, @RequestParam(required = false) Long id,
                        @RequestParam(required = false) Long orderId, @RequestParam(required = false) Long storeUserId,BigDecimal totalFee, Integer payType, @RequestParam(required = false) String note, Byte payWay) throws Exception {
        // Starts as unsuccessful; if any step below throws, the exception leaves the method and
        // this Response is never returned.
        Response response = new Response(false);
        // Runs before the session is read, so bad amounts or missing identifiers are rejected
        // without touching the token.
        isCheckPayParams(id,orderId,storeUserId,totalFee);
        // All three branches read the payer's openid or token from this session object.
        WeixinToken weixinToken = (WeixinToken) session.getAttribute("wx-token");
        if (id != null) {
            log.info("微信二维码id: " + id);
            WeiXinAccess weiXinAccess = new WeiXinAccess();
            weiXinAccess.setOpenid(weixinToken.getOpenid());
            // The amount reaches Money as a double, e.g. totalFee 12.34 becomes 12.34; the QR code
            // id selects what is being paid.
            WxMicroPayResult wxMicoPayResult = payApplication.wxMicroPay(new QrcodeId(id), new WxMicroPayCommand(
                    PayTerminal.QR_CODE, new Money(totalFee.doubleValue()), weiXinAccess, PayEntry.WXPAY, new SpbillCreateIp(RequestUtils.getRequestIp(request)), null, note));
            response.setData(wxMicoPayResult);
        } else if (orderId != null) {
            log.info("微信订单orderId: " + orderId);
            WeiXinAccess weiXinAccess = new WeiXinAccess();
            weiXinAccess.setOpenid(weixinToken.getOpenid());
            // Same command as the QR code branch, but the payment is tied to an existing pay order
            // id.
            WxMicroPayResult wxMicoPayResult = payApplication.wxMicroPay(new PayOrderId(orderId),
                    new WxMicroPayCommand(PayTerminal.QR_CODE, new Money(totalFee.doubleValue()), weiXinAccess, PayEntry.WXPAY, new SpbillCreateIp(RequestUtils.getRequestIp(request)), null, note));
            response.setData(wxMicoPayResult);
        } else if (storeUserId != null){
            log.info("微信打赏storeUserID: " + storeUserId);
            // This path goes through the service instead of PayApplication, passing the raw
            // BigDecimal amount and the whole token, and returns a PayReturnSign instead of a
            // WxMicroPayResult.
            PayReturnSign payReturnSign = wxPublicNumPayService.spanningRewardOrder(storeUserId,  RequestUtils.getRequestIp(request), totalFee, weixinToken);
            response.setData(payReturnSign);
        } else {
            throw new ArgumentFormatWrongException("参数错误");
        }
        response.setSuccess(true);
        return response;
    }

    /**
     * 微信卡券支付下单
     * @param body
     * @param request
     * @return
     */
    @RequestMapping(value = "/create-wx-card-order", produces = "application/json")
    @ResponseBody
    public Response createWxCardOrder(@RequestBody @Validated CreateWxCardOrderForm body, HttpServletRequest request) {
        // Unlike the other endpoints, the openid here comes from the request body, not from the
        // session.
        Response response = new Response();
        Long merchantId = body.getMerchantId();
        //根据merchantId 获取商户主键
        List<MerchantUserDTO> merchantUserDTOS = merchantUserQuery.queryByMerchantId(body.getMerchantId());
        // Uses the first merchant user for the merchant id; an empty result list makes get(0)
        // throw IndexOutOfBoundsException before any WeChat call.
        MerchantUserDTO merchantUserDTO = merchantUserDTOS.get(0);
        Long merchantUserId = merchantUserDTO.getId();
        //获取商户token
        String accessToken = (String) redisTemplate.opsForValue().get(merchantId + "_merchant_access_token");
        //调用微信接口解密
        DecryptCodeResp decryptCodeResp = WxCardUtils.decryptCode(accessToken, body.getEncryptCode());
        //调用微信查询接口
        QueryCodeResp queryCodeResp = WxCardUtils.queryCode(accessToken,new QueryCodeReq.QueryCodeReqBuild(decryptCodeResp.getCode()).build());

        // Verification gets the plain code, WeChat's query result and the merchant id; the
        // returned card node drives the amount calculation.
        JsonNode cardNode = cardConsumerApplication.verifyCard(decryptCodeResp.getCode(), queryCodeResp,merchantId);
        // The amount actually charged is derived from the card and the body's total, and that
        // amount is used both for the payment and the consumption record.
        BigDecimal realPayAmout = cardConsumerApplication.calcRealPayAmount(cardNode,body.getTotalFee());

        WeiXinAccess weiXinAccess = new WeiXinAccess();
        weiXinAccess.setOpenid(body.getOpenId());
        // Paid against the merchant user id with terminal WX_CARD instead of a QR code or pay
        // order.
        WxMicroPayResult wxMicoPayResult = payApplication.wxMicroPay(new MerchantUserId(merchantUserId), new WxMicroPayCommand(PayTerminal.WX_CARD,
                new Money(realPayAmout.doubleValue()), weiXinAccess,PayEntry.WXPAY,new SpbillCreateIp(RequestUtils.getRequestIp(request)), ""));
        // Consumption is built only after the payment call returns, so it can carry the new order
        // number, both as a field and inside the "订单编号:" description, along with the card id and
        // charged amount.
        CardConsumerCommand cardConsumerCommand = new CardConsumerCommand(merchantUserId, decryptCodeResp.getCode(), "订单编号:"+wxMicoPayResult.getOrderNumber(),
                false,queryCodeResp.getCard().getCard_id(),wxMicoPayResult.getOrderNumber(),realPayAmout);
        // If the payment call threw, this line is never reached and the card is not consumed.
        cardConsumerApplication.cardConsumer(cardConsumerCommand);
        response.setSuccess(true);
        response.setData(wxMicoPayResult);
        return response;
    }

    /**
     * 翼支付扫码支付
     * @param request
     * @param id
     * @param orderId
     * @param storeUserId
     * @param totalAmount
     * @param payWay
     * @param note
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/create-bestpay-qrcode-order",produces = "application/json")
    @ResponseBody
    public Response createBestpayQrcodeOrder(HttpServletRequest request, @RequestParam(required = false) Long id,
                        @RequestParam(required = false) Long orderId, @RequestParam(required = false) Long storeUserId,BigDecimal totalAmount, Byte payWay, @RequestParam(required = false) String note) throws Exception {
        // Same flow as the WeChat endpoint, but with no session: Bestpay needs no payer identity
        // here.
        Response response = new Response(false);
        isCheckPayParams(id,orderId,storeUserId,totalAmount);
        if (id != null) {
            BestPayResult bestPayResult = payApplication.bestPayCommit(new QrcodeId(id), new BestPayCommand(
                     PayTerminal.QR_CODE, new Money(totalAmount.doubleValue()), PayEntry.BESTPAY, new SpbillCreateIp(RequestUtils.getRequestIp(request)), note));
            response.setData(bestPayResult);
        } else if (orderId != null) {
            // Only the pay order id is passed; the validated totalAmount and note are not used on
            // this path.
            BestPayResult bestPayResult = payApplication.bestPayCommit(new PayOrderId(orderId));
            response.setData(bestPayResult);
        } else if (storeUserId != null){
            // Here the storeUserId goes to PayApplication as a MerchantUserId, while the WeChat
            // and Alipay endpoints send storeUserId through WxPublicNumPayService.
            BestPayResult bestPayResult = payApplication.bestPayCommit(new MerchantUserId(storeUserId), new BestPayCommand(
                    PayTerminal.QR_CODE, new Money(totalAmount.doubleValue()),  PayEntry.BESTPAY, new SpbillCreateIp(RequestUtils.getRequestIp(request)), note));
            response.setData(bestPayResult);
        } else {
            throw new ArgumentFormatWrongException("参数错误");
        }
        // Logged before success is set, so the logged JSON shows success false along with the
        // result data.
        log.info("翼支付发起支付参数: " + JSON.toJSONString(response));
        response.setSuccess(Boolean.TRUE);
        return response;
    }

    /**
     * 检验参数
     * @param totalFee
     */
    private void isCheckPayParams(Long id, Long orderId, Long storeUserId,BigDecimal totalFee) throws ArgumentFormatWrongException {
        log.info("标识: id: " + id + "/orderId: "+ orderId + "/storeUserId:" + storeUserId);
        // Rejects null and any value numerically equal to zero; compareTo ignores scale, so 0 and
        // 0.00 are both caught.
        if(totalFee == null || totalFee.compareTo(BigDecimal.ZERO) == 0){
            throw new ArgumentFormatWrongException("金额异常!");
        }
        // Scale counts written digits, not value: 1.5 and 1.50 pass, while 1.005 and even 1.500
        // (scale 3) are rejected.
        if (totalFee.scale() > 2) {
            throw new ArgumentFormatWrongException("小数点后两位小数!");
        }
        // At least one target identifier must be present; the endpoints then use the first
        // non-null in the order id, orderId, storeUserId.
        if (id == null && orderId == null && storeUserId == null) {
            throw new ArgumentFormatWrongException("传入必要参数为空");
        }
    }

    /**
     * 支付宝统一下单
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/ali-pay-create-order", produces = "application/json")
    @ResponseBody
    public Response tongYiXiaDanMake(HttpSession session, @RequestParam(required = false) Long id,
                                     @RequestParam(required = false) Long orderId, @RequestParam(required = false) Long storeUserId, BigDecimal totalAmount, String subject, Byte payWay, @RequestParam(required = false) String note) throws Exception {
        Response response = new Response(false);
        isCheckPayParams(id,orderId,storeUserId,totalAmount);
        // Checked after the parameter check, so bad amounts fail before authorisation is looked
        // at; a missing or empty user id raises AlipayInfoErrorException.
        String userId =  (String) session.getAttribute("ali-token-userInfo");
        if(userId == null || "".equals(userId)){
            throw new AlipayInfoErrorException("授权信息错误");
        }

        if (id != null) {
            log.info("支付宝二维码id: " + id);
            // The QR code path sends the amount; the Alipay user id from the session is wrapped as
            // AliUserId.
            AliMicroPayResult aliMicroPayResult1 = payApplication.aliMicroPay(new QrcodeId(id), new AliMicroPayCommand(
                    PayTerminal.QR_CODE, new Money(totalAmount.doubleValue()), new AliUserId(userId), PayEntry.ALIPAY, note
            ));
            response.setData(aliMicroPayResult1);
        } else if (orderId != null) {
            log.info("支付宝订单orderId: " + orderId);
            // No Money is passed on this path; the command holds only terminal, payer, entry and
            // note.
            AliMicroPayResult aliMicroPayResult1 = payApplication.aliMicroPay(new PayOrderId(orderId), new AliMicroPayCommand(
                    PayTerminal.QR_CODE, new AliUserId(userId), PayEntry.ALIPAY, note
            ));
            response.setData(aliMicroPayResult1);
        } else if (storeUserId != null){
            log.info("支付宝订单storeUserId: " + storeUserId);
            // Hands subject, payWay, the Alipay user id, note and amount to the service, which
            // returns a QRpayDTO rather than an AliMicroPayResult.
            QRpayDTO qRpayDTO = wxPublicNumPayService.spanningAliPayOrderForStoreUserId(storeUserId, subject, payWay, userId, note,totalAmount);
            response.setData(qRpayDTO);
        } else {
            throw new ArgumentFormatWrongException("参数错误");
        }
        response.setSuccess(true);
        return response;
    }


    /**
     *  支付完后显示的支付成功后信息
     * @param orderNumber 订单号
     * @param type 订单类型
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/ali-pay_success", produces = "application/json")
    @ResponseBody
    public Response showPaySuccessPack(String orderNumber, Byte type) throws Exception {
        Response response = new Response(false);

        // Looks the paid order up by its number and type.
        PaySuccessDTO paySuccessDTO = wxPublicNumPayService.getPayOrderForOrderNumber(orderNumber, type);
        // A new formatter is built per call; payTime is written as e.g. "2000-01-31 08:05:09" into
        // otTime for display.
        String dataN = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(paySuccessDTO.getPayTime());
        paySuccessDTO.setOtTime(dataN);
        response.setData(paySuccessDTO);
        response.setSuccess(true);
        return response;
    }

    /**
     *  支付失败后页面信息
     */
    @RequestMapping("/ali-pay-fail")
    public ModelAndView showPayFailPack(ModelAndView modelAndView) throws Exception {
        // Only picks the view; the incoming ModelAndView carries no added data.
        modelAndView.setViewName("aliPay-fail");
        return modelAndView;
    }

    @RequestMapping("/test")
    public ModelAndView test(ModelAndView modelAndView) throws Exception {
        // Replaces the injected ModelAndView with a fresh one before filling it.
        modelAndView = new ModelAndView();
        modelAndView.addObject("installment", "21323");
        modelAndView.setViewName("main-pay-custom-member");
        return modelAndView;
    }

    @RequestMapping("/test1")
    public ModelAndView test1(ModelAndView modelAndView) throws Exception {
        // Uses the injected ModelAndView directly, unlike test and testCom.
        modelAndView.setViewName("main-pay-fixed");
        modelAndView.addObject("installment", "21323");
        return modelAndView;
    }


    @RequestMapping("/test2")
    public ModelAndView test2(ModelAndView modelAndView) throws Exception {
        modelAndView.setViewName("main-pay-qrcode");
        modelAndView.addObject("installment", "21323");
        return modelAndView;
    }

    @RequestMapping("/test3")
    public ModelAndView testCom(ModelAndView modelAndView) throws Exception {
        modelAndView = new ModelAndView();
        // Puts the WX_PAY_TYPE dictionary value into the model as "PayType" for the
        // main-pay-custom view.
        modelAndView.addObject("PayType", Dictionary.WX_PAY_TYPE);
        modelAndView.setViewName("main-pay-custom");
        return modelAndView;
    }

}
