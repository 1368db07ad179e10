/*
 * Serves the mini-program's cart endpoints for search, modify and clear, each limited to the cart
 * recorded in the caller's login session. Every handler follows the same order. It hands the
 * validation result to releaseError, then uses ownCart to check that the form's cart id matches
 * the session's cart id, and only then calls the query or application service. ownCart finds the
 * session in Redis, using the request's token header value as the key, and parses the stored JSON
 * into a LoginResult. Modify and clear then push a WebSocket message that carries only a type code
 * to the customers registered under that cart id.
 */
package com.brivitra.merchant.orderonline.web.controller;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.WXAppLogin;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.websocket.AppletWebSocketHandler;
import com.brivitra.merchant.orderonline.application.cart.CartApplication;
import com.brivitra.merchant.orderonline.application.cart.CartClearCommand;
import com.brivitra.merchant.orderonline.application.cart.CartItemModifyCommand;
import com.brivitra.merchant.orderonline.application.cart.CartModifyResult;
import com.brivitra.merchant.orderonline.application.cart.exception.CartNotExistException;
import com.brivitra.merchant.orderonline.application.customer.LoginResult;
import com.brivitra.merchant.orderonline.constant.CommonConstant;
import com.brivitra.merchant.orderonline.constant.RequestMappingConstant;
import com.brivitra.merchant.orderonline.query.cart.CartQuery;
import com.brivitra.merchant.orderonline.query.model.cart.CartSearch;
import com.brivitra.merchant.orderonline.query.model.cart.CartSearchResult;
import com.brivitra.merchant.orderonline.web.request.CartClearForm;
import com.brivitra.merchant.orderonline.web.request.CartSearchForm;
import com.brivitra.merchant.orderonline.web.request.WXAppCartModifyForm;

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
 * 小程序点餐购物车Controller：只能操作登录信息中的购物车
 */
@Controller
@RequestMapping(RequestMappingConstant.ORDERONLINE_WXAPP_CART_URL)
public class WXAppCartController extends BaseController {

    /**
     * Read side: search uses it to return the cart contents.
     */
    @Autowired
    private CartQuery cartQuery;

    /**
     * Write side: it applies item changes and clears carts.
     */
    @Autowired
    private CartApplication cartApplication;

    /**
     * Holds the login sessions as JSON strings keyed by token. It is only read here, in ownCart.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * 购物车查询
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = RequestMappingConstant.SEARCH, method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @WXAppLogin
    public Response search(HttpServletRequest request, @Validated @RequestBody CartSearchForm form, BindingResult bindingResult) throws Exception {
        // The validation result is handled first, before the form's id is used anywhere.
        this.releaseError(bindingResult);
        // Rejects a cart id that is not the caller's own. When it throws, the search below never
        // runs.
        ownCart(request, form.getId());
        Response response = new Response(true);
        CartSearchResult result = cartQuery.search(new CartSearch(form.getId()));
        response.setData(result);
        return response;
    }

    /**
     * 购物车修改，通知同购物车的顾客刷新购物车
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = RequestMappingConstant.MODIFY, method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @WXAppLogin
    public Response modify(HttpServletRequest request, @Validated @RequestBody WXAppCartModifyForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        // Ownership is checked before the modify call, so a cart that is not the caller's is never
        // changed.
        ownCart(request, form.getId());
        Response response = new Response(true);
        CartItemModifyCommand command = new CartItemModifyCommand(form.getId(), form.getCartItemList());
        // If this throws, the notification below is not sent and no response data is set.
        CartModifyResult cartResult = cartApplication.modifyCartItem(command);
        Map<String, Object> resultMap = new HashMap<>();
        // The message holds only a type key and carries no cart contents or changed items.
        resultMap.put("type", CommonConstant.AppletWebSocketType.REFRESH_CART.getCode());
        AppletWebSocketHandler.sendMessageToTableCustomers(resultMap, form.getId());
        response.setData(cartResult);
        return response;
    }

    /**
     * 清空购物车，通知同购物车的顾客
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = RequestMappingConstant.CLEAR, method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @WXAppLogin
    public Response clear(HttpServletRequest request, @Validated @RequestBody CartClearForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        ownCart(request, form.getId());
        Response response = new Response(true);
        // The REMOVE_CART message below is sent only after clearCart has returned.
        cartApplication.clearCart(new CartClearCommand(form.getId()));
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("type", CommonConstant.AppletWebSocketType.REMOVE_CART.getCode());
        AppletWebSocketHandler.sendMessageToTableCustomers(resultMap, form.getId());
        // The response is a success with no data, so the caller gets no cart back.
        return response;
    }

    /** 购物车须为登录顾客的购物车（WXAppLoginInterceptor已校验token） */
    private void ownCart(HttpServletRequest request, Long id) {
        // The token header value is the Redis key, and the stored string is parsed as JSON into
        // LoginResult.
        LoginResult loginResult = JSONObject.parseObject(redisTemplate.opsForValue().get(request.getHeader(CommonConstant.TOKEN)), LoginResult.class);
        // The ids are compared by value with Long.equals. A session cart id of 42 against a form
        // id of 43 throws CartNotExistException, so another customer's cart is reported as missing
        // rather than forbidden.
        if (!loginResult.getCartId().equals(id)) {
            throw new CartNotExistException();
        }
    }
}
