/*
 * Receives the invoicing platform's callback body. It does not extend Request, and every field is
 * an unvalidated string.
 */
package com.brivitra.merchant.invoice.web.request;

import lombok.Data;

/**
 * 开票平台回调请求参数
 */
@Data
public class InvoiceCallbackRequest {

    private String dataFile;

    private String invoiceCode;

    private String invoiceDate;

    private String invoiceNo;

    private String serialNo;

    private String outSerialNo;

    private String status;
}
