package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 根据订单号 获取订单详情接口请求对象
 *
 */
@AllArgsConstructor
@Data
@NoArgsConstructor
public class GetOrderDetailOrderNumberReq {
    /**
     * 商户用户id
     */
    private Long merchantUserId;

    /**
     * 订单号
     */
    private String orderNumber;
}
