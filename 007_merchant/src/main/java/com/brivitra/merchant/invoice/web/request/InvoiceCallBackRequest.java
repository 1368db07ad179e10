/*
 * Request holding one outSerialNo; Lombok @Data generates its accessors.
 */
package com.brivitra.merchant.invoice.web.request;

import lombok.Data;

@Data
public class InvoiceCallBackRequest {
    private String outSerialNo;
}
