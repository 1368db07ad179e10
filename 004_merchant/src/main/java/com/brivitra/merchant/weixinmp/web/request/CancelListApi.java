/*
 * Requests a page of redemption records. The signed-call fields appid, sign, nonce_str and version
 * are required, the filters are optional, and NON_NULL leaves unset fields out when the object is
 * written as JSON.
 */
package com.brivitra.merchant.weixinmp.web.request;

import com.brivitra.merchant.weixinmp.web.common.CardPageApi;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * 核销记录列表请求参数
 */
@Data
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class CancelListApi {

    /**
     * 卡券类型
     */
    @Size(message = "{code_type.size}", min = 0 , max = 2)
    private String code_type;

    /**
     * start_time and end_time are unvalidated strings, so their format is not checked here.
     */
    private String start_time;

    private String end_time;

    private String name;

    /**
     * page carries the paging parameters as a CardPageApi, and null is allowed.
     */
    private CardPageApi page;

    private String openid;

    @NotNull(message = "{appid.null}")
    @Size(message = "{appid.size}", min = 0 , max = 32)
    private String appid;

    @NotNull(message = "{sign.null}")
    @Size(message = "{sign.size}", min = 0 , max = 64)
    private String sign;

    @NotNull(message = "{nonce_str.null}")
    @Size(message = "{nonce_str.size}", min = 32 , max = 32)
    private String nonce_str;

    @NotNull(message = "{version.null}")
    @Size(message = "{version.size}", min = 0 , max = 8)
    private String version;

    @Size(message = "{org_id.size}", min = 0 , max = 128)
    private String org_id;

    @Size(message = "{merchant_no.size}", min = 0 , max = 128)
    private String merchant_no;

    @Size(message = "{out_merchant_no.size}", min = 0 , max = 128)
    private String out_merchant_no;
}
