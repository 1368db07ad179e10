/*
 * Carries one payment order's id, number, amount, channel, client type, status and times. Lombok
 * supplies accessors plus an empty and an all-fields constructor, whose arguments follow the field
 * order below.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * 订单支付信息
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PayInfo {

    private PayOrderId payOrderId;
    private String orderNumber;
    private double orderAmount;
    private PayType payType;
    private PayWay payWay;
    private PayOrderStatus status;
    private Date payTime;
    private Date orderCreateTime;
}
