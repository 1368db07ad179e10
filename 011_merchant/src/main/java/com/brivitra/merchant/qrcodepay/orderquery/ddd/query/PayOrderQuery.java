/*
 * Declares the HTTP contract for querying merchant and store payment orders, their statistics,
 * exports, refunds and third-party bills. The type-level mapping prefixes every method path, so
 * orderInfo answers POST /qrcode-pay-order-query/order-info, and every method is restricted to
 * POST. Several operations come in pairs that share one request type: a query that returns data,
 * and a create-prefixed one that returns nothing. Paths mix hyphenated and camel-case styles, so
 * callers must match them character for character.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query;

import com.beust.jcommander.ParameterException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.command.OrderBillListCommand;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.RefundInfoCommand;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantOrderPayCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantOrderPayCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderBillListDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.RefundInfoDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderPaySearchResult;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.BestPayOrderInfoHisReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.BestPayOrderInfoReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.BusinessExportReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.BusinessExportStoreOrderListReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.GetOrderbyOrderNumberReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.GetOutTradeNoReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.ManagerStatisticsReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.ManagerorderSearchReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.OrderInfoHisReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.OrderInfoReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.OrderMerchantSearchAllReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.SearchStorePayOrderReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.SearchStoreValidPayOrderReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StatisticLineCommonReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StatisticsReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StatisticslineReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.MerchantExportData;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutRefundNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.StoreExportData;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping(value = "/qrcode-pay-order-query")
public interface PayOrderQuery {

    /**
     * Returns results in MerchantOrderPayCommonVO, the same wrapper used by orderInfo,
     * orderInfoHis and managerOrderSearch.
     */
    @RequestMapping(value = "/orderMerchantSearchAll",method = RequestMethod.POST)
    MerchantOrderPayCommonVO orderMerchantSearchAll(OrderMerchantSearchAllReq orderMerchantSearchAllReq) throws Exception;

    /**
     * Shares SearchStoreValidPayOrderReq with createSearchStoreValidPayOrders below; this one
     * returns the search result, while the other returns void.
     */
    @RequestMapping(value = "/searchStoreValidPayOrders",method = RequestMethod.POST)
    OrderPaySearchResult searchStoreValidPayOrders(SearchStoreValidPayOrderReq searchStorePointOrderReq) throws Exception;

    @RequestMapping(value = "/createSearchStoreValidPayOrders",method = RequestMethod.POST)
    void createSearchStoreValidPayOrders(SearchStoreValidPayOrderReq searchStorePointOrderReq) throws Exception;

    /**
     * Uses its own request type, SearchStorePayOrderReq, but returns the same OrderPaySearchResult
     * as the valid-order search above.
     */
    @RequestMapping(value = "/searchStorePayOrders",method = RequestMethod.POST)
    OrderPaySearchResult searchStorePayOrders(SearchStorePayOrderReq searchStorePayOrderReq) throws Exception;

    @RequestMapping(value = "/order-info",method = RequestMethod.POST)
    MerchantOrderPayCommonVO orderInfo(OrderInfoReq orderInfoReq) throws Exception;

    /**
     * Differs from order-info only by the his suffix in the path and by its own request type; both
     * return MerchantOrderPayCommonVO.
     */
    @RequestMapping(value = "/order-infohis",method = RequestMethod.POST)
    MerchantOrderPayCommonVO orderInfoHis(OrderInfoHisReq orderInfoHisReq) throws Exception;

    @RequestMapping(value = "/managerOrderSearch",method = RequestMethod.POST)
    MerchantOrderPayCommonVO managerOrderSearch(ManagerorderSearchReq managerorderSearchReq) throws Exception;

    /**
     * Returns StoreExportData for the request, while create-business-export takes the same
     * BusinessExportReq and returns nothing. Neither declares a checked exception, unlike the
     * search methods.
     */
    @RequestMapping(value = "/business-export",method = RequestMethod.POST)
    StoreExportData businessExport(BusinessExportReq businessExportReq);

    @RequestMapping(value = "/create-business-export",method = RequestMethod.POST)
    void createBusinessExport(BusinessExportReq businessExportReq);

    /**
     * The four statistics endpoints from here on all return MerchantOrderPayCommon, and each takes
     * its own request type.
     */
    @RequestMapping(value = "/statistics",method = RequestMethod.POST)
    MerchantOrderPayCommon statistics(StatisticsReq statisticsReq) throws Exception;

    @RequestMapping(value = "/statistics-line",method = RequestMethod.POST)
    MerchantOrderPayCommon statisticsLine(StatisticslineReq statisticslineReq) throws Exception;

    @RequestMapping(value = "/manager-statistics",method = RequestMethod.POST)
    MerchantOrderPayCommon managerStatistics(ManagerStatisticsReq managerStatisticsReq) throws Exception;

    @RequestMapping(value = "/statistics-line-common",method = RequestMethod.POST)
    MerchantOrderPayCommon statisticsLineCommon(StatisticLineCommonReq statisticsReqComment) throws Exception;

    /**
     * Returns MerchantExportData, a different type from the StoreExportData of business-export;
     * the create variant below takes the same request and returns void.
     */
    @RequestMapping(value = "/businessExportStoreOrderList",method = RequestMethod.POST)
    MerchantExportData businessExportStoreOrderList(BusinessExportStoreOrderListReq request);

    @RequestMapping(value = "/createBusinessExportStoreOrderList",method = RequestMethod.POST)
    void createBusinessExportStoreOrderList(BusinessExportStoreOrderListReq request);

    /**
     * Returns only the order id as a Long; getOrderByOrderNumberOrOutTradeNo further down takes a
     * different request type and returns the whole PayOrder.
     */
    @RequestMapping(value = "/getOrderIdByOrderNumberOrOutTradeNo",method = RequestMethod.POST)
    Long getOrderIdByOrderNumberOrOutTradeNo(GetOutTradeNoReq getOutTradeNoReq);

    @RequestMapping(value = "/searchOrderRefundThirdByOutRefundNo",method = RequestMethod.POST)
    OrderRefundThird searchOrderRefundThirdByOutRefundNo(OutRefundNo outRefundNo);

    @RequestMapping(value = "/thirdPartyBill",method = RequestMethod.POST)
    List<OrderBillListDTO> thirdPartyBill(OrderBillListCommand command) throws Exception;

    /**
     * ParameterException comes from the JCommander library and is unchecked, so the throws clause
     * does not force callers to catch it.
     */
    @RequestMapping(value = "/refundInfo",method = RequestMethod.POST)
    List<RefundInfoDTO> refundInfo(RefundInfoCommand command)throws ParameterException;

    /**
     * Takes a PayOrderId and answers with a String rather than a boolean.
     */
    @RequestMapping(value = "/orderIsException",method = RequestMethod.POST)
    String orderIsException(PayOrderId payOrderId);

    /**
     * Both this and bestPayOrderInfoHis return void, and each takes its own request type.
     */
    @RequestMapping(value = "/bestPayOrderInfo",method = RequestMethod.POST)
    void bestPayOrderInfo(BestPayOrderInfoReq req);

    @RequestMapping(value = "/bestPayOrderInfoHis",method = RequestMethod.POST)
    void bestPayOrderInfoHis(BestPayOrderInfoHisReq req);

    @RequestMapping(value = "/getOrderByOrderNumberOrOutTradeNo",method = RequestMethod.POST)
    PayOrder getOrderByOrderNumberOrOutTradeNo(GetOrderbyOrderNumberReq getOrderbyOrderNumberReq);

    /**
     * Both the single parameter, named result, and the return value are Long.
     */
    @RequestMapping(value = "/getMerchantOrderCount",method = RequestMethod.POST)
    Long getMerchantOrderCount(Long result) throws Exception;
}
