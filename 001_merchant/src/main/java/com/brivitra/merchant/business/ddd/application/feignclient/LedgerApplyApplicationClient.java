/*
 * Lets callers use LedgerApplyApplication without a local implementation; Feign sends every
 * inherited method call to merchant-business remotely.
 */
package com.brivitra.merchant.business.ddd.application.feignclient;

import com.brivitra.merchant.business.ddd.application.LedgerApplyApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

public @FeignClient(value = "merchant-business") interface LedgerApplyApplicationClient extends LedgerApplyApplication{
}
