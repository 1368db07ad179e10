/*
 * Serializable Lombok carrier pairing a Long merchantId with minNum and maxNum, both held as
 * Strings rather than numbers.
 */
package com.brivitra.merchant.invoice.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class InvoiceSetCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String maxNum;
    private Long merchantId;
    private String minNum;
}
