/*
 * Returns the goods list for mini-program ordering. The validated form turns itself into a search
 * object through toSearch, that object goes to GoodsQuery.searchForWXAppOrder, and the result
 * becomes the response data.
 */
package com.brivitra.merchant.orderonline.web.controller;

import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.WXAppLogin;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.orderonline.constant.RequestMappingConstant;
import com.brivitra.merchant.orderonline.query.goods.GoodsQuery;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsForWXAppOrderSearchResult;
import com.brivitra.merchant.orderonline.web.request.GoodsSearchForWXAppOrderForm;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 小程序点餐菜品Controller
 */
@Controller
@RequestMapping(RequestMappingConstant.ORDERONLINE_WXAPP_GOODS_URL)
public class WXAppGoodsController extends BaseController {

    /**
     * This is the only collaborator, and this controller writes nothing.
     */
    @Autowired
    private GoodsQuery goodsQuery;

    /**
     * 小程序点餐菜品查询
     *
     * @param form          请求表单
     * @param bindingResult 校验结果
     * @return 响应
     */
    @RequestMapping(value = RequestMappingConstant.SEARCH, method = RequestMethod.POST, produces = RequestMappingConstant.APPLICATION_JSON)
    @ResponseBody
    @WXAppLogin
    public Response search(@Validated @RequestBody GoodsSearchForWXAppOrderForm form, BindingResult bindingResult) throws Exception {
        // Unlike the cart and order handlers, this one reads no session data, so the search scope
        // comes wholly from the form.
        this.releaseError(bindingResult);
        Response response = new Response(true);
        GoodsForWXAppOrderSearchResult result = goodsQuery.searchForWXAppOrder(form.toSearch());
        response.setData(result);
        return response;
    }
}
