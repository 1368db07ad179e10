/*
 * Spring Cloud Feign generates an implementation of ManagerUserApplication whose methods become
 * HTTP requests to the merchant-business service.
 */
package com.brivitra.merchant.business.ddd.application.feignclient;

import com.brivitra.merchant.business.ddd.application.ManagerUserApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

public @FeignClient(value = "merchant-business")   interface ManagerUserApplicationClient extends ManagerUserApplication {

}
