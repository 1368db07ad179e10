/*
 * Request body for finishing a mini-program payment. None of its fields is validated, so any may
 * be null.
 */
package com.brivitra.merchant.orderonline.web.request;

import java.util.Date;

import lombok.Data;

/**
 * 小程序支付完成表单（支付下单结果中的字段）
 */
@Data
public class WXAppOrderPayFinishForm {

    private Long orderId;

    private Long payOrderId;

    private String nonceStr;

    private String sign;

    private Date timestamp;
}
