/*
 * Carries an online merchant application. org_id and out_merchant_no are required and capped at
 * 128 characters; the contact details and return_url are optional and only limited in length.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * 商户在线申请请求参数
 */
@Data
public class MerchantApplyRequest extends Request {

    @NotNull(message = "{org_id.null}")
    @Size(message = "{org_id.size}", max = 128, min = 0)
    private String org_id;

    @NotNull(message = "{out_merchant_no.null}")
    @Size(message = "{out_merchant_no.size}", max = 128, min = 0)
    private String out_merchant_no;

    @Size(message = "{merchant_name.size}", max = 64, min = 0)
    private String merchant_name;

    @Size(message = "{mobile_phone.size}", max = 16, min = 0)
    private String mobile_phone;

    @Size(message = "{contact_name.size}", max = 32, min = 0)
    private String contact_name;

    @Size(message = "{email.size}", max = 64, min = 0)
    private String email;

    @Size(message = "{address.size}", max = 128, min = 0)
    private String address;

    /**
     * return_url allows the longest value here, 256 characters, and null passes.
     */
    @Size(message = "{return_url.size}", max = 256, min = 0)
    private String return_url;
}
