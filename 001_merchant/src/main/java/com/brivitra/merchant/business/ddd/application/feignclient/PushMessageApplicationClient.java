/*
 * Spring Cloud builds a proxy that sends every PushMessageApplication method call as an HTTP
 * request to merchant-business.
 */
package com.brivitra.merchant.business.ddd.application.feignclient;

import com.brivitra.merchant.business.ddd.application.PushMessageApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

public @FeignClient(value = "merchant-business") interface PushMessageApplicationClient extends PushMessageApplication {
}
