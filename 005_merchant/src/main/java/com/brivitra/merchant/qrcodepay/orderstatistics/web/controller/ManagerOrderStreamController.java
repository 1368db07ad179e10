/*
 * Serves store-manager order-flow statistics under /order-stream/store: paged counts per cashier
 * and per QR code, paged flow details, one order's full detail, and two CSV exports. Each handler
 * copies request fields into a query condition with Spring BeanUtils, sets the merchant user id
 * from the session, then calls OrderStreamQuery or ManagerOrderStreamQuery. Paged handlers convert
 * DTO items to response classes with the common BeanUtils.convertCollection and return them
 * through ResponseUtils.successPage under a named key. PayOrderQuery only supplies the exception
 * flag on detail results. Export handlers set download headers and hand the servlet output stream
 * to the query, which writes the body.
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
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerOrderStreamCountCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerStreamDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamDetailsDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamQrcodeDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamUserCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.ManagerOrderStreamQuery;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.OrderStreamQuery;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition.OrderStreamConversionCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.OrderDetailDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.request.MerchantStreamExportRequest;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.request.OrderCountTime;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.request.OrderRequest;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.request.OrderStreamDetailsRequest;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.request.OrderStreamUserCountRequest;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.AliOrderResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.BestPayOrderResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.OrderDetailResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.OrderPayDetailResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.OrderStreamByQrcodeResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.OrderStreamByStoreUserResponse;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.OrderStreamDetailsResponse;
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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 订单流水统计 店长相关
 */
@RestController
@RequestMapping("/order-stream")
public class ManagerOrderStreamController extends BaseController {

	/**
	 * Backs the details, order-details and both export handlers.
	 */
	@Autowired
	private ManagerOrderStreamQuery managerOrderStreamQuery;

	/**
	 * Used only by the cashier-count and QR-code-count handlers.
	 */
	@Autowired
	private OrderStreamQuery orderStreamQuery;

	/**
	 * Consulted only to set the orderException flag on detail rows and on an order's pay detail.
	 */
	@Autowired
    private PayOrderQuery payOrderQuery;


