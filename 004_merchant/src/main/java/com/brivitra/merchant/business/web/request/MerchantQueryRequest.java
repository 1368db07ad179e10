/*
 * Queries the result of a merchant application. Only org_id is required; out_merchant_no and
 * merchant_no are optional, each up to 128 characters.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * 商户申请结果查询请求参数
 */
@Data
public class MerchantQueryRequest extends Request {

    @NotNull(message = "{org_id.null}")
    @Size(message = "{org_id.size}", max = 128, min = 0)
    private String org_id;

    @Size(message = "{out_merchant_no.size}", max = 128, min = 0)
    private String out_merchant_no;

    @Size(message = "{merchant_no.size}", max = 128, min = 0)
    private String merchant_no;
}
