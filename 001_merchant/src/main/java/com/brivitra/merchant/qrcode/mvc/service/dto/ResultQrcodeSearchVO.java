/*
 * Carries one page of QR code search results along with its Page details for JSON responses. With
 * NON_NULL inclusion, Jackson leaves out whichever of the two fields is unset rather than writing
 * null.
 */
package com.brivitra.merchant.qrcode.mvc.service.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcode.mvc.dao.dto.ResultQrcodeSearch;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * 二维码查询结果展示实体类
 **/
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ResultQrcodeSearchVO {

    /**二维码列表**/
    private List<ResultQrcodeSearch> resultQrcodeSearches;

    /**页号数**/
    private Page page;

    public List<ResultQrcodeSearch> getResultQrcodeSearches() {
        return resultQrcodeSearches;
    }

    /**
     * Stores the caller's list reference as given, without copying it.
     */
    public void setResultQrcodeSearches(List<ResultQrcodeSearch> resultQrcodeSearches) {
        this.resultQrcodeSearches = resultQrcodeSearches;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
