/*
 * Serializable Lombok row model with a String amount and two Byte statuses, auditStatus and
 * openStatus, null when unset.
 */
package com.brivitra.merchant.invoice.mvc.dao.model;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AutoInvoiceOpenApply implements Serializable {

    private static final long serialVersionUID = 1L;

    private String amount;
    private Byte auditStatus;
    private Byte openStatus;
}
