/*
 * Declares the home-page (首页) order-count endpoints under one base path. Each is a POST that takes
 * a request object.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderCountLineReturnDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderCountReturnDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.ManagerOrderCountReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.MerchantOrderCountLinReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.MerchantOrderCountReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.MerchantOrderCountlineReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 首页
 */
@RequestMapping("/merchant-qrcodepay-index-query")
public interface IndexQuery {
    /**
     * Returns an OrderCountReturnDTO that pairs this period's payment total and order count with
     * the previous period's, so one call is enough to compare them.
     */
    @RequestMapping(value = "/merchant-order-count", method = RequestMethod.POST)
    OrderCountReturnDTO merchantOrderCount(MerchantOrderCountReq merchantOrderCountReq);

    @RequestMapping(value = "/merchant-order-count-line", method = RequestMethod.POST)
    OrderCountLineReturnDTO merchantOrderCountLine(MerchantOrderCountlineReq req);

    /**
     * Declared to return Object, so the response shape is set by the implementation, and a caller
     * gets no compile-time type to rely on.
     */
    @RequestMapping(value = "/manager-order-count", method = RequestMethod.POST)
    Object managerOrderCount(ManagerOrderCountReq req);

    /**
     * The path suffix and request type are spelled differently from the merchant line endpoint
     * above, and clients must use both exactly as written.
     */
    @RequestMapping(value = "/manager-order-count-lin", method = RequestMethod.POST)
    Object managerOrderCountLin(MerchantOrderCountLinReq req);
}
