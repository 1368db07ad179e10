/*
 * Receives payment-result notifications from WeChat, Alipay, Lakala and BestPay, plus two test
 * routes. Each is turned into a PayApplication command or a service call, and the handler returns
 * the reply that channel expects. The WeChat route is the most involved: it reads XML through a
 * type-restricted XStream and inspects the attach JSON to choose between reward confirmation and
 * the default flow. The default flow falls back from PayApplication to WxPublicNumPayService when
 * the order is unknown.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.alibaba.fastjson.JSON;
import com.brivitra.bestpay.request.BestPayCallbackRequest;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.exception.OrderNotExistsException;
import com.brivinia.merchant.common.XStreamUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayBack;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LakalapolyCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.AlipayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.WxPublicNumPayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.WeixinPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.AliPayBack;
import com.brivitra.qrcodepay.vo.BestPayResponse;
import com.brivitra.polypay.lakalapolypay.request.LakalaOrderCallbackRequest;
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
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class QrcodeCallbackController {

	/**
	 * Shares the PAY logger name with PolyPayCallbackController.
	 */
	private static final Logger log = LoggerFactory.getLogger("PAY");

	@Autowired
	private PayApplication payApplication;

	@Autowired
	private WxPublicNumPayService wxPublicNumPayService;

	@Autowired
	private AlipayService alipayService;

	@RequestMapping("/wx-pay/callback")
	@ResponseBody
	public String WxPay(HttpServletRequest request) {
		log.info("wxpayCallback now...");
		XStream xStream = XStreamUtils.createXStream(WeixinPayConfirm.class);
		// Clears all type permissions first, then admits only null, primitives, String,
		// WeixinPayConfirm and types in its package. XML that names any other class fails to read,
		// and the reply stays FAIL.
		xStream.addPermission(NoTypePermission.NONE);
		xStream.addPermission(NullPermission.NULL);
		xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xStream.allowTypes(new Class[] { WeixinPayConfirm.class, String.class });
		xStream.allowTypesByWildcard(new String[] { WeixinPayConfirm.class.getPackage().getName() + ".*" });
		WeixinPayConfirm weixinPayConfirm = new WeixinPayConfirm();
		// Starts as FAIL so that every path that never reaches the routed result, such as a null
		// parse or any exception, still answers FAIL.
		weixinPayConfirm.setReturn_code("FAIL");
		try {
			// Reads the raw request body, which can be consumed only once per request.
			WeixinPayConfirm payConfirm = (WeixinPayConfirm) xStream.fromXML(request.getInputStream());
			if(payConfirm != null) {
				log.info("wx-pay/callback:" + payConfirm.toString());
				// A missing return_code throws NullPointerException, which is caught below, so the
				// reply is FAIL. Any value other than SUCCESS answers FAIL at once without
				// confirming anything.
				if(!payConfirm.getReturn_code().equals("SUCCESS")) {
					weixinPayConfirm.setReturn_code("FAIL");
					return xStream.toXML(weixinPayConfirm);
				}else {
					String attach = payConfirm.getAttach();//区分支付类型
					String result = "";
					if (attach == null || "".equals(attach)) {//attach为空则走默认回调
						result = defaultCallBack(payConfirm);						
					}else {
						log.info("回调类型:" + attach);
						String payType = null;
						try {
							//attach解析
							Map jsonObject = JSON.parseObject(attach);
							payType = (String) jsonObject.get("haipay.com.self.payType");
							if(jsonObject.get("haipay.com.self.id") != null && !"".equals(jsonObject.get("haipay.com.self.id"))) {
								//加入webSocketId
								String websocketId = (String) jsonObject.get("haipay.com.self.id");
								payConfirm.setWebsocketId(websocketId);
							}
						}catch (Exception e) {
							e.printStackTrace();
							log.info("attach-解析错误!");
						}
						if (payType == null || "".equals(payType)) {//payType为空则走默认回调
							result = defaultCallBack(payConfirm);							
						}else {
							// Only the exact value QR_reward_pay goes to reward confirmation. For
							// example, attach whose payType key holds QR_reward_pay is confirmed
							// as a reward, while any other text, or attach that is not JSON, takes
							// the default path.
							if("QR_reward_pay".equals(payType)) {//如果payType是QR_reward_pay则是打赏业务逻辑							
								log.info("回调:打赏回调");
								result = wxPublicNumPayService.confirmRewardOrder(payConfirm);//微信打赏确认回调相关处理
							}else {
								result = defaultCallBack(payConfirm);
							}
						}
					}
					// Whatever string the chosen confirmation returns is sent back unchanged as
					// return_code.
					weixinPayConfirm.setReturn_code(result);
				}								
			}
		}catch (BaseException e) {
			// A BaseException keeps return_code FAIL and adds its message as return_msg; any other
			// exception only prints its stack trace.
			weixinPayConfirm.setReturn_msg(e.getMessage());
		}catch (Exception e) {
			e.printStackTrace();
		}

		return xStream.toXML(weixinPayConfirm);
	}
	
	/**
	 * Copies same-named properties from the notification into a WeChat pay confirm command, then
	 * asks PayApplication to confirm it. If the command has a matching property, this includes a
	 * websocket id taken from attach.
	 */
	private String defaultCallBack(WeixinPayConfirm payConfirm) throws Exception {
		log.info("回调:默认回调");
		WxMicroPayConfirmCommand wxMicroPayConfirmCommand = new WxMicroPayConfirmCommand();
		BeanUtils.copyProperties(payConfirm, wxMicroPayConfirmCommand);
		try {
			return payApplication.confirmWxMicroPay(wxMicroPayConfirmCommand);
		} catch (OrderNotExistsException e) {
			// not a pay order (agent_order_pay): a public-account order (agent_pay_order), as 005's handler of this path takes it
			return wxPublicNumPayService.confirmOrder(payConfirm);
		}
	}

	/**
	 * 支付宝回调
	 * 
	 * @param aliPayBack
	 * @return String
	 */
	@RequestMapping("/AliPay/callback")
	@ResponseBody
	public String AliPay(AliPayBack aliPayBack, String distinguish, String id) {//支付宝支付
		log.info("alipayCallback now...");
		// Only distinguish equal to pay goes to PayApplication. Any other value, null included, is
		// passed with the same arguments to AlipayService.payCallback.
		if ("pay".equals(distinguish)) {
			return payApplication.confirmAliMicroPay(new AliMicroPayConfirmCommand(aliPayBack, id));
		}
		return alipayService.payCallback(aliPayBack, distinguish, id);
	}
	
	/**
	 * 拉卡拉聚合支付回调
	 * 
	 * @param lakalaOrderCallbackRequest
	 * @return
	 * @throws IOException
	 */
	@RequestMapping("/lakalapoly/callback")
    @ResponseBody
    public String lakalaOrderCallback(LakalaOrderCallbackRequest lakalaOrderCallbackRequest) throws IOException {
        log.info("lakalaOrderCallback now...");
        return payApplication.lakalaOrderCallback(new LakalapolyCallbackCommand(lakalaOrderCallbackRequest));
       
    }
	
	/**
    *  @Title:bestpayCallback
    *  @Description: 翼支付回调
    */
	
    @RequestMapping("/bestpay/callback")
    @ResponseBody
    public String bestpayCallback(BestPayBack bestPayBack)  {
		log.info("bestpayCallback now..."+JSON.toJSONString(bestPayBack));
        return payApplication.confirmBestPay(new BestPayConfirmCommand(bestPayBack));
    }
	
	/**
    *  @Title:bestpayRefundCallback
    *  @Description:翼支付退款回调
    */
	
    @RequestMapping("/bestpay/refund/callback")
    public void bestpayRefundCallback(String payOrderNumber,String refundOrderNumber,HttpServletRequest request,HttpServletResponse response) throws IOException {
    	// With no @ResponseBody, a void return and an HttpServletResponse argument, Spring treats
    	// the response as already handled, so the reply is an empty body. A thrown exception still
    	// goes to ControllerExceptionHandler.
    	log.info("bestpayRefundCallback now...");
		payApplication.confirmBestPayRefund(payOrderNumber,refundOrderNumber);
    }
    
    /**
     * 翼支付3.0 回调
     * @param bestPayCallbackRequest
     * @return
     */
    @RequestMapping(value ="/best-pay-three/callback" ,produces ="application/json")
    @ResponseBody
    public BestPayResponse bestpayThreeCallback(@RequestBody BestPayCallbackRequest bestPayCallbackRequest,HttpServletRequest request, HttpServletResponse response,String webSocketId){
        log.info("翼支付3.0 回调 is now..." + JSON.toJSONString(bestPayCallbackRequest));
        BestPayResponse bestPayResponse;
        BestPayCallbackCommand bestPayCallbackCommand = null;
        // webSocketId comes from a request parameter, while the notification itself is the JSON
        // body.
        bestPayCallbackCommand = new BestPayCallbackCommand(bestPayCallbackRequest,webSocketId);
        try {

        	String result = payApplication.bestpayThreeCallback(bestPayCallbackCommand);
        	// Only the exact result SUCCESS yields the no-argument BestPayResponse. A null result,
        	// any other string or an exception yields the one built with the error text.
        	if(result!=null && "SUCCESS".equals(result)) {
        		bestPayResponse =  new BestPayResponse();
        	}else {
        		bestPayResponse =  new BestPayResponse("回调异常");
        	}

        } catch (Exception e) {
            e.printStackTrace();
            // Catching here keeps failures away from ControllerExceptionHandler, so BestPay always
            // receives a BestPayResponse rather than a generic Response.
            bestPayResponse = new BestPayResponse("回调异常");
        }
        log.info("翼支付3.0 回调 返回..." + JSON.toJSONString(bestPayResponse));
        return bestPayResponse;
    }
	
	/*
	 * =================================================================================================================
	 * 测试回调
	 * =================================================================================================================
	 */
	@RequestMapping("/test/callback/test")
    @ResponseBody
    public void tests(HttpServletResponse response,HttpServletRequest request) {
        // Only logs the header names; because the method returns void, the reply body is empty.
        log.info("test callback now..." + JSON.toJSONString(request.getHeaderNames()));
    }
	
	@RequestMapping("/test/callback")
    @ResponseBody
    public String test(HttpServletResponse response,HttpServletRequest request) {
        log.info("test callback now..." + JSON.toJSONString(request.getHeaderNames()));
        // Always answers SUCCESS after logging the header names.
        return "SUCCESS";
    }
}
