/*
 * Carries the single order number to look up.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.request;

import lombok.Data;

/**
 * 订单号查询
 */
@Data
public class OrderRequest {

    private String orderNumber;
}
