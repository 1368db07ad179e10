/*
 * Copies a Page's page number and page size into a QueryCondition, using a new Page's own values
 * when the page is null.
 */
package com.brivitra.merchant.base.web.request;

import com.brivitra.partner.platform.common.basic.QueryCondition;

public class PageUtils {

	public static void copyPage(QueryCondition queryCondition,Page page){
		if(page==null){
			page=new Page();
		}
		queryCondition.setPageNumber(page.getPageNO());
		queryCondition.setPageSize(page.getEveryPageCount());
	}
}
