/*
 * Serves box-order queries as JSON for merchant, manager and clerk callers, each handler guarded
 * by the Token and Permissions interceptor annotations with its own permission code. Every handler
 * follows the same path: build a query condition from the request body, resolve the caller's
 * merchant user id from the "token" header through BaseController, pass the condition to the
 * injected BoxOrderQuery, and copy the returned DTOs into response objects. List handlers also add
 * display text for status and pay entry, looked up from the codes in each DTO. The only shared
 * state is the BoxOrderQuery bean, and handlers keep nothing between calls.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import com.brivitra.merchant.base.web.request.PageUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.BoxNewCondition;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.BoxOrderCondition;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.BoxNewDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.BoxOrderDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.BoxOrderQuery;
import com.brivitra.merchant.qrcodepay.orderquery.web.request.BoxDayNewOrderRequest;
import com.brivitra.merchant.qrcodepay.orderquery.web.request.BoxOrderInfoRequest;
import com.brivitra.merchant.qrcodepay.orderquery.web.request.BoxOrderListRequest;
import com.brivitra.merchant.qrcodepay.orderquery.web.response.BoxDayNewOrderlistResponse;
import com.brivitra.merchant.qrcodepay.orderquery.web.response.BoxOrderResponse;
import com.brivitra.merchant.qrcodepay.orderquery.web.response.BoxRefundResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderPay;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Request mappings below are relative to /box/order, so search is served at /box/order/search.
 */
@Controller
@RequestMapping("/box/order")
public class BoxOrderController extends BaseController {

    /**
     * Single query service behind every endpoint; each handler calls a role-specific method on it.
     */
    @Autowired
    private BoxOrderQuery boxOrderQuery;

