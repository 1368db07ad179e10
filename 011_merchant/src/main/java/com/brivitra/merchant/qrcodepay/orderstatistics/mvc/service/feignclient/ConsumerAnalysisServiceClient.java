/*
 * Declarative HTTP client that calls the consumer analysis endpoints by inheriting their
 * interface.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.feignclient;

import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.ConsumerAnalysisService;

import org.springframework.cloud.netflix.feign.FeignClient;

/**
 * Resolves the target by service name, not by a fixed URL.
 */
@FeignClient(value = "merchant-qrcodepay")
public interface ConsumerAnalysisServiceClient extends ConsumerAnalysisService {
}
