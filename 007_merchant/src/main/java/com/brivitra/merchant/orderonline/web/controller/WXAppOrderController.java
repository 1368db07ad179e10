/*
 * Handles the mini-program order endpoints: listing the caller's own orders, placing an order from
 * the table's cart, and starting and finishing a mini-program payment. The openid, store, table,
 * table type and cart are taken from the login session in Redis, found by the request's token
 * header, not from the request body. The forms carry only order ids, payment fields, headcount, a
 * note and search filters. Each handler first hands the validation result to releaseError, then
 * loads the session through loginResult, then builds a command or search for OrderApplication or
 * OrderQuery. Placing an order also pushes a refresh message to the store's checkout counters.
 */
package com.brivitra.merchant.orderonline.web.controller;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.WXAppLogin;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.websocket.CheckoutCounterWebSocketHandler;
import com.brivitra.merchant.common.RequestUtils;
import com.brivitra.merchant.orderonline.application.customer.LoginResult;
import com.brivitra.merchant.orderonline.application.order.OrderAddCommand;
import com.brivitra.merchant.orderonline.application.order.OrderAddResult;
import com.brivitra.merchant.orderonline.application.order.OrderAppletPayCommand;
import com.brivitra.merchant.orderonline.application.order.OrderAppletPayFinishCommand;
import com.brivitra.merchant.orderonline.application.order.OrderAppletPayResult;
import com.brivitra.merchant.orderonline.application.order.OrderApplication;
import com.brivitra.merchant.orderonline.constant.CommonConstant;
import com.brivitra.merchant.orderonline.constant.RequestMappingConstant;
import com.brivitra.merchant.orderonline.domain.order.model.Order;
import com.brivitra.merchant.orderonline.query.model.order.OrderSearchSelfResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderSelfSearch;
import com.brivitra.merchant.orderonline.query.order.OrderQuery;
import com.brivitra.merchant.orderonline.web.request.OrderSearchSelfForm;
import com.brivitra.merchant.orderonline.web.request.WXAppOrderAddForm;
import com.brivitra.merchant.orderonline.web.request.WXAppOrderPayFinishForm;
import com.brivitra.merchant.orderonline.web.request.WXAppOrderPayForm;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 小程序点餐订单Controller：顾客的openid、门店、桌台和购物车取自登录信息
 */
@Controller
@RequestMapping(RequestMappingConstant.ORDERONLINE_WXAPP_ORDER_URL)
public class WXAppOrderController extends BaseController {

    /**
     * Runs the write actions: order creation and both payment steps.
     */
    @Autowired
    private OrderApplication orderApplication;

    /**
     * Serves the caller's order list.
     */
    @Autowired
    private OrderQuery orderQuery;

    /**
     * The session store is read in loginResult and never written to by this controller.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * 查询个人订单列表
     * @param request
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = RequestMappingConstant.SEARCH, method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @WXAppLogin
    public Response search(HttpServletRequest request, @Validated @RequestBody OrderSearchSelfForm form, BindingResult bindingResult) throws Exception {
        releaseError(bindingResult);
        Response response = new Response(true);
        LoginResult loginResult = loginResult(request);
        // The openid comes from the session, so the search always uses the caller's own openid.
        // The status list and table id are passed from the form as given.
        OrderSelfSearch search = new OrderSelfSearch(loginResult.getOpenid(), form.getOrderStatusList(), form.getTableId());
        OrderSearchSelfResult result = orderQuery.searchSelfOrder(search);
        response.setData(result);
        return response;
    }

    /**
     * 顾客下单：桌台购物车转为订单，通知收银台刷新订单
     * @param request
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = RequestMappingConstant.ADD, method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @WXAppLogin
    public Response add(HttpServletRequest request, @Validated @RequestBody WXAppOrderAddForm form, BindingResult bindingResult) throws Exception {
        releaseError(bindingResult);
        Response response = new Response(true);
        LoginResult loginResult = loginResult(request);
        // Store, cart, table and openid are all session values. The third argument is passed as
        // null, and the new order starts with status WAITING. Only peopleCount and orderNote come
        // from the form, and neither is required.
        OrderAddCommand command = new OrderAddCommand(loginResult.getOpenid(), loginResult.getStoreId(), null, loginResult.getCartId(),
                loginResult.getTableId(), form.getPeopleCount(), form.getOrderNote(), Order.Status.WAITING.getCode());
        OrderAddResult result = orderApplication.addOrder(command);

        // Checkout counters are notified only after addOrder returns. The store id used is the one
        // on the result, not the session's.
        Map<String, Object> refreshMap = new HashMap<>();
        refreshMap.put("type", CommonConstant.CheckoutCounterWebSocketType.ORDER_REFRESH.getCode());
        CheckoutCounterWebSocketHandler.sendMessageToAllUser(refreshMap, result.getStoreId());
        response.setData(result);
        return response;
    }

    /**
     * 微信小程序支付
     * @param request
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/applet-pay", method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @WXAppLogin
    public Response appletPay(HttpServletRequest request, @Validated @RequestBody WXAppOrderPayForm form, BindingResult bindingResult) throws Exception {
        releaseError(bindingResult);
        Response response = new Response(true);
        LoginResult loginResult = loginResult(request);
        // RequestUtils resolves the client IP from the request, and it is passed along with the
        // session values. orderId has no @NotNull on its form, so it may reach the command as
        // null.
        OrderAppletPayCommand command = new OrderAppletPayCommand(form.getOrderId(), loginResult.getCartId(), loginResult.getTableId(),
                loginResult.getTableType(), loginResult.getStoreId(), loginResult.getOpenid(), RequestUtils.getRequestIp(request));
        OrderAppletPayResult result = orderApplication.appletPay(command);
        response.setData(result);
        return response;
    }

    /**
     * 小程序支付完成，返回订单id
     * @param request
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/applet-pay-finish", method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @WXAppLogin
    public Response appletPayFinish(HttpServletRequest request, @Validated @RequestBody WXAppOrderPayFinishForm form, BindingResult bindingResult) throws Exception {
        releaseError(bindingResult);
        Response response = new Response(true);
        LoginResult loginResult = loginResult(request);
        // nonceStr, sign and timestamp come from the form and are passed on here without any
        // check. They travel with the session's cart, table type, store, table and openid.
        OrderAppletPayFinishCommand command = new OrderAppletPayFinishCommand(form.getOrderId(), loginResult.getCartId(), loginResult.getTableType(),
                form.getPayOrderId(), loginResult.getStoreId(), loginResult.getTableId(), loginResult.getOpenid(), form.getNonceStr(), form.getSign(),
                form.getTimestamp());
        // Unlike add, this handler sends no checkout counter message.
        response.setData(orderApplication.appletPayFinish(command));
        return response;
    }

    /** 登录信息（WXAppLoginInterceptor已校验token） */
    private LoginResult loginResult(HttpServletRequest request) {
        // Each call does a fresh Redis read, and every handler calls it once, after releaseError.
        return JSONObject.parseObject(redisTemplate.opsForValue().get(request.getHeader(CommonConstant.TOKEN)), LoginResult.class);
    }
}
