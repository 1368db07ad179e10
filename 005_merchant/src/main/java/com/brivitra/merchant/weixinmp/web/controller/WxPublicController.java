/*
 * Spring MVC controller that serves official-account authorization callbacks, per-merchant menu,
 * news, activity and keyword-reply management, and the pages shown after a payment succeeds. Most
 * merchant endpoints read the merchant id from the session through the inherited getUser helper
 * and hand it, with the request values, to WxPublicAuthService, then wrap the result in a Response
 * whose success flag is set to true once the service call returns. The payment-success flow first
 * probes the advertising domain with testWsdlConnection. It then picks an advertising redirect, a
 * poster page or the order-info page, and gotoOrderInfo is the shared fallback for both that flow
 * and the success page.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.QrcodeUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.basic.ddd.application.MemberApplication;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.ddd.application.ProductApplication;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.ProductId;
import com.brivitra.merchant.business.ddd.query.MerchantComponentQuery;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayChannelApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PublicConfigApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannel;
import com.brivitra.merchant.weixinmp.ddd.application.WxPublicApplication;
import com.brivitra.merchant.weixinmp.mvc.sal.dto.WxPublicMaterial;
import com.brivitra.merchant.weixinmp.mvc.service.WxPublicAuthService;
import com.brivitra.merchant.weixinmp.mvc.service.request.AdvertisementJumpRequest;
import com.brivitra.merchant.weixinmp.mvc.service.dto.PayPosterInfo;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxMaterialSerachResult;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxPublicDiyButton;
import com.brivitra.merchant.weixinmp.web.request.PublicActivityCreateForm;
import com.brivitra.merchant.weixinmp.web.request.PublicActivityModifyForm;
import com.brivitra.merchant.weixinmp.web.request.PublicActivitySearchForm;
import com.brivitra.merchant.weixinmp.web.request.WxPublicNewsForm;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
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
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

/**
 * All routes sit under /wx-public; getUser, getUserId and releaseError come from BaseController
 * and are used throughout without being defined here.
 */
