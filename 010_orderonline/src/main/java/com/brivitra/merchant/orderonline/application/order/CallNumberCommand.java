package com.brivitra.merchant.orderonline.application.order;

import com.brivitra.dddbase.application.Command;
import lombok.Data;

/**
 * Calls the number of, or hands out the meal of, one order.
 */
@Data
public class CallNumberCommand implements Command {

    private Long id;

    public CallNumberCommand() {
    }

    public CallNumberCommand(Long id) {
        this.id = id;
    }
}
