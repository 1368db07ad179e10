/*
 * Exposes the merchant dashboard's order endpoints under /order: totals, summaries, overview
 * lists, CSV exports and trend charts. Every handler reads the user id from the session and passes
 * it, with the request object, to PayOrderOverviewQuery, PayOrderQuery or
 * MerchantOrderCommonService. The result is wrapped in a Response that is marked successful only
 * after the call returns, so an exception propagates and no Response is sent. Chart handlers
 * validate an OrderOverviewChart body and pass its time, startTime and endTime on unchanged. Each
 * chart has a merchant and a store variant that differ only in the query method and permission
 * code. Export handlers write a CSV to the response stream instead of returning a Response.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderOverviewQuery;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.MerchantOrderPayCommonVO;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.MerchantOrderCommonService;
import com.brivitra.merchant.qrcodepay.orderquery.web.request.OrderOverviewChart;

import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Shares the /order prefix with MerchantOrderCommonController, so a new path here must not repeat
 * one there; Spring MVC refuses to start with an ambiguous mapping.
 */
@Controller
@RequestMapping("/order")
public class MerchantOrderOverviewController extends BaseController {

    /**
     * Backs the month list, store list, order list export and the two daily statistics handlers,
     * all taking MerchantPayOrderCommonVO filters.
     */
    @Autowired
    private MerchantOrderCommonService merchantOrderCommonService;

    /**
     * Used only by the all-order list and the store order list export, both taking
     * MerchantOrderPayCommonVO.
     */
    @Autowired
    private PayOrderQuery payOrderQuery;
    /**
     * Backs the day and month totals, the two summary handlers, the overview list and all eight
     * chart handlers.
     */
    @Autowired
    private PayOrderOverviewQuery payOrderOverviewQuery;


    //-----------序号1------------------------全部订单金额以及全部金额------------------------
    /**
     * 商户端订单详情查询（订单总览）
     *
     * @param request 会话
     * @return 返回结果
     * @throws Exception 可能发生的异常
     */
    @RequestMapping(value = "/search-overview/order-money-time", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1325"})
    public Response getOrderMerchantSearchMonryTime(HttpSession request) throws Exception {
        // Takes no filter, so the result depends only on the session user id.
        Response response = new Response(false);
        response.setData(payOrderOverviewQuery.orderOfDayAndMonth(getUserId(request)));
        response.setSuccess(true);
        return response;
    }

    // --------个人中心参数接口------------------
    @RequestMapping(value = "/search-overview/manage-order-money-time", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"0340"})
    public Response getOrderMerchantSearchMonryTimeForStore(HttpSession request) throws Exception {
        // Store counterpart of the totals above: no request body, its own permission code and its
        // own query method.
        Response response = new Response(false);
        response.setData(payOrderOverviewQuery.getDtoForOrderAmountForStore(getUserId(request)));
        response.setSuccess(true);
        return response;
    }

