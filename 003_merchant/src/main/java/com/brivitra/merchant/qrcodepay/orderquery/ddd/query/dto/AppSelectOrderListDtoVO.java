/*
 * Pairs one page of AppSelectOrderListDto rows with the Page that describes it, so both travel
 * together in a single response; each starts null until its setter runs.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.AppSelectOrderListDto;

import java.util.List;

public class AppSelectOrderListDtoVO {

    /**
     * The setter stores the list reference it is given, so later changes to that list show through
     * here.
     */
    private List<AppSelectOrderListDto> orderSearchDto;

    private Page page;

    public List<AppSelectOrderListDto> getOrderSearchDto() {
        return orderSearchDto;
    }

    public void setOrderSearchDto(List<AppSelectOrderListDto> orderSearchDto) {
        this.orderSearchDto = orderSearchDto;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
