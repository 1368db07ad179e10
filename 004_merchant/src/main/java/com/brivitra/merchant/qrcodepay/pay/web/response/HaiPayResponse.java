/*
 * Holds the payment interface response fields, and NON_NULL omits any that are unset.
 * @EqualsAndHashCode(callSuper = false) makes equals and hashCode compare only the fields declared
 * here, ignoring those inherited from Response.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 支付接口响应参数
 */
@Data
@EqualsAndHashCode(callSuper = false)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HaiPayResponse extends Response {

    private String trade_state;

    private String trade_id;

    private String pay_time;

    private String qrcode_url;

    private String haipay_refund_id;

    private String refund_time;

    /**
     * total_amount, refund_amount and discountable_amount are nullable Integer values and are
     * omitted from the JSON when null.
     */
    private Integer total_amount;

    private Integer refund_amount;

    private String out_teade_no;

    private String out_trade_no;

    private Integer discountable_amount;

    private String discount_coupon;

    private String body;

    private String detail;

    private String pay_type;

    private String attach;

    private String note;

    private String openid;
}