@Controller
@RequestMapping("/wx-public")
public class WxPublicController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(WxPublicController.class);

    @Autowired
    private PublicConfigApplication publicConfigApplication;
    /**
     * Most endpoints delegate to this service and pass the session merchant id so that each lookup
     * and change stays scoped to that merchant.
     */
    @Autowired
    private WxPublicAuthService wxPublicAuthService;
    @Autowired
    private PayApplication payApplication;
    /**
     * Supplies the merchant QR code address for isvPublicQrcode; this endpoint takes the merchant
     * id from the request and does not use the session.
     */
    @Autowired
    private MemberApplication memberApplication;
    /**
     * This and the three application and query fields that follow are used only by canUseMember2.
     */
    @Autowired
    private ProductApplication productApplication;
    @Autowired
    private WxPublicApplication wxPublicApplication;
    @Autowired
    private PayChannelApplication payChannelApplication;

    @Autowired
    private MerchantComponentQuery merchantComponentQuery;

    /**
     * Base address that gotoSuccessPage both probes and prefixes to the advertising path; the
     * property falls back to an empty string when it is not configured.
     */
    @Value("${advertising.api.domain:}")
    private String advertisingDomian;

    /**
     * 公众号消息推送
     *
     * @param request
     * @param msg_signature
     * @param timestamp
     * @param nonce
     * @return
     * @throws Exception
     */
    @RequestMapping(value = {"/auth"})
    @ResponseBody
    public String valid(HttpServletRequest request, String msg_signature, String timestamp, String nonce)
            throws Exception {
        // The signature parameters are logged before the body stream is consumed below.
        log.info("请求数据" + msg_signature + "-----" + timestamp + "----------" + nonce);
        try {
            // The raw body stream is passed with the signature, timestamp and nonce, and the
            // service reads the pushed message from it.
            wxPublicAuthService.saveTicket(msg_signature, timestamp, nonce, request.getInputStream());
        } catch (Exception e) {
            // Any failure is only logged, so the caller still receives the fixed reply below
            // instead of an error response.
            log.info("公众号授权异常" + e.getMessage());
        }
        // The literal "success" is returned whether or not saveTicket threw.
        return "success";
    }

    /**
     * 引导商家授权
     *
     * @param session
     * @param url
     * @return
     * @throws BaseException
     * @throws UnsupportedEncodingException
     */
    @RequestMapping(value = "/redirect", produces = "application/json")
    @ResponseBody
    public Response signInRedirect(HttpSession session, String url) throws BaseException, UnsupportedEncodingException {
        // The response starts as failed and becomes successful only if getRedirectURL returns; a
        // BaseException leaves the method before the flag is set.
        Response response = new Response(false);
        // The authorization address is built for the session merchant together with the
        // caller-supplied return url.
        response.setData(wxPublicAuthService.getRedirectURL(getUser(session).getMerchantId(), url));
        response.setSuccess(true);
        return response;
    }

    /**
     * 授权事件接收URL
     */
    @RequestMapping(value = {"/callback"})
    public void callBack(String appid, HttpServletRequest request, String msg_signature, String timestamp, String nonce,
                         HttpServletResponse response) {
        log.info("授权回调URL请求数据,msg_signature={},timestamp={},nonce={},appid={}", msg_signature, timestamp, nonce, appid);
        String callBackMsg = "success";
        try {
            // The service reads the body and returns the text to send back, which is written
            // straight to the servlet writer because this handler returns void and has no
            // @ResponseBody.
            callBackMsg = wxPublicAuthService.saveCallBack(appid, msg_signature, timestamp, nonce, request.getInputStream());
            response.getWriter().print(callBackMsg);
        } catch (Exception e) {
            // Exceptions from the service or the writer are logged and swallowed, so the response
            // keeps only what had already been written.
            log.info("授权回调URL请求数据异常" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 公众号授权获取用户信息回调页
     *
     * @param request
     * @param auth_code
     * @return
     * @throws Exception
     */
    @RequestMapping({"/auth-callBack"})
    @ResponseBody
    public ModelAndView callBack(HttpServletRequest request, String auth_code, Long merchantId, HttpServletResponse response, String url) throws Exception {
        // This view is used only on the error path; the success path redirects and returns null.
        ModelAndView modelAndView = new ModelAndView();
        try {
            Map<String, String[]> reqMap = request.getParameterMap();
            log.info("用户扫二维码回调数据:{}", reqMap.toString());
            log.info("用户扫二维码回调数据authorization_code:{}", auth_code);
            // The authorization code is exchanged for the scanning user's data under the given
            // merchant id, and the redirect happens only after this call completes.
            wxPublicAuthService.getUserMsg(auth_code, merchantId);
            // The target is a hash route on the site root, so for example url "/member/card"
            // becomes "/#/member/card".
            response.sendRedirect("/#" + url);
            // Returning null after sendRedirect tells Spring that the response has already been
            // handled and no view should be rendered.
            return null;
        } catch (IOException | BaseException e) {
            modelAndView.setViewName("error/public-error");
            modelAndView.addObject("message", e.getMessage());
            return modelAndView;
        }
    }

    /**
     * 获取用户数据
     *
     * @param session
     * @return
     * @throws Exception
     */
    @RequestMapping(value = {"/user"}, produces = "application/json")
    @ResponseBody
    @Login
    public Response getPublicUserMsg(HttpSession session) throws Exception {
        Response response = new Response();
        // Returns the official-account user data held for the merchant in the session.
        response.setData(wxPublicAuthService.getPublicUserMsg(getUser(session).getMerchantId()));
        response.setSuccess(true);
        return response;
    }

    /**
     * 自定义按钮
     *
     * @param session
     * @return
     * @throws Exception
     */
    @RequestMapping(value = {"/diy-button"}, produces = "application/json")
    @ResponseBody
    @Permissions("3001")
    public Response diyButton(HttpSession session, String buttons, Long id) throws Exception {
        Response response = new Response();
        // The buttons value arrives as a JSON array string and fastjson parses it into
        // WxPublicDiyButton objects, so malformed JSON throws before anything is saved.
        List<WxPublicDiyButton> button = JSON.parseArray(buttons, WxPublicDiyButton.class);
        // The id selects the menu record; this only saves the buttons, while buttonSubmit also
        // passes the acting user id to the service.
        wxPublicAuthService.saveButton(button, getUser(session).getMerchantId(), id);
        response.setSuccess(true);
        return response;
    }

    /**
     * 获取公众号菜单信息
     *
     * @return
     */
    @RequestMapping(value = {"/button-info"}, produces = "application/json")
    @ResponseBody
    @Permissions("3002")
    public Response buttonInfo(HttpSession session, Long id) throws Exception {
        Response response = new Response();
        // Loads the saved buttons of menu id for the session merchant.
        List<WxPublicDiyButton> buttons = wxPublicAuthService.buttonInfo(getUser(session).getMerchantId(), id);
        response.setData(buttons);
        response.setSuccess(true);
        return response;
    }

    /**
     * 提交菜单
     *
     * @param buttons
     * @param session
     * @return
     * @throws Exception
     */
    @RequestMapping(value = {"/button-submit"}, produces = "application/json")
    @ResponseBody
    @Permissions("3003")
    public Response buttonSubmit(HttpSession session, String buttons, Long id) throws Exception {
        Response response = new Response();
        // The JSON is parsed the same way as in diyButton; submit additionally receives the
        // session user id from getUserId.
        List<WxPublicDiyButton> button = JSON.parseArray(buttons, WxPublicDiyButton.class);
        wxPublicAuthService.submit(button, getUser(session).getMerchantId(), id, getUserId(session));
        // The response echoes the original JSON string, not the parsed list.
        response.setData(buttons);
        response.setSuccess(true);
        return response;
    }


    /**
     * 获取图文列表
     */
    @RequestMapping(value = {"/news"}, produces = "application/json")
    @ResponseBody
    @Permissions("3010")
    public Response getNewsList(HttpSession session, @RequestBody WxPublicNewsForm wxPublicNewsForm) throws Exception {
        Response response = new Response();
        // The account id, page number and title filter all come from the JSON request body.
        WxMaterialSerachResult wxPublicMaterials = wxPublicAuthService.getNewsList(getUser(session).getMerchantId(), wxPublicNewsForm.getId(), wxPublicNewsForm.getPage(), wxPublicNewsForm.getTitle());
        response.setData(wxPublicMaterials);
        response.setSuccess(true);
        return response;
    }

    /**
     * 获取图文列表(无分页)
     */
    @RequestMapping(value = {"/news-without-page"}, produces = "application/json")
    @ResponseBody
    @Permissions("3011")
    public Response getNewsList(HttpSession session, Long id) throws Exception {
        Response response = new Response();
        // This overload shares its name with the paged method but has its own mapping, and it
        // returns the complete material list for account id.
        List<WxPublicMaterial> wxPublicMaterials = wxPublicAuthService.getNewsWithoutPage(getUser(session).getMerchantId(), id);
        response.setData(wxPublicMaterials);
        response.setSuccess(true);
        return response;
    }

    /**
     * 删除菜单
     *
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = {"/delete-menu"}, produces = "application/json")
    @ResponseBody
    @Permissions("3004")
    public Response deleteMenu(HttpSession session, Long id) throws BaseException {
        Response response = new Response();
        // A null id counts as nothing to delete: the response reports success and the service is
        // never called.
        if (id == null) {
            response.setSuccess(true);
            return response;
        }
        wxPublicAuthService.deleteMenu(getUser(session).getMerchantId(), id);
        response.setSuccess(true);
        return response;
    }

    /**
     * 图文消息刷新
     *
     * @param session
     * @param id
     * @return
     * @throws Exception
     */
    @RequestMapping(value = {"/refresh-news"}, produces = "application/json")
    @ResponseBody
    @Permissions("3012")
    public Response refreshNews(HttpSession session, Long id) throws Exception {
        Response response = new Response();
        // Unlike deleteMenu, a missing id here returns with an error message set and success is
        // never set to true.
        if (id == null) {
            response.setErr_msg("参数缺失");
            return response;
        }
        wxPublicAuthService.refreshNews(getUser(session).getMerchantId(), id);
        response.setSuccess(true);
        return response;
    }


    /**
     * @param mediaId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = {"/get-news"}, produces = "application/json")
    @ResponseBody
    @Permissions("3013")
    public Response getNewsByMedieId(String mediaId, HttpSession session) throws Exception {
        Response response = new Response();
        // Only a null mediaId is rejected; an empty string still reaches the service.
        if (mediaId == null) {
            response.setErr_msg("参数缺失");
            return response;
        }
        WxPublicMaterial material = wxPublicAuthService.getNews(mediaId, getUser(session).getMerchantId());
        response.setData(material);
        response.setSuccess(true);
        return response;
    }

    /**
     * 展示公众号推广
     *
     * @param id
     * @return
     */
    @RequestMapping(value = {"/statistics"}, produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3020")
    public Response publicStatistics(Long id, HttpSession session) throws Exception {
        Response response = new Response();
        // The statistics are requested for account id, and the session merchant is passed
        // alongside it.
        response.setData(wxPublicAuthService.publicStatistics(id, getUser(session).getMerchantId()));
        response.setSuccess(true);
        return response;
    }


    /**
     * 根据公众号id活动创建
     *
     * @param publicActivityCreateForm
     * @param result
     */
    @RequestMapping(value = "/activity-create", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3030")
    public Response publicActivityCreate(@Valid @RequestBody PublicActivityCreateForm publicActivityCreateForm, BindingResult result, HttpSession session) throws Exception {
        // Because BindingResult is in the signature, Spring does not throw on @Valid failures by
        // itself, so releaseError must run before the form is used.
        releaseError(result);
        Response response = new Response();
        // The validated form is converted by toAgentCardActivities and created under the session
        // merchant.
        wxPublicAuthService.publicActivityCreate(publicActivityCreateForm.toAgentCardActivities(), getUser(session).getMerchantId());
        response.setSuccess(true);
        return response;
    }


    /**
     * 根据自定义菜单ID获取卡类型ID，自定义菜单的关键字
     *
     * @param publicUserId
     * @param type         1卡,11超级会员卡,,2储值卡,3.计次卡
     * @return
     */
    @RequestMapping(value = "/activity-cardList", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3031")
    public Response publicActivityCardList(Long publicUserId, String type, HttpSession session) throws Exception {
        Response response = new Response();
        // The type value is forwarded as the raw string; the javadoc lists the card kinds it
        // selects.
        List<Map<String, Object>> result = wxPublicAuthService.publicActivityCardList(publicUserId, type, getUser(session).getMerchantId());
        response.setData(result);
        response.setSuccess(true);
        return response;
    }

    /**
     * 根据公众号活动id修改公众号活动
     *
     * @param publicActivityModifyForm
     * @param result
     */
    @RequestMapping(value = "/activity-modify", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3032")
    public Response activityModify(@Valid @RequestBody PublicActivityModifyForm publicActivityModifyForm, BindingResult result, HttpSession session) throws Exception {
        // Validation errors are handled the same way as in publicActivityCreate before the form is
        // converted.
        releaseError(result);
        Response response = new Response();
        wxPublicAuthService.activityModify(publicActivityModifyForm.toAgentCardActivities(), getUser(session).getMerchantId());
        response.setSuccess(true);
        return response;
    }

    /**
     * 根据公众号活动ID删除公众号活动
     */
    @RequestMapping(value = "/activity-delete", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3033")
    public Response activityDelete(Long publicActivityId, Long publicUserId, HttpSession session) throws Exception {
        Response response = new Response();
        // Both ids and the session merchant go to the service, which performs the delete.
        wxPublicAuthService.activityDelete(publicActivityId, publicUserId, getUser(session).getMerchantId());
        response.setSuccess(true);
        return response;
    }

    /**
     * 根据公众号ID展示现在的活动
     */
    @RequestMapping(value = "/activity-search", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3034")
    public Response activitySearch(@RequestBody PublicActivitySearchForm publicActivitySearchForm, HttpSession session) throws Exception {
        Response response = new Response();
        // Account id, page and activity-name filter are read from the JSON body; the result map is
        // returned unchanged.
        Map<String, Object> result = wxPublicAuthService.activitySearch(publicActivitySearchForm.getPublicUserId(), publicActivitySearchForm.getPage(), publicActivitySearchForm.getActivityName(), getUser(session).getMerchantId());
        response.setData(result);
        response.setSuccess(true);
        return response;
    }

    /**
     * Sets an activity's status from the raw status string; note that the service takes the
     * merchant id before publicUserId.
     */
    @RequestMapping(value = "/activity-status-set", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3035")
    public Response activityStatusSet(Long publicActivityId, Long publicUserId, String status, HttpSession session) throws BaseException {
        Response response = new Response();
        wxPublicAuthService.activityStatusSet(publicActivityId, status, getUser(session).getMerchantId(), publicUserId);
        response.setSuccess(true);
        return response;
    }


    /**
     * 支付成功后跳转：广告服务可用时跳转广告，否则展示海报或订单信息页
     */
    @RequestMapping("/pay-success")
    public ModelAndView gotoSuccessPage(@RequestParam Long orderId, HttpServletResponse response) {
        // The whole selection runs inside one try, so any failure in the probe, the lookups or the
        // redirect falls back to the order-info page.
        try {
            // Only an HTTP 200 from the advertising domain chooses the advertising redirect; any
            // other code, including the probe's 404 default on failure, takes the poster path.
            if (testWsdlConnection(advertisingDomian) == 200) {
                // Loads the pay entry, region code and merchant id that belong to the order for
                // the advertising query.
                AdvertisementJumpRequest advertisementJumpRequest = wxPublicAuthService.advertisementJump(orderId);
                // The positional specifiers fill in order, so payEntry WXPAY, region 330100, order
                // 42 and merchant 7 give
                // "?payEntry=WXPAY&regionCoding=330100&orderId=42&merchantId=7".
                String path = "/api/advertising/match-the-tactics?payEntry=%1$s&regionCoding=%2$s&orderId=%3$s&merchantId=%4$s";
                log.info("支付成功后跳转->" + this.advertisingDomian + String.format(path, advertisementJumpRequest.getPayEntry(), advertisementJumpRequest.getRegionCoding(), orderId, advertisementJumpRequest.getMerchantId()));
                // The same string that was logged is rebuilt and returned as a RedirectView.
                return new ModelAndView(new RedirectView(this.advertisingDomian + String.format(path, advertisementJumpRequest.getPayEntry(), advertisementJumpRequest.getRegionCoding(), orderId, advertisementJumpRequest.getMerchantId())));
            } else {
                ModelAndView modelAndView = new ModelAndView();
                PayPosterInfo payPosterInfo = wxPublicAuthService.selectPoster(orderId);
                log.info("原微聚广告配置:{}", JSONObject.toJSONString(payPosterInfo));
                // Without a poster configuration the generic error view is shown, and the
                // order-info page is not used as a fallback here.
                if (payPosterInfo == null) {
                    modelAndView.addObject("message", "展示配置错误");
                    modelAndView.setViewName("error/error");
                    return modelAndView;
                }
                // The status is compared as a Byte with value 0: only 0 takes the poster path, and
                // any other value shows the order-info page.
                if (payPosterInfo.getStatus().equals((byte) 0)) {
                    // When no OSS url exists, the browser is sent straight to posterUrl and null
                    // is returned because the response is already committed.
                    if (StringUtils.isBlank(payPosterInfo.getPosterOssUrl())) {
                        response.sendRedirect(payPosterInfo.getPosterUrl());
                        return null;
                    }
                    // When both urls are present, they are passed to the wx-pay-poster view.
                    modelAndView.addObject("posterUrl", payPosterInfo.getPosterUrl());
                    modelAndView.addObject("posterOssUrl", payPosterInfo.getPosterOssUrl());
                    modelAndView.setViewName("wx-pay-poster");
                    return modelAndView;
                } else {
                    return gotoOrderInfo(orderId);
                }
            }
        } catch (Exception e) {
            // gotoOrderInfo is called outside the try here, so an exception thrown inside it
            // propagates out of this handler.
            e.printStackTrace();
            return gotoOrderInfo(orderId);
        }
    }

    /**
     * Returns the HTTP status code of a request to address, or 404 if the URL cannot be built or
     * the connection, timeout or read fails; every exception is caught despite the throws clause.
     */
    public static int testWsdlConnection(String address) throws Exception {
        // The value 404 stays as the result whenever no response code is obtained.
        int status = 404;
        try {
            URL urlObj = new URL(address);
            HttpURLConnection oc = (HttpURLConnection) urlObj.openConnection();
            // With caching off and 3-second connect and read timeouts, one probe can add up to
            // about 3 + 3 = 6 seconds before the success page responds.
            oc.setUseCaches(false);
            oc.setConnectTimeout(3000);
            oc.setReadTimeout(3000);
            try {
                // Reading the response code is what sends the request.
                status = oc.getResponseCode();
            } finally {
                // The disconnect sits in finally so the connection is released even when reading
                // the status throws.
                oc.disconnect();
            }
            if (200 != status) {
                return status;
            } else {
                return status;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return status;
        }
    }

    /**
     * Builds the wx-pay-success view from the service's success data; gotoSuccessPage and
     * successPage both use it.
     */
    private ModelAndView gotoOrderInfo(Long orderId) {
        ModelAndView modelAndView = new ModelAndView();
        // The map is read by the keys cardId, payOrder, cardName, redirectUrl and storeName; a
        // missing key only gives a null model value, while a null map gives the error view.
        Map<String, Object> successData = wxPublicAuthService.activityCardId(orderId);
        if (successData == null) {
            modelAndView.addObject("message", "错误");
            modelAndView.setViewName("error/error");
            return modelAndView;
        }
        modelAndView.addObject("cardId", successData.get("cardId"));
        modelAndView.addObject("payOrder", successData.get("payOrder"));
        modelAndView.addObject("cardName", successData.get("cardName"));
        modelAndView.addObject("redirectUrl", successData.get("redirectUrl"));
        modelAndView.addObject("storeName", successData.get("storeName"));
        modelAndView.setViewName("wx-pay-success");
        return modelAndView;
    }


    @RequestMapping("/success-page")
    public ModelAndView successPage(Long orderId) throws Exception {
        // The orderId is passed as received, including null when the parameter is absent.
        return gotoOrderInfo(orderId);
    }


    @RequestMapping(value = "/wxisv-qrcode-url", produces = "application/json")
    @ResponseBody
    public Response isvPublicQrcode(Long merchantId) throws Exception {
        String wxisvQrcodeUrl = memberApplication.getMerchantQrcodeUrl(merchantId);
        String qrcode = null;
        // A blank address leaves the data null while the response still reports success.
        if (StringUtils.isNotBlank(wxisvQrcodeUrl)) {
            // QrcodeUtils.createQrcode turns the address into the QR code value that is returned
            // as the response data.
            qrcode = QrcodeUtils.createQrcode(wxisvQrcodeUrl);
        }
        Response response = new Response();
        response.setSuccess(true);
        response.setData(qrcode);
        return response;
    }

    /**
     * 提交关键字回复
     *
     * @param session
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/reply-message/submit", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3040")
    public Response replyMessageSubmit(HttpSession session, Long publicUserId, String type, String content, Long id) throws BaseException {
        Response response = new Response();
        // Only publicUserId, type and content are required, and error code 00004 is returned when
        // one is null; id is passed through even when it is null.
        if (publicUserId == null || type == null || content == null) {
            response.setSuccess(false);
            response.setErr_msg("参数缺失");
            response.setErr_code("00004");
            return response;
        }
        wxPublicAuthService.replyMessageSubmit(getUser(session).getMerchantId(), publicUserId, type, content, id);
        response.setSuccess(true);
        return response;
    }

    /**
     * 文件上传
     *
     * @param file
     * @return
     */
    @RequestMapping(value = "/reply-message/upload", produces = "application/json")
    @ResponseBody
    @Login
    public Response replyMessageUpload(MultipartFile file, HttpSession session) throws Exception {
        Response response = new Response(false);
        // Stream, original filename, size and full byte array are all passed, so the whole upload
        // is also held in memory through getBytes.
        Map<String, Object> uploadMap = wxPublicAuthService.uploadFile(file.getInputStream(), file.getOriginalFilename(), getUser(session).getMerchantId(), file.getSize(), file.getBytes());
        response.setData(uploadMap);
        response.setSuccess(true);
        return response;
    }

    /**
     * 关键字回复消息列表
     *
     * @param publicUserId
     * @param session
     * @return
     */
    @RequestMapping(value = "/reply-message/search", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3041")
    public Response replyMessageSearch(Long publicUserId, HttpSession session) throws Exception {
        Response response = new Response(false);
        // Replies are listed for the account id, scoped to the session merchant.
        Map<String, Object> resultMap = wxPublicAuthService.replyMessageSearch(publicUserId, getUser(session).getMerchantId());
        response.setData(resultMap);
        response.setSuccess(true);
        return response;
    }

    /**
     * 关键字回复消息删除
     *
     * @param id
     * @param session
     * @return
     */
    @RequestMapping(value = "/reply-message/delete", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("3042")
    public Response replyMessageDelete(Long id, HttpSession session) throws Exception {
        Response response = new Response(false);
        // The delete is keyed by reply id together with the session merchant.
        wxPublicAuthService.replyMessageDelete(id, getUser(session).getMerchantId());
        response.setSuccess(true);
        return response;
    }

    /**
     * 公众号文件下载
     *
     * @param mediaId
     * @param session
     * @return
     */
    @RequestMapping(value = "/reply-message/download-url", produces = "application/json")
    @ResponseBody
    @Login
    public Response replyMessageDownUrl(Long id, String mediaId, HttpSession session) throws Exception {
        Response response = new Response(false);
        // The service resolves the download address from the reply id, merchant and mediaId, and
        // that string is returned as data.
        String imgUrl = wxPublicAuthService.replyMessageDownUrl(id, getUser(session).getMerchantId(), mediaId);
        response.setData(imgUrl);
        response.setSuccess(true);
        return response;
    }


    /**
     * 判断商家是否开通 升级会员2
     * <p>
     * 判断依据:
     * 1. 是否授权微信公众号
     * 2. 是否配置ISVPay
     * 3. 是否开通升级会员产品
     * 4. 开通升级会员产品后，是否有权限展示菜单(升级会员)
     * <p>
     * 说明: 如果有如上几个配置则认为，商家开通升级会员2
     *
     * @param merchantId
     * @return
     */
    private boolean canUseMember2(Long merchantId) {
        boolean isAuth = wxPublicApplication.isMerchantHasWxPublic(merchantId);
        PayChannel payMerchantConfig = payChannelApplication.getPayMerchantConfig(PayEntry.WXPAY, PayType.MICRO_PAY, new MerchantId(merchantId));
        // The channel counts as configured only when it exists and its id equals 1L; a null
        // channel gives false.
        boolean isWxisvPayConfig = payMerchantConfig == null ? false : Objects.equals(payMerchantConfig.getId().getId(), 1L);
        boolean isOpenedMember = productApplication.checkMerchantUseProduct(merchantId, new ProductId(13L));
        // The product id and component id are fixed literals that are checked as written.
        boolean hasMember2Menu = merchantComponentQuery.getComponentById(625L) != null;
        // The non-short-circuit & runs every lookup above even after one fails, and the result is
        // true only when all four checks are true.
        return isAuth & isWxisvPayConfig & isOpenedMember & hasMember2Menu;
    }
}
