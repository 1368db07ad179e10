/*
 * Declares a Feign client that sends UploadFileService calls to the service registered as
 * merchant-business.
 */
package com.brivitra.merchant.business.ddd.domain.feignclient;

import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient(value = "merchant-business")
public interface UploadFileServiceClient extends UploadFileService {

}
