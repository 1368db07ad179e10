/*
 * Feign turns each EditPhoneApplication method into a remote HTTP call to the service registered
 * as merchant-business.
 */
package com.brivitra.merchant.business.ddd.application.feignclient;

import com.brivitra.merchant.business.ddd.application.EditPhoneApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

public @FeignClient(value = "merchant-business")  interface EditPhoneApplicationClient extends EditPhoneApplication {
}
