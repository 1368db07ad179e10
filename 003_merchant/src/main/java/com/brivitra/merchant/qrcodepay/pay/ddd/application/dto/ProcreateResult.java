/*
 * The all-fields constructor takes url, orderId, orderNumber and expireTime in that order; the
 * empty one leaves all four null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import java.util.Date;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 预下单结果：支付地址、订单 id 与编号、过期时间
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProcreateResult {
    private String url;

    private Long orderId;

    private String orderNumber;

    private Date expireTime;
}
