/*
 * Result of a freeze, pairing this side's order and operation numbers with the ali_-prefixed ones
 * alongside amount, status, payer and time; NON_NULL drops unset fields.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FreezeResponse extends Response {
    private  String auth_order_no;
    private  String ali_auth_order_no;
    private String operation_no;
    private String ali_operation_no;
    /**
     * Kept as a String, so it is serialized as a JSON string, not a number.
     */
    private String freeze_amount;
    private  String status;
    private String payer_user_id;
    private String payer_logon_id;
    private String fund_auth_time;
    private String out_auth_order_no;
}
