/*
 * Feign proxy that sends the calls declared in StatisticsInterface to the statistics-query
 * service, adding no methods itself.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.statistic.feignclient;

import com.brivitra.statisticsquery.web.controller.StatisticsInterface;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("statistics-query")
public interface SyncOrderServiceClient extends StatisticsInterface{

}
