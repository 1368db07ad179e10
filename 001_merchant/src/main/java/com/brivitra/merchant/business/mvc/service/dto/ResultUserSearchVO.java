/*
 * Carries one page of user-search results together with the Page that describes them, so that one
 * object returns both.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import com.brivitra.merchant.business.mvc.dao.dto.ResultUserSearch;
import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

public class ResultUserSearchVO {

    /**
     * Holds null until setResultUserSearches is called, because no empty-list default is set.
     */
    private List< ResultUserSearch > resultUserSearches;

    /**
     * Holds the paging state for the list above, and the two setters have no fixed order.
     */
    private Page page;

    public List< ResultUserSearch > getResultUserSearches() {
        return resultUserSearches;
    }

    public void setResultUserSearches( List< ResultUserSearch > resultUserSearches ) {
        this.resultUserSearches = resultUserSearches;
    }

    public Page getPage() {
        return page;
    }

    public void setPage( Page page ) {
        this.page = page;
    }
}
