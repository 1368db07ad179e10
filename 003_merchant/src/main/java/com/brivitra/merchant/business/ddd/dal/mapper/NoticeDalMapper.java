/*
 * Declares the MyBatis count and list queries behind a paged notice list. Both bind the same
 * condition under the name noticeListCondition.
 */
package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.query.condition.NoticeListCondition;
import com.brivitra.merchant.business.ddd.query.dto.NoticeListDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Passing one condition to both methods keeps the total and the page on the same filter.
 */
public interface NoticeDalMapper {

    /**
     * 公告列表件数
     *
     * @param noticeListCondition
     * @return
     */
    int noticeSearchCount(@Param("noticeListCondition") NoticeListCondition noticeListCondition);

    /**
     * 公告列表
     *
     * @param noticeListCondition
     * @return
     */
    List<NoticeListDTO> noticeSearch(@Param("noticeListCondition") NoticeListCondition noticeListCondition);
}
