/*
 * Serves three POST endpoints under /orderonline/cart, each guarded by @Token, to view, change and
 * empty a cart chosen by the form's id. Each handler first passes the validation result to the
 * inherited releaseError. It then builds a query or command from the JSON body and hands it to
 * CartQuery or CartApplication. A Response created with true carries whatever result comes back as
 * its data.
 */
package com.brivitra.merchant.orderonline.web.controller;

import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.orderonline.application.cart.CartApplication;
import com.brivitra.merchant.orderonline.application.cart.CartClearCommand;
import com.brivitra.merchant.orderonline.application.cart.CartItemModifyCommand;
import com.brivitra.merchant.orderonline.application.cart.CartModifyResult;
import com.brivitra.merchant.orderonline.query.cart.CartQuery;
import com.brivitra.merchant.orderonline.query.model.cart.CartSearch;
import com.brivitra.merchant.orderonline.query.model.cart.CartSearchResult;
import com.brivitra.merchant.orderonline.web.request.CartClearForm;
import com.brivitra.merchant.orderonline.web.request.CartModifyForm;
import com.brivitra.merchant.orderonline.web.request.CartSearchForm;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 购物车Controller
 *
 */
@Controller
@RequestMapping("/orderonline/cart")
public class CartController extends BaseController {

    /**
     * Read side: used only by search.
     */
    @Autowired
    private CartQuery cartQuery;

    /**
     * Write side: used by modify and clear.
     */
    @Autowired
    private CartApplication cartApplication;

    /**
     * 购物车查询
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = "/search", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response search(@Validated @RequestBody CartSearchForm form, BindingResult bindingResult) throws Exception {
        // Validation errors go to the inherited releaseError before any cart lookup starts.
        this.releaseError(bindingResult);
        Response response = new Response(true);
        // The lookup is keyed only by the cart id from the form.
        CartSearch search = new CartSearch(form.getId());
        CartSearchResult result = cartQuery.search(search);
        response.setData(result);
        return response;
    }

    /**
     * 购物车修改
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = "/modify", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response modify(@Validated @RequestBody CartModifyForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        // The whole item list from the form goes into one command, and the CartModifyResult from
        // modifyCartItem becomes the response data.
        CartItemModifyCommand command = new CartItemModifyCommand(form.getId(), form.getCartItemList());
        CartModifyResult cartResult = cartApplication.modifyCartItem(command);
        response.setData(cartResult);
        return response;
    }

    /**
     * 清空购物车
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = "clear", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response clear(@Validated @RequestBody CartClearForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);
        // Clearing needs only the cart id.
        CartClearCommand command = new CartClearCommand(form.getId());
        cartApplication.clearCart(command);
        // Nothing is attached as data; the response carries only the flag set when it was
        // constructed.
        return response;
    }

}