    /**
     * 按收银员统计流水
     */
    @RequestMapping(value = "/store/cashier-count", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("22204")
    public Response storeCashier(HttpSession httpSession, @RequestBody OrderStreamUserCountRequest orderStreamUserCountRequest) throws Exception {
        // Spring BeanUtils copies only the properties whose names and types match between request
        // and condition.
        OrderStreamConversionCondition orderStreamConversionCondition = new OrderStreamConversionCondition();
        BeanUtils.copyProperties(orderStreamUserCountRequest,orderStreamConversionCondition);
        // Paging comes from the request's page object and is copied after the bean copy here.
        // storeQrcodeCount uses the opposite order.
        PageUtils.copyPage(orderStreamConversionCondition,orderStreamUserCountRequest.getPage());
        // This is set after copyProperties, so a same-named request property cannot replace the
        // session user id.
        orderStreamConversionCondition.setMerchantUserId(this.getUserId(httpSession));
        PagingResult<OrderStreamUserCountDTO> pagingResult = orderStreamQuery.storeCashier(orderStreamConversionCondition);
        // The callback is empty, so each response item carries only what the collection conversion
        // gives it.
        List<OrderStreamByStoreUserResponse> repList = com.brivitra.merchant.common.BeanUtils.convertCollection(pagingResult.getItems(),
                OrderStreamByStoreUserResponse.class, (dto,response) -> {
                });

        // The request page, the query's PagingResult and the converted list go into the response,
        // with the list under the key "cashier".
        return ResponseUtils.successPage(orderStreamUserCountRequest.getPage(),pagingResult,"cashier",repList);
    }


    /**
     * 按二维码统计
     */
    @RequestMapping(value = "/store/qrcode-count", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions("22205")
    public Response storeQrcodeCount(HttpSession httpSession, @RequestBody OrderStreamUserCountRequest orderStreamUserCountRequest) throws Exception {
        OrderStreamConversionCondition orderStreamConversionCondition = new OrderStreamConversionCondition();
        // Paging is copied before the bean copy, the reverse of storeCashier. Any same-named
        // request properties are applied afterwards.
        PageUtils.copyPage(orderStreamConversionCondition,orderStreamUserCountRequest.getPage());
        BeanUtils.copyProperties(orderStreamUserCountRequest,orderStreamConversionCondition);
        // Set after both copies, so the session user id is the value the query sees.
        orderStreamConversionCondition.setMerchantUserId(this.getUserId(httpSession));
        PagingResult<OrderStreamQrcodeDTO> result = orderStreamQuery.storeQrcodeCount(orderStreamConversionCondition);
        List<OrderStreamByQrcodeResponse> repList = com.brivitra.merchant.common.BeanUtils.convertCollection(result.getItems(),
                OrderStreamByQrcodeResponse.class, (dto,response) -> {
                });
        // Same paged envelope as storeCashier, with the items under the key "qrCode".
        return ResponseUtils.successPage(orderStreamUserCountRequest.getPage(),result,"qrCode",repList);
    }


    /**
	 * 流水明细
	 */
	@RequestMapping(value = "/store/details", produces = "application/json")
	@ResponseBody
	@Login
	@Permissions("22206")
	public Response storeOrderSteamDetails(HttpSession httpSession, @RequestBody OrderStreamDetailsRequest orderStreamDetailsRequest) throws Exception {
		// Uses ManagerOrderStreamQuery rather than OrderStreamQuery, with the manager-specific
		// details condition.
		ManagerStreamDetailsCondition condition = new ManagerStreamDetailsCondition();
		PageUtils.copyPage(condition, orderStreamDetailsRequest.getPage());
		BeanUtils.copyProperties(orderStreamDetailsRequest, condition);
		condition.setMerchantUserId(this.getUserId(httpSession));
		PagingResult<OrderStreamDetailsDTO> pagingResult = managerOrderStreamQuery.findOrderStreamDetails(condition);
		// The callback fills three derived fields on each row that a plain property copy cannot
		// produce.
		List<OrderStreamDetailsResponse> repList = com.brivitra.merchant.common.BeanUtils.convertCollection(pagingResult.getItems(), OrderStreamDetailsResponse.class, (dto,response)->{
			// The numeric status is turned into display text through the OrderPay.Status lookup.
			response.setStatusText(OrderPay.Status.getStatus(dto.getStatus()).getName());
			// intValue() is called on payEntry, so each DTO must carry a non-null pay entry or the
			// whole page fails.
			response.setPayEntryText(PayEntry.getPayEntry(dto.getPayEntry().intValue()).name);
            // Makes one PayOrderQuery call per row. A page of 20 rows therefore costs 20 extra
            // lookups.
            response.setOrderException(payOrderQuery.orderIsException(new PayOrderId(dto.getOrderId())));
		});
		return ResponseUtils.successPage(orderStreamDetailsRequest.getPage(), pagingResult, "orderStreamDetails", repList);
	}

	/**
	 * 流水明细 汇总订单,退款订单
	 */
	@RequestMapping(value = "/store/order-details", produces = "application/json")
	@ResponseBody
	@Login
	@Permissions("22207")
	public Response orderStreamOrderDetails(HttpSession httpSession, @RequestBody OrderRequest orderRequest) throws Exception {
		// Only the order number and the session user id reach the condition. Other OrderRequest
		// fields play no part.
		OrderDetailsCondition condition = new OrderDetailsCondition();
		condition.setOrderNumber(orderRequest.getOrderNumber());
		condition.setMerchantUserId(this.getUserId(httpSession));
		// The query assembles the order together with its refunds and per-channel payment records.
		OrderDetailDTO orderDetailDTO = managerOrderStreamQuery.orderDetails(condition);
		// Created before the null check, so a missing order still returns success with an empty
		// response object.
		OrderDetailResponse orderDetailResponse = new OrderDetailResponse();
		if (orderDetailDTO != null) {
			// Each part is mapped only when present. An order without, for example, a WeChat
			// record leaves wxOrder unset.
			if (!Objects.equals(orderDetailDTO.getRefundOrderDTOS(), null)) {
				List<RefundOrderResponse> repList = com.brivitra.merchant.common.BeanUtils.convertCollection(orderDetailDTO.getRefundOrderDTOS(),
						RefundOrderResponse.class, (refundOrderDto, response) -> {});
				orderDetailResponse.setRefundOrder(repList);
			}
			if (!Objects.equals(orderDetailDTO.getALiOrderDTO(), null)) {
				AliOrderResponse aliOrderResponse = new AliOrderResponse();
				BeanUtils.copyProperties(orderDetailDTO.getALiOrderDTO(), aliOrderResponse);
				orderDetailResponse.setAliOrder(aliOrderResponse);
			}
			if (!Objects.equals(orderDetailDTO.getWxOrderDTO(), null)) {
				WxOrderResponse wxOrderResponse = new WxOrderResponse();
				BeanUtils.copyProperties(orderDetailDTO.getWxOrderDTO(), wxOrderResponse);
				orderDetailResponse.setWxOrder(wxOrderResponse);
			}
			if (!Objects.equals(orderDetailDTO.getOrderPayDetailDTO(), null)) {
				OrderPayDetailResponse orderPayDetailResponse = new OrderPayDetailResponse();
				BeanUtils.copyProperties(orderDetailDTO.getOrderPayDetailDTO(), orderPayDetailResponse);
				// The flag is looked up with the id copied into the response, so it depends on
				// copyProperties having filled getId.
				orderPayDetailResponse.setOrderException(payOrderQuery.orderIsException(new PayOrderId(orderPayDetailResponse.getId())));
				orderDetailResponse.setOrderPayDetail(orderPayDetailResponse);
			}
			if (!Objects.equals(orderDetailDTO.getBestPayDTO(), null)) {
				BestPayOrderResponse bestPayOrderResponse = new BestPayOrderResponse();
				BeanUtils.copyProperties(orderDetailDTO.getBestPayDTO(), bestPayOrderResponse);
				orderDetailResponse.setBestPayOrder(bestPayOrderResponse);
			}
		}
		// Whether populated or empty, the response is wrapped the same way.
		return ResponseUtils.success(orderDetailResponse);
	}

	/**
	 * 店长流水明细导出
	 */
	@RequestMapping(value = "/store/details-export", produces = "application/json")
	@ResponseBody
	@Login
	@Permissions("22208")
	public void orderStreamDetailsExport(HttpSession httpSession, HttpServletResponse response, MerchantStreamExportRequest merchantStreamExportRequest)
			throws Exception {

		ManagerStreamDetailsCondition condition = new ManagerStreamDetailsCondition();
		BeanUtils.copyProperties(merchantStreamExportRequest, condition);
		condition.setMerchantUserId(this.getUserId(httpSession));
		// The stream is fetched here, but nothing is written until every header below is set.
		// Headers set after the body starts would be lost once the response commits.
		OutputStream out = response.getOutputStream();

		// 设置文档名字
		String fileName = "店长流水明细统计";
		// URL-encoding keeps the Chinese file name as ASCII percent-escapes inside the header
		// value.
		fileName = URLEncoder.encode(fileName, "UTF-8");

		response.setHeader("Content-Type", "application/force-download");
		response.setHeader("Content-disposition", String.format("attachment; filename=\"%s\"", fileName + ".csv"));
		// setContentType replaces the force-download Content-Type header set just above, so the
		// response goes out as application/csv in UTF-8.
		response.setContentType("application/csv;charset=utf-8");

		// The query writes the CSV rows straight to the response stream. This method neither
		// flushes nor closes it.
		managerOrderStreamQuery.orderDetailsExport(condition, out);
	}

	/**
	 * 店长流水概览根据时间导出
	 */
	@RequestMapping(value = "/store/manager-export", produces = "application/json")
	@ResponseBody
	@Login
	@Permissions("22209")
	public void orderStreamManagerExport(HttpSession httpSession, HttpServletResponse response, OrderCountTime orderCountTime) throws Exception {
		ManagerOrderStreamCountCondition condition = new ManagerOrderStreamCountCondition();
		// The time-range fields come from OrderCountTime by matching property names. The session
		// user id is set afterwards.
		BeanUtils.copyProperties(orderCountTime, condition);
		condition.setMerchantUserId(this.getUserId(httpSession));
		OutputStream outputStream = response.getOutputStream();
		// 设置文档名字
		String fileName = "店长流水概览";
		// Same encoding as the details export, giving a percent-encoded file name with a .csv
		// suffix appended.
		fileName = URLEncoder.encode(fileName, "UTF-8");

		response.setHeader("Content-Type", "application/force-download");
		response.setHeader("Content-disposition", String.format("attachment; filename=\"%s\"", fileName + ".csv"));
		response.setContentType("application/csv;charset=utf-8");

		// As with the details export, the query owns writing the CSV body to the response stream.
		managerOrderStreamQuery.managerExport(condition, outputStream);
	}

}
