/*
 * Wraps a list of SearchQrcodeNameDto entries for JSON output. Because of NON_NULL inclusion, an
 * unset list is omitted from the response instead of appearing as null.
 */
package com.brivitra.merchant.qrcode.mvc.service.dto;

import com.brivitra.merchant.qrcode.mvc.dao.dto.SearchQrcodeNameDto;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SearchQrcodeNameDtoVO {

    private List<SearchQrcodeNameDto> searchQrcodeNameDto;

    public List<SearchQrcodeNameDto> getSearchQrcodeNameDto() {
        return searchQrcodeNameDto;
    }

    public void setSearchQrcodeNameDto(List<SearchQrcodeNameDto> searchQrcodeNameDto) {
        this.searchQrcodeNameDto = searchQrcodeNameDto;
    }

}
