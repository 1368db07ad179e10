/*
 * Carries one face-pay order's state for a merchant: status, order, refund and discountable
 * amounts, order number, pay time, goods text, receipt text, pay type, attach and the linked goods
 * list. Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model.FaceOrderGoods;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 脸付订单同步 Command
 */
@Data
public class SyncOrderCommand {

    private Long merchantId;

    //订单状态
    private Byte status;

    //订单金额
    private BigDecimal orderAmount;

    //订单退款金额
    private BigDecimal refundAmount;

    //订单号
    private String orderNumber;

    //订单支付时间
    private Date payTime;

    //参与优惠活动的金额
    private BigDecimal discountableAmount;

    //商品
    private String orderBody;

    //小票打印信息
    private String orderDetail;

    //支付方式
    private Byte type;

    //附加信息
    private String attach;

    //脸付订单关联的商品信息
    private List<FaceOrderGoods> faceOrderGoods;

}
