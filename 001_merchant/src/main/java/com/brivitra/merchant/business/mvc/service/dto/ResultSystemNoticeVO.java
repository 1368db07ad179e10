/*
 * Carries one page of system-notice results together with the Page that describes them, so that
 * one object returns both.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import com.brivitra.merchant.business.mvc.dao.dto.ResultSystemNotice;
import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

public class ResultSystemNoticeVO {

    /**
     * Holds null until setResultSystemNotice is called, because no empty-list default is set.
     */
    private List< ResultSystemNotice > resultSystemNotice;

    /**
     * Holds the paging state for the list above, and both fields are set on their own.
     */
    private Page page;

    public List< ResultSystemNotice > getResultSystemNotice() {
        return resultSystemNotice;
    }

    public void setResultSystemNotice( List< ResultSystemNotice > resultSystemNotice ) {
        this.resultSystemNotice = resultSystemNotice;
    }

    public Page getPage() {
        return page;
    }

    public void setPage( Page page ) {
        this.page = page;
    }
}
