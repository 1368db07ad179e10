/*
 * Command holding only a table id for the switch operation, set once in the constructor with no
 * setter.
 */
package com.brivitra.merchant.orderonline.application.table;

import com.brivitra.dddbase.application.Command;

public class TableSwitchCommand implements Command {

    private Long id;

    public Long getId() {
        return id;
    }

    public TableSwitchCommand(Long id) {
        this.id = id;
    }
}
