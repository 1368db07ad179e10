/*
 * Same String fields as InvoiceCallBackCommand plus outSerialNo, every one of them text, carried
 * as a serializable Lombok result.
 */
package com.brivitra.merchant.invoice.ddd.query.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class QueryInvoiceResultDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dataFile;
    private String invoiceCode;
    private String invoiceDate;
    private String invoiceNo;
    private String outSerialNo;
    private String serialNo;
    private String status;
}
