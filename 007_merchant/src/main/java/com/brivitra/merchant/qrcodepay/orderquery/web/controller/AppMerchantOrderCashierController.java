/*
 * Serves self-service order endpoints under /order-cashier: list search from a JSON body or from
 * request parameters, and detail by id. Each endpoint resolves the token header to a merchant user
 * ID through RedisService and hands it to MerchantOrderCashierService. The JSON /search also
 * rebuilds each row as MerchantPayOrderCommon carrying PayOrderQuery's exception flag. The
 * parameter-bound /app/search returns the service's rows as they are.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.MerchantOrderCashierService;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/order-cashier")
public class AppMerchantOrderCashierController extends BaseController {

    /**
     * Performs the searches and the detail lookup, always given the user ID resolved from the
     * token header.
     */
    @Autowired
    private MerchantOrderCashierService merchantOrderCashierService;
    @Autowired
    private RedisService redisService;

    /**
     * Supplies the per-order exception flag, which only /search uses.
     */
    @Autowired
    private PayOrderQuery payOrderQuery;


    /**
     * 自助机订单列表查询
     */
    @RequestMapping(value = "/search", headers = "token", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("12202")
    public Response orderSearchSelf(
            HttpServletRequest request,
            @RequestBody MerchantPayOrderCommonVO vo) throws Exception {
        Response response = new Response(true);
        MerchantPayOrderCommonVO merchantPayOrderCommonVO = merchantOrderCashierService.orderSearch(redisService.getMerchantUserID(request.getHeader
                ("token")), vo);
        // A new list replaces the service's rows, so a null list from the service becomes an empty
        // list in the response.
        List<MerchantPayOrderCommon> merchantPayOrderCommons = new ArrayList<>();
        if (merchantPayOrderCommonVO.getList() != null) {
            merchantPayOrderCommonVO.getList().forEach(item -> {
                MerchantPayOrderCommon merchantPayOrderCommon = new MerchantPayOrderCommon();
                BeanUtils.copyProperties(item, merchantPayOrderCommon);
                // Makes one lookup per row, after the property copy, so the copy cannot overwrite
                // the flag.
                merchantPayOrderCommon.setOrderException(payOrderQuery.orderIsException(new PayOrderId(item.getId())));
                merchantPayOrderCommons.add(merchantPayOrderCommon);
            });
        }
        merchantPayOrderCommonVO.setList(merchantPayOrderCommons);
        response.setData(merchantPayOrderCommonVO);
        return response;
    }

    /**
     * 查询订单详细信息
     */
    @RequestMapping(value = "/info", headers = "token", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("12201")
    public Response orderInfo(HttpServletRequest request, Long id) throws Exception {
        Response response = new Response(true);
        MerchantPayOrderCommonVO result = merchantOrderCashierService.orderInfo(redisService.getMerchantUserID(request.getHeader("token")), id);
        response.setData(result);
        return response;
    }

    /**
     * 自助机订单列表查询
     */
    @RequestMapping(value = "/app/search", headers = "token", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("12206")
    public Response orderSearchSelfByAPP(HttpServletRequest request, MerchantPayOrderCommonVO vo) throws Exception {
        // The response starts as unsuccessful and is marked successful only after the service call
        // returns. If that call throws, the method exits before setSuccess and this Response is
        // never returned.
        Response response = new Response(false);
        response.setData(merchantOrderCashierService.orderSearch(redisService.getMerchantUserID(request.getHeader("token")), vo));
        response.setSuccess(true);
        return response;
    }
}
