// Stand-in for the maker's signsdk library: client of the invoice/signing platform.
package com.brivitra.signsdk.response.invoice;

import com.brivitra.signsdk.response.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InvoiceResultQueryResponse extends GenerateResponse {
    private String dataFile;
    private String invoiceCode;
    private String invoiceDate;
    private String invoiceNo;
    private String outSerialNo;
    private String status;
}
