/*
 * Feign proxy for IndexQuery; its inherited methods become HTTP calls to merchant-qrcodepay.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.feignclient;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.IndexQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface IndexQueryClient extends IndexQuery {
}
