/*
 * Long identifier for operation log entries, kept by the identity base.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * id
 */
public class OperationLogId extends LongIdentity {
    public OperationLogId(long id) {
        super(id);
    }
}
