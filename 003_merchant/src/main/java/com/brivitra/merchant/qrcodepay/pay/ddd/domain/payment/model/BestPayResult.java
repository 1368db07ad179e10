package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 翼支付下单接口返回结果
 */
@Data
@AllArgsConstructor
public class BestPayResult {
    //接口结果
    private String returnCode;
    //翼支付返回数据组装为json对象
    private String returnData;
    //时间戳
    private String timestamp;
    //订单号
    private long orderId;
}
