/*
 * Builds the success and error responses returned by web handlers: plain responses with one data
 * value, responses with named data entries, paged responses whose page carries the total count
 * from a paging result, and a generic camel-case response. The success builders set the success
 * flag to true, and the error builder sets it to false with a code and message.
 */
package com.brivitra.merchant.common;

import com.brivitra.commons.response.CamelResponse;
import com.brivitra.merchant.base.web.response.PageResponse;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.partner.platform.common.basic.PagingResult;

import java.util.List;
import java.util.Objects;

public class ResponseUtils {

    public static Response success() {
        return success(null);
    }

    public static Response success(Object data) {
        Response response = new Response();
        response.setSuccess(true);
        response.setData(data);
        return response;
    }

    /**
     * An existing response may be passed in to add another named entry to it; null starts a fresh
     * one.
     */
    public static Response success(Response response, String dataName, Object data) {
        if (response == null) {
            response = new Response();
        }
        response.setSuccess(true);
        response.putData(dataName, data);
        return response;
    }


    public static Response success(String dataName, Object data) {
        return success(new Response(), dataName, data);
    }

    public static <T> PageResponse successPage(com.brivitra.merchant.base.web.request.Page page, PagingResult pagingResult, String dataName, List<T> data) {
        PageResponse pageResponse = new PageResponse();
        // A null page throws NullPointerException here before anything is set, and the paging
        // result's total is written into the caller's own page object, which the response then
        // holds.
        Objects.requireNonNull(page).setTotalCount(pagingResult.getTotal());
        pageResponse.setPage(page);
        pageResponse.setSuccess(true);
        pageResponse.putData(dataName, data);
        return pageResponse;
    }


    /**
     * Same as the paged success above, for results paged by the commons PagingResult.
     */
    public static <T> PageResponse successPage(com.brivitra.merchant.base.web.request.Page page, com.brivitra.commons.page.PagingResult pagingResult, String dataName, List<T> data) {
        PageResponse pageResponse = new PageResponse();
        Objects.requireNonNull(page).setTotalCount(pagingResult.getTotal());
        pageResponse.setPage(page);
        pageResponse.setSuccess(true);
        pageResponse.putData(dataName, data);
        return pageResponse;
    }

    /**
     * 成功返回 with camel-case field names (success, errCode, errMsg, data).
     */
    public static <T> CamelResponse<T> successCamel(T data) {
        // Error code and message stay null on success.
        return new CamelResponse<>(true, null, null, data);
    }

    public static Response error(String errorCode, String errorMsg) {
        Response response = new Response();
        response.setSuccess(false);
        response.setErr_code(errorCode);
        response.setErr_msg(errorMsg);
        return response;
    }
}
