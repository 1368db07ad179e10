/*
 * Carries the table list filters. The constructor sets store, type and status together.
 */
package com.brivitra.merchant.orderonline.query.model.table;

import lombok.Data;

/**
 * Paged table list conditions: store, table type and status.
 */
@Data
public class TableSearch {

    private Long storeId;
    private String tableType;
    private String tableStatus;

    public TableSearch() {
    }

    public TableSearch(Long storeId, String tableType, String tableStatus) {
        this.storeId = storeId;
        this.tableType = tableType;
        this.tableStatus = tableStatus;
    }
}
