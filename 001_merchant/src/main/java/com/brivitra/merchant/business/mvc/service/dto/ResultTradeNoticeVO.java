/*
 * Carries one page of trade-notice results together with the Page that describes them, so that one
 * object returns both.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import com.brivitra.merchant.business.mvc.dao.dto.ResultTradeNotice;
import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

public class ResultTradeNoticeVO {

    /**
     * Holds null until setResultTradeNotices is called, because no empty-list default is set.
     */
    private List< ResultTradeNotice > resultTradeNotices;

    /**
     * Holds the paging state for the list above, and the two setters have no fixed order.
     */
    private Page page;

    public List< ResultTradeNotice > getResultTradeNotices() {
        return resultTradeNotices;
    }

    public void setResultTradeNotices( List< ResultTradeNotice > resultTradeNotices ) {
        this.resultTradeNotices = resultTradeNotices;
    }

    public Page getPage() {
        return page;
    }

    public void setPage( Page page ) {
        this.page = page;
    }
}
