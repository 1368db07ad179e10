/*
 * Declares one remote query that returns a page of notice list rows for a NoticeListCondition,
 * bound to POST /merchant-business-notice-query/notice-list.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.business.ddd.query.condition.NoticeListCondition;
import com.brivitra.merchant.business.ddd.query.dto.NoticeListDTO;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping(value = "/merchant-business-notice-query")
public interface NoticeQuery {

    /**
     * The condition adds no fields of its own, so paging and filtering come only from
     * QueryCondition.
     */
    @RequestMapping(value = "/notice-list", method = RequestMethod.POST)
    PagingResult<NoticeListDTO> noticeList(NoticeListCondition condition);
}
