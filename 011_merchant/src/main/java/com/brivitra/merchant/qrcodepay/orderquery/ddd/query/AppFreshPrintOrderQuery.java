/*
 * Declares six POST endpoints for app print queries under one shared path prefix. They fall into
 * three scopes (order, store and store user), and each scope has a search call returning
 * AppResultPrintSearchVO and a statistics call returning AppResultStatistics. Every method takes
 * its own request type, so the criteria for each scope stay separate even where the result types
 * are shared.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppResultStatistics;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AppResultPrintSearchVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.PrintOrderSearchReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.PrintOrderStatisticsReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.PrintStoreSearchReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.PrintStoreStatisticsReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.PrintStoreUserSearchReq;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request.PrintStoreUserStatisticsReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The class-level path is put in front of every method path, so the first endpoint resolves to
 * /qrcodepay-appfresh-printorder-query/order-search, and changing this prefix changes every URL
 * below.
 */
@RequestMapping(value="/qrcodepay-appfresh-printorder-query")
public interface AppFreshPrintOrderQuery {

    /**
    *app云打印使用查询类*
    */
    @RequestMapping(value = "/order-search",method = RequestMethod.POST)
    AppResultPrintSearchVO orderSearch(PrintOrderSearchReq printOrderSearchReq)throws Exception;

    /**
     * Statistics counterpart of order-search; it declares throws Exception, so callers must handle
     * any checked failure.
     */
    @RequestMapping(value = "/order-statistics",method = RequestMethod.POST)
    AppResultStatistics orderStatistics(PrintOrderStatisticsReq printOrderStatisticsReq)throws Exception;

    /**
     * Store-scope pair: the same two return types as the order pair, with store-specific request
     * types and paths.
     */
    @RequestMapping(value = "/store-search",method = RequestMethod.POST)
    AppResultPrintSearchVO storeSearch(PrintStoreSearchReq printStoreSearchReq)throws Exception;

    @RequestMapping(value = "/store-statistics",method = RequestMethod.POST)
    AppResultStatistics storeStatistics(PrintStoreStatisticsReq printStoreStatisticsReq)throws Exception;

    /**
     * Store-user pair, mirroring the store pair in shape and differing only in request type and
     * path.
     */
    @RequestMapping(value = "/store-user-search",method = RequestMethod.POST)
    AppResultPrintSearchVO storeUserSearch(PrintStoreUserSearchReq printStoreUserSearchReq)throws Exception;

    @RequestMapping(value = "/store-user-statistics",method = RequestMethod.POST)
    AppResultStatistics storeUserStatistics(PrintStoreUserStatisticsReq printStoreUserStatisticsReq)throws Exception;

}
