/*
 * Holds total income and order count plus income per payment channel and client. Every field
 * starts at zero, so channels never set report 0.0 rather than null, and Lombok @Data supplies the
 * accessors.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto;

import lombok.Data;

@Data
public class PayOrderIncomeStatistics {

    /**
     * 总金额
     */
    private Double totalIncome = 0.0;

    /**
     * 订单笔数
     */
    private Integer totalOrders = 0;

    /**
     * 微信
     */
    private Double weixin = 0.0;

    /**
     * 支付宝
     */
    private Double alipay = 0.0;

    /**
     * pc
     */
    private Double pc = 0.0;

    /**
     * 二维码生成器及刷卡
     */
    private Double qrcode = 0.0;

    /**
     * android
     */
    private Double android = 0.0;

    /**
     * ios
     */
    private Double ios = 0.0;

    /**
     * api
     */
    private Double api = 0.0;
}
