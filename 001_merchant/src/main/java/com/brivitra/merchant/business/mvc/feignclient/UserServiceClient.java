package com.brivitra.merchant.business.mvc.feignclient;

import com.brivitra.merchant.business.mvc.service.UserService;

import org.springframework.cloud.netflix.feign.FeignClient;

/**
 * 商户后台Feign客户端--用户相关
 */
@FeignClient("merchant-business")
public interface UserServiceClient
    extends UserService{
}
