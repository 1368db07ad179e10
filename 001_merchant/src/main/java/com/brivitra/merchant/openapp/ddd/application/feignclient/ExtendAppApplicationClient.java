/*
 * Lets callers invoke ExtendAppApplication remotely; Feign builds the implementation and sends its
 * calls to merchant-business.
 */
package com.brivitra.merchant.openapp.ddd.application.feignclient;

import com.brivitra.merchant.openapp.ddd.application.ExtendAppApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface ExtendAppApplicationClient extends ExtendAppApplication{
}
