/*
 * Serves cashier-side order endpoints: a search over the cashier's orders, a single order's
 * detail, and an app search variant. Each endpoint passes the session user's id from getUserId,
 * together with the request criteria, to MerchantOrderCashierService. It wraps the result in a
 * Response that starts unsuccessful and is marked successful only after the service call returns.
 * Service exceptions propagate rather than producing a failure response.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.MerchantOrderCashierService;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/order-cashier")
public class MerchantOrderCashierController extends BaseController {

    @Autowired
    private MerchantOrderCashierService merchantOrderCashierService;

    /**
     * Binds search criteria from a JSON request body.
     */
    @RequestMapping(value = "/search", produces = {"application/json"})
    @ResponseBody
    @Login
    @Permissions("2202")
    public Response orderSearchSelf(HttpSession httpSession, @RequestBody MerchantPayOrderCommonVO vo) throws Exception {
        Response response = new Response(false);
        response.setData(merchantOrderCashierService.orderSearch(getUserId(httpSession), vo));
        response.setSuccess(true);
        return response;
    }

    /**
     * The id comes from a request parameter. The lookup is done with the session user's id, and
     * the service result is returned as is.
     */
    @RequestMapping(value = "/info", produces = {"application/json"})
    @ResponseBody
    @Login
    @Permissions("2201")
    public Response orderInfo(HttpSession httpSession, Long id) throws Exception {
        Response response = new Response(false);
        MerchantPayOrderCommonVO result = merchantOrderCashierService.orderInfo(getUserId(httpSession), id);
        response.setData(result);
        response.setSuccess(true);
        return response;
    }

    /**
     * Calls the same service search as /search, but binds criteria from query or form parameters
     * rather than a JSON body, under a separate permission code.
     */
    @RequestMapping(value = "/app/search", produces = {"application/json"})
    @ResponseBody
    @Login
    @Permissions("2206")
    public Response orderSearchSelfByAPP(HttpSession httpSession, MerchantPayOrderCommonVO vo) throws Exception {
        Response response = new Response(false);
        response.setData(merchantOrderCashierService.orderSearch(getUserId(httpSession), vo));
        response.setSuccess(true);
        return response;
    }
}
