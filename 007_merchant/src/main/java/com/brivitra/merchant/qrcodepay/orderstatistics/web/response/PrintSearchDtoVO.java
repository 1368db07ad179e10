/*
 * Wraps a list of PrintSearchDto rows with the Page that describes their paging, so both go out in
 * one JSON object; either property is omitted when it is null.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.brivitra.merchant.base.web.request.Page;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrintSearchDtoVO {

    private List<PrintSearchDto> printSearchDto;

    private Page page;

    public List<PrintSearchDto> getPrintSearchDto() {
        return printSearchDto;
    }

    public void setPrintSearchDto(List<PrintSearchDto> printSearchDto) {
        this.printSearchDto = printSearchDto;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
