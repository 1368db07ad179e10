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

	/** Rows per page, for a limit/offset select. */
	public int getLimit() {
		return this.everyPageCount;
	}

	/** Rows before this page, for a limit/offset select: page 3 of 20 rows starts at 40. */
	public int getOffset() {
		return (this.pageNO - 1) * this.everyPageCount;
	}
}
