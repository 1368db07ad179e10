/*
 * Pairs the caller's paging object, whose total count the query fills in, with the table rows for
 * that page.
 */
package com.brivitra.merchant.orderonline.query.model.table;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

import java.util.List;

@Data
public class TableSearchResult {

    private Page page;
    private List<TableDTO> tableList;

    public TableSearchResult(Page page, List<TableDTO> tableList) {
        this.page = page;
        this.tableList = tableList;
    }
}
