/*
 * Spring REST controller under /order-stream that gives a logged-in merchant per-store flow
 * totals, paged order rows, one order's full detail, and two CSV downloads. Every handler builds a
 * query condition from the request and then sets the merchant user id from the session, so that
 * value replaces anything copied from the request. It then calls one of four injected query
 * services and maps the returned DTOs onto response objects. A store or real name the data lacks
 * is filled with the session user's merchant name. The two export handlers stream CSV straight
 * into the servlet response and return nothing.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import com.brivitra.merchant.common.PageUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerStreamDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantOrderDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantStoreCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.ManagerOrderStreamQuery;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.MerchantOrderStreamQuery;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.OrderStreamQuery;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition.MerchantExportCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition.OrderStreamConversionCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.OrderDetailDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.request.MerchantDetailsRequest;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.request.MerchantStreamExportRequest;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.request.OrderCountTime;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.request.OrderRequest;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.request.OrderStreamUserCountRequest;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.AliOrderResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.BestPayOrderResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.MerchantOrderDetailsResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.OrderDetailResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.OrderPayDetailResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.OrderStreamByStoreResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.RefundOrderResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.WxOrderResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/order-stream")
public class MerchantOrderStreamController extends BaseController {

    /**
     * Serves the paged store-details listing and both CSV exports.
     */
    @Autowired
    private MerchantOrderStreamQuery merchantOrderStreamQuery;

    /**
     * Used only by orderDetails to load a single order together with its refund and channel
     * sections.
     */
    @Autowired
    private ManagerOrderStreamQuery managerOrderStreamQuery;

    /**
     * Used only by storeCount for the per-store paged totals.
     */
    @Autowired
    private OrderStreamQuery orderStreamQuery;

    /**
     * Gives the per-order exception flag, looked up once for each row in storeDetails and once in
     * orderDetails.
     */
    @Autowired
    private PayOrderQuery payOrderQuery;

    /**
     * 店铺流水统计
     * @param httpSession
     * @param orderStreamUserCountRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/merchant/store-count", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions(value = "22104")
    public Response storeCount (HttpSession httpSession, @RequestBody OrderStreamUserCountRequest orderStreamUserCountRequest) throws Exception {

        OrderStreamConversionCondition orderStreamConversionCondition = new OrderStreamConversionCondition();

        // Spring copies only properties whose names and types match, so request fields without a
        // counterpart on the condition are dropped.
        BeanUtils.copyProperties(orderStreamUserCountRequest , orderStreamConversionCondition);

        // Paging is copied after the bean copy, so the request's page settings are what the query
        // sees.
        PageUtils.copyPage(orderStreamConversionCondition,orderStreamUserCountRequest.getPage());

        // Set after both copies, so the session user id always wins over any same-named request
        // field.
        orderStreamConversionCondition.setMerchantUserId(getUserId(httpSession));

        PagingResult<MerchantStoreCountDTO> result = orderStreamQuery.storeCount(orderStreamConversionCondition);

        // Read once, outside the per-row callback, and reused for every row of the page.
        String merchantName = getUser(httpSession).getMerchantName();

        // The callback only replaces a null store name, so an empty-string store name reaches the
        // client unchanged.
        List<OrderStreamByStoreResponse> repList = com.brivitra.merchant.common.BeanUtils.convertCollection(result.getItems(),OrderStreamByStoreResponse.class,
                (merchantStoreCountDTO, orderStreamByStoreResponse) -> {
                    if(merchantStoreCountDTO.getStoreName() == null){
                        orderStreamByStoreResponse.setStoreName(merchantName);
                    }
        });

        // The "storeCount" key names the list in the paged response, which combines the request
        // page, the query result and the mapped rows.
        return ResponseUtils.successPage(orderStreamUserCountRequest.getPage(), result, "storeCount", repList);
    }

    /**
     * 商户流水明细统计
     * @param httpSession
     * @param merchantDetailsRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/merchant/store-details", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions(value = "22105")
    public Response storeDetails(HttpSession httpSession, @RequestBody MerchantDetailsRequest merchantDetailsRequest) throws Exception {
        ManagerStreamDetailsCondition condition = new ManagerStreamDetailsCondition();

        // Here paging is copied before the bean copy, the reverse of storeCount.
        PageUtils.copyPage(condition,merchantDetailsRequest.getPage());

        BeanUtils.copyProperties(merchantDetailsRequest,condition);

        // Set last so the session user id replaces any copied value.
        condition.setMerchantUserId(getUserId(httpSession));

        PagingResult<MerchantOrderDTO> pagingResult = merchantOrderStreamQuery.findOrderStreamDetails(condition);

        List<MerchantOrderDetailsResponse> repList = com.brivitra.merchant.common.BeanUtils.convertCollection(pagingResult.getItems(), MerchantOrderDetailsResponse.class,
                (merchantOrderDTOS, merchantOrderDetailsResponses) -> {
            // Turns the numeric status and pay entry codes into display text through the
            // OrderPay.Status and PayEntry lookups.
            merchantOrderDetailsResponses.setStatusText(OrderPay.Status.getStatus(merchantOrderDTOS.getStatus()).getName());
            merchantOrderDetailsResponses.setPayEntryText(PayEntry.getPayEntry(merchantOrderDTOS.getPayEntry().intValue()).name);
            // One exception lookup per row, so a page of 20 rows makes 20 payOrderQuery calls.
            merchantOrderDetailsResponses.setOrderException(payOrderQuery.orderIsException(new PayOrderId(merchantOrderDTOS.getOrderId())));
            // Store name falls back on null, but real name falls back on null or an empty string.
            // Each check only catches its own cases.
            if(merchantOrderDTOS.getStoreName() == null){
                // getUser is called again for each row that needs it, unlike storeCount, which
                // caches the merchant name.
                merchantOrderDetailsResponses.setStoreName(getUser(httpSession).getMerchantName());
            }
            if(merchantOrderDTOS.getRealName() == null || merchantOrderDTOS.getRealName().isEmpty()){
                merchantOrderDetailsResponses.setRealName(getUser(httpSession).getMerchantName());
            }
        });

        return ResponseUtils.successPage(merchantDetailsRequest.getPage(), pagingResult, "storeDetails", repList);
    }

    /**
     *  订单详情
     * @param httpSession
     * @param orderRequest
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/merchant/order-details", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions(value = "22106")
    public Response orderDetails(HttpSession httpSession, @RequestBody OrderRequest orderRequest) throws Exception{
        OrderDetailsCondition condition = new OrderDetailsCondition();

        BeanUtils.copyProperties(orderRequest, condition);

        // Sets the order number explicitly even though the bean copy may already have filled it.
        condition.setOrderNumber(orderRequest.getOrderNumber());

        // Scopes the lookup to the session merchant, so the condition carries both the order
        // number and the owner.
        condition.setMerchantUserId(getUserId(httpSession));

        OrderDetailDTO orderDetailDTO = managerOrderStreamQuery.orderDetails(condition);

        // Created before the null check, so an unknown order still returns success, just with
        // every section unset.
        OrderDetailResponse orderDetailResponse = new OrderDetailResponse();

        if(orderDetailDTO != null){

            // Each section is optional and is attached only when its DTO is present. An order paid
            // through one channel therefore carries only that channel's block.
            if(!Objects.equals(orderDetailDTO.getRefundOrderDTOS(),null)){
                // The empty callback means refund rows are plain field-for-field conversions.
                List<RefundOrderResponse> repList = com.brivitra.merchant.common.BeanUtils.convertCollection(orderDetailDTO.getRefundOrderDTOS(), RefundOrderResponse.class,
                        (refundOrderDto, refundOrderResponse) -> {

                        });
                orderDetailResponse.setRefundOrder(repList);
            }

            if(!Objects.equals(orderDetailDTO.getALiOrderDTO(), null)){
                AliOrderResponse aliOrderResponse = new AliOrderResponse();
                BeanUtils.copyProperties(orderDetailDTO.getALiOrderDTO(), aliOrderResponse);
                orderDetailResponse.setAliOrder(aliOrderResponse);
            }

            if(!Objects.equals(orderDetailDTO.getWxOrderDTO(), null)){
                WxOrderResponse wxOrderResponse = new WxOrderResponse();
                BeanUtils.copyProperties(orderDetailDTO.getWxOrderDTO(), wxOrderResponse);
                orderDetailResponse.setWxOrder(wxOrderResponse);
            }

            if(!Objects.equals(orderDetailDTO.getOrderPayDetailDTO(), null)){
                OrderPayDetailResponse orderPayDetailResponse = new OrderPayDetailResponse();

                BeanUtils.copyProperties(orderDetailDTO.getOrderPayDetailDTO(),orderPayDetailResponse);
                // The id comes from the response just filled by copyProperties, so the flag
                // depends on that copy carrying the id across.
                orderPayDetailResponse.setOrderException(payOrderQuery.orderIsException(new PayOrderId(orderPayDetailResponse.getId())));

                // Only null falls back here, for both names; an empty real name is kept, unlike in
                // storeDetails.
                if(orderDetailDTO.getOrderPayDetailDTO().getStoreName() == null){
                    orderPayDetailResponse.setStoreName(getUser(httpSession).getMerchantName());
                }
                if(orderDetailDTO.getOrderPayDetailDTO().getRealName() == null){
                    orderPayDetailResponse.setRealName(getUser(httpSession).getMerchantName());
                }
                orderDetailResponse.setOrderPayDetail(orderPayDetailResponse);
            }

            if(!Objects.equals(orderDetailDTO.getBestPayDTO(), null)){
                BestPayOrderResponse bestPayOrderResponse = new BestPayOrderResponse();
                BeanUtils.copyProperties(orderDetailDTO.getBestPayDTO(), bestPayOrderResponse);
                orderDetailResponse.setBestPayOrder(bestPayOrderResponse);
            }

        }
        // Always a success response, whether or not any section was filled.
        return ResponseUtils.success(orderDetailResponse);
    }

    /**
     * 店铺导出
     * @param httpSession
     * @param response
     * @param orderCountTime
     * @throws Exception
     */
    @RequestMapping(value = "/merchant/store-export", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions(value = "22107")
    public void storeExport(HttpSession httpSession, HttpServletResponse response, OrderCountTime orderCountTime) throws Exception{
        // The stream is taken first, but headers can still be set because nothing is written until
        // the query call below.
        OutputStream out = response.getOutputStream();
        String fileName = "门店流水统计";
        // URL-encodes the non-ASCII file name so it can sit in the header, then ".csv" is appended
        // outside the encoding.
        fileName = URLEncoder.encode(fileName, "UTF-8");
        response.setHeader("Content-Type", "application/force-download");// 设置强制下载不打开
        response.setHeader("Content-disposition", String.format("attachment; filename=\"%s\"", fileName + ".csv"));
        // This sets the same Content-Type header again, so the CSV type with UTF-8 is what is
        // finally sent.
        response.setContentType("application/csv;charset=utf-8");

        MerchantExportCondition condition = new MerchantExportCondition();
        // OrderCountTime has no @RequestBody, so Spring binds it from query or form parameters,
        // which suits a browser download link.
        BeanUtils.copyProperties(orderCountTime,condition);
        condition.setMerchantUserId(getUserId(httpSession));

        // The query writes the whole CSV into the response stream; the void return means nothing
        // else is added to the body.
        merchantOrderStreamQuery.storeExport(out, condition);
    }

    /**
     * Same download pattern as storeExport, but it builds the condition before touching the
     * response and passes condition and stream in the opposite order.
     */
    @RequestMapping(value = "/merchant/orderDetails-export", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Login
    @Permissions(value = "22108")
    public void orderDetailsExport(HttpSession httpSession, HttpServletResponse response, MerchantStreamExportRequest merchantStreamExportRequest) throws Exception{
        ManagerStreamDetailsCondition condition = new ManagerStreamDetailsCondition();
        BeanUtils.copyProperties(merchantStreamExportRequest,condition);
        condition.setMerchantUserId(getUserId(httpSession));
        OutputStream out = response.getOutputStream();
        String fileName = "商户流水明细统计";
        fileName = URLEncoder.encode(fileName, "UTF-8");
        response.setHeader("Content-Type", "application/force-download");// 设置强制下载不打开
        response.setHeader("Content-disposition", String.format("attachment; filename=\"%s\"", fileName + ".csv"));
        response.setContentType("application/csv;charset=utf-8");

        // Rows are filtered by the copied export fields plus the session merchant id set above.
        merchantOrderStreamQuery.orderDetailsExport(condition, out);
    }
}
