/*
 * Holds the table list returned by the unpaged table search.
 */
package com.brivitra.merchant.orderonline.query.model.table;

import lombok.Data;

import java.util.List;

@Data
public class TableAllSearchResult {

    private List<TableDTO> tableList;
}
