package com.brivitra.merchant.base.web.request;

/**
 * Paging parameters. pageNO starts at 1 and everyPageCount defaults to 20 rows; setters accept any
 * value without checking.
 */
public class Page {
	private int pageNO = 1;
	private int everyPageCount = 20;
	private int totalCount;

	public int getPageNO() {
		return this.pageNO;
	}

	public int getEveryPageCount() {
		return this.everyPageCount;
	}

	public int getTotalCount() {
		return this.totalCount;
	}

	public void setPageNO(int pageNO) {
		this.pageNO = pageNO;
	}

	public void setEveryPageCount(int everyPageCount) {
		this.everyPageCount = everyPageCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
