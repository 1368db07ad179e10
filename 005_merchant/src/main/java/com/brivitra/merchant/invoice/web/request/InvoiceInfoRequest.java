/*
 * Wraps one unvalidated serial number string, with Lombok-generated accessors and equality.
 */
package com.brivitra.merchant.invoice.web.request;

import lombok.Data;

@Data
public class InvoiceInfoRequest {
    private String serialNo ;
}
