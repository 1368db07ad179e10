/*
 * Command carrying a table id plus the store id, type, name and people count for modifying that
 * table. Without setters, the constructor alone fixes its values.
 */
package com.brivitra.merchant.orderonline.application.table;

import com.brivitra.dddbase.application.Command;

public class TableModifyCommand implements Command {

    private Long id;
    private Long storeId;
    private String tableType;
    private String tableName;
    private Integer peopleCount;

    public Long getId() {
        return id;
    }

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
     * Copies each argument unchecked, so a null id or other field is passed on unchanged to
     * whoever handles the command.
     */
    public TableModifyCommand(Long id, Long storeId, String tableType, String tableName, Integer peopleCount) {
        this.id = id;
        this.storeId = storeId;
        this.tableType = tableType;
        this.tableName = tableName;
        this.peopleCount = peopleCount;
    }
}
