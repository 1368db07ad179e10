/*
 * Spring REST controller under /app/payconf with two token-guarded JSON endpoints, each delegating
 * to an injected query component. The open endpoint resolves the merchant user from the request's
 * token header, opens the requested pay channel and copies the result into a response object. The
 * pay-entry endpoint returns the list of payment entries.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayEnterDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.OrderBasicInfoQuery;
import com.brivitra.merchant.qrcodepay.pay.web.response.ApplyPayChannelResponse;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.AliFundAuthApplyQuery;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.dto.ApplyPayChannelDTO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/app/payconf")
public class PayConfController extends BaseController {

    @Autowired
    private AliFundAuthApplyQuery aliFundAuthApplyQuery;

    @Autowired
    private OrderBasicInfoQuery orderBasicInfoQuery;

    /**
     * 开通接口平台
     */
    @RequestMapping(produces = "application/json", value = "/open")
    @ResponseBody
    @Token
    public Response payChannel(Integer payChanne, HttpServletRequest request) {
        // The merchant user ID comes from the "token" header through BaseController; payChanne is
        // passed on as received and is null when the parameter is absent.
        ApplyPayChannelDTO applyPayChannelDTO = aliFundAuthApplyQuery
            .payChannel(payChanne, getMerchantUserID(request.getHeader("token")));
        ApplyPayChannelResponse applyPayChannelResponse = new ApplyPayChannelResponse();
        // Only properties with matching names and compatible types are copied; a null DTO makes
        // Spring's copyProperties throw IllegalArgumentException.
        BeanUtils.copyProperties(applyPayChannelDTO, applyPayChannelResponse);
        return ResponseUtils.success(applyPayChannelResponse);
    }

    /**
     * 查看支付方式列表
     */
    @RequestMapping(produces = "application/json", value = "/pay-entry")
    @ResponseBody
    @Token
    public Response selectPayEntry(HttpServletRequest request) throws Exception {
        // Success starts false and is set only after the query returns, so a query exception
        // propagates instead of yielding a success response.
        Response response = new Response(false);
        // The request is never read here, so every caller gets the same list.
        List<OpenPayEnterDTO> applyPayChannelDtos = orderBasicInfoQuery.selectPayEntry();
        response.setSuccess(true);
        response.setData(applyPayChannelDtos);
        return response;
    }
}
