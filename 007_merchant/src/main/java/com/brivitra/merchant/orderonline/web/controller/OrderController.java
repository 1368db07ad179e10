/*
 * Exposes the online-ordering HTTP endpoints under /orderonline/order, turning validated request
 * forms into command or search objects. State changes go to OrderApplication and reads go to
 * OrderQuery; several handlers chain the two, running a command and then querying the customer and
 * kitchen receipts for the order it touched. Where a command needs the merchant user, that user is
 * resolved from the request's "token" header through RedisService. Payment results and table
 * changes are pushed to checkout-counter and applet clients through static WebSocket handler
 * methods. The payment callback is the one endpoint without @Token and with no HTTP method
 * restriction, and it returns a plain string instead of a Response.
 */
package com.brivitra.merchant.orderonline.web.controller;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.websocket.AppletWebSocketHandler;
import com.brivitra.merchant.base.websocket.CheckoutCounterWebSocketHandler;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.orderonline.application.order.CallNumberCommand;
import com.brivitra.merchant.orderonline.application.order.CreatePaymentQRCodeCommand;
import com.brivitra.merchant.orderonline.application.order.CreatePaymentQRCodeResult;
import com.brivitra.merchant.orderonline.application.order.OrderAcceptCommand;
import com.brivitra.merchant.orderonline.application.order.OrderAcceptResult;
import com.brivitra.merchant.orderonline.application.order.OrderAddCommand;
import com.brivitra.merchant.orderonline.application.order.OrderAddGoodsCommand;
import com.brivitra.merchant.orderonline.application.order.OrderAddResult;
import com.brivitra.merchant.orderonline.application.order.OrderApplication;
import com.brivitra.merchant.orderonline.application.order.OrderCashPayCommand;
import com.brivitra.merchant.orderonline.application.order.OrderCashPayResult;
import com.brivitra.merchant.orderonline.application.order.OrderChangeTableCommand;
import com.brivitra.merchant.orderonline.application.order.OrderChangeTableResult;
import com.brivitra.merchant.orderonline.application.order.OrderCloseCommand;
import com.brivitra.merchant.orderonline.application.order.OrderPayCallBackCommand;
import com.brivitra.merchant.orderonline.application.order.OrderPayCallBackResult;
import com.brivitra.merchant.orderonline.application.order.OrderRefundCommand;
import com.brivitra.merchant.orderonline.application.order.OrderRejectCommand;
import com.brivitra.merchant.orderonline.application.order.OrderRemoveGoodsCommand;
import com.brivitra.merchant.orderonline.application.order.OrderRetreatResult;
import com.brivitra.merchant.orderonline.application.order.OrderScanerPayCommand;
import com.brivitra.merchant.orderonline.application.order.OrderScanerPayResult;
import com.brivitra.merchant.orderonline.constant.CommonConstant;
import com.brivitra.merchant.orderonline.domain.order.model.Order;
import com.brivitra.merchant.orderonline.query.model.order.CustomerReceiptResult;
import com.brivitra.merchant.orderonline.query.model.order.KitchenReceiptResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderCallNumberResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderDetailSearch;
import com.brivitra.merchant.orderonline.query.model.order.OrderDetailSearchResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderFlowExportResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderFlowSearch;
import com.brivitra.merchant.orderonline.query.model.order.OrderFlowSearchResult;
import com.brivitra.merchant.orderonline.query.model.order.OrderSearch;
import com.brivitra.merchant.orderonline.query.model.order.OrderSearchResult;
import com.brivitra.merchant.orderonline.query.model.order.ReceiptSearch;
import com.brivitra.merchant.orderonline.query.order.OrderQuery;
import com.brivitra.merchant.orderonline.web.request.CallNumberForm;
import com.brivitra.merchant.orderonline.web.request.CallNumberSearchForm;
import com.brivitra.merchant.orderonline.web.request.CustomerReceiptSearchForm;
import com.brivitra.merchant.orderonline.web.request.OrderAcceptForm;
import com.brivitra.merchant.orderonline.web.request.OrderAddForm;
import com.brivitra.merchant.orderonline.web.request.OrderAddGoodsForm;
import com.brivitra.merchant.orderonline.web.request.OrderCashPayForm;
import com.brivitra.merchant.orderonline.web.request.OrderChangeTableForm;
import com.brivitra.merchant.orderonline.web.request.OrderFlowSearchForm;
import com.brivitra.merchant.orderonline.web.request.OrderFreeForm;
import com.brivitra.merchant.orderonline.web.request.OrderPayCallBackForm;
import com.brivitra.merchant.orderonline.web.request.OrderRefundForm;
import com.brivitra.merchant.orderonline.web.request.OrderRejectForm;
import com.brivitra.merchant.orderonline.web.request.OrderRemoveGoodsForm;
import com.brivitra.merchant.orderonline.web.request.OrderScanerPayForm;
import com.brivitra.merchant.orderonline.web.request.OrderSearchDetailForm;
import com.brivitra.merchant.orderonline.web.request.OrderSearchForm;
import com.brivitra.merchant.orderonline.web.request.PaymentQRCodeForm;
import com.brivitra.merchant.orderonline.web.request.TakeMealForm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Each handler builds Response(true) up front and fills its data only after the downstream calls
 * return, so an exception thrown along the way propagates out of the handler and that response is
 * never returned.
 */
