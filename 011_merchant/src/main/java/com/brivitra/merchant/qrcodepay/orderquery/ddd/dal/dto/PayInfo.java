/*
 * Holds one payment's transaction details in domain form: the id wrapped in PayOrderId, the amount
 * as a double, and type, way and status as enums. The terminal stays a raw Byte code. Lombok
 * supplies accessors, equality over all fields and an all-args constructor.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.PayType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

/**
 * @Description 交易信息
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class PayInfo {

    /**
     * 交易id
     */
    private PayOrderId payOrderId;

    /**
     * 系统订单号
     */
    private String orderNumber;

    /**
     * 订单金额
     */
    private double orderAmount;

    /**
     * 支付种类
     */
    private PayType payType;

    /**
     * 支付方式
     */
    private PayWay payWay;

    /**
     * 订单状态
     */
    private PayOrderStatus status;

    /**
     * 支付时间
     */
    private Date payTime;

    /**
     * 创建时间
     */
    private Date orderCreateTime;

    /**
     * 支付终端
     */
    private Byte payTerminal;

    /**
     * 支付通道
     */
    private String payChannelName;

    /**
     * Leaves every reference field null and orderAmount at 0.0 until setters fill them.
     */
    public PayInfo() { }
}
