/*
 * Returns the result of an unfreeze request as string fields on top of Response; Jackson skips
 * null fields, so only the fields that were set appear.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UnfreezeResponse extends Response {

    private String auth_order_no;

    private String ali_auth_order_no;

    private String ali_operation_no;

    private String operation_no;

    /**
     * Kept as text, unlike the BigDecimal amounts of order rows, so it keeps whatever format the
     * setter was given.
     */
    private String unfreeze_amount;

    private String ali_trans_time;

    private String status;

    private String out_auth_order_no;

}
