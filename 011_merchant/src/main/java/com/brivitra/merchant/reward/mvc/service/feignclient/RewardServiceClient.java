/*
 * Feign client that calls the merchant-qrcodepay service through every mapping inherited from
 * RewardService.
 */
package com.brivitra.merchant.reward.mvc.service.feignclient;

import com.brivitra.merchant.reward.mvc.service.RewardService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface RewardServiceClient extends RewardService {
}
