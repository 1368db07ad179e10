/*
 * Returns a merchant's payment channels to the app. The token header is turned into a merchant
 * user ID through RedisService, and ApplyPayService lists the channels for that ID.
 */
package com.brivitra.merchant.qrcodepay.sign.web.controller;

import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.dto.ApplyPayChannelDto;
import com.brivitra.merchant.qrcodepay.sign.mvc.service.ApplyPayService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/apply-pay/app")
public class AppApplyPayController {

    @Autowired
    private ApplyPayService applyPayService;

    @Autowired
    private RedisService redisService;


    /**
     * 查询商户的支付渠道
     */
    @RequestMapping(value = "/trade-notice",produces="application/json")
    @ResponseBody
    @Token
    public Response  selectPayChannel(HttpServletRequest request) throws Exception{
        // The response starts as failed and is marked successful only after the lookup returns. If
        // the lookup throws, the exception leaves the method and this object is never sent.
        Response response = new Response(false);
        List<ApplyPayChannelDto>  applyPayChannelDtos = applyPayService.selectPayChannel(redisService.getMerchantUserID(request.getHeader("token")));
        response.setSuccess(true);
        response.setData(applyPayChannelDtos);
        return response;
    }
}
