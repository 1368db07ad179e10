/*
 * Turns AppFreshStatisticsQuery into a Spring Cloud Feign client whose calls go over HTTP to the
 * service named merchant-qrcodepay.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.feignclient;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.AppFreshStatisticsQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface AppFreshStatisticsQueryClient extends AppFreshStatisticsQuery {
}
