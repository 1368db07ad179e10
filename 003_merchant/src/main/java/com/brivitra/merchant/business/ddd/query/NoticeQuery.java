/*
 * Pages notice rows for display by running a count query and, only when it is positive, the row
 * query, both driven by the same NoticeListCondition. The result type is the partner platform
 * PagingResult, not the commons one used by the other query classes.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.merchant.business.ddd.dal.conditon.NoticeListCondition;
import com.brivitra.merchant.business.ddd.dal.dto.NoticeListDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.NoticeDalMapper;
import com.brivitra.partner.platform.common.basic.PagingResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 官网信息展示
 */

@Component
public class NoticeQuery {


    @Autowired
    private NoticeDalMapper noticeDalMapper;

    /**
     * 公告列表查询
     *
     * @param noticeListCondition
     * @return
     */
    public PagingResult<NoticeListDTO> noticeList(NoticeListCondition noticeListCondition) {
        PagingResult<NoticeListDTO> pagingResult = new PagingResult<>();
        // The count is an int here, so total is only set when at least one notice matches;
        // otherwise items is an empty list.
        int totalCount = noticeDalMapper.noticeSearchCount(noticeListCondition);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<NoticeListDTO> noticeListDTO = noticeDalMapper.noticeSearch(noticeListCondition);
            pagingResult.setItems(noticeListDTO);
        } else {
            List<NoticeListDTO> noticeListDTO = new ArrayList<>();
            pagingResult.setItems(noticeListDTO);
        }

        return pagingResult;

    }

}
