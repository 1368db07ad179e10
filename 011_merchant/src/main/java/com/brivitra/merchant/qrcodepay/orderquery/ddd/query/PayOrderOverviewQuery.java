/*
 * Declares the order overview endpoints: day and month order counts with turnover, an overview
 * search, and four kinds of chart (turnover, refund, transaction type and channel). The day/month
 * figures and each chart exist in a merchant-level form and a store-level form, each with its own
 * request type. The two forms share a return type, so OrderOverViewDTO, OrderAmountChart,
 * OrderTypeChart and OrderChannelChart each serve both scopes. Two more lookups return order lists
 * narrowed to a store user or to a static QR code id, in the same MerchantOrderPayCommonVO as the
 * overview search.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantOrderPayCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderAmountChart;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderChannelChart;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderOverViewDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderTypeChart;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.GetDtoAmountForStoreReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.GetStoreOrderForStoreUser;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.GetStoreOrderQrcodeIdReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.OrderOverviewSearchReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.PayorderDayMonthReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StatisRefundOrderForStoreReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StatisticOrderForStoreReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StatisticsOrderChannelForReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StatisticsOrderChannelForStoreReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StatisticsOrderForMerchantStoreReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StatisticsOrderMerchantReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StatisticsOrderTypeForReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.StatisticsRefundOrderForReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Method paths here are camelCase method names appended to this prefix, for example
 * /qrcode-payorderoverview-query/orderOfDayAndMonth, and Spring matches paths with case
 * sensitivity by default, so a client must use the exact casing. Turnover and refund charts both
 * return OrderAmountChart, so a caller can tell them apart only by the endpoint it called. Store
 * variants are paired by path and return type, not by request-type name: the store
 * transaction-type chart takes StatisticOrderForStoreReq. Every endpoint accepts only POST and
 * declares throws Exception.
 */
@RequestMapping(value= "/qrcode-payorderoverview-query")
public interface PayOrderOverviewQuery {
    /**
     * 当日、当月订单数和营业额
     */
    @RequestMapping(value= "/orderOfDayAndMonth", method = RequestMethod.POST)
    OrderOverViewDTO orderOfDayAndMonth(PayorderDayMonthReq payOrderDSl) throws Exception;

    /**
     * 订单总览搜索条件
     */
    @RequestMapping(value= "/orderOverviewSearch", method = RequestMethod.POST)
    MerchantOrderPayCommonVO orderOverviewSearch(OrderOverviewSearchReq payOrderDSl) throws Exception;


    /**
     * 统计营业额图表
     */
    @RequestMapping(value= "/statisticsOrderForMerchant", method = RequestMethod.POST)
    OrderAmountChart statisticsOrderForMerchant(StatisticsOrderMerchantReq orderCommon) throws Exception;

    /**
     * 统计退款图表
     */
    @RequestMapping(value= "/statisticsRefundOrderFor", method = RequestMethod.POST)
    OrderAmountChart statisticsRefundOrderFor(StatisticsRefundOrderForReq orderCommon) throws Exception;


    /**
     * 订单总览交易分析图表
     */
    @RequestMapping(value= "/statisticsOrderTypeFor", method = RequestMethod.POST)
    OrderTypeChart statisticsOrderTypeFor(StatisticsOrderTypeForReq orderCommon) throws Exception;

    /**
     * 订单总览交易渠道统计图表
     */
    @RequestMapping(value= "/statisticsOrderChannelFor", method = RequestMethod.POST)
    OrderChannelChart statisticsOrderChannelFor(StatisticsOrderChannelForReq orderCommon) throws Exception;

    /**
     * 统计营业额图表
     */
    @RequestMapping(value= "/statisticsOrderForMerchantStore", method = RequestMethod.POST)
    OrderAmountChart statisticsOrderForMerchantStore(StatisticsOrderForMerchantStoreReq orderCommon) throws Exception;

    /**
     * 统计退款图表
     */
    @RequestMapping(value= "/statisticsRefundOrderForStore", method = RequestMethod.POST)
    OrderAmountChart statisticsRefundOrderForStore(StatisRefundOrderForStoreReq orderCommon) throws Exception;


    /**
     * 订单总览交易分析图表
     */
    @RequestMapping(value= "/statisticsOrderTypeForStore", method = RequestMethod.POST)
    OrderTypeChart statisticsOrderTypeForStore(StatisticOrderForStoreReq orderCommon) throws Exception;

    /**
     * 订单总览交易渠道统计图表
     */
    @RequestMapping(value= "/statisticsOrderChannelForStore", method = RequestMethod.POST)
    OrderChannelChart statisticsOrderChannelForStore(StatisticsOrderChannelForStoreReq orderCommon) throws Exception;

    /**
     * 获取订单列表--门店员
     * @param qrcodepayStoreUserId
     */
    @RequestMapping(value= "/getStoreOrderForStoreUser", method = RequestMethod.POST)
    MerchantOrderPayCommonVO getStoreOrderForStoreUser(GetStoreOrderForStoreUser qrcodepayStoreUserId)throws Exception;


    /**
     * 获取订单列表--静态二维码
     */
    @RequestMapping(value= "/getStoreOrderForQrcodeId", method = RequestMethod.POST)
    MerchantOrderPayCommonVO getStoreOrderForQrcodeId(GetStoreOrderQrcodeIdReq orderQRCodeSelectCommond)throws Exception;

    /**
     * 当日、当月订单数和营业额--店铺
     */
    @RequestMapping(value= "/getDtoForOrderAmountForStore", method = RequestMethod.POST)
    OrderOverViewDTO getDtoForOrderAmountForStore(GetDtoAmountForStoreReq payOrderDSl) throws Exception;

}
