/*
 * Bundles one page of cancel-list rows with its paging details; both are plain mutable fields set
 * and read through the accessors, with nothing computed or checked.
 */
package com.brivitra.merchant.weixinmp.mvc.service.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.CancelList;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Null fields are dropped from the JSON, so a result built without paging has no page key at all.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CancelListVO {

    private List<CancelList> cancelLists;
    //分页
    private Page page;

    public List<CancelList> getCancelLists() {
        return cancelLists;
    }

    public void setCancelLists(List<CancelList> cancelLists) {
        this.cancelLists = cancelLists;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
