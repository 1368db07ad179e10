/*
 * Declares one POST-mapped Spring contract that returns the current AgentVersionRecode.
 */
package com.brivitra.merchant.business.mvc.service;

import com.brivinia.partner.platform.model.AgentVersionRecode;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping( "business-merchantversion-recode" )
public interface MerchantVersionRecodeService {

    /**
     * It takes no arguments and declares a checked Exception, which every caller must handle or
     * rethrow.
     */
    @RequestMapping(value = "get-now-version",method = RequestMethod.POST)
    AgentVersionRecode getNowVersion() throws Exception;
}