@Controller
@RequestMapping(value = "/orderonline/order")
public class OrderController extends BaseController{
    /**
     * Used only by payCallBack, which logs the raw callback parameters as JSON.
     */
    private static final Logger log = LoggerFactory.getLogger(OrderController.class);

    /**
     * The state-changing calls in this controller all go through this service: ordering,
     * accepting, rejecting, paying, refunding, closing and calling numbers.
     */
    @Autowired
    private OrderApplication orderApplication;

    /**
     * Read side: order lists and details, customer and kitchen receipts, flow reports and exports,
     * and the call-number board.
     */
    @Autowired
    private OrderQuery orderQuery;

    /**
     * Resolves the merchant user id from the "token" header value. It is used by add, accept,
     * reject, scanerPay, createPaymentQRCode and refund (for refund only when the form has no user
     * id).
     */
    @Autowired
    private RedisService redisService;
    /**
     * 查询订单列表
     * @param form
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response search(@Validated @RequestBody OrderSearchForm form,BindingResult bindingResult)throws Exception{
        // The inherited releaseError is given the binding result before any search object is
        // built. Every handler calls it first, except payCallBack, which logs before calling it.
        releaseError(bindingResult);
        Response response = new Response(true);
        Page page = form.getPage();
        // A client that sends no page gets page 1 with 20 rows. A client-supplied page is passed
        // through unchanged, so its values are not checked here.
        if (page == null) {
            page = new Page();
            page.setPageNO(1);
            page.setEveryPageCount(20);
        }
        // Filters go to OrderQuery exactly as received, so any null filter is handled (or not) by
        // the query layer.
        OrderSearch search = new OrderSearch(form.getStoreId(),form.getStartDate(),form.getEndDate(),form.getUserId(),form.getOrderNumber(),form.getOrderStatusList());
        OrderSearchResult result = orderQuery.search(search,page);
        // The page is taken from the result rather than the request, so the client sees whatever
        // paging data the query filled in, next to the orderList.
        Map<String,Object> storeOrderResult = new HashMap<>();
        storeOrderResult.put("page",result.getPage());
        storeOrderResult.put("orderList",result.getOrderList());
        response.setData(storeOrderResult);
        return response;
    }

    /**
     * 查询订单详情
     * @param form
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search-detail",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response searchDetail(@Validated @RequestBody OrderSearchDetailForm form,BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        OrderDetailSearch search = new OrderDetailSearch(form.getId());
        OrderDetailSearchResult result = orderQuery.searchOrderDetail(search);
        response.setData(result);
        return response;
    }

    /**
     * 点餐
     * @param request
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/add",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response add(HttpServletRequest request,@Validated @RequestBody OrderAddForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        // The user comes from the token header, not from the form, so a client cannot choose which
        // merchant user places the order.
        Long userId = redisService.getMerchantUserID(request.getHeader("token"));
        // The id argument is null because no order exists yet. The ALREADY status code is passed
        // in explicitly rather than chosen inside the command.
        OrderAddCommand command = new OrderAddCommand(null,form.getStoreId(),userId,form.getCartId(),form.getTableId(),form.getPeopleCount(),form.getOrderNote(), Order.Status.ALREADY.getCode());
        OrderAddResult orderAddResult = orderApplication.addOrder(command);

        // Both receipts are looked up by the new order id together with the addTimes value the
        // command returned. Other receipt lookups in this controller pass null instead.
        ReceiptSearch search = new ReceiptSearch(orderAddResult.getOrderId(),orderAddResult.getAddTimes());
        CustomerReceiptResult customerReceiptResult = orderQuery.searchCustomerReceipt(search);
        KitchenReceiptResult kitchenReceiptResult = orderQuery.searchKitchenReceipt(search);

        // Same response shape as add-goods and accept: a map holding customerReceipt and
        // kitchenReceipt.
        Map<String,Object> map = new HashMap<>();
        map.put("customerReceipt",customerReceiptResult);
        map.put("kitchenReceipt",kitchenReceiptResult);

        response.setData(map);
        return response;
    }

    /**
     * 添加商品
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/add-goods",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response addGoods(@Validated @RequestBody OrderAddGoodsForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        // Only the order id and the cart id are passed; unlike add, no user id is resolved for
        // adding goods.
        OrderAddGoodsCommand command = new OrderAddGoodsCommand(form.getId(),form.getCartId());
        OrderAddResult orderAddResult = orderApplication.orderAddGoods(command);

        // The receipt key pairs the order id with the addTimes returned for this addition, as in
        // add.
        ReceiptSearch search = new ReceiptSearch(orderAddResult.getOrderId(),orderAddResult.getAddTimes());
        CustomerReceiptResult customerReceiptResult = orderQuery.searchCustomerReceipt(search);
        KitchenReceiptResult kitchenReceiptResult = orderQuery.searchKitchenReceipt(search);

        Map<String,Object> map = new HashMap<>();
        map.put("customerReceipt",customerReceiptResult);
        map.put("kitchenReceipt",kitchenReceiptResult);

        response.setData(map);
        return response;
    }

    /**
     * 接单
     * @param request
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/accept",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response accept(HttpServletRequest request,@Validated @RequestBody OrderAcceptForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        Long userId = redisService.getMerchantUserID(request.getHeader("token"));
        // The accepting user is taken from the token, so the form only needs the order id.
        OrderAcceptCommand command = new OrderAcceptCommand(form.getId(),userId);
        OrderAcceptResult orderAcceptResult = orderApplication.accept(command);

        // The order id comes from the form and addTimes from the accept result, because the
        // command works on an existing order.
        ReceiptSearch search = new ReceiptSearch(form.getId(),orderAcceptResult.getAddTimes());
        CustomerReceiptResult customerReceiptResult = orderQuery.searchCustomerReceipt(search);
        KitchenReceiptResult kitchenReceiptResult = orderQuery.searchKitchenReceipt(search);

        Map<String,Object> map = new HashMap<>();
        map.put("customerReceipt",customerReceiptResult);
        map.put("kitchenReceipt",kitchenReceiptResult);

        response.setData(map);
        return response;
    }

    /**
     * 拒单
     * @param request
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/reject",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response reject(HttpServletRequest request,@Validated @RequestBody OrderRejectForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        Long userId = redisService.getMerchantUserID(request.getHeader("token"));
        OrderRejectCommand command = new OrderRejectCommand(form.getId(),userId);
        // Nothing is read back after a rejection; the response carries no data.
        orderApplication.reject(command);
        return response;
    }

    /**
     * 订单移除商品并退货
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/remove-goods",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response removeGoods(@Validated @RequestBody OrderRemoveGoodsForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        // The listed order goods are passed through as sent. The retreat result from the
        // application goes straight into the response data.
        OrderRemoveGoodsCommand command = new OrderRemoveGoodsCommand(form.getId(),form.getOrderGoodsList());
        OrderRetreatResult result = orderApplication.orderRetreatGoods(command);
        response.setData(result);
        return response;
    }

    /**
     * 修改桌台
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/change-table",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response changeTable(@Validated @RequestBody OrderChangeTableForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        OrderChangeTableCommand command = new OrderChangeTableCommand(form.getId(),form.getTableId());
        OrderChangeTableResult result = orderApplication.orderChangeTable(command);
        // The applet clients are told only when the command reports an old table id. Otherwise the
        // call ends with a plain success response and no message.
        if(result.getOldTableId()!=null){
            Map<String,Object> resultMap = new HashMap<>();
            // The message carries the CHANGE_TABLE type code plus the new table's id, name, cart
            // id and people count, so applet clients can switch over without another request.
            resultMap.put("type", CommonConstant.AppletWebSocketType.CHANGE_TABLE.getCode());
            resultMap.put("oldTableId",result.getOldTableId());
            resultMap.put("newTableId",result.getNewTableId());
            resultMap.put("newTableName",result.getNewTableName());
            resultMap.put("newCartId",result.getNewCartId());
            resultMap.put("newPeopleCount",result.getNewPeopleCount());
            // The old table id picks the customers to notify; the new cart and table ids are
            // passed alongside the message.
            AppletWebSocketHandler.sendMessageToTableCustomersAndSet(resultMap,result.getOldTableId(),result.getNewCartId(),result.getNewTableId());
        }
        return response;
    }

    /**
     * 免单
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/free",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response free(@Validated @RequestBody OrderFreeForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        // The key and order id go into a close command marked with the FREE status code.
        OrderCloseCommand command = new OrderCloseCommand(form.getKey(),form.getId(), Order.Status.FREE.getCode());
        orderApplication.free(command);
        return response;
    }

    /**
     * 逃单
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/fled",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response fled(@Validated @RequestBody OrderFreeForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        // Reuses OrderFreeForm and the same orderApplication.free call as the free endpoint; only
        // the FLED status code differs.
        OrderCloseCommand command = new OrderCloseCommand(form.getKey(),form.getId(),Order.Status.FLED.getCode());
        orderApplication.free(command);
        return response;
    }

    /**
     * 到店现金支付
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/cash-pay",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response cashPay(HttpServletRequest request,@Validated @RequestBody OrderCashPayForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        // Only the order id is passed; no user id is resolved for cash payment.
        OrderCashPayCommand command = new OrderCashPayCommand(form.getId());
        OrderCashPayResult result = orderApplication.cashPay(command);

        // The receipt lookup uses the id from the payment result with a null addTimes.
        ReceiptSearch search = new ReceiptSearch(result.getId(),null);
        CustomerReceiptResult customerReceiptResult = orderQuery.searchCustomerReceipt(search);

        Map<String,Object> resultMap = new HashMap<>();
        // The customer receipt goes to the store's checkout counter over WebSocket, tagged with
        // the CUSTOMER type and the caller's raw token header. The HTTP response itself carries no
        // data.
        resultMap.put("type", CommonConstant.CheckoutCounterWebSocketType.CUSTOMER.getCode());
        resultMap.put("token",request.getHeader("token"));
        resultMap.put("customerReceipt",customerReceiptResult);
        // Addressed by the store id from the payment result, through the one-user sender. The
        // payment callback uses the all-user sender instead.
        CheckoutCounterWebSocketHandler.sendMessageToOneUser(resultMap,result.getStoreId());
        return response;
    }

    /**
     * 到店扫码支付
     * @param request
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/scaner-pay",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response scanerPay(HttpServletRequest request,@Validated @RequestBody OrderScanerPayForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        Long userId = redisService.getMerchantUserID(request.getHeader("token"));
        // Auth code, pay type and channel from the form are passed through together with the user
        // from the token.
        OrderScanerPayCommand command = new OrderScanerPayCommand(form.getId(),userId,form.getAuthCode(),form.getPayType(),
                form.getChannel());
        OrderScanerPayResult result = orderApplication.scanerPay(command);

        // Unlike cashPay, the receipt is looked up by the form's order id; addTimes is null here
        // as well.
        ReceiptSearch search = new ReceiptSearch(form.getId(),null);
        CustomerReceiptResult customerReceiptResult = orderQuery.searchCustomerReceipt(search);

        Map<String,Object> resultMap = new HashMap<>();
        resultMap.put("type", CommonConstant.CheckoutCounterWebSocketType.CUSTOMER.getCode());
        resultMap.put("token",request.getHeader("token"));
        resultMap.put("customerReceipt",customerReceiptResult);
        // Same CUSTOMER message as cashPay, sent to the store id from the scan-pay result.
        CheckoutCounterWebSocketHandler.sendMessageToOneUser(resultMap,result.getStoreId());
        return response;
    }


    /**
     * 生成支付二维码
     * @param request
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/create-payment-qrcode",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response createPaymentQRCode(HttpServletRequest request,@Validated @RequestBody PaymentQRCodeForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        Long userId = redisService.getMerchantUserID(request.getHeader("token"));
        // The channel from the form and the user from the token go with the order id. The QR code
        // result is returned as-is.
        CreatePaymentQRCodeCommand command = new CreatePaymentQRCodeCommand(form.getId(),form.getChannel(),userId);
        CreatePaymentQRCodeResult result = orderApplication.createOrderPayQRCode(command);
        response.setData(result);
        return response;
    }

    /**
     * 退款
     * @param request
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/refund",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response refund(HttpServletRequest request,@Validated @RequestBody OrderRefundForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        // A user id in the form takes precedence; only when it is missing is the token's user
        // used. The form is changed in place before the command is built from it.
        if(form.getUserId() == null){
            form.setUserId(redisService.getMerchantUserID(request.getHeader("token")));
        }
        // The refund amount is passed through unchanged; this controller does no amount checks.
        OrderRefundCommand command = new OrderRefundCommand(form.getKey(),form.getId(),form.getUserId(),form.getRefundAmount());
        orderApplication.refund(command);
        return response;
    }

    /**
     * 订单流水概况
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search-order-flow-profile",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response searchOrderFlowProfile(@Validated @RequestBody OrderFlowSearchForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        // Built the same way as in searchOrderFlow and exportFlow: store id and date range only.
        OrderFlowSearch search = new OrderFlowSearch(form.getStoreId(),form.getStartDate(),form.getEndDate());
        OrderFlowSearchResult result = orderQuery.searchOrderFlowProfile(search);
        response.setData(result);
        return response;
    }

    /**
     * 流水列表
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search-order-flow",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response searchOrderFlow(@Validated @RequestBody OrderFlowSearchForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        // Same search object as the profile endpoint, but it calls searchOrderFlow for the
        // detailed list.
        OrderFlowSearch search = new OrderFlowSearch(form.getStoreId(),form.getStartDate(),form.getEndDate());
        OrderFlowSearchResult result = orderQuery.searchOrderFlow(search);
        response.setData(result);
        return response;
    }

    /**
     * 导出流水
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/export-flow",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response exportFlow(@Validated @RequestBody OrderFlowSearchForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        OrderFlowSearch search = new OrderFlowSearch(form.getStoreId(),form.getStartDate(),form.getEndDate());
        // The export result gives a file name and an open input stream. The bytes are sent inline
        // as Base64 under "file" rather than as a download.
        OrderFlowExportResult result = orderQuery.searchForExport(search);
        Map<String,String> resultMap = new HashMap<>();
        resultMap.put("fileName",result.getFileName());
        //读取文件内容
        InputStream fis = result.getInputStream();
        try {
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            // Reads in 100-byte chunks. For a 250-byte file the reads return 100, 100 and 50, then
            // -1, which ends the loop.
            byte[] buff = new byte[100];
            int rc = 0;
            while ((rc = fis.read(buff, 0, 100)) > 0) {
                swapStream.write(buff, 0, rc);
            }
            // Base64 output uses only ASCII characters, so turning it into a String gives the same
            // text under any default charset.
            resultMap.put("file",new String(Base64.encodeBase64(swapStream.toByteArray())));
        } catch (Exception e) {
            // The stack trace is printed and the same exception is rethrown, so the caller still
            // sees the failure and the finally block still closes the stream.
            e.printStackTrace();
            throw e;
        } finally {
            if (fis != null) {
                try {
                    // A failure while closing is only printed. It does not replace a result or an
                    // exception that is already in flight.
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        response.setData(resultMap);
        return response;
    }

    /**
     * 查询顾客小票
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search-customer-receipt",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response searchCustomerReceipt(@Validated @RequestBody CustomerReceiptSearchForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        // A null addTimes is passed, the same lookup that cashPay, scanerPay and payCallBack use.
        ReceiptSearch search = new ReceiptSearch(form.getId(),null);
        CustomerReceiptResult result = orderQuery.searchCustomerReceipt(search);
        response.setData(result);
        return response;
    }

    /**
     * 呼号
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/call-number",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response callNumber(@Validated @RequestBody CallNumberForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        CallNumberCommand command = new CallNumberCommand(form.getId());
        // The number is called for the order given by form id. The board that is returned is then
        // queried by the form's store id, which this code does not check against that order.
        orderApplication.callNumber(command);
        // Returning the store's refreshed call-number state lets the client redraw the board
        // without a second request.
        OrderCallNumberResult result = orderQuery.queryCallNumber(form.getStoreId());
        response.setData(result);
        return response;
    }

    /**
     * 取餐
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/take-meal",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response takeMeal(@Validated @RequestBody TakeMealForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        CallNumberCommand command = new CallNumberCommand(form.getId());
        // Uses the same CallNumberCommand type as callNumber but a different application method,
        // then returns the same refreshed board.
        orderApplication.takeMeal(command);
        OrderCallNumberResult result = orderQuery.queryCallNumber(form.getStoreId());
        response.setData(result);
        return response;
    }

    /**
     * 支付回调
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/pay-call-back",produces = {"application/json"})
    @ResponseBody
    public String payCallBack(@Validated OrderPayCallBackForm form, BindingResult bindingResult)throws Exception{
        // The parameters are logged before releaseError, so callbacks whose binding failed are
        // still recorded. The form is bound from request parameters, not a JSON body.
        log.info("在线点餐支付回调参数：{}", JSONObject.toJSONString(form));
        releaseError(bindingResult);
        // The callback fields are copied unchanged into the command, including the snake_case
        // payment fields and the store, table and cart ids.
        OrderPayCallBackCommand command = new OrderPayCallBackCommand(form.getCode(),form.getTrade_state(),form.getOut_trade_no(),form.getTrade_id(),
                form.getErr_msg(),form.getPay_time(),form.getAttach(),form.getType(),form.getOpenid(),form.getStoreId(),form.getTableId(),form.getCartId());
        OrderPayCallBackResult result = orderApplication.payCallBack(command);
        // Checkout clients are notified only when the result asks for a customer receipt;
        // otherwise only the success string is returned.
        if(result.getPrintCustomer()){
            ReceiptSearch search = new ReceiptSearch(result.getId(),null);
            CustomerReceiptResult customerReceiptResult = orderQuery.searchCustomerReceipt(search);
            Map<String,Object> resultMap = new HashMap<>();
            resultMap.put("type", CommonConstant.CheckoutCounterWebSocketType.CUSTOMER.getCode());
            resultMap.put("customerReceipt",customerReceiptResult);
            // Kitchen printing is looked at only inside the customer branch. When it is set, the
            // type is overwritten to CUSTOMER_KITCHEN and the kitchen receipt is added to the same
            // message.
            if(result.getPrintKitchen()){
                //打印后厨小票
                KitchenReceiptResult kitchenReceiptResult = orderQuery.searchKitchenReceipt(search);
                resultMap.put("type",CommonConstant.CheckoutCounterWebSocketType.CUSTOMER_KITCHEN.getCode());
                resultMap.put("kitchenReceipt",kitchenReceiptResult);
            }
            // Sent to all users of the store, unlike the one-user sends in cashPay and scanerPay.
            CheckoutCounterWebSocketHandler.sendMessageToAllUser(resultMap,result.getStoreId());
            //通知收银台刷新订单
            Map<String,Object> refreshMap = new HashMap<>();
            refreshMap.put("type", CommonConstant.CheckoutCounterWebSocketType.ORDER_REFRESH.getCode());
            CheckoutCounterWebSocketHandler.sendMessageToAllUser(refreshMap,result.getStoreId());
        }
        // The success string from the application result is the whole reply body; no Response
        // wrapper is used here.
        return result.getSuccess();
    }


    /**
     * 出餐 查询呼号
     * @param form
     * @param bindingResult
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search-call-number",method = RequestMethod.POST,produces = {"application/json"})
    @ResponseBody
    @Token
    public Response searchCallNumber(@Validated @RequestBody CallNumberSearchForm form, BindingResult bindingResult)throws Exception{
        releaseError(bindingResult);
        Response response = new Response(true);
        // Read-only counterpart of callNumber and takeMeal: it returns the same board without
        // changing any order.
        OrderCallNumberResult result = orderQuery.queryCallNumber(form.getStoreId());
        response.setData(result);
        return response;
    }

}
