/*
 * Endpoints under /apply-pay let the logged-in merchant apply for a pay channel, list channels,
 * page through terminals and view one terminal's application. Each method passes the session
 * user's id to ApplyPayService and wraps the result in a Response. That Response begins
 * unsuccessful and becomes successful only if the service returns without throwing. Exceptions
 * propagate out of the controller.
 */
package com.brivitra.merchant.qrcodepay.sign.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.dto.ApplyPayChannelDto;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.ApplyPayService;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.dto.ApplyTerminalDto;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.dto.ApplyTerminalListDto;
import com.brivitra.merchant.qrcodepay.sign.web.request.ApplyTerminalFrom;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 申请支付
 */
@Controller
@RequestMapping("/apply-pay")
public class ApplyPayController extends BaseController {

    @Autowired
    private ApplyPayService applyPayService;

    /**
     * 申请
     *
     * @param session
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/signing", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("301001")
    public Response signing(HttpSession session, int payChannelId) throws Exception {
        Response response = new Response(false);
        // Nothing comes back from the service, so success only means the call did not throw.
        applyPayService.applyPay(getUserId(session), payChannelId);
        response.setSuccess(true);
        return response;
    }

    /**
     * 查询渠道情况
     *
     * @param session
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/pay-channel", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("301002")
    public Response selectPayChannel(HttpSession session) throws Exception {
        Response response = new Response(false);
        // The service's list is placed in the response as it is returned.
        List<ApplyPayChannelDto> agentPayChannels = applyPayService.selectPayChannel(getUserId(session));
        response.setData(agentPayChannels);
        response.setSuccess(true);
        return response;
    }

    /**
     * 查询申请通过的终端号
     * @param session
     * @param applyTerminalFrom
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/terminal-list", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("301003")
    public Response selectTerminalList(HttpSession session, ApplyTerminalFrom applyTerminalFrom) throws Exception {
        Response response = new Response(false);
        // Falls back to an empty form and then to a default Page. A request without paging
        // parameters therefore still queries with Page's defaults.
        applyTerminalFrom = applyTerminalFrom == null ? new ApplyTerminalFrom() : applyTerminalFrom;

        Page page = applyTerminalFrom.getPage() == null ? new Page() : applyTerminalFrom.getPage();

        // The service applies paging using the user id and the resolved Page.
        ApplyTerminalListDto selectTerminalList = applyPayService.selectTerminalList(getUserId(session), page);
        response.setData(selectTerminalList);
        response.setSuccess(true);
        return response;
    }

    /**
     * 查询终端申请信息
     * @param session
     * @param terminalId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/terminal-info", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("301003")
    public Response selectTerminalInfo(HttpSession session ,Integer terminalId) throws Exception {
        // Shares permission 301003 with /terminal-list. terminalId is a boxed Integer, so it may
        // be null, and it is passed straight to the service with the user id.
        Response response = new Response(false);
        ApplyTerminalDto applyTerminalDto = applyPayService.selectTerminalInfo(getUserId(session), terminalId);
        response.setData(applyTerminalDto);
        response.setSuccess(true);
        return response;
    }
}