    //-------------------------------------------序号2----------------------------------------
    /**
     * 商户端订单详情查询（员工管理）
     *
     * @param request 会话
     * @return 返回结果
     * @throws Exception 可能发生的异常
     */
    @RequestMapping(value = "/search-overview/store-user-pay", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"0341"})
    public Response getOrderSearchForStoreUserManage(HttpSession request, @RequestBody MerchantOrderPayCommonVO orderPayCommonVO) throws Exception {
        // The body binds to MerchantOrderPayCommonVO, so that class's fields, not
        // MerchantPayOrderCommonVO's, decide which JSON keys are read.
        Response response = new Response(false);
        response.setData(payOrderOverviewQuery.getStoreOrderForStoreUser(getUserId(request), orderPayCommonVO));
        response.setSuccess(true);
        return response;
    }


    //-----------------------序号3-----------------------------------------------
    /**
     * 商户端订单详情查询（收款管理）
     *
     * @param request 会话
     * @return 返回结果
     * @throws Exception 可能发生的异常
     */

    @RequestMapping(value = "/search-overview/qrcode-pay", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"0342"})
    public Response getOrderSearchForQrcodeManage(HttpSession request, @RequestBody MerchantOrderPayCommonVO orderPayCommonVO) throws Exception {
        // Same body type and flow as the handler above, routed to getStoreOrderForQrcodeId.
        Response response = new Response(false);
        response.setData(payOrderOverviewQuery.getStoreOrderForQrcodeId(getUserId(request), orderPayCommonVO));
        response.setSuccess(true);
        return response;
    }

    //-------------序号4---------------------------------------------------
    /**
     * 商户端订单查询总览接口
     *
     * @param request 会话
     * @return 返回结果
     * @throws Exception 可能发生的异常
     */
    @RequestMapping(value = "/search-list/order-store-list-month", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1324"})
    public Response getOrderSearchForStoreIdOverMonth(HttpSession request, @RequestBody MerchantPayOrderCommonVO orderPayCommonVO) throws Exception {
        // Calls the same service method under the same permission as /search-list/order-store-list
        // below, so both paths run the same query for the same body; changing one without the
        // other makes them differ.
        Response response = new Response(false);
        response.setData(merchantOrderCommonService.orderOverviewSearchAll(getUserId(request), orderPayCommonVO));
        response.setSuccess(true);
        return response;
    }

    //-----------------序号5--------------------------------------------------
    /**
     * 商户端订单查询总览接口
     *
     * @param request 会话
     * @return 返回结果
     * @throws Exception 可能发生的异常
     */
    @RequestMapping(value = "/search-overview/order-list", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1326"})
    public Response getOrderSearchForStoreList(HttpSession request, @RequestBody MerchantOrderPayCommonVO orderPayCommonVO) throws Exception {
        // Overview list built by the query layer from a MerchantOrderPayCommonVO body.
        Response response = new Response(false);
        response.setData(payOrderOverviewQuery.orderOverviewSearch(getUserId(request), orderPayCommonVO));
        response.setSuccess(true);
        return response;
    }

    //------------序号6--------------------------------------------------------
    /**
     * 商户端订单查询总览接口
     *
     * @param request 会话
     * @return 返回结果
     * @throws Exception 可能发生的异常
     */
    @RequestMapping(value = "/search-overview/order-store-list", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1328"})
    public Response getOrderSearchForStoreId(HttpSession request, @RequestBody MerchantPayOrderCommonVO orderPayCommonVO) throws Exception {
        // Store-level overview from the service layer, taking the MerchantPayOrderCommonVO filter
        // type.
        Response response = new Response(false);
        response.setData(merchantOrderCommonService.orderOverviewForStoreIdSearch(getUserId(request), orderPayCommonVO));
        response.setSuccess(true);
        return response;
    }

//--------------------序号7--------------------------------------------------
    /**
     * 商户端订单查询总览接口
     *
     * @param request 会话
     * @return 返回结果
     * @throws Exception 可能发生的异常
     */
    @RequestMapping(value = "/search-list/order-list", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1323"})
    public Response getOrderSearchForStoreIda(HttpSession request, @RequestBody MerchantOrderPayCommonVO orderPayCommonVO) throws Exception {
        Response response = new Response(false);
        // The request and the result are the same class, and the result is returned unchanged.
        MerchantOrderPayCommonVO payCommonVO = payOrderQuery.orderMerchantSearchAll(getUserId(request), orderPayCommonVO);
        response.setData(payCommonVO);
        response.setSuccess(true);
        return response;
    }

    //------------------------------序号八--------------------------------------
    /**
     * 商户端订单查询总览接口
     *
     * @param request 会话
     * @return 返回结果
     * @throws Exception 可能发生的异常
     */
    @RequestMapping(value = "/search-list/order-store-list", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1324"})
    public Response getOrderSearchForStoreIdOver(HttpSession request, @RequestBody MerchantPayOrderCommonVO orderPayCommonVO) throws Exception {
        // Same call as the month list handler above.
        Response response = new Response(false);
        response.setData(merchantOrderCommonService.orderOverviewSearchAll(getUserId(request), orderPayCommonVO));
        response.setSuccess(true);
        return response;
    }
   //------------------序号十------------------------------------------------
    /**
     *  商户端订单总览导出
     * @param request 会话
     * @param resp 响应
     * @throws Exception 可能发生的异常
     */
    @RequestMapping(value = "/business/export/orderList", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1330"})
    public void businessExportForOrderList(HttpSession request, HttpServletResponse resp, MerchantPayOrderCommonVO orderPayCommonVO) throws Exception {
        // With a void return and the servlet response as a parameter, Spring leaves the body to
        // whatever the service writes to this stream, despite @ResponseBody.
        OutputStream out = resp.getOutputStream();
        String fileName = "流水";
        // The name is URL-encoded so the non-ASCII text stays valid in the quoted header value;
        // all three exports in this package send the same file name.
        fileName = URLEncoder.encode(fileName, "UTF-8");
        resp.setHeader("Content-Type", "application/force-download");
        resp.setHeader("Content-disposition", String.format("attachment; filename=\"%s\"", fileName + ".csv"));
        // Replaces the Content-Type set two lines up, so the file is sent as application/csv in
        // UTF-8; headers must be complete before the service starts writing.
        resp.setContentType("application/csv;charset=utf-8");
        merchantOrderCommonService.businessExportOrderList(getUserId(request), out, orderPayCommonVO);
    }

    //------------------序号十一------------------------------------------------
    /**
     *  商户端订单管理导出
     * @param request 会话
     * @param resp 响应
     * @throws Exception 可能发生的异常
     */
    @RequestMapping(value = "/business/export/orderStoreList", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1331"})
    public void businessExportForStoreOrderList(HttpSession request, HttpServletResponse resp, MerchantOrderPayCommonVO orderPayCommonVO) throws Exception {
        // Unlike the export above, filters bind from request parameters to
        // MerchantOrderPayCommonVO, and PayOrderQuery writes the rows, not the service.
        OutputStream out = resp.getOutputStream();
        String fileName = "流水";
        fileName = URLEncoder.encode(fileName, "UTF-8");
        resp.setHeader("Content-Type", "application/force-download");
        resp.setHeader("Content-disposition", String.format("attachment; filename=\"%s\"", fileName + ".csv"));
        resp.setContentType("application/csv;charset=utf-8");
        payOrderQuery.businessExportStoreOrderList(getUserId(request), out, orderPayCommonVO);
    }

    //----------------------------------------订单走势图------------------------------------------------------------------------------------
    @RequestMapping(value = "/statisticsOrderFor", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1342"})
    public Response statisticsOrderFor(HttpSession request, @RequestBody @Valid OrderOverviewChart orderOverviewChart, BindingResult result) throws Exception {
        Response response = new Response(false);
        // releaseError receives the validation result before any query runs, so whatever it does
        // with @Valid failures happens first.
        releaseError(result);
        // The three time fields are forwarded as they are; how time combines with the start and
        // end bounds is left to the query.
        response.setData(payOrderOverviewQuery.statisticsOrderForMerchant(getUserId(request),
                orderOverviewChart.getTime(), orderOverviewChart.getStartTime(), orderOverviewChart.getEndTime()));
        response.setSuccess(true);
        return response;
    }

    //----------------------------------------订单走势图(个人中心)------------------------------------------------------------------------------------
    @RequestMapping(value = "/statisticsOrderForStore", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"0343"})
    public Response statisticsOrderForStore(HttpSession request, @RequestBody @Valid OrderOverviewChart orderOverviewChart, BindingResult result) throws Exception {
        Response response = new Response(false);
        // Same validation step and arguments as the merchant order chart; only the query method
        // and permission differ.
        releaseError(result);
        response.setData(payOrderOverviewQuery.statisticsOrderForMerchantStore(getUserId(request),
                orderOverviewChart.getTime(), orderOverviewChart.getStartTime(), orderOverviewChart.getEndTime()));
        response.setSuccess(true);
        return response;
    }


//----------------------------------------退款走势图(商户中心）--------------------------------------------------------------------------------------

    @RequestMapping(value = "/statisticsRefundOrderFor", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1344"})
    public Response statisticsRefundOrderFor(HttpSession request, @RequestBody @Valid OrderOverviewChart orderOverviewChart, BindingResult result) throws Exception {
        Response response = new Response(false);
        // Same inputs as the order charts, routed to the refund query for the merchant view.
        releaseError(result);
        response.setData(payOrderOverviewQuery.statisticsRefundOrderFor(getUserId(request),
                orderOverviewChart.getTime(), orderOverviewChart.getStartTime(), orderOverviewChart.getEndTime()));
        response.setSuccess(true);
        return response;
    }


//----------------------------------------退款走势图(个人中心）--------------------------------------------------------------------------------------

    @RequestMapping(value = "/statisticsRefundOrderForStore", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"0345"})
    public Response statisticsRefundOrderForStore(HttpSession request, @RequestBody @Valid OrderOverviewChart orderOverviewChart, BindingResult result) throws Exception {
        Response response = new Response(false);
        // Store variant of the refund chart, with the same three time fields.
        releaseError(result);
        response.setData(payOrderOverviewQuery.statisticsRefundOrderForStore(getUserId(request),
                orderOverviewChart.getTime(), orderOverviewChart.getStartTime(), orderOverviewChart.getEndTime()));
        response.setSuccess(true);
        return response;
    }


    //----------------------------------------订单方式走势图--------------------------------------------------------------------------------------
    @RequestMapping(value = "/statisticsOrderTypeFor", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1346"})
    public Response statisticsOrderTypeFor(HttpSession request, @RequestBody @Valid OrderOverviewChart orderOverviewChart, BindingResult result) throws Exception {
        Response response = new Response(false);
        // Order type chart for the merchant view; validation and arguments match the other charts.
        releaseError(result);
        response.setData(payOrderOverviewQuery.statisticsOrderTypeFor(getUserId(request),
                orderOverviewChart.getTime(), orderOverviewChart.getStartTime(), orderOverviewChart.getEndTime()));
        response.setSuccess(true);
        return response;
    }

    //----------------------------------------订单方式走势图(个人中心）-----------------------------------------------------------------------------------
    @RequestMapping(value = "/statisticsOrderTypeForStore", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"0347"})
    public Response statisticsOrderTypeForStore(HttpSession request, @RequestBody @Valid OrderOverviewChart orderOverviewChart, BindingResult result) throws Exception {
        Response response = new Response(false);
        // Store variant of the order type chart.
        releaseError(result);
        response.setData(payOrderOverviewQuery.statisticsOrderTypeForStore(getUserId(request),
                orderOverviewChart.getTime(), orderOverviewChart.getStartTime(), orderOverviewChart.getEndTime()));
        response.setSuccess(true);
        return response;
    }


//----------------------------------------订单渠道走势图--------------------------------------------------------------------------------------------------
    @RequestMapping(value = "/statisticsOrderChannelFor", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1348"})
    public Response statisticsOrderChannelFor(HttpSession request, @RequestBody @Valid OrderOverviewChart orderOverviewChart, BindingResult result) throws Exception {
        Response response = new Response(false);
        // Order channel chart for the merchant view, built from the same three time fields.
        releaseError(result);
        response.setData(payOrderOverviewQuery.statisticsOrderChannelFor(getUserId(request),
                orderOverviewChart.getTime(), orderOverviewChart.getStartTime(), orderOverviewChart.getEndTime()));
        response.setSuccess(true);
        return response;
    }


//----------------------------------------订单渠道走势图(个人中心)--------------------------------------------------------------------------------------------
    @RequestMapping(value = "/statisticsOrderChannelForStore", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"0349"})
    public Response statisticsOrderChannelForStore(HttpSession request, @RequestBody @Valid OrderOverviewChart orderOverviewChart, BindingResult result) throws Exception {
        Response response = new Response(false);
        // Store variant of the channel chart; the last of the eight chart handlers, all following
        // this same pattern.
        releaseError(result);
        response.setData(payOrderOverviewQuery.statisticsOrderChannelForStore(getUserId(request),
                orderOverviewChart.getTime(), orderOverviewChart.getStartTime(), orderOverviewChart.getEndTime()));
        response.setSuccess(true);
        return response;
    }

    /**
     * 员工日统计信息
     * @throws Exception
     */
    @RequestMapping(value = "/search-overview/store-user-order-info", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"0350"})
    public Response getOrderStoreManageForStoreUserId(HttpSession request, @RequestBody MerchantPayOrderCommonVO orderPayCommonVO) throws Exception {
        Response response = new Response(false);
        // These daily figures come from the service with a MerchantPayOrderCommonVO body, while
        // the similar summaries near the top go through PayOrderOverviewQuery with the other VO
        // type.
        response.setData(merchantOrderCommonService.getOrderStoreManageForStoreUserId(getUserId(request), orderPayCommonVO));
        response.setSuccess(true);
        return response;
    }

    /**
     * 收款码日统计信息
     * @throws Exception
     */
    @RequestMapping(value = "/search-overview/qrcode-order-info", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"0351"})
    public Response getOrderStoreManageForQRcodeId(HttpSession request, @RequestBody MerchantPayOrderCommonVO orderPayCommonVO) throws Exception {
        Response response = new Response(false);
        // Collection-code counterpart of the staff daily figures above, with the same body type
        // and service.
        response.setData(merchantOrderCommonService.getOrderStoreManageForQRcodeId(getUserId(request), orderPayCommonVO));
        response.setSuccess(true);
        return response;
    }
}
