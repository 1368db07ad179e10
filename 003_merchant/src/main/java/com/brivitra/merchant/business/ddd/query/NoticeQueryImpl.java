/*
 * Returns paged notice lists through one REST endpoint by passing the request condition unchanged
 * to NoticeDalMapper, with no merchant lookup or scoping.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.merchant.business.ddd.dal.mapper.NoticeDalMapper;
import com.brivitra.merchant.business.ddd.query.condition.NoticeListCondition;
import com.brivitra.merchant.business.ddd.query.dto.NoticeListDTO;
import com.brivitra.commons.page.PagingResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class NoticeQueryImpl implements NoticeQuery {
    @Autowired
    private NoticeDalMapper noticeDalMapper;

    @Override
    public PagingResult<NoticeListDTO> noticeList(@RequestBody NoticeListCondition noticeListCondition) {
        PagingResult<NoticeListDTO> pagingResult = new PagingResult<>();
        // The count runs first, and the page query runs only for a positive count.
        int totalCount = noticeDalMapper.noticeSearchCount(noticeListCondition);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<NoticeListDTO> noticeListDTO = noticeDalMapper.noticeSearch(noticeListCondition);
            pagingResult.setItems(noticeListDTO);
        } else {
            // With no matches the total is left unset and items is an empty list, not null.
            List<NoticeListDTO> noticeListDTO = new ArrayList<NoticeListDTO>();
            pagingResult.setItems(noticeListDTO);
        }
        return pagingResult;
    }
}
