/*
 * Parameters for the invoice-result lookup. Neither serial number carries a constraint, and the
 * identity fields are only capped at 128 characters, so null values pass.
 */
package com.brivitra.merchant.invoice.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.Size;

@Data
public class QueryInvoiceResultRequest extends Request {

    private String out_serial_no;

    private String serial_no;

    @Size(min = 0, max = 128,message = "{org_id.size}")
    private String org_id;

    @Size(min = 0, max = 128,message = "{merchant_no.size}")
    private String merchant_no;

    @Size(min = 0, max = 128,message = "{out_merchant_no.size}")
    private String out_merchant_no;

}
