/*
 * Offers a JSON endpoint under /payconf that returns the available pay entries. The handler is
 * marked @Login and forwards straight to the injected query, wrapping the returned list in a
 * success response.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayEnterDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.OrderBasicInfoQuery;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/payconf")
public class OrderBasicInfoController extends BaseController {

    @Autowired
    private OrderBasicInfoQuery orderBasicInfoQuery;


    @RequestMapping("/pay-entry")
    @ResponseBody
    @Login
    public Response selectPayEntry(HttpSession httpSession) {
        // The query takes no arguments, so the result does not vary with the request; whatever
        // list comes back is wrapped by ResponseUtils.success.
        List<OpenPayEnterDTO> applyPayChannelDtos  = orderBasicInfoQuery.selectPayEntry();
        return ResponseUtils.success(applyPayChannelDtos);
    }

}
