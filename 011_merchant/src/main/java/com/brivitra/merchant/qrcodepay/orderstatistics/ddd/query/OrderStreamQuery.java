/*
 * Declares the order-stream statistics endpoints, with merchant-wide and store-level views side by
 * side. Order counts, comparison line charts and structure pie charts each come as a merchant
 * method and a store method. In each pair, both methods take and return the same types, so in this
 * interface the two differ only by endpoint. Three paged lists follow: store flow, cashier flow
 * and QR-code flow. Every method is a POST that takes the same OrderStreamConversionCondition and
 * declares throws Exception, so one condition object carries the filters for all nine views.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantStoreCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamQrcodeDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamUserCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.PieChartDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition.OrderStreamConversionCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.LineChartDTO;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Base path shared by all nine methods, whose own paths are camelCase. storeCount returns the same
 * PagingResult<MerchantStoreCountDTO> as the merchant interface's storeCount, but it takes the
 * shared conversion condition and sits under a different base path, so the routes do not collide.
 * storeCashier and storeQrcodeCount reuse the user and QR-code flow DTOs from the head back-office
 * interface.
 */
@RequestMapping("/qrcode-order-stream-query")
public interface OrderStreamQuery {

    /**
     * 商户订单统计
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/merchantOrderCount", method = RequestMethod.POST)
    OrderStreamCountDTO merchantOrderCount(OrderStreamConversionCondition condition)throws Exception;

    /**
     * 门店订单统计
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/storeOrderCount", method = RequestMethod.POST)
    OrderStreamCountDTO storeOrderCount(OrderStreamConversionCondition condition)throws Exception;

    /**
     * 商户流水对比折线图
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/merchantLineChart", method = RequestMethod.POST)
    LineChartDTO merchantLineChart(OrderStreamConversionCondition condition)throws Exception;

    /**
     * 门店流水对比折线图
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/storeLineChart", method = RequestMethod.POST)
    LineChartDTO storeLineChart(OrderStreamConversionCondition condition)throws Exception;

    /**
     * 商户流水结构统计
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/merchantPieChart", method = RequestMethod.POST)
    List<PieChartDTO> merchantPieChart(OrderStreamConversionCondition condition)throws Exception;

    /**
     * 门店流水结构统计
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/storePieChart", method = RequestMethod.POST)
    List<PieChartDTO> storePieChart(OrderStreamConversionCondition condition)throws Exception;

    /**
     * 门店流水统计
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/storeCount", method = RequestMethod.POST)
    PagingResult<MerchantStoreCountDTO> storeCount(OrderStreamConversionCondition condition)throws Exception;

    /**
     * 店员流水
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/storeCashier", method = RequestMethod.POST)
    PagingResult<OrderStreamUserCountDTO> storeCashier(OrderStreamConversionCondition condition)throws Exception;

    /**
     * 二维码流水
     * @param condition
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/storeQrcodeCount", method = RequestMethod.POST)
    PagingResult<OrderStreamQrcodeDTO> storeQrcodeCount(OrderStreamConversionCondition condition)throws Exception;
}
