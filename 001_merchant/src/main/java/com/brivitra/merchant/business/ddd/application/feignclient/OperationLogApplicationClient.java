/*
 * Feign builds a proxy that forwards OperationLogApplication's calls as HTTP requests to the
 * service named merchant-business.
 */
package com.brivitra.merchant.business.ddd.application.feignclient;

import com.brivitra.merchant.business.ddd.application.OperationLogApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

public @FeignClient(value = "merchant-business") interface OperationLogApplicationClient extends OperationLogApplication{
}
