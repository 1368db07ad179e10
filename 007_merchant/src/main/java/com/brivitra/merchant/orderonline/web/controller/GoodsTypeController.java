/*
 * Serves POST endpoints under /orderonline/goodstype, each guarded by @Token, to add, modify,
 * remove and reorder goods categories. Each handler takes a validated JSON body and passes the
 * binding result to the inherited releaseError. It then turns the form into a command and calls
 * GoodsTypeApplication. Responses carry only the true flag and no data, and this controller offers
 * no query endpoint.
 */
package com.brivitra.merchant.orderonline.web.controller;

import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.orderonline.application.goods.GoodsTypeAddCommand;
import com.brivitra.merchant.orderonline.application.goods.GoodsTypeApplication;
import com.brivitra.merchant.orderonline.application.goods.GoodsTypeModifyCommand;
import com.brivitra.merchant.orderonline.application.goods.GoodsTypeRemoveCommand;
import com.brivitra.merchant.orderonline.application.goods.GoodsTypeSortCommand;
import com.brivitra.merchant.orderonline.web.request.GoodsTypeAddForm;
import com.brivitra.merchant.orderonline.web.request.GoodsTypeModifyForm;
import com.brivitra.merchant.orderonline.web.request.GoodsTypeRemoveForm;
import com.brivitra.merchant.orderonline.web.request.GoodsTypeSortForm;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/orderonline/goodstype")
public class GoodsTypeController extends BaseController {

    /**
     * The only collaborator; every endpoint here writes through it.
     */
    @Autowired
    private GoodsTypeApplication goodsTypeApplication;

    /**
     * 添加商品类别
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = "/add", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response add(@Validated @RequestBody GoodsTypeAddForm form, BindingResult bindingResult) throws Exception {
        // The validation result is handed over before the command is built.
        this.releaseError(bindingResult);
        Response response = new Response(true);

        // A new category is tied to the store given in the form, together with its goodsType
        // value.
        GoodsTypeAddCommand command = new GoodsTypeAddCommand(form.getStoreId(),
                form.getGoodsType());
        goodsTypeApplication.addGoodsType(command);

        return response;
    }

    /**
     * 修改商品类别
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = "/modify", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response modify(@Validated @RequestBody GoodsTypeModifyForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);

        // The id picks the category to change, while storeId and goodsType carry the values to
        // store.
        GoodsTypeModifyCommand command = new GoodsTypeModifyCommand(form.getId(),
                form.getStoreId(), form.getGoodsType());
        goodsTypeApplication.modifyGoodsType(command);

        return response;
    }

    /**
     * 删除商品类别
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = "/remove", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response remove(@Validated @RequestBody GoodsTypeRemoveForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);

        // Removal needs only the category id.
        GoodsTypeRemoveCommand command = new GoodsTypeRemoveCommand(form.getId());
        goodsTypeApplication.removeGoodsType(command);

        return response;
    }

    /**
     * 商品类别排序
     *
     * @param form          请求表单
     * @param bindingResult 检验结果
     * @return 响应
     */
    @RequestMapping(value = "/sort", method = RequestMethod.POST, produces = "application/json")
    @ResponseBody
    @Token
    public Response sort(@Validated @RequestBody GoodsTypeSortForm form, BindingResult bindingResult) throws Exception {
        this.releaseError(bindingResult);
        Response response = new Response(true);

        // Only the id list is passed, in the order the client sent it.
        GoodsTypeSortCommand command = new GoodsTypeSortCommand(form.getIdList());
        goodsTypeApplication.sort(command);

        // Sorting returns no result, so the response carries only its flag.
        return response;
    }

}