    /**
     * 获取商户当日新增订单列表
     */
    @RequestMapping(value = "/today-order-merchant", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("30301")
    public Response todayOrderMerchant(HttpServletRequest request
            , @RequestBody BoxDayNewOrderRequest boxDayNewOrderRequest) throws Exception {
        // The today-orders listing takes only paging from the request body, and no other filter
        // fields are copied into the condition.
        BoxNewCondition condition=new BoxNewCondition();
        // Paging values are copied from the request's Page into the condition before the query
        // runs.
        PageUtils.copyPage(condition,boxDayNewOrderRequest.getPage());
        // The user id comes from the token header rather than the body, so the query runs under
        // the identity the token resolves to.
        condition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        // Merchant-scoped query; the manager and clerk variants differ only in which BoxOrderQuery
        // method they call and in their permission code.
        List<BoxNewDTO> boxNewDTOS= boxOrderQuery.getNewOrderListByMerchant(condition);
        List<BoxDayNewOrderlistResponse> list =new ArrayList<>();
        // Each DTO becomes one response entry in the same order, so an empty result yields an
        // empty list under "todayOrderList".
        boxNewDTOS.forEach(boxNewDTO -> {
            BoxDayNewOrderlistResponse response=new BoxDayNewOrderlistResponse();
            // Spring's copyProperties copies each readable DTO property to a writable response
            // property with the same name and a compatible type; the two text fields are set
            // afterwards because they are derived rather than copied.
            BeanUtils.copyProperties(boxNewDTO,response);
            // The status code is mapped to its OrderPay.Status entry, and that entry's display
            // name is sent alongside the raw status.
            response.setStatusText(OrderPay.Status.getStatus(boxNewDTO.getStatus()).getName());
            // The pay-entry code is mapped the same way, and the entry's name field is used for
            // display.
            response.setPayEntryText(PayEntry.getPayEntry(boxNewDTO.getPayEntry()).name);
            list.add(response);
        });
        // The same result key is used by the manager and clerk variants, so clients read every
        // today list from one place.
        return ResponseUtils.success("todayOrderList",list);
    }

    /**
     * 获取管理员当日新增订单列表
     */
    @RequestMapping(value = "/today-order-manager", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("30302")
    public Response todayOrderManager(HttpServletRequest request
            , @RequestBody BoxDayNewOrderRequest boxDayNewOrderRequest) throws Exception {
        // Same flow as todayOrderMerchant; only the query method and the permission code differ.
        BoxNewCondition condition=new BoxNewCondition();
        PageUtils.copyPage(condition,boxDayNewOrderRequest.getPage());
        condition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        // Manager-scoped variant of the new-order query, still keyed by the user id from the
        // token.
        List<BoxNewDTO> boxNewDTOS= boxOrderQuery.getNewOrderListByManager(condition);
        List<BoxDayNewOrderlistResponse> list =new ArrayList<>();
        boxNewDTOS.forEach(boxNewDTO -> {
            BoxDayNewOrderlistResponse response=new BoxDayNewOrderlistResponse();
            BeanUtils.copyProperties(boxNewDTO,response);
            response.setStatusText(OrderPay.Status.getStatus(boxNewDTO.getStatus()).getName());
            response.setPayEntryText(PayEntry.getPayEntry(boxNewDTO.getPayEntry()).name);
            list.add(response);
        });
        return ResponseUtils.success("todayOrderList",list);
    }


    /**
     * 获取店长当日新增订单
     */
    @RequestMapping(value = "/today-order-clerk", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("30303")
    public Response todayOrderClerk(HttpServletRequest request
            , @RequestBody BoxDayNewOrderRequest boxDayNewOrderRequest) throws Exception {
        BoxNewCondition condition=new BoxNewCondition();
        PageUtils.copyPage(condition,boxDayNewOrderRequest.getPage());
        condition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        // Clerk-scoped variant of the new-order query; the conversion below matches the other two.
        List<BoxNewDTO> boxNewDTOS= boxOrderQuery.getNewOrderListByClerk(condition);
        List<BoxDayNewOrderlistResponse> list =new ArrayList<>();
        boxNewDTOS.forEach(boxNewDTO -> {
            BoxDayNewOrderlistResponse response=new BoxDayNewOrderlistResponse();
            BeanUtils.copyProperties(boxNewDTO,response);
            response.setStatusText(OrderPay.Status.getStatus(boxNewDTO.getStatus()).getName());
            response.setPayEntryText(PayEntry.getPayEntry(boxNewDTO.getPayEntry()).name);
            list.add(response);
        });
        return ResponseUtils.success("todayOrderList",list);
    }


    /**
     * 商户查询宝盒订单列表
     */
    @RequestMapping(value = "/search", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("21301")
    public Response boxOrderSearch(HttpServletRequest request
            , @RequestBody @Valid BoxOrderListRequest boxOrderListRequest) throws Exception {

        // Filter fields from the validated body are bulk-copied into the condition by matching
        // property names, so a new filter field must have the same name on both classes to reach
        // the query.
        BoxOrderCondition condition=new BoxOrderCondition();
        BeanUtils.copyProperties(boxOrderListRequest,condition);
        // Paging is applied after the bulk copy, so the bulk copy cannot overwrite it.
        PageUtils.copyPage(condition,boxOrderListRequest.getPage());
        // Set last, so the id from the token replaces any same-named value the bulk copy took from
        // the body.
        condition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        // Unlike the today lists, this returns a PagingResult whose items are converted below and
        // which is also passed to successPage.
        PagingResult<BoxOrderDTO> pagingResult= boxOrderQuery.boxMerchantSearchAll(condition);
        // convertCollection maps each DTO to a BoxOrderResponse and passes each pair to the
        // callback, which fills the derived display texts the same way the today lists do.
        List<BoxOrderResponse> repList= com.brivitra.merchant.common.BeanUtils.convertCollection(pagingResult.getItems(), BoxOrderResponse.class, (dto,response)->{
            response.setStatusText(OrderPay.Status.getStatus(dto.getStatus()).getName());
            response.setPayEntryText(PayEntry.getPayEntry(dto.getPayEntry()).name);
        });
        // The request page and the paging result go to successPage, and the converted list is
        // published under "boxOrderSearch".
        return ResponseUtils.successPage(boxOrderListRequest.getPage(),pagingResult,"boxOrderSearch",repList);
    }

    /**
     * 管理员查询宝盒订单列表
     */
    @RequestMapping(value = "/search-manager", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("20311")
    public Response boxOrderSearchManager(HttpServletRequest request
            , @RequestBody @Valid BoxOrderListRequest boxOrderListRequest) throws Exception {

        BoxOrderCondition condition=new BoxOrderCondition();
        BeanUtils.copyProperties(boxOrderListRequest,condition);
        PageUtils.copyPage(condition,boxOrderListRequest.getPage());
        condition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        // Manager-scoped search; request handling is the same as in boxOrderSearch.
        PagingResult<BoxOrderDTO> pagingResult= boxOrderQuery.boxManagerSearchAll(condition);
        List<BoxOrderResponse> repList= com.brivitra.merchant.common.BeanUtils.convertCollection(pagingResult.getItems(), BoxOrderResponse.class, (dto,response)->{
            response.setStatusText(OrderPay.Status.getStatus(dto.getStatus()).getName());
            response.setPayEntryText(PayEntry.getPayEntry(dto.getPayEntry()).name);
        });
        // Uses the same result key as the merchant search, so all three role searches are read
        // from "boxOrderSearch".
        return ResponseUtils.successPage(boxOrderListRequest.getPage(),pagingResult,"boxOrderSearch",repList);
    }

    /**
     * 店长查询宝盒订单列表
     */
    @RequestMapping(value = "/search-clerk", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("32202")
    public Response boxOrderSearchClerk(HttpServletRequest request
            , @RequestBody @Valid BoxOrderListRequest boxOrderListRequest) throws Exception {

        BoxOrderCondition condition=new BoxOrderCondition();
        BeanUtils.copyProperties(boxOrderListRequest,condition);
        PageUtils.copyPage(condition,boxOrderListRequest.getPage());
        condition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        // Clerk-scoped search; request handling and conversion match the other two searches.
        PagingResult<BoxOrderDTO> pagingResult= boxOrderQuery.boxClerkSearchAll(condition);
        List<BoxOrderResponse> repList= com.brivitra.merchant.common.BeanUtils.convertCollection(pagingResult.getItems(), BoxOrderResponse.class, (dto,response)->{
            response.setStatusText(OrderPay.Status.getStatus(dto.getStatus()).getName());
            response.setPayEntryText(PayEntry.getPayEntry(dto.getPayEntry()).name);
        });
        return ResponseUtils.successPage(boxOrderListRequest.getPage(),pagingResult,"boxOrderSearch",repList);
    }

    /**
     * 商户退款查询订单信息
     */
    @RequestMapping(value = "/order-info-merchant", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("21313")
    public Response orderInfoMerchant(HttpServletRequest request, @RequestBody @Valid BoxOrderInfoRequest boxOrderInfoRequest)
            throws Exception {
        // Looks up a single order for a refund, copying the body's fields into the same condition
        // type the search uses, without paging.
        BoxOrderCondition condition=new BoxOrderCondition();
        BeanUtils.copyProperties(boxOrderInfoRequest,condition);
        // The merchant user id is again taken from the token and set after the copy, so the body
        // cannot override it.
        condition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        // Merchant-scoped single-order lookup; the manager variant calls searchOrderNumber
        // instead.
        BoxOrderDTO boxOrderDTO= boxOrderQuery.searchOrderNumberMerchant(condition);
        BoxRefundResponse response=new  BoxRefundResponse();
        // Matching DTO properties fill the refund response, and unlike the list endpoints no
        // display texts are added.
        BeanUtils.copyProperties(boxOrderDTO,response);
        // The response object is returned directly, with no named result key.
        return ResponseUtils.success(response);
    }

    /**
     * 管理员退款查询订单信息
     */
    @RequestMapping(value = "/order-info-manager", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("20314")
    public Response orderInfoManager(HttpServletRequest request, @RequestBody @Valid BoxOrderInfoRequest boxOrderInfoRequest)
            throws Exception {
        BoxOrderCondition condition=new BoxOrderCondition();
        BeanUtils.copyProperties(boxOrderInfoRequest,condition);
        condition.setMerchantUserId(getMerchantUserID(request.getHeader("token")));
        // Manager variant of the single-order lookup; the rest of the flow matches
        // orderInfoMerchant.
        BoxOrderDTO boxOrderDTO= boxOrderQuery.searchOrderNumber(condition);
        BoxRefundResponse response=new  BoxRefundResponse();
        BeanUtils.copyProperties(boxOrderDTO,response);
        return ResponseUtils.success(response);
    }

}
