/*
 * Request body for releasing an amount held under an earlier authorization order, checked by Bean
 * Validation with message keys resolved from a bundle, while Lombok @Data generates accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Data
public class UnfreezeRequest extends Request {
    @NotNull(message = "{out_auth_order_num.null}")
    private  String auth_order_no;

    @NotNull(message = "{thaw_order.null}")
    @DecimalMin(message = "{thaw_order.decimalMin}",
            value = "0")
    @DecimalMax(message = "{thaw_order.decimalMax}",
            value = "9999999")
    private Integer unfreeze_amount;

    /**
     * Length must be 8 to 32 characters inclusive, so a 7-character value fails.
     */
    @NotNull(message = "{out_auth_order_no.null}")
    @Size(max = 32,min = 8,message = "{out_auth_order_no.size}")
    private String out_auth_order_no;

    @Size(max = 32,min = 0,message = "{openid.size}")
    private  String openid;

    @Size(max = 128,min = 0,message = "{org_id.size}")
    private String org_id;

    @Size(max = 128,min = 0,message = "{merchant_no.size}")
    private String merchant_no;

    @Size(max = 128,min = 0,message = "{out_merchant_no.size}")
    private String out_merchant_no;


}
