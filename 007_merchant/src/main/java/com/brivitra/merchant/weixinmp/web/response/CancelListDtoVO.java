/*
 * Response body that carries a list of CancelListDto entries together with paging data in a Page.
 */
package com.brivitra.merchant.weixinmp.web.response;

import com.brivitra.merchant.base.web.request.Page;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * With NON_NULL, Jackson leaves any null field out of the JSON, so an unset page produces no page
 * key at all.
 */
@JsonInclude(value=JsonInclude.Include.NON_NULL)
public class CancelListDtoVO {
    private List<CancelListDto> cancelListDto;
    private Page page;
    public List<CancelListDto> getCancelListDto() {
        return cancelListDto;
    }
    public void setCancelListDto(List<CancelListDto> cancelListDto) {
        this.cancelListDto = cancelListDto;
    }
    public Page getPage() {
        return page;
    }
    public void setPage(Page page) {
        this.page = page;
    }

}
