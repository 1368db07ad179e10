/*
 * Lombok data holder pairing an invoice URL with its serial number and out serial number.
 */
package com.brivitra.merchant.invoice.ddd.application.dto;

import lombok.Data;

@Data
public class CreateInvoiceUrlResult {
    private String serialNo;
    private String outSerialNo;
    private String invoiceUrl;
}
