/*
 * Requests a table change: the id to move and the target tableId, both fixed at construction and
 * read-only.
 */
package com.brivitra.merchant.orderonline.application.order;

import com.brivitra.dddbase.application.Command;

public class OrderChangeTableCommand implements Command {

    private Long id;
    private Long tableId;

    public Long getId() {
        return id;
    }

    public Long getTableId() {
        return tableId;
    }

    public OrderChangeTableCommand(Long id, Long tableId) {
        this.id = id;
        this.tableId = tableId;
    }
}
