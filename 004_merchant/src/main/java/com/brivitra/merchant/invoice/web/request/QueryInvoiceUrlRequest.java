/*
 * Parameters for the invoice-link lookup. Only out_serial_no is required; null properties are
 * dropped when the object is written as JSON.
 */
package com.brivitra.merchant.invoice.web.request;

import com.brivitra.merchant.base.web.request.Request;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QueryInvoiceUrlRequest extends Request {

    /**
     * This has the same rule as at creation: present and 32 to 45 characters, so any value
     * accepted at creation can be looked up.
     */
    @NotNull(message = "{invoice_out_serial_no.null}")
    @Size(min = 32, max = 45, message = "{invoice_out_serial_no.size}")
    private String out_serial_no;

    @Size(min = 0, max = 128,message = "{org_id.size}")
    private String org_id;

    @Size(min = 0, max = 128,message = "{merchant_no.size}")
    private String merchant_no;

    @Size(min = 0, max = 128,message = "{out_merchant_no.size}")
    private String out_merchant_no;
}
