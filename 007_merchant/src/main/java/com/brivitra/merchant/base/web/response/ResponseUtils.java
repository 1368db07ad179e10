/*
 * Builds Response objects for web answers: a success with optional data or a named data entry, a
 * paged success that also records the total on the Page, and a failure carrying an error code and
 * message.
 */
package com.brivitra.merchant.base.web.response;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.partner.platform.common.basic.PagingResult;

import java.util.List;
import java.util.Objects;

public class ResponseUtils {
	public static Response success() {
		return ResponseUtils.success(null);
	}

	public static Response success(Object resultObject) {
		Response rs = new Response();

		rs.setSuccess(true);
		rs.setData(resultObject);

		return rs;
	}

	/**
	 * Reuses the given Response when it is not null and creates one otherwise; either way the
	 * result is marked successful and gains the named entry.
	 */
	public static Response success(Response rs, String dataName, Object object) {
		if (rs == null) {
			rs = new Response();
		}
		rs.setSuccess(true);
		rs.putData(dataName, object);

		return rs;
	}

	public static Response success(String dataName, Object object) {
		return ResponseUtils.success(new Response(), dataName, object);
	}

	public static <T> PageResponse successPage(Page page, PagingResult pagingResult, String dataName, List<T> objList) {
		PageResponse rs = new PageResponse();
		// A null page throws NullPointerException here, before the response gets any field;
		// otherwise the page is changed in place to carry the result's total.
		Objects.requireNonNull(page).setTotalCount(pagingResult.getTotal());
		rs.setPage(page);
		rs.setSuccess(true);
		rs.putData(dataName, objList);

		return rs;
	}

	public static Response error(String errCode, String errMsg) {
		Response rs = new Response();

		rs.setSuccess(false);
		rs.setErr_code(errCode);
		rs.setErr_msg(errMsg);

		return rs;
	}

	/** A success answer with camel-case field names (success, errCode, errMsg, data). */
	public static <T> com.brivitra.commons.response.CamelResponse<T> successCamel(T data) {
		return new com.brivitra.commons.response.CamelResponse<T>(true, null, null, data);
	}
}
