/*
 * Feign proxy whose mappings are inherited from SearchOrderStatisticsInterface, with requests
 * resolved against the statistics-query service name.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.statistic.feignclient;

import com.brivitra.statisticsquery.web.controller.SearchOrderStatisticsInterface;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("statistics-query")
public interface SearchOrderStatisticsServiceClient extends SearchOrderStatisticsInterface {
}
