/*
 * Handles Alipay opening applications under /alipay-apply for the logged-in merchant. It fetches
 * the token string behind the QR code, records the app authorization code sent to /auth, reports
 * application status, accepts a one-time application, opens Alipay for a given id and checks the
 * login password. Most JSON endpoints start with an unsuccessful Response and flip it to success
 * only after the service call returns. /auth renders a view instead.
 */
package com.brivitra.merchant.qrcodepay.sign.web.controller;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.AliPayApplyService;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;

import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 前端控制器
 *
 */
@Controller
@RequestMapping("/alipay-apply")
public class AliPayApplyController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(AliPayApplyController.class);

    @Autowired
    private AliPayApplyService aliPayApplyService;

    /**
     * 获取二维码
     *
     * @param session
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/use-qrcode", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1404")
    public Response useQR(HttpSession session) throws Exception {
        Response response = new Response(false);
        String str = aliPayApplyService.getAliPayToken(getUserId(session));
        response.setData(str);
        response.setSuccess(true);
        return response;
    }

    /**
     * Reached without login or permission checks; merchantId, app_id, app_auth_code and state all
     * come from request parameters.
     */
    @RequestMapping("/auth")
    public ModelAndView getAuth(ModelAndView modelAndView, Long merchantId,
                                String app_id, String app_auth_code, long times, String state){
        try {
            log.info("id:" + merchantId + "**********+app_id:" + app_id);
            // times is a millisecond timestamp, and the code is accepted only within 300000 ms
            // (five minutes) of it. For example, a times value four minutes old is saved, while
            // one six minutes old shows the expired message.
            if( (System.currentTimeMillis() - times) < 300000){
                aliPayApplyService.updateAppAuthCode(merchantId, app_id, app_auth_code, state);
                modelAndView.setViewName("ali-success");
            }else{
                modelAndView.addObject("message", "二维码已过期");
                modelAndView.setViewName("error/error");
            }
        }catch(Exception e){
            // Any service error shows the error view with the exception message rather than
            // failing the request.
            modelAndView.setViewName("error/error");
            modelAndView.addObject("message", e.getMessage());
            e.printStackTrace();
        }
        return modelAndView;
    }

    /**
     * 申请状态返回
     */
    @RequestMapping(value = "/info", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1401")
    public Response merchantApplyState(HttpSession httpSession) throws Exception {
        // Unlike the other endpoints, this one starts from a successful response.
        Response response = new Response(true);
        AgentAliPayMerchant param = new AgentAliPayMerchant();
        param.setMerchantId(getUser(httpSession).getMerchantId());
        // param is replaced by the stored record, or by null when there is none.
        param = aliPayApplyService.merchantApplyState(param);

        //查询不到申请数据，说明没有申请,返回申请状态0
        if (param != null) {
            response.setData(param);
        } else {
            // With no record, a new object with status 0 is returned, so the client always
            // receives a status.
            AgentAliPayMerchant agentAliPayMerchant = new AgentAliPayMerchant();
            agentAliPayMerchant.setStatus((byte) 0);
            response.setData(agentAliPayMerchant);
        }
        return response;
    }


    /**
     * 申请开通支付宝接口
     */
    @RequestMapping(value = "/apply", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1403")
    public Response openShopApply(HttpSession httpSession) throws Exception {
        Response response = new Response(false);
        AgentAliPayMerchant param = new AgentAliPayMerchant();
        param.setMerchantId(getUser(httpSession).getMerchantId());
        AgentAliPayMerchant agentAliPayMerchant = aliPayApplyService.merchantApplyState(param);
        // An existing record of any status blocks a new application; the response stays
        // unsuccessful with a message.
        if (agentAliPayMerchant != null) {
            response.setErr_msg("您已申请过，请不要重复申请！！");
            return response;
        }
        // New applications are stored with status 1.
        param.setStatus((byte) 1);
        int num = aliPayApplyService.insertMerchantIdAndId(param);
        // Success only when exactly one row was inserted; any other count returns an unsuccessful
        // response without a message.
        if (num == 1) {
            response.setSuccess(true);
        }
        return response;
    }


    /**
     * 开通支付宝
     */
    @RequestMapping(value = "/open-alipay", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1405")
    public Response openAlipay(HttpSession session, Long id) throws BaseException {
        Response response = new Response(false);
        // id must be non-null and zero or more. Otherwise the response carries error code 000003
        // and the service is not called.
        if (id != null && id >= 0) {
            aliPayApplyService.openAlipay(getUser(session).getMerchantId(), id);
            response.setSuccess(true);
        } else {
            response.setErr_msg("参数缺失");
            response.setErr_code("000003");
        }
        return response;
    }

    /**
     * 登录密码校验
     *
     * @param session
     * @param password
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/password-check", produces = "application/json")
    @ResponseBody
    @Login
    public Response passwordCheck(HttpSession session, String password) throws BaseException {
        Response response = new Response();
        // Only login is required here, with no permission code. Success is set once the call
        // returns without throwing.
        aliPayApplyService.passwordCheck(getUser(session).getId(), password);
        response.setSuccess(true);
        return response;
    }
}
