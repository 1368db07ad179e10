/*
 * Serves the /qrcode endpoints: JSON actions for a logged-in merchant user to manage payment QR
 * codes, and public scan entry points that send a payer into a payment flow. Each JSON action
 * starts a Response as failed, calls QrcodeCommonService with the user id taken from the session,
 * and marks success only after the service returns. A scan on /commit is routed by the User-Agent
 * header. Alipay and WeChat scans are redirected to a URL built by the service, while Bestpay
 * scans render a fixed-amount or custom-amount page. Scans of an unactivated code on
 * /activated-commit look up the bound QR code id and then reuse commit.
 */
package com.brivitra.merchant.qrcode.web.controller;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeUnactivated;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeUnactivatedId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.QrcodeUnactivatedRepository;
import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommonVO;
import com.brivitra.merchant.qrcode.mvc.service.QrcodeCommonService;
import com.brivitra.merchant.qrcode.mvc.service.command.AddQRCodeForm;
import com.brivitra.merchant.qrcode.mvc.service.command.UpdateQRCodeForm;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.WxPublicNumPayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.QRcodeData;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.ArgumentFormatWrongException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.BrowserException;
import com.brivitra.merchant.reward.mvc.service.RewardService;
import com.brivinia.partner.platform.model.AgentAppVersion;

