package com.brivitra.merchant.microservice;

/**
 * 预授权微服务
 */
public class PreAuthPayService {

    /**
     * 微服务名
     */
    public static final String SERVICE_NAME = "pre-auth";
}
