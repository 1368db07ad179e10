/*
 * Result of a merchant application holding out_merchant_no and entering_url, each dropped from the
 * JSON when null.
 */
package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantApplyReponse extends Response {

    private String out_merchant_no;

    private String entering_url;
}
