/*
 * Spring MVC mapped interface that exposes two POST queries for extension applications under
 * /business-extend-query.
 */
package com.brivitra.merchant.openapp.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.openapp.ddd.query.condition.ExtendApplicationCondition;
import com.brivitra.merchant.openapp.ddd.query.dto.ExtendApplicationDTO;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 扩展应用相关查询
 */
@RequestMapping("/business-extend-query")
public interface ExtendApplicationQuery {
    @RequestMapping(value = "/query-by-page", method = RequestMethod.POST)
    PagingResult<ExtendApplicationDTO> queryByPage(ExtendApplicationCondition extendApplicationCondition);

    /**
     * Uses the same condition type as queryByPage, but returns a plain list rather than a
     * PagingResult.
     */
    @RequestMapping(value = "/query-all-app", method = RequestMethod.POST)
    List<ExtendApplicationDTO> queryAllApp(ExtendApplicationCondition extendApplicationCondition);


}
