/*
 * Serves POST endpoints under /orderonline/goods, each guarded by @Token, to list goods, list
 * goods for ordering, add, modify and remove goods, and change status in bulk. Reads go through
 * GoodsQuery with a Page that defaults to page 1 with 20 items when the client sends none. Writes
 * build a command from the form and call GoodsApplication, returning a Response flagged true with
 * no data. Every handler first passes the binding result to the inherited releaseError. Add and
 * modify bind from request parameters rather than a JSON body, and they also carry goodsPicFile.
 */
package com.brivitra.merchant.orderonline.web.controller;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.orderonline.application.goods.GoodsAddCommand;
import com.brivitra.merchant.orderonline.application.goods.GoodsApplication;
import com.brivitra.merchant.orderonline.application.goods.GoodsBatchOperateCommand;
import com.brivitra.merchant.orderonline.application.goods.GoodsModifyCommand;
import com.brivitra.merchant.orderonline.application.goods.GoodsRemoveCommand;
import com.brivitra.merchant.orderonline.query.goods.GoodsQuery;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsForOrderSearchResult;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsSearchResult;
import com.brivitra.merchant.orderonline.web.request.GoodsAddForm;
import com.brivitra.merchant.orderonline.web.request.GoodsBatchOperateForm;
import com.brivitra.merchant.orderonline.web.request.GoodsModifyForm;
import com.brivitra.merchant.orderonline.web.request.GoodsRemoveForm;
import com.brivitra.merchant.orderonline.web.request.GoodsSearchForOrderForm;
import com.brivitra.merchant.orderonline.web.request.GoodsSearchForm;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/orderonline/goods")
public class GoodsController extends BaseController {

    /**
     * Write side: used by add, modify, remove and batchOperate.
     */
    @Autowired
    private GoodsApplication goodsApplication;

    /**
     * Read side: used by search and searchForOrder.
     */
    @Autowired
    private GoodsQuery goodsQuery;

    /**
     * 查询
     *
     * @param form          请求表单
     * @param bindingResult 校验结果
     * @return 响应
     */
    @RequestMapping(value = "/search", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response search(@Validated @RequestBody GoodsSearchForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);

        Page page = form.getPage();
        // The default applies only when the page object is absent; a page the client sends is used
        // as is, even if some of its fields are unset.
        if (page == null) {
            page = new Page();
            page.setPageNO(1);
            page.setEveryPageCount(20);
        }

        // toSearch carries the filter fields, and the page is passed separately.
        GoodsSearchResult searchResult = goodsQuery.search(form.toSearch(), page);
        response.setData(searchResult);
        return response;
    }

    /**
     * 下单商品查询
     *
     * @param form          请求表单
     * @param bindingResult 校验结果
     * @return 响应
     */
    @RequestMapping(value = "/search-for-order", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response searchForOrder(@Validated @RequestBody GoodsSearchForOrderForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);

        Page page = form.getPage();
        // Same default as search: page 1 with 20 items, used only when no page is sent.
        if (page == null) {
            page = new Page();
            page.setPageNO(1);
            page.setEveryPageCount(20);
        }

        // The for-order search has its own result type, GoodsForOrderSearchResult, which becomes
        // the response data.
        GoodsForOrderSearchResult result = goodsQuery.searchForOrder(form.toSearch(), page);
        response.setData(result);
        return response;
    }

    /**
     * 添加商品
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = "/add", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response add(@Validated GoodsAddForm form, BindingResult bindingResult) throws Exception {
        // No @RequestBody on this method, so the form is bound from request parameters.
        this.releaseError(bindingResult);
        Response response = new Response(true);

        // The argument order must match the GoodsAddCommand constructor: type id, name, price,
        // status, info, picture file.
        GoodsAddCommand command = new GoodsAddCommand(form.getGoodsTypeId(),
                form.getGoodsName(), form.getGoodsPrice(), form.getGoodsStatus(),
                form.getGoodsInfo(), form.getGoodsPicFile());

        goodsApplication.addGoods(command);

        return response;
    }

    /**
     * 修改商品
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = "/modify", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response modify(@Validated GoodsModifyForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);

        // Same order as add, with the goods id placed first.
        GoodsModifyCommand command = new GoodsModifyCommand(form.getId(), form.getGoodsTypeId(),
                form.getGoodsName(), form.getGoodsPrice(), form.getGoodsStatus(),
                form.getGoodsInfo(), form.getGoodsPicFile());

        goodsApplication.modifyGoods(command);

        return response;
    }

    /**
     * 删除商品
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = "/remove", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response remove(@Validated @RequestBody GoodsRemoveForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);

        // Removal takes only the single goods id from the JSON body.
        GoodsRemoveCommand command = new GoodsRemoveCommand(form.getId());
        goodsApplication.removeGoods(command);
        return response;
    }

    /**
     * 批量操作
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = "/batch-operate", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response batchOperate(@Validated @RequestBody GoodsBatchOperateForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);

        // The id list is paired with one goodsStatus value in a single command.
        GoodsBatchOperateCommand command = new GoodsBatchOperateCommand(form.getIdList(), form.getGoodsStatus());
        goodsApplication.batchOperate(command);
        return response;
    }

}
