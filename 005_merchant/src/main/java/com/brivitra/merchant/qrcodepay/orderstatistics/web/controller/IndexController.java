/*
 * Exposes four order-count endpoints under /index: two for the merchant view and two for the
 * store-manager view. Each handler is guarded by the Login annotation and its own Permissions
 * code. It reads the caller's user id from the session through BaseController.getUserId, passes
 * only that id to the matching IndexQuery method, and wraps the result with ResponseUtils.success.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.IndexQuery;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/index")
public class IndexController extends BaseController {


    /**
     * The only data source here. No handler reads a request body, so the session user id is the
     * only input each query gets.
     */
    @Autowired
    private IndexQuery indexQuery;

    /**
     * 商户维度的订单各条数统计
     */
    @RequestMapping(value = "/merchant-order-count", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1001")
    public Response merchantOrderCount(HttpSession httpSession) throws Exception {
        // The user id comes from the session, never from request parameters. The query result is
        // returned unchanged inside the success envelope.
        return ResponseUtils.success(indexQuery.merchantOrderCount(getUserId(httpSession)));
    }

    /**
     * 商户维度的订单条数走势图
     */
    @RequestMapping(value = "/merchant-order-count-line", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("1002")
    public Response merchantOrderCountLine(HttpSession httpSession) throws Exception {
        // Same flow as the count endpoint, but it calls the trend query that backs the merchant
        // line chart.
        return ResponseUtils.success(indexQuery.merchantOrderCountLine(getUserId(httpSession)));
    }


    /**
     * 店长的订单各条数统计
     */
    @RequestMapping(value = "/manager-order-count", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("0001")
    public Response managerOrderCount(HttpSession httpSession) throws Exception {
        // Store-manager counterpart of merchantOrderCount, guarded by its own permission code
        // "0001".
        return ResponseUtils.success(indexQuery.managerOrderCount(getUserId(httpSession)));
    }


    /**
     * 店长维度的订单条数走势图
     */
    @RequestMapping(value = "/manager-order-count-line", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("0002")
    public Response managerOrderCountLin(HttpSession httpSession) throws Exception {
        // Calls managerOrderCountLin, whose name matches this handler's, although the mapped path
        // ends in "-line".
        return ResponseUtils.success(indexQuery.managerOrderCountLin(getUserId(httpSession)));
    }

}
