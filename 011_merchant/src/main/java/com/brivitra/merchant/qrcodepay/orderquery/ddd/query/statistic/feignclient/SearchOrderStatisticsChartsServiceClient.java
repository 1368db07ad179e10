/*
 * Feign proxy for the statistics-query service; its request paths and methods all come from
 * SearchOrderStatisticsChartsInterface, which it extends.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.statistic.feignclient;

import com.brivitra.statisticsquery.web.controller.SearchOrderStatisticsChartsInterface;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("statistics-query")
public interface SearchOrderStatisticsChartsServiceClient extends SearchOrderStatisticsChartsInterface {
}
