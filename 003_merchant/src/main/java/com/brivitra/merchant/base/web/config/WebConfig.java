package com.brivitra.merchant.base.web.config;

/**
 * Web 项目配置。
 *
 */
public class WebConfig {

}
