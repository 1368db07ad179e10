/*
 * Declares one query contract: a POST to /business-config-ticketing-query/config-ticketing-info
 * that takes a ConfigTicketingInfoRequest and returns a ConfigDTO. The class-level mapping
 * supplies the path prefix placed before the method's path.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.merchant.business.ddd.query.dto.ConfigDTO;
import com.brivitra.merchant.business.ddd.query.request.ConfigTicketingInfoRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/business-config-ticketing-query")
public interface ConfigTicketingQuery {

    /**
     * 查询第三方出票配置信息
     * @param request
     * @return
     */
    @RequestMapping(value = "/config-ticketing-info", method = RequestMethod.POST)
    ConfigDTO configTicketingInfo(ConfigTicketingInfoRequest request);
}
