/*
 * Form parameters for creating an invoice link. Bean Validation checks them when the controller
 * binds its @Valid argument, and messages are brace-wrapped keys resolved from a message bundle.
 * Null properties are left out when the object is serialized as JSON.
 */
package com.brivitra.merchant.invoice.web.request;

import com.brivitra.merchant.base.web.request.Request;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateInvoiceUrlRequest extends Request {

    /**
     * 订单金额
     */
    @NotNull(message = "{invoice_amount.null}")
    private Integer amount;

    /**
     * 订单号
     */
    private String order_no;

    /**
     * This field is required, with a length of 32 to 45 characters inclusive, so a 31-character
     * value is rejected. It becomes the command's serialNo.
     */
    @NotNull(message = "{invoice_out_serial_no.null}")
    @Size(min = 32, max = 45, message = "{invoice_out_serial_no.size}")
    private String out_serial_no;

    /**
     * 返回链接
     */
    @NotNull(message = "{return_url.null}")
    @Size(min = 0, max = 256,message = "{return_url.size}")
    private String return_url;

    @Size(min = 0, max = 128,message = "{org_id.size}")
    private String org_id;

    @Size(min = 0, max = 128,message = "{merchant_no.size}")
    private String merchant_no;

    @Size(min = 0, max = 128,message = "{out_merchant_no.size}")
    private String out_merchant_no;

    /**
     * 下单用户openid
     */
    @Size(min = 0, max = 32,message = "{openid.size}")
    private String openid;

}
