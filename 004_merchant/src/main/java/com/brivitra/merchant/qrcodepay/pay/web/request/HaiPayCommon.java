/*
 * Gathers the fields shared by the open-interface requests as a plain holder. Unlike the validated
 * request classes it carries no constraints, and its amounts are nullable Integer values.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import lombok.Data;

/**
 * 开放接口请求的公共信息(由各请求复制同名字段而来)
 */
@Data
public class HaiPayCommon {

    private String appid;

    private String sign;

    private String nonce_str;

    private String version;

    private String openid;

    private String org_id;

    private String merchant_no;

    private String out_merchant_no;

    private String out_trade_no;

    private Integer total_amount;

    private Integer discountable_amount;

    private String body;

    private String detail;

    private String attach;

    private String return_url;
}
