/*
 * Wraps a table's long id as a typed identity.
 */
package com.brivitra.merchant.orderonline.domain.table.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 桌位Id
 */
public class TableId extends LongIdentity {

    public TableId(long id) {
        super(id);
    }
}
