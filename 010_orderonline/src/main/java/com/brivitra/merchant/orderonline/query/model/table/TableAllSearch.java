/*
 * Carries the filters for listing a store's tables in one go: store id, table type, name, status
 * and a minimum people count, all set through the constructor.
 */
package com.brivitra.merchant.orderonline.query.model.table;

import lombok.Data;

@Data
public class TableAllSearch {

    private Long storeId;
    private String tableType;
    private String tableName;
    private String tableStatus;
    private Integer minPeople;

    public TableAllSearch(Long storeId, String tableType, String tableName, String tableStatus, Integer minPeople) {
        this.storeId = storeId;
        this.tableType = tableType;
        this.tableName = tableName;
        this.tableStatus = tableStatus;
        this.minPeople = minPeople;
    }
}
