/*
 * Command carrying the store id, table type, name and people count for adding a table. It has no
 * setters, so its values are set once by the constructor and then only read.
 */
package com.brivitra.merchant.orderonline.application.table;

import com.brivitra.dddbase.application.Command;

public class TableAddCommand implements Command {

    private Long storeId;
    private String tableType;
    private String tableName;
    private Integer peopleCount;

    public Long getStoreId() {
        return storeId;
    }

    public String getTableType() {
        return tableType;
    }

    public String getTableName() {
        return tableName;
    }

    public Integer getPeopleCount() {
        return peopleCount;
    }

    /**
     * Stores each argument exactly as given, with no checks, so null or empty values reach
     * whatever handles the command.
     */
    public TableAddCommand(Long storeId, String tableType, String tableName, Integer peopleCount) {
        this.storeId = storeId;
        this.tableType = tableType;
        this.tableName = tableName;
        this.peopleCount = peopleCount;
    }
}
