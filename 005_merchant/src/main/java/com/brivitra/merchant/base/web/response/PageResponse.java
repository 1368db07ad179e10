/*
 * Puts a Page into the response data map under "page". The getter is ignored by Jackson, so the
 * page appears only inside data.
 */
package com.brivitra.merchant.base.web.response;

import com.brivitra.merchant.base.web.request.Page;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class PageResponse extends Response {
	public void setPage(Page page) {
		putData("page", page);
	}

	@JsonIgnore
	public Page getPage() {
		return (Page) getData("page");
	}
}
