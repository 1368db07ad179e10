/*
 * Receives asynchronous payment notifications from several payment channels, one endpoint per
 * channel, and turns each into a command for PayApplication or a channel service, whose returned
 * string usually becomes the reply body. The /wx-pay/callback path reads an XML body with a
 * restricted XStream, picks a handler from a JSON attach field and answers in the same XML shape.
 * The other channels bind request parameters or a JSON body straight into request objects. Two
 * test endpoints only log header names.
 */
package com.brivitra.qrcodepay.web.controller;

import com.alibaba.fastjson.JSON;
import com.brivitra.bestpay.request.BestPayCallbackRequest;
import com.brivitra.payment.application.PayApplication;
import com.brivitra.payment.application.command.AliMicroPayConfirmCommand;
import com.brivitra.payment.application.command.AliPayBack;
import com.brivitra.payment.application.command.BestPayBack;
import com.brivitra.payment.application.command.BestPayCallbackCommand;
import com.brivitra.payment.application.command.BestPayConfirmCommand;
import com.brivitra.payment.application.command.LakalapolyCallbackCommand;
import com.brivitra.payment.application.command.WxMicroPayConfirmCommand;
import com.brivitra.polypay.lakalapolypay.request.LakalaOrderCallbackRequest;
import com.brivitra.qrcodepay.vo.BestPayResponse;
import com.brivinia.merchant.VO.WeixinPayConfirm;
import com.brivinia.merchant.common.XStreamUtils;
import com.brivinia.merchant.service.AlipayService;
import com.brivinia.merchant.service.WxPublicNumPayService;
import com.brivinia.partner.platform.service.exception.BaseException;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class QrcodeCallbackController {

    /**
     * Logs go to the shared "PAY" logger rather than one named after this class.
     */
    private static final Logger log = LoggerFactory.getLogger("PAY");

    @Autowired
    private PayApplication payApplication;

    @Autowired
    private WxPublicNumPayService wxPublicNumPayService;

    @Autowired
    private AlipayService alipayService;

    /**
     * 微信支付回调
     */
    @RequestMapping("/wx-pay/callback")
    @ResponseBody
    public String WxPay(HttpServletRequest request) {
        log.info("wxpayCallback now...");
        XStream xStream = XStreamUtils.createXStream(WeixinPayConfirm.class);
        // Adding NoTypePermission.NONE first clears any permissions set earlier, so only the types
        // allowed in the next lines (null, primitives, WeixinPayConfirm and String) can be rebuilt
        // from the body; this call must stay before them.
        xStream.addPermission(NoTypePermission.NONE);
        xStream.addPermission(NullPermission.NULL);
        xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xStream.allowTypes(new Class[]{WeixinPayConfirm.class, String.class});
        // The reply starts as FAIL and keeps that code unless a handler returns a result, so an
        // unreadable body, a null parse result or any exception still sends a FAIL reply.
        WeixinPayConfirm weixinPayConfirm = new WeixinPayConfirm();
        weixinPayConfirm.setReturn_code("FAIL");
        try {
            WeixinPayConfirm payConfirm = (WeixinPayConfirm) xStream.fromXML(request.getInputStream());
            if (payConfirm != null) {
                log.info("wx-pay/callback:" + payConfirm.toString());
                String success = null;
                // A missing return_code throws here, is caught by the generic catch below, and the
                // reply stays FAIL; any value other than "SUCCESS" is answered with FAIL without
                // calling a handler.
                if (payConfirm.getReturn_code().equals("SUCCESS")) {
                    String attach = payConfirm.getAttach();
                    if (attach != null && !"".equals(attach)) {
                        log.info("回调类型:" + attach);
                        String payType = null;
                        try {
                            // attach is expected to be a JSON object; if it does not parse, the
                            // error is only logged, payType stays null and the default handler
                            // runs.
                            Map jsonObject = JSON.parseObject(attach);
                            payType = (String) jsonObject.get("haipay.com.self.payType");// 类型
                            // The websocket id is copied onto the notification only when present
                            // and non-empty, so later handlers can read it from payConfirm.
                            if (jsonObject.get("haipay.com.self.id") != null && !"".equals(jsonObject.get("haipay.com.self.id"))) {
                                String websocketId = (String) jsonObject.get("haipay.com.self.id"); // websocketId
                                payConfirm.setWebsocketId(websocketId); // 设置订单websocketId
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            log.info("attach-解析错误!");
                        }
                        // Only the exact value "QR_reward_pay" goes to the reward handler; a null,
                        // empty or other payType falls through to defaultCallBack.
                        if (payType != null && !"".equals(payType) && "QR_reward_pay".equals(payType)) {
                            log.info("回调:打赏回调");
                            success = wxPublicNumPayService.confirmRewardOrder(payConfirm); // 微信打赏回调
                        } else {
                            success = defaultCallBack(payConfirm); // 默认回调
                        }
                    } else {
                        success = defaultCallBack(payConfirm); // 默认回调
                    }
                } else {
                    success = "FAIL";
                }
                // Whatever string the chosen handler returns becomes the reply's return_code.
                weixinPayConfirm.setReturn_code(success);
            }
        } catch (BaseException e) {
            // A BaseException keeps return_code at FAIL and passes its message back in return_msg.
            weixinPayConfirm.setReturn_msg(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same configured XStream serializes the reply, so it uses the same XML mapping set up
        // by XStreamUtils for WeixinPayConfirm.
        return xStream.toXML(weixinPayConfirm);
    }

    private String defaultCallBack(WeixinPayConfirm payConfirm) {
        // 默认回调
        log.info("回调:默认回调");
        WxMicroPayConfirmCommand wxMicroPayConfirmCommand = new WxMicroPayConfirmCommand();
        // Copies every property whose name and type match on both beans, so a field renamed on
        // only one side is silently left unset in the command.
        BeanUtils.copyProperties(payConfirm,wxMicroPayConfirmCommand);
        return payApplication.confirmWxMicroPay(wxMicroPayConfirmCommand);
    }

    @RequestMapping("/AliPay/callback")
    @ResponseBody
    public String AliPay(AliPayBack aliPayBack,String distinguish,String id) {
        log.info("alipayCallback now...");
        // Only distinguish equal to "pay" goes to PayApplication; any other value, including a
        // missing one, goes to alipayService along with distinguish itself.
        if("pay".equals(distinguish)){
            return payApplication.confirmAliMicroPay(new AliMicroPayConfirmCommand(aliPayBack,id));
        }else {
            return alipayService.payCallback(aliPayBack,distinguish,id);
        }

    }

    @RequestMapping("/lakalapoly/callback")
    @ResponseBody
    public String lakalaOrderCallback(LakalaOrderCallbackRequest lakalaOrderCallbackRequest) throws IOException {
        log.info("lakalaOrderCallback now...");

        return payApplication.lakalaOrderCallback(new LakalapolyCallbackCommand(lakalaOrderCallbackRequest));
    }

    @RequestMapping("/bestpay/callback")
    @ResponseBody
    public String bestpayCallback(BestPayBack bestPayBack){
        log.info("bestpayCallback now..."+ JSON.toJSONString(bestPayBack));
        return payApplication.confirmBestPay(new BestPayConfirmCommand(bestPayBack));
    }

    @RequestMapping("/bestpay/refund/callback")
    public void bestpayRefundCallback(String payOrderNumber,String refundOrderNumber,HttpServletRequest request,HttpServletResponse response) throws IOException {
        log.info("bestpayRefundCallback now...");
        payApplication.confirmBestPayRefund(payOrderNumber,refundOrderNumber);
    }

    /**
     * 翼支付 3.0 回调
     * @param bestPayCallbackRequest
     * @param request
     * @param response
     */
    @RequestMapping(value = "/best-pay-three/callback", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public BestPayResponse bestpayThreeCallback(@RequestBody BestPayCallbackRequest bestPayCallbackRequest, HttpServletRequest request, HttpServletResponse response,String webSocketId){
        log.info("翼支付3.0 回调 is now..."+ JSON.toJSONString(bestPayCallbackRequest));
        BestPayCallbackCommand bestPayCallbackCommand = null;
        // webSocketId comes from a request parameter, while the rest of the notification is read
        // from the JSON body.
        bestPayCallbackCommand = new BestPayCallbackCommand(bestPayCallbackRequest,webSocketId);
        BestPayResponse bestPayResponse;
        try {
            String result = payApplication.bestpayThreeCallback(bestPayCallbackCommand);
            // Only the exact string "SUCCESS" yields the no-argument BestPayResponse; any other
            // result, null, or a thrown exception yields a response carrying "回调异常".
            if (result!= null && "SUCCESS".equals(result)) {
                bestPayResponse = new BestPayResponse();
            } else {
                bestPayResponse = new BestPayResponse("回调异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bestPayResponse = new BestPayResponse("回调异常");
        }
        log.info("翼支付3.0 回调 返回..."+ JSON.toJSONString(bestPayResponse));
        return bestPayResponse;
    }

    @RequestMapping(value = "/test/callback/test")
    @ResponseBody
    public void tests(HttpServletResponse response, HttpServletRequest request){
        // Only logs the request's header names and returns an empty body.
        log.info("test callback now..."+ JSON.toJSONString(request.getHeaderNames()));


    }
    @RequestMapping(value = "/test/callback")
    @ResponseBody
    public String test(HttpServletResponse response, HttpServletRequest request){
        log.info("test callback now..."+ JSON.toJSONString(request.getHeaderNames()));
        // Answers every request with the literal "SUCCESS" after logging the header names.
        return "SUCCESS";

    }
}
