/*
 * Merchant query result that adds merchant_no and status to the fields of the apply response; null
 * fields are left out of the JSON.
 */
package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantQueryReponse extends Response {

    private String merchant_no;

    private String out_merchant_no;

    private String entering_url;

    private String status;
}
