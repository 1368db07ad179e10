/*
 * Feign proxy that forwards the calls declared in SearchOrderInterface to the statistics-query
 * service.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.statistic.feignclient;

import com.brivitra.statisticsquery.web.controller.SearchOrderInterface;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("statistics-query")
public interface SearchOrderServiceClient extends SearchOrderInterface {
}
