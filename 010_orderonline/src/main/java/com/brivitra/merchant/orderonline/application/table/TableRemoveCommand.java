/*
 * Command holding only the id of the table to remove, set once in the constructor with no setter.
 */
package com.brivitra.merchant.orderonline.application.table;

import com.brivitra.dddbase.application.Command;

public class TableRemoveCommand implements Command {

    private Long id;

    public Long getId() {
        return id;
    }

    public TableRemoveCommand(Long id) {
        this.id = id;
    }
}
