/*
 * Declares the merchant back-office (商户后台) endpoints for paged per-store flow statistics and paged
 * payment details, plus an export for each. The queries return PagingResult pages. The two exports
 * return void and take their own request types rather than the query conditions.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerStreamDetailsCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.MerchantOrderStreamCountCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantOrderDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantStoreCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.OrderDetailExportReq;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request.StoreExportReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Base path spelled as shown, which differs from the sibling query interfaces' prefixes; clients
 * must use it exactly as written. Because of that different prefix, findOrderStreamDetails here
 * does not clash with the same method path in the head back-office interface.
 */
@RequestMapping("/qrcord-merchant-orderstream-query")
public interface MerchantOrderStreamQuery {

    /**商户后台门店流水统计
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-count", method = RequestMethod.POST)
    PagingResult<MerchantStoreCountDTO> storeCount(MerchantOrderStreamCountCondition condition) throws Exception;

    /**商户后台门店流水导出
     * @throws Exception
     */
    @RequestMapping(value = "/store-export", method = RequestMethod.POST)
    void storeExport(StoreExportReq storeExportReq) throws Exception;

    /**商户后台收款明细
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/findOrderStreamDetails", method = RequestMethod.POST)
    PagingResult<MerchantOrderDTO> findOrderStreamDetails(ManagerStreamDetailsCondition condition)throws Exception;

    /**
     * Exports order details. The request type is OrderDetailExportReq, not the
     * ManagerStreamDetailsCondition used by the details query, and the path is camelCase while the
     * store export above is hyphenated.
     */
    @RequestMapping(value = "/orderDetailsExport", method = RequestMethod.POST)
    void orderDetailsExport(OrderDetailExportReq orderDetailExportReq) throws Exception;
}
