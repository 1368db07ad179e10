package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 创建支付平台支付订单入参DTO
 **/
@Data
public class CreateOrderDTO {

    /**
     * 支付方式
     */
    private Byte payType;

    /**
     * 支付入口
     */
    private Byte payEntry;

    /**
     * 支付终端
     */
    private Byte payTerminal;

    /**
     * 商家用户ID
     */
    private Long merchantUserId;

    /**
     * 商家ID
     */
    private Long merchantId;

    /**
     * 二维码ID
     */
    private Long qrcodeId;

    /**
     * 门店ID
     */
    private Long storeId;

    /**
     * 门店用户ID
     */
    private Long storeUserId;

    /**
     * 商品描述
     */
    private String body;

    /**
     * 付款码
     */
    private String authCode;

    /**
     * 订单总金额
     */
    private BigDecimal totalFee;

    /**
     * 支付机构下单时所需要的spbill_create_ip参数
     */
    private String spbillCreateIp;

    /**
     * 支付者id
     */
    private String payerId;

    /**
     * 微信子商户openId
     */
    private String subOpenId;

    /**
     * 订单优惠标记
     */
    private String goodsTag;

    /**
     * 订单详情
     */
    private String detail;

    /**
     * 附加数据
     */
    private String attach;

    /**
     * 备注
     */
    private String note;

    /**
     * 外部订单号
     */
    private String outOrderNumber;

    /**
     * 公众号appId
     */
    private String appid;
}
