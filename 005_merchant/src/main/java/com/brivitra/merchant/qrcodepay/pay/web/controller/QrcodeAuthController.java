/*
 * Handles the return from payment-app authorization for merchant QR-code, order and reward
 * payments, and picks the page to render. /auth switches on the browser parameter to an Alipay or
 * WeChat branch. Each branch gets the payer's identity, stores it in the HTTP session, loads
 * QR-code, order or store-user data, and sets a fixed-amount, custom-amount, reward or redirect
 * view. The three pay-qrcode callbacks hand the form to AuthCallbackService and render one payment
 * page. The session keys "ali-token-userInfo" and "wx-token" are shared by both flows, and most
 * failures become the error/error view with a message.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.WeixinToken;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.member.basic.ddd.dal.dto.MbrAccountDTO;
import com.brivitra.member.basic.ddd.query.MbrAccountQuery;
import com.brivitra.member.basic.ddd.query.MemberQuery;
import com.brivitra.member.basic.ddd.query.condition.MbrUserMapingCondition;
import com.brivitra.member.basic.ddd.query.dto.MemberDTO;
import com.brivitra.member.common.component.MbrCTBAuthCallback;
import com.brivitra.member.common.component.MbrUrlComponent;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcode.ddd.dal.dto.QrcodeDTO;
import com.brivitra.merchant.qrcode.ddd.query.QrcodeQuery;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PublicConfigApplication;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.AuthCallbackService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.WxPublicNumPayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.condition.PayQrcodeAuthCallbackInfo;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PayQrcodeDataAndTokenResult;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.QRcodeData;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.ArgumentFormatWrongException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.BrowserException;
import com.brivitra.merchant.qrcodepay.pay.web.request.PayQrcodeAuthCallbackForm;
import com.brivinia.partner.platform.model.AgentStoreUser;

import java.math.BigDecimal;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/wx-pay")
public class QrcodeAuthController {

    /**
     * Used for progress messages; the catch-all handlers in alipay and wxPay also print stack
     * traces directly.
     */
    private static final Logger log = LoggerFactory.getLogger(QrcodeAuthController.class);

    @Autowired
    private WxPublicNumPayService wxPublicNumPayService;

    @Autowired
    private UploadFileService uploadFileService;
    
    @Autowired
    private AuthCallbackService authCallbackService;
    
    @Autowired
    private PublicConfigApplication publicConfigApplication;
    
    @Autowired
    private QrcodeQuery qrcodeQuery;
    
    @Autowired
    private MemberQuery memberQuery;
    
    @Autowired
    private MbrAccountQuery mbrAccountQuery;
    
    @Autowired
    private MbrUrlComponent mbrUrlComponent;
    
    /**
     * Entry point after authorization. Alipay sends auth_code and WeChat sends code, so only
     * requests missing both are rejected. That rejection is thrown before any try block, so it
     * leaves this method rather than becoming the error view.
     */
    @RequestMapping(value = "/auth")
    public ModelAndView weixinAuth(@RequestParam(required = false) String code, @RequestParam(required = false) String auth_code,HttpSession session,
                                   @RequestParam(required = false) Long id, @RequestParam(required = false) Long orderId,@RequestParam(required = false) Long storeUserId
    		,String browser) throws Exception {
        if((code==null||"".equals(code))&&(auth_code==null||"".equals(auth_code))){
            throw new ArgumentFormatWrongException("auth传入code为空");
        }
        // Passed into the helpers, which fill it and hand it back; the switch result replaces this
        // instance.
        ModelAndView modelAndView = new ModelAndView();
        // A switch on a String throws NullPointerException when the value is null, so a request
        // without browser is switched on as an empty string and gets the error view.
        switch (browser == null ? "" : browser){
            case "ali_pay_browser" :
                modelAndView = alipay(auth_code,session,modelAndView,id,orderId,storeUserId);
                break;
            case "wx_pay_browser":
                modelAndView = wxPay(code,session,modelAndView,id,orderId,storeUserId);
                break;
            case "wxcard":
                // The card flow is forwarded as-is, without any token exchange or session change
                // here.
                modelAndView.setViewName("forward:/api/card/consumer/");
                break;
            default:
                modelAndView.addObject("message",new BrowserException().getMessage());
                modelAndView.setViewName("error/error");
        }
        // Added after the switch, so every outcome carries this flag, including forwards,
        // redirects and the error view.
        modelAndView.addObject("installment",publicConfigApplication.merchantIsLBFPayChannel(id,orderId,null));
        return modelAndView;
    }

    //支付宝
    private ModelAndView alipay(String code, HttpSession session, ModelAndView modelAndView,
                                @RequestParam(required = false) Long id, @RequestParam(required = false) Long orderId, @RequestParam(required = false) Long storeUserId) {
        try{
            AlipaySystemOauthTokenResponse alipaySystemOauthTokenResponse = null;
            // The Alipay user id is fetched at most once per session; later calls in the same
            // session skip the exchange and ignore the code passed in.
            if(session.getAttribute("ali-token-userInfo")==null){
                //获取支付宝用户信息
                alipaySystemOauthTokenResponse = wxPublicNumPayService.getAliPayInfo(code,id,orderId,storeUserId);
                // A response that is null or has a null or empty user id counts as a failed
                // authorization and is not cached in the session.
                if(alipaySystemOauthTokenResponse==null||alipaySystemOauthTokenResponse.getUserId()==null||"".equals(alipaySystemOauthTokenResponse.getUserId())){
                    throw new ArgumentFormatWrongException("授权信息错误");
                }
                session.setAttribute("ali-token-userInfo",alipaySystemOauthTokenResponse.getUserId());
            }

            // Without storeUserId this is a QR-code or order payment; with it the reward page is
            // built instead. id is checked before orderId, so id wins if both are sent.
            if(storeUserId==null){
                QRcodeData qRcodeData = null;
                BigDecimal amount = null;
                Long merchantUserId = null;
                if(id!=null){
                    //传入二维码id
                    modelAndView.addObject("id",id);
                    //根据二维码id 或订单id查询详情，构建相关页面信息
                    qRcodeData = wxPublicNumPayService.sweepQRcode(id);
                    // The QR-code record is read separately because the pay data from sweepQRcode
                    // is not used for the merchant user id.
                    QrcodeDTO qrcodeDTO = qrcodeQuery.queryById(id);
                    merchantUserId = qrcodeDTO.getMerchantUserId();
                    amount = qRcodeData.getAmount();
                    // compareTo ignores scale, so an amount of 0.00 counts as zero and shows the
                    // custom-amount page, while 12.50 shows the fixed-amount page. A null amount
                    // also gives the custom page.
                    if(amount!=null&&amount.compareTo(BigDecimal.ZERO)!=0){
                        //调转到固定金额收款
                        modelAndView.setViewName("main-pay-fixed");
                    }else{
                        //调转到自定义金额收款
                        modelAndView.setViewName("main-pay-custom");
                    }
                }else if(orderId!=null){
                    modelAndView.addObject("orderId",orderId);
                    //根据二维码id 或订单id查询详情，构建相关页面信息
                    qRcodeData = wxPublicNumPayService.sweepOrderId(orderId);
                    amount = qRcodeData.getAmount();
                    // Orders have no custom-amount page, so a null or zero order amount is an
                    // error instead of a fallback.
                    if(amount==null||amount.compareTo(BigDecimal.ZERO)==0){
                        throw new ArgumentFormatWrongException("订单信息金额异常");
                    }
                    //是固定金额
                    modelAndView.setViewName("main-pay-fixed");
                }
                log.info("支付宝根据订单支付...");
                modelAndView.addObject("QRcodeData",qRcodeData);
                modelAndView.addObject("PayType", Dictionary.ALI_PAY_TYPE);
                return modelAndView;
            }
            modelAndView.addObject("storeUserId",storeUserId);
            //根据用户id查询打赏信息
            List<BigDecimal> bigDecimals = wxPublicNumPayService.getAgentRewardFixationList(storeUserId);
            // A null list would throw here and land in the generic catch below.
            log.info("支付宝打赏size:："+bigDecimals.size());
            AgentStoreUser agentStoreUser = wxPublicNumPayService.getAgentStoreUserInfo(storeUserId);
            log.info("支付宝打赏根据用户id查信息："+agentStoreUser.toString());
            //设置商家头像
            byte imgStatus = 0;
            if(agentStoreUser.getPortrait() != null && !"".equals(agentStoreUser.getPortrait())){
                // The stored portrait value is replaced in place by the URL from UploadFileService
                // before the object is put in the model.
                agentStoreUser.setPortrait(uploadFileService.getDownloadUrl(agentStoreUser.getPortrait()));
                imgStatus = 1;
            }
            //加入model
            modelAndView.addObject("PayType", Dictionary.ALI_PAY_TYPE);
            modelAndView.addObject("agentStoreUser",agentStoreUser);
            modelAndView.addObject("bigDecimals",bigDecimals);
            // packStatus is the number of fixed reward amounts, for example 3 for three preset
            // amounts or 0 for none.
            modelAndView.addObject("packStatus",bigDecimals.size());
            modelAndView.addObject("imgStatus",imgStatus);
            log.info("跳转页面：支付宝打赏支付");
            modelAndView.setViewName("reward");
            return modelAndView;

        }catch (BaseException e){
            modelAndView.addObject("message",e.getMessage());
            modelAndView.setViewName("error/error");
        }catch (Exception e){
            e.printStackTrace();
            modelAndView.addObject("message","未知异常-支付宝"+e.getMessage());
            modelAndView.setViewName("error/error");
        }
        return modelAndView;
    }
    
    /**
     * Returns true only when an H5 domain is configured and the merchant is allowed to use it; in
     * that case the view becomes a redirect to the URL built from the callback data. On false the
     * view is left unchanged.
     */
    private boolean redirectToH5ctob(ModelAndView view, MbrCTBAuthCallback mbrCTBAuthCallback) {
    	if(StringUtils.isBlank(mbrUrlComponent.getH5Domian())){
    		return false;
    	}
    	
    	//判断商户是否可以跳转h5c扫b
    	Boolean canUserH5ctob = memberQuery.isCanUserH5ctob(mbrCTBAuthCallback.getMerchantId());
    	
    	if(canUserH5ctob){
    		//跳转h5c扫b
    		String h5ctobPageUrl = mbrUrlComponent.cTBAuthCallbackUrl(mbrCTBAuthCallback);
    		
    		log.info("###跳转H5C扫B:{}",h5ctobPageUrl);
    		view.setViewName("redirect:"+h5ctobPageUrl);
    		return true;
    	}
    	
    	return false;
    }

    //微信支付
    private ModelAndView wxPay(String code, HttpSession session, ModelAndView modelAndView,
                               @RequestParam(required = false) Long id, @RequestParam(required = false) Long orderId, @RequestParam(required = false) Long storeUserId) throws Exception {
        try{
            log.info("微信支付授权...");
            log.info("标识: id: "+id+"/orderId: "+orderId+"/storeUserId"+storeUserId);
            // At least one of the three identifiers is required, because each one selects a
            // different page below.
            if(id==null&&orderId==null&&storeUserId==null){
                throw new ArgumentFormatWrongException("标识参数为空，异常");
            }
            log.info("code:"+code);
            WeixinToken weixinToken = wxPublicNumPayService.getToken(code,id,orderId,storeUserId);
            // A token with a null or empty access token is treated as a failed authorization and
            // is never stored in the session.
            if(weixinToken==null||weixinToken.getAccess_token()==null||"".equals(weixinToken.getAccess_token())){
                throw new ArgumentFormatWrongException("授权信息错误");
            }
            session.setAttribute("wx-token",weixinToken);
            if(storeUserId==null){
                QRcodeData qRcodeData = null;
                BigDecimal amount = null;
                Long merchantUserId = null;
                // id is checked before orderId, so a QR-code id takes priority when both are
                // present.
                if(id!=null){
                    //传入二维码id
                    modelAndView.addObject("id",id);
                    //根据二维码id 或订单id查询详情，构建相关页面信息
                    qRcodeData = wxPublicNumPayService.sweepQRcode(id);
                    QrcodeDTO qrcodeDTO = qrcodeQuery.queryById(id);
                    merchantUserId = qrcodeDTO.getMerchantUserId();
                    amount = qRcodeData.getAmount();
                    // Same zero test as the Alipay branch: 0.00 gives the custom page and any
                    // nonzero amount the fixed page.
                    if(amount!=null&&amount.compareTo(BigDecimal.ZERO)!=0){
                        //调转到固定金额收款
                        modelAndView.setViewName("main-pay-fixed");
                    }else{
                        //调转到自定义金额收款
                        modelAndView.setViewName("main-pay-custom");
                    }
                    
                    //判断是否跳转h5c扫b
                    MbrCTBAuthCallback mbrCTBAuthCallback = MbrCTBAuthCallback.builder()
                	.merchantId(qRcodeData.getMerchant().getId())
                	.openId(weixinToken.getOpenid())
                	.amount(amount)
                	.websocketId(null)
                	.storeId(null==qRcodeData.getMerchantStore()?null:qRcodeData.getMerchantStore().getId())
                	.storeName(null==qRcodeData.getMerchantStore()?null:qRcodeData.getMerchantStore().getStoreName())
                	.merchantUserId(merchantUserId)
                	.qrcodeId(qrcodeDTO.getId())
                	.qrcodeName(qrcodeDTO.getName())
                	.build();
                    // The return value is ignored. When the redirect applies, it replaces the view
                    // name chosen just above; otherwise that view name stays. The callback carries
                    // the store id and name only when the pay data has a store, and it has no
                    // websocket id in this path.
                    redirectToH5ctob(modelAndView, mbrCTBAuthCallback);
                    
                }else if(orderId!=null){
                    modelAndView.addObject("orderId",orderId);
                    //根据二维码id 或订单id查询详情，构建相关页面信息
                    qRcodeData = wxPublicNumPayService.sweepOrderId(orderId);
                    amount = qRcodeData.getAmount();
                    // Order payments need a real amount; a null or zero amount raises an error and
                    // shows the error view.
                    if(amount==null||amount.compareTo(BigDecimal.ZERO)==0){
                        throw new ArgumentFormatWrongException("订单信息金额异常");
                    }
                    //是固定金额
                    modelAndView.setViewName("main-pay-fixed");
                }

                
                // Model objects are still added when the view was switched to a redirect above.
                modelAndView.addObject("QRcodeData",qRcodeData);
                modelAndView.addObject("PayType", Dictionary.WX_PAY_TYPE);
                return modelAndView;
            }
            modelAndView.addObject("storeUserId",storeUserId);
            //根据用户id查询打赏信息
            List<BigDecimal> bigDecimals = wxPublicNumPayService.getAgentRewardFixationList(storeUserId);
            log.info("微信打赏size:："+bigDecimals.size());
            AgentStoreUser agentStoreUser = wxPublicNumPayService.getAgentStoreUserInfo(storeUserId);
            log.info("微信打赏根据用户id查信息："+agentStoreUser);
            //设置商家头像
            byte imgStatus = 0;
            if(agentStoreUser!=null&&agentStoreUser.getPortrait() != null && !"".equals(agentStoreUser.getPortrait())){
                agentStoreUser.setPortrait(uploadFileService.getDownloadUrl(agentStoreUser.getPortrait()));
                imgStatus = 1;
            }
            //加入model
            modelAndView.addObject("PayType", Dictionary.WX_PAY_TYPE);
            modelAndView.addObject("agentStoreUser",agentStoreUser);
            modelAndView.addObject("bigDecimals",bigDecimals);
            modelAndView.addObject("packStatus",bigDecimals.size());
            modelAndView.addObject("imgStatus",imgStatus);
            log.info("跳转页面：微信打赏支付");
            // Unlike the Alipay branch, the reward path does not return inside the try block; it
            // reaches the shared return at the end.
            modelAndView.setViewName("reward");
        }catch (BaseException e){
            modelAndView.addObject("message",e.getMessage());
            modelAndView.setViewName("error/error");
        }catch (Exception e){
            e.printStackTrace();
            modelAndView.addObject("message","未知异常-微信"+e.getMessage());
            modelAndView.setViewName("error/error");
        }
        return modelAndView;
    }
    
    //支付宝支付
    @RequestMapping("/ali-auth-callback-pay-qrcode")
    public ModelAndView aliAuthCallbackPayQrcode(HttpSession session,@RequestParam(required = false) String auth_code
    		,PayQrcodeAuthCallbackForm payQrcodeAuthCallbackForm){
        // Callback for Alipay QR-code payments. Every failure, including a missing auth_code, is
        // rendered as the error view with the exception message.
        ModelAndView modelAndView = new ModelAndView();
        try{
            // auth_code is required even when the session already holds a user id, because this
            // check runs before the session lookup.
            if((auth_code==null||"".equals(auth_code))){
                throw new ArgumentFormatWrongException("auth传入code为空");
            }
            // The form is converted once, and its user id is reused later for the installment
            // flag.
            PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo = payQrcodeAuthCallbackForm.toPayQrcodeAuthCallbackInfo();
            //判断是否需要获取支付宝的token
            if(session.getAttribute("ali-token-userInfo")!=null){
                //不需要重新获取token
                auth_code=null;
            }
            // When the session already has a user id, the service is given a null auth_code, and
            // the token response in the result is checked for null before the session is updated.
            PayQrcodeDataAndTokenResult result = authCallbackService.getAliTokenAndQrcodePayInfo(auth_code,payQrcodeAuthCallbackInfo);
            //设置session
            if(result.getAlipaySystemOauthTokenResponse()!=null){
                // The session value is the Alipay user id string, matching what the alipay branch
                // stores under the same key.
                session.setAttribute("ali-token-userInfo",result.getAlipaySystemOauthTokenResponse().getUserId());
            }
            
            modelAndView.addObject("title", result.getTitle());
            modelAndView.addObject("amount", result.getAmount());
            modelAndView.addObject("channel", result.getChannel());
            modelAndView.addObject("id", payQrcodeAuthCallbackForm.getId());
            modelAndView.addObject("userId", payQrcodeAuthCallbackForm.getUserId());
            modelAndView.addObject("payType",Dictionary.ALI_PAY_TYPE);
            modelAndView.addObject("installment",publicConfigApplication.merchantIsLBFPayChannel(null,null,payQrcodeAuthCallbackInfo.getUserId()));
            modelAndView.setViewName("main-pay-qrcode");
            return modelAndView;
        } catch (Exception e){
            modelAndView.addObject("message",e.getMessage());
            modelAndView.setViewName("error/error");
            return modelAndView;
        }
    }
    
    //微信支付
    @RequestMapping("/wx-auth-callback-pay-qrcode")
    public ModelAndView wxAuthCallbackPayQrcode(HttpSession session,@RequestParam(required = false) String code
    		,PayQrcodeAuthCallbackForm payQrcodeAuthCallbackForm){
        // Callback for WeChat QR-code payments; the code is always exchanged here, with no session
        // reuse.
        ModelAndView modelAndView = new ModelAndView();
        try{
            if((code==null||"".equals(code))){
                throw new ArgumentFormatWrongException("auth传入code为空");
            }
            PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo = payQrcodeAuthCallbackForm.toPayQrcodeAuthCallbackInfo();
            
            // The merchant id, store and WeChat token all come from this single service call, and
            // the H5 redirect check and the model below are built from them.
            PayQrcodeDataAndTokenResult result = authCallbackService.getWXTokenAndQrcodePayInfo(code,payQrcodeAuthCallbackInfo);
            
            //判断是否跳转h5c扫b
            MbrCTBAuthCallback mbrCTBAuthCallback = MbrCTBAuthCallback.builder()
            	.merchantId(result.getMerchantId())
            	.openId(result.getWeixinToken().getOpenid())
            	.amount(new BigDecimal(payQrcodeAuthCallbackForm.getTotalFee()))
            	.websocketId(payQrcodeAuthCallbackForm.getId())
            	.storeId(result.getStoreId())
            	.storeName(result.getStoreName())
            	.merchantUserId(Long.valueOf(payQrcodeAuthCallbackForm.getUserId()))
            	.qrcodeId(null)
            	.qrcodeName(null)
            	.build();
            // The redirect check runs before the session write, so when it redirects, "wx-token"
            // is not updated in the session and no page data is added.
            boolean toH5ctob = redirectToH5ctob(modelAndView, mbrCTBAuthCallback);
            if(toH5ctob){
            	return modelAndView;
            }
            
            session.setAttribute("wx-token", result.getWeixinToken());
            modelAndView.addObject("title", result.getTitle());
            modelAndView.addObject("amount", result.getAmount());
            modelAndView.addObject("channel", result.getChannel());
            modelAndView.addObject("id", payQrcodeAuthCallbackForm.getId());
            modelAndView.addObject("userId", payQrcodeAuthCallbackForm.getUserId());
            modelAndView.addObject("payType",Dictionary.WX_PAY_TYPE);
            modelAndView.addObject("installment",publicConfigApplication.merchantIsLBFPayChannel(null,null,payQrcodeAuthCallbackInfo.getUserId()));
            modelAndView.addObject("merchantId",result.getMerchantId());
            // Only this callback exposes the merchant id and openid to the page; the Alipay and
            // Bestpay callbacks do not.
            modelAndView.addObject("openid", result.getWeixinToken().getOpenid());
            modelAndView.setViewName("main-pay-qrcode");
            return modelAndView;
        } catch (Exception e){
            modelAndView.addObject("message",e.getMessage());
            modelAndView.setViewName("error/error");
            return modelAndView;
        }
    }
    
    //翼支付
    @RequestMapping("/bestpay-auth-callback-pay-qrcode")
    public ModelAndView bestpayAuthCallbackPayQrcode(PayQrcodeAuthCallbackForm payQrcodeAuthCallbackForm){
        // Bestpay needs no authorization code or token, so nothing is read from or written to the
        // session here.
        ModelAndView modelAndView = new ModelAndView();
        try{
            // Conversion errors and service errors are both caught below and shown with their
            // message on the error view.
            PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo = payQrcodeAuthCallbackForm.toPayQrcodeAuthCallbackInfo();
            PayQrcodeDataAndTokenResult result = authCallbackService.getBestpayAndQrcodePayInfo(payQrcodeAuthCallbackInfo);
            modelAndView.addObject("title", result.getTitle());
            modelAndView.addObject("amount", result.getAmount());
            modelAndView.addObject("channel", result.getChannel());
            modelAndView.addObject("id", payQrcodeAuthCallbackForm.getId());
            modelAndView.addObject("userId", payQrcodeAuthCallbackForm.getUserId());
            modelAndView.addObject("payType",Dictionary.BEST_PAY_TYPE);
            modelAndView.addObject("installment",publicConfigApplication.merchantIsLBFPayChannel(null,null,payQrcodeAuthCallbackInfo.getUserId()));
            modelAndView.setViewName("main-pay-qrcode");
            return modelAndView;
        } catch (Exception e){
            modelAndView.addObject("message",e.getMessage());
            modelAndView.setViewName("error/error");
            return modelAndView;
        }
    }

    
    /**
     * Sends all incoming parameters, unchanged, as redirect attributes to the auth path, so they
     * reach it as a new request.
     */
    @RequestMapping(value = "/redirect-test")
    public ModelAndView bestpayAuthCallbackPayQrcode(@RequestParam(required = false) String code, @RequestParam(required = false) String auth_code,
                                   @RequestParam(required = false) Long id, @RequestParam(required = false) Long orderId,
                                   @RequestParam(required = false) Long  storeUserId, String browser, RedirectAttributes attributes) {
        attributes.addAttribute("code",code);
        attributes.addAttribute("auth_code",auth_code);
        attributes.addAttribute("id",id);
        attributes.addAttribute("orderId",orderId);
        attributes.addAttribute("storeUserId",storeUserId);
        attributes.addAttribute("browser",browser);
        return new ModelAndView("redirect:/api/wx-pay/auth");
    }

    /**
     * Looks up a member by openid and merchant id through the user-mapping condition, with the
     * type fixed to 0.
     */
    private MemberDTO getMember(String openid,Long merchantId){
        MbrUserMapingCondition condition = new MbrUserMapingCondition();
        condition.setMerchantId(merchantId);
        condition.setOpenId(openid);
        condition.setType((byte)0);
        return memberQuery.queryByMbrUserMapingCondition(condition);
    }
    
    /**
     * Returns the member's account, or null when no member matches the openid and merchant id.
     */
    private MbrAccountDTO getMemberAccount(String openid,Long merchantId) {
    	MemberDTO member = getMember(openid,merchantId);
    	if(member!=null) {
    		return mbrAccountQuery.queryBymemberId(member.getId());
    	}
    	return null;
    }
    
}
