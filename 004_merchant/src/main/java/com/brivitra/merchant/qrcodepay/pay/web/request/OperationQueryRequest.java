/*
 * Only operation_type is required. operation_no and out_auth_order_no have no constraints at all,
 * so any length or null passes.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Data()
public class OperationQueryRequest extends Request {

    private String operation_no;

    private String out_auth_order_no;

    /**
     * NotNull alone still accepts an empty string.
     */
    @NotNull(message = "{operation_type.null}")
    private String operation_type;

    @Size(message = "{openid.size}", max = 32, min = 0)
    private String openid;

    @Size(message = "{org_id.size}", max = 128, min = 0)
    private String org_id;

    @Size(message = "{merchant_no.size}", max = 128, min = 0)
    private String merchant_no;

    @Size(message = "{out_merchant_no.size}", max = 128, min = 0)
    private String out_merchant_no;
}
