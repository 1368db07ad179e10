/*
 * Feign proxy sending the calls declared in SearchTransactionInterface to the statistics-query
 * service; it adds no methods of its own.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.statistic.feignclient;

import com.brivitra.statisticsquery.web.controller.SearchTransactionInterface;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("statistics-query")
public interface SearchTransactionServiceClient extends SearchTransactionInterface {
}
