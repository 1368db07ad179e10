/*
 * Start_time, end_time and page_no are required non-empty strings, while the merchant ids are
 * optional and capped at 128 characters.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Data
public class OrderListQueryRequest extends Request {

    @Size(message = "{out_merchant_no.size}", max = 128, min = 0)
    private String out_merchant_no;

    @Size(message = "{org_id.size}", max = 128, min = 0)
    private String org_id;

    @Size(message = "{merchant_no.size}", max = 128, min = 0)
    private String merchant_no;

    /**
     * Size checks only length, so any format up to 64 characters passes.
     */
    @NotNull(message = "{time_start.null}")
    @Size(message = "{time_start.size}", max = 64, min = 1)
    private String start_time;

    @NotNull(message = "{time_end.null}")
    @Size(message = "{time_end.size}", max = 64, min = 1)
    private String end_time;

    /**
     * Max 6 limits digit count, as with "999999", not the numeric value, and non-numeric text also
     * passes.
     */
    @NotNull(message = "{page_no.null}")
    @Size(message = "{page_no.size}", max = 6, min = 1)
    private String page_no;
}
