/*
 * Serves manager order endpoints under /manager-order: list search, detail by id or by order
 * number, and note saving. Each read endpoint maps the token header to a merchant user ID through
 * RedisService. It passes that ID, with the request data, to MerchantManagerOrderCommonService and
 * wraps the result in a Response marked successful. The JSON /search also rebuilds each row as
 * MerchantPayOrderCommon and asks PayOrderQuery whether that order is an exception. The
 * parameter-bound /app/search returns rows unchanged. The two note endpoints validate first and
 * hand the note to the service without any user ID.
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
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.MerchantPayOrderNoteVO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.MerchantManagerOrderCommonService;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/manager-order")
public class AppMerchantManagerOrderCommonController extends BaseController {

    /**
     * Runs the order queries and note saves. Every call except saveOrderNote receives the merchant
     * user ID resolved from the token.
     */
    @Autowired
    private MerchantManagerOrderCommonService merchantManagerOrderCommonService;
    /**
     * Maps the token header value to a merchant user ID. Each read endpoint calls it before
     * calling the service.
     */
    @Autowired
    private RedisService redisService;

    /**
     * Answers, for each order id, whether that order is an exception. Only /search uses it.
     */
    @Autowired
    private PayOrderQuery payOrderQuery;

    /**
     * 订单列表查询
     */
    @RequestMapping(value = "/search", headers = "token", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("10301")
    public Response orderSearch(
            HttpServletRequest request,
            @RequestBody MerchantPayOrderCommonVO vo) throws Exception {
        Response response = new Response(true);
        MerchantPayOrderCommonVO merchantPayOrderCommonVO = merchantManagerOrderCommonService.managerOrderSearch(redisService.getMerchantUserID(request.getHeader
                ("token")), vo);
        // A fresh list replaces the service's rows. When the service returns a null list, the
        // response carries an empty list instead.
        List<MerchantPayOrderCommon> merchantPayOrderCommons = new ArrayList<>();
        if (merchantPayOrderCommonVO.getList() != null) {
            merchantPayOrderCommonVO.getList().forEach(item -> {
                MerchantPayOrderCommon merchantPayOrderCommon = new MerchantPayOrderCommon();
                // Copies same-named properties from the row. The exception flag is set afterwards,
                // so the copy cannot overwrite it.
                BeanUtils.copyProperties(item, merchantPayOrderCommon);
                // Makes one orderIsException lookup per row, so a page of 10 orders means 10
                // separate calls.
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
    @Permissions("10302")
    public Response orderInfo(HttpServletRequest request, Long id) throws Exception {
        // The id is bound from a request parameter, not the body, and is null when the parameter
        // is absent. It is passed on together with the user ID resolved from the token.
        Response response = new Response(true);
        MerchantPayOrderCommonVO result = merchantManagerOrderCommonService.orderInfo(redisService.getMerchantUserID(request.getHeader("token")), id);
        response.setData(result);
        return response;
    }

    /**
     * 保存订单备注
     */
    @RequestMapping(value = "/saveOrderNote", headers = "token", produces = "application/json")
    @Token
    @ResponseBody
    public Response saveOrderNote(@RequestBody @Valid MerchantPayOrderNoteVO vo, BindingResult result) throws Exception {
        // Because BindingResult follows the @Valid parameter, Spring does not throw on invalid
        // input, so releaseError receives the result before the save.
        releaseError(result);
        Response response = new Response(true);
        merchantManagerOrderCommonService.saveOrderNote(vo);
        return response;
    }


    /**
     * 保存订单备注 APP版本
     */
    @RequestMapping(value = "/save-order-note-app", produces = "application/json")
    @Token
    @ResponseBody
    public Response saveOrderNoteAPP(@Valid MerchantPayOrderNoteVO vo, BindingResult result) throws Exception {
        // Behaves as saveOrderNote does, but the VO binds from request parameters instead of a
        // JSON body, and the mapping has no token header condition.
        releaseError(result);
        Response response = new Response(true);
        merchantManagerOrderCommonService.saveOrderNote(vo);
        return response;
    }


    /**
     * 订单列表查询 APP版本
     */
    @RequestMapping(value = "/app/search", headers = "token", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("10301")
    public Response orderSearchByAPP(HttpServletRequest request, MerchantPayOrderCommonVO vo) throws Exception {
        // Unlike /search, the rows come back as the service returns them, without the exception
        // flag. Filters bind from request parameters.
        Response response = new Response(true);
        response.setData(merchantManagerOrderCommonService.managerOrderSearch(redisService.getMerchantUserID(request.getHeader("token")), vo));
        return response;
    }

    /**
     * 根据订单号查询订单详细信息
     */
    @RequestMapping(value = "/info-order-number", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("10314")
    public Response storeGetOrderDetailByOrderNumber(HttpServletRequest request, String orderNumber) throws Exception {
        // The mapping has no token header condition, yet the token header is still read to find
        // the user ID.
        Response response = new Response(true);
        response.setData(merchantManagerOrderCommonService.storeGetOrderDetailByOrderNumber(redisService.getMerchantUserID(request.getHeader("token")), orderNumber));
        return response;
    }

}
