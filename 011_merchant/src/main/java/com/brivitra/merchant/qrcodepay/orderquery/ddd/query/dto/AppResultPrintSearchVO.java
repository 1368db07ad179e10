/*
 * Carries one page of print-search results back to the caller: the list of result rows, plus the
 * paging data for the page those rows belong to.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultPrintSearch;

import java.util.List;

public class AppResultPrintSearchVO {

    /**
     * Rows of the current page; stays null until the setter is called.
     */
    private List<AppResultPrintSearch> resultPrintSearch;

    private Page page;

    public List<AppResultPrintSearch> getResultPrintSearch() {
        return resultPrintSearch;
    }

    public void setResultPrintSearch(List<AppResultPrintSearch> resultPrintSearch) {
        this.resultPrintSearch = resultPrintSearch;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
