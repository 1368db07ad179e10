/*
 * Carries one set of app-facing collection statistics for a merchant: a day label, income, order
 * and refund totals, discounts, and collected amounts by payment channel and by source. Each
 * amount starts at 0.0, each count at 0, and the day at an empty string, so a fresh object reports
 * zeros rather than missing values. Because of NON_NULL, Jackson drops a field from the JSON only
 * when a setter has replaced it with null.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString; the generated setters accept
 * null, which the JSON rule above then omits.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppResultStatisticsDto {

    /**
     * 日期
     */
    private String day = "";


    /**
     * 累计收款
     */
    private Double totalIncome = 0.0;

    /**
     * 收款笔数
     */
    private Integer totalOrders = 0;

    /**
     * 累计退款
     */
    private Double totalrefund = 0.0;


    /**
     * 实收款
     */
    private Double paidInAmount = 0.0;

    /**
     * 退款笔数
     */
    private Integer refundCount = 0;

    /**
     * 第三方优惠
     */
    private Double otherOffers = 0.0;

    /**
     * 商户优惠
     */
    private Double merchantDiscount = 0.0;


    /*=================渠道收款金额统计===============*/
    /**
     * 微信
     */
    private Double weixin = 0.0;

    /**
     * 支付宝
     */
    private Double alipay = 0.0;

    /**
     * 银行卡
     */
    private Double bankCard = 0.0;

    /**
     * 会员卡
     */
    private Double laCara = 0.0;

    /**
     * Pc端
     */
    private Double pc = 0.0;


    /*================渠道收款金额统计===============*/

    /**
     * 二维码
     */
    private Double qrcode = 0.0;

    /**
     * APP
     */
    private Double app = 0.0;

    /**
     * 接口
     */
    private Double api = 0.0;

    /**
     * 拉卡拉翼支付
     */
    private Double wingPay = 0.0;

    /**
     * 拉卡拉分期支付
     */
    private Double instalmentPay = 0.0;

    /**
     * 拉卡拉银联二维码
     */
    private Double unionPay = 0.0;

    /**
     * 小程序
     */
    private Double miniProgram = 0.0;

    /**
     * 扫码点餐
     */
    private Double ordering = 0.0;

    /**
     * 景区服务
     */
    private Double scenic = 0.0;

    /**
     * 蛙扫
     */
    private Double frog = 0.0;

    /**
     * 蜻蜓
     */
    private Double dragonfly = 0.0;


    /**
     * Starts at 0.0 like the channel fields above it, so it appears in the JSON unless it is set
     * to null.
     */
    private Double  other=0.0;


}
