/*
 * Reports an invoice query result with snake_case string fields. Because of NON_NULL, any field
 * left unset is omitted from the JSON.
 */
package com.brivitra.merchant.invoice.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

/**
 * 开票结果查询响应参数
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InvoiceResultQueryResponse extends Response {

    private String data_file;

    private String invoice_code;

    private String invoice_no;

    private String status;

    private String invoice_date;

    private String serial_No;

    private String out_serial_no;
}
