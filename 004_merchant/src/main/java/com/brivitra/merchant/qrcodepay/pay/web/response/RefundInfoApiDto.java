/*
 * Adds a list of refund rows to Response; JSON output leaves out any field that is null.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.List;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RefundInfoApiDto extends Response {

    private List<RefundInfoList> refund_lists;


}