import java.math.BigDecimal;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.jdom.IllegalDataException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/qrcode")
public class QrcodeCommonController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(QrcodeCommonController.class);

    @Autowired
    private QrcodeCommonService qrcodeCommonService;

    @Autowired
    private WxPublicNumPayService wxPublicNumPayService;

    @Autowired
    private RewardService rewardService;

    @Autowired
    private QrcodeUnactivatedRepository qrcodeUnactivatedRepository;

    /**
     * Both download properties use a trailing colon default, so a missing property yields an empty
     * string rather than a startup failure; the values go straight to the appDownload view.
     */
    @Value("${merchant.ios.download.url:}")
    private String iosDownload;

    @Value("${merchant.download.class:}")
    private String classDownload;

    @Autowired
    private UserService userService;

    @RequestMapping(value = "/search", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1306")
    public Response search(HttpSession httpSession, @RequestBody MerchantQrcodeCommonVO merchantQrcodeCommonVO) throws Exception {
        // The response stays unsuccessful until the service call returns; if the service throws,
        // the exception leaves the method and this object is never sent. Every JSON action below
        // follows the same order.
        Response response = new Response(false);
        response.setData(qrcodeCommonService.search(this.getUserId(httpSession), merchantQrcodeCommonVO));
        response.setSuccess(true);
        return response;
    }

    @RequestMapping(value = "/save", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1307")
    public Response add(@RequestBody @Valid AddQRCodeForm addQRCodeForm,
                        BindingResult result, HttpSession httpSession) throws Exception {
        // Because @Valid is followed by a BindingResult parameter, Spring hands validation errors
        // to the method instead of rejecting the request, so this call is where they are dealt
        // with, before anything is saved.
        releaseError(result);
        Response response = new Response(false);
        qrcodeCommonService.add(this.getUserId(httpSession), addQRCodeForm);
        response.setSuccess(true);
        return response;
    }

    @RequestMapping(value = "/edit", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1308")
    public Response edit(@RequestBody @Valid UpdateQRCodeForm updateQRCodeForm,
                         BindingResult result, HttpSession httpSession) throws Exception {
        releaseError(result);
        Response response = new Response(false);
        qrcodeCommonService.edit(this.getUserId(httpSession), updateQRCodeForm);
        // Here the err_msg field carries the success text for the user, as it also does in enable
        // and disable.
        response.setErr_msg("修改成功");
        response.setSuccess(true);
        return response;
    }

    @RequestMapping(value = "/info", produces = "application/json")
    @ResponseBody
    @Login
    public Response info(HttpSession httpSession, Long id) throws Exception {
        // Unlike search, save and edit, this action needs a login but no permission code; id is
        // bound from the request parameter and may be null if it is absent.
        Response response = new Response(false);
        response.setData(qrcodeCommonService.info(this.getUserId(httpSession), id));
        response.setSuccess(true);
        return response;
    }

    /**
     * 扫码（id 或者订单id）  这里是二维码扫码
     *
     * @param id         二维码id
     * @param orderId    订单id
     * @param storeUserId    店员id
     * @param hsr        重定向
     * @param isRecharge 是否为用户充值 默认为 false
     */
    @RequestMapping("/commit")
    public ModelAndView commit(Long id, Long orderId, Long storeUserId, @RequestParam(defaultValue = "false") Boolean isRecharge, HttpServletResponse hsr, HttpServletRequest request) throws Exception {
        ModelAndView mvResult = null;
        try {
            // Built with a leading '&' and passed unchanged to the Alipay and WeChat service
            // calls; the Bestpay branch does not use it.
            String otherParams = "&isRecharge=" + isRecharge;
            // A scan is classified by the User-Agent header alone. A request without that header
            // makes getHeader return null, so the contains call throws and the general catch below
            // renders the error view.
            String payEntry = getPayEntry(request);
            log.info("id:{},orderId: {},storeUserId:{},isRecharge:{}", id, orderId,storeUserId,isRecharge);

            String url = null;
            switch (payEntry) {
                case "ali_pay_browser":
                    log.info("浏览器: 支付宝APP");
                    if (id != null) {
                        // 支付宝-浏览器
                        log.info(">>>>>---id:{}", id);
                        // Keys are tried in a fixed order, id first, then orderId, then
                        // storeUserId. The second argument names which kind of key was given, so a
                        // request carrying both id and orderId pays against the QR code id.
                        url = qrcodeCommonService.commitALiPay(id, "id", "ali_pay_browser", otherParams);

                    } else if (orderId != null) {
                        log.info(">>>>>---orderid:{}", orderId);
                        url = qrcodeCommonService.commitALiPay(orderId, "orderId", "ali_pay_browser", otherParams);
                    } else if (storeUserId != null) {
                        log.info(">>>>>---storeUserId:{}", storeUserId);
                        // Called before the payment URL is built. If it throws, no URL is produced
                        // and the payer sees the error view.
                        rewardService.productAuditEnable(storeUserId);
                        url = qrcodeCommonService.commitALiPay(storeUserId, "storeUserId", "ali_pay_browser", otherParams);
                    } else {
                        throw new ArgumentFormatWrongException("支付宝-浏览器-支付类型-参数异常");
                    }
                    break;
                case "wx_pay_browser":
                    log.info("浏览器: 微信APP");
                    if (id != null) {
                        // 微信-浏览器
                        log.info(">>>>>---id:" + id);
                        url = qrcodeCommonService.commit(id, "id", "wx_pay_browser", otherParams);
                    } else if (orderId != null) {
                        log.info(">>>>>---orderId:" + orderId);
                        url = qrcodeCommonService.commit(orderId, "orderId", "wx_pay_browser", otherParams);
                    }else if (storeUserId != null) {
                        log.info(">>>>>---storeUserId:" + storeUserId);
                        rewardService.productAuditEnable(storeUserId);
                        url = qrcodeCommonService.commit(storeUserId, "storeUserId", "wx_pay_browser", otherParams);
                    } else {
                        // A WeChat scan with no key throws BrowserException, while the Alipay
                        // branch throws ArgumentFormatWrongException; both end in the same error
                        // view.
                        throw new BrowserException();
                    }
                    break;
                case "bestpay_browser":
                    // Bestpay renders a page directly instead of redirecting, and it accepts only
                    // id or orderId; a storeUserId-only scan falls to BrowserException.
                    if (id != null) {
                        // 翼支付-浏览器
                        mvResult = new ModelAndView();
                        mvResult.addObject("id", id);
                        mvResult.addObject("orderId", orderId);
                        QRcodeData qRcodeData = wxPublicNumPayService.sweepQRcode(id);
                        BigDecimal amount = qRcodeData.getAmount();
                        // compareTo ignores scale, so an amount of 0.00 counts as zero and, like a
                        // null amount, leads to the custom-amount page. An amount of 12.50 selects
                        // main-pay-fixed with the amount preset.
                        if (amount != null && amount.compareTo(BigDecimal.ZERO) != 0) {
                            // 固定金额
                            mvResult.addObject("QRcodeData", qRcodeData);
                            mvResult.addObject("PayType", Dictionary.BEST_PAY_TYPE);
                            mvResult.setViewName("main-pay-fixed");
                            log.info("跳转页面：翼支付固定金额支付");
                        } else {
                            // 手动输入金额
                            mvResult.addObject("QRcodeData", qRcodeData);
                            mvResult.addObject("PayType", Dictionary.BEST_PAY_TYPE);
                            mvResult.setViewName("main-pay-custom");
                            log.info("跳转页面：翼支付手动输入金额");
                        }
                    } else if (orderId != null) {
                        // 翼支付-浏览器
                        mvResult = new ModelAndView();
                        mvResult.addObject("orderId", orderId);

                        // Same view choice as the id branch, but the data comes from sweepOrderId,
                        // and the model holds no "id" entry.
                        QRcodeData qRcodeData = wxPublicNumPayService.sweepOrderId(orderId);
                        BigDecimal amount = qRcodeData.getAmount();
                        if (amount != null && amount.compareTo(BigDecimal.ZERO) != 0) {
                            // 固定金额
                            mvResult.addObject("QRcodeData", qRcodeData);
                            mvResult.addObject("PayType", Dictionary.BEST_PAY_TYPE);
                            mvResult.setViewName("main-pay-fixed");
                            log.info("跳转页面：翼支付固定金额支付");
                        } else {
                            // 手动输入金额
                            mvResult.addObject("QRcodeData", qRcodeData);
                            mvResult.addObject("PayType", Dictionary.BEST_PAY_TYPE);
                            mvResult.setViewName("main-pay-custom");
                            log.info("跳转页面：翼支付手动输入金额");
                        }
                    } else {
                        throw new BrowserException();
                    }
                    break;
                default:
                    // "other_browser" and any other value end here, so plain browsers always get
                    // the error view.
                    throw new BrowserException();
            }
            // Only the Alipay and WeChat branches set url. If the service returns null or an empty
            // string, mvResult is still null for those branches, so the method returns null
            // without redirecting.
            if (url != null && !Objects.equals(url, "") && !Objects.equals(payEntry, "bestpay_browser")) {
                hsr.sendRedirect(url);
                // After sendRedirect the response is committed, so no view is returned.
                return null;
            }
        } catch (BaseException | IllegalDataException e) {
            e.printStackTrace();
            mvResult = new ModelAndView();
            mvResult.setViewName("error/error");
            mvResult.addObject("message", e.getMessage());
            return mvResult;
        } catch (Exception e) {
            e.printStackTrace();
            mvResult = new ModelAndView();
            mvResult.setViewName("error/error");
            mvResult.addObject("message", e.getMessage());
            return mvResult;
        }
        return mvResult;
    }

    /**
     * Markers are checked in order WeChat, Alipay, Bestpay, so a User-Agent containing both
     * "MicroMessenger" and "AliApp" is treated as WeChat. The check is case-sensitive.
     */
    private String getPayEntry(HttpServletRequest request) {
        String ua = request.getHeader("User-Agent");
        boolean wxflag = ua.contains("MicroMessenger");
        boolean aliflag = ua.contains("AliApp");
        boolean bestpayFlag = ua.contains("Bestpay");
        String commitStatus;
        if (wxflag) {// 来自微信浏览器
            //wechat 微信浏览器
            commitStatus = "wx_pay_browser";
        } else if (aliflag) {// 来自支付宝
            //alipay 支付宝浏览器
            commitStatus = "ali_pay_browser";
        } else if (bestpayFlag) {
            //bestpay 翼支付浏览器
            commitStatus = "bestpay_browser";
        } else {
            //其他浏览器
            commitStatus = "other_browser";
        }
        return commitStatus;
    }

    @RequestMapping(value = "/enable", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1311")
    public Response enable(HttpSession httpSession, Long id) throws Exception {
        Response response = new Response(false);
        // The service call gets the session user's id along with the code id, and the success text
        // is set only after it returns without throwing.
        qrcodeCommonService.enable(this.getUserId(httpSession), id);
        response.setErr_msg("启用二维码成功,启用的二维码可以继续使用");
        response.setSuccess(true);
        return response;
    }

    @RequestMapping(value = "/disable", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1312")
    public Response disable(HttpSession httpSession, Long id) throws Exception {
        Response response = new Response(false);
        qrcodeCommonService.disable(this.getUserId(httpSession), id);
        response.setErr_msg("禁用二维码成功,禁用的二维码将无法使用");
        response.setSuccess(true);
        return response;
    }

    @RequestMapping("/qrcode-download-app")
    @ResponseBody
    public ModelAndView downloadApp(ModelAndView modelAndView) {
        AgentAppVersion appVersion = null;
        try {
            // A failure here is printed and swallowed, so the page still renders with "download"
            // set to null.
            appVersion = userService.appVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        modelAndView.addObject("download", appVersion);
        modelAndView.addObject("iosDownload", iosDownload);
        modelAndView.addObject("classDownload", classDownload);
        modelAndView.setViewName("appDownload");
        return modelAndView;
    }

    @RequestMapping(value = "/qrcodeName", produces = "application/json")
    @ResponseBody
    @Login
    public Response qrcodeName(HttpSession httpSession) throws Exception {
        Response response = new Response(false);
        response.setData(qrcodeCommonService.qrcodeName(this.getUserId(httpSession)));
        response.setSuccess(true);
        return response;
    }

    @RequestMapping(value = "/allUsers", produces = "application/json")
    @ResponseBody
    @Login
    public Response allUsers(HttpSession httpSession) throws Exception {
        Response response = new Response(false);
        response.setData(qrcodeCommonService.allUsers(this.getUserId(httpSession)));
        response.setSuccess(true);
        return response;
    }

    @RequestMapping(value = "/managerAllUsersInfo", produces = "application/json")
    @ResponseBody
    @Login
    public Response managerAllUsersByUserId(HttpSession httpSession,Long id) throws Exception {
        Response response = new Response(false);
        response.setData(qrcodeCommonService.managerAllUsersByUserId(this.getUserId(httpSession),id));
        response.setSuccess(true);
        return response;
    }

    /**
     * 未激活二维码扫码，已绑定二维码时转入二维码扫码
     *
     * @param id         未激活二维码id
     * @param hsr        重定向
     */
    @RequestMapping("/activated-commit")
    public ModelAndView commitActivated(String id, HttpServletResponse hsr, HttpServletRequest request) throws Exception {
        ModelAndView mvResult = null;
        // A missing id gets the same "incorrect QR code" error page as a non-numeric one.
        if (id==null){
            mvResult = new ModelAndView();
            mvResult.setViewName("error/error");
            mvResult.addObject("message", "不正确的二维码");
            return mvResult;
        }
        QrcodeUnactivatedId qrcodeUnactivatedId;
        try {
            // Long.valueOf throws on text such as "abc" or on values outside the long range; that
            // exception, or one from the id constructor, gives the error page instead of
            // propagating.
            qrcodeUnactivatedId = new QrcodeUnactivatedId(Long.valueOf(id));
        }catch (Exception e){
            mvResult = new ModelAndView();
            mvResult.setViewName("error/error");
            mvResult.addObject("message", "不正确的二维码");
            return mvResult;
        }
        QrcodeUnactivated qrcodeUnactivated = qrcodeUnactivatedRepository.fromId(qrcodeUnactivatedId);
        // A code with no bound QR code id has not been activated yet, so the payer is stopped
        // here.
        if (qrcodeUnactivated.getQrcodeId()==null){
            mvResult = new ModelAndView();
            mvResult.setViewName("error/error");
            mvResult.addObject("message", "二维码未激活");
            return mvResult;
        }
        // Delegates with orderId and storeUserId null and isRecharge false, so the scan takes
        // commit's id branch for whichever app the User-Agent shows.
        return commit(qrcodeUnactivated.getQrcodeId(),null,null,false,hsr,request);
    }


}
