/*
 * Carries the order number for a box order detail. Validation rejects a null, empty or
 * whitespace-only value.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.request;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 盒子订单详情的请求参数
 */
@Data
public class BoxOrderInfoRequest {

    @NotBlank(message = "订单号不能为空")
    private String orderNumber;
}
