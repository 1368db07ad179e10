package com.brivitra.merchant.orderonline.application.table;

import lombok.Data;

/**
 * A table after its status was switched.
 */
@Data
public class TableSwitchResult {

    private Long id;
    private String tableStatus;
}
