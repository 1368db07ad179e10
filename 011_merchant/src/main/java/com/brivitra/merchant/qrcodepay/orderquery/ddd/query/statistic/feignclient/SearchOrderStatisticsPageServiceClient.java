/*
 * Gives callers an injectable Feign proxy that sends the SearchOrderStatisticsPageInterface calls
 * over HTTP to the statistics-query service.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.statistic.feignclient;

import com.brivitra.statisticsquery.web.controller.SearchOrderStatisticsPageInterface;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("statistics-query")
public interface SearchOrderStatisticsPageServiceClient extends SearchOrderStatisticsPageInterface {
}
