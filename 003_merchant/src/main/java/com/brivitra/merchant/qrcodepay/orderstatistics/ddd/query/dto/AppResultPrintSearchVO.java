/*
 * Pairs one page of receipt-print search rows with the Page that describes it, as a plain mutable
 * holder with no validation.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultPrintSearch;

import java.util.List;

/**
 * @desc 小票打印查询对象
 */
public class AppResultPrintSearchVO {

    /**
     * Stays null until setResultPrintSearch is called, and the setter stores the given list
     * reference as it is.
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
