/*
 * Declares the cashier-side order HTTP contract: a POST search and a POST lookup of one order's
 * info, both returning MerchantPayOrderCommonVO. MerchantOrderCashierServiceClient extends it, so
 * Feign derives its requests from these mappings.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.request.MerchantOrderInfoReq;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.request.OrderSearchReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping(value = "/qrcodepay-merchant-cashier-service")
public interface MerchantOrderCashierService {

    /**
     * Path resolves to /qrcodepay-merchant-cashier-service/order-search; Feign sends the request
     * object as the body.
     */
    @RequestMapping(value = "/order-search",method = RequestMethod.POST)
    public MerchantPayOrderCommonVO orderSearch(OrderSearchReq orderSearchReq) throws Exception;

    @RequestMapping(value = "/order-indo",method = RequestMethod.POST)
    public MerchantPayOrderCommonVO orderInfo(MerchantOrderInfoReq orderInfoReq) throws Exception;
}
