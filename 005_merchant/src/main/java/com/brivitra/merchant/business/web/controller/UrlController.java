/*
 * Returns the product.api.domain property from the Spring Environment as the payload of a success
 * response; unlike the other controllers, this endpoint carries no @Login annotation.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.ResponseUtils;
import com.brivitra.merchant.base.web.controller.BaseController;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 获取地址
 */
@RestController
@RequestMapping("/domain")
@Api(value = "获取地址接口", tags = "获取地址接口")
public class UrlController extends BaseController {

    @Autowired
    private Environment environment;

    @RequestMapping(value = "/get-pro-domain", produces = "application/json")
    public Response getProDomain(){
        // getProperty yields null when the property is absent, and that null is passed to success
        // unchanged.
        return ResponseUtils.success(environment.getProperty("product.api.domain"));
    }

}
