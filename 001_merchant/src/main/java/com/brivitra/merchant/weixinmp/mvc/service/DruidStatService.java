/*
 * Declares a Spring MVC request mapping contract exposing one GET endpoint, /druid/stat, returning
 * an untyped result.
 */
package com.brivitra.merchant.weixinmp.mvc.service;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Prefix applied to every method mapping declared below.
 */
@RequestMapping("/druid")
public interface DruidStatService {
    
    @RequestMapping(value = "/stat", method = RequestMethod.GET)
    public Object druidStatus();

}
