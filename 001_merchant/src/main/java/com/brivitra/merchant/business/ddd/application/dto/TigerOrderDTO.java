/*
 * Carries the fields of an order query or listing, alongside whatever it inherits from Page, as
 * one Lombok-backed data holder.
 */
package com.brivitra.merchant.business.ddd.application.dto;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

@Data
public class TigerOrderDTO extends Page{

    /**
     * 支付订单id
     */
    private String outTradeNo;

    /**
     * 支付单号
     */
    private String orderNumber;

    /**
     * 商户id
     */
    private String merchantId;

    /**
     * 购买者手机号
     */
    private String merchantPhone;

    /**
     * 商品列表
     */
    private String goodsList;

    /**
     * 支付方式
     */
    private String payType;

    /**
     * 订单金额
     */
    private Integer totalAmount;

    /**
     * 订单状态
     */
    private String orderStatus;

    /**
     * Kept as a plain string, so its format is whatever the caller supplies; nothing here parses
     * or checks it.
     */
    private String finishTime;

    /**
     * 可优惠金额
     */
    private Integer discountableAmount;

    /**
     * 付款方商户id
     */
    private Long hmqMerchantId;

}
