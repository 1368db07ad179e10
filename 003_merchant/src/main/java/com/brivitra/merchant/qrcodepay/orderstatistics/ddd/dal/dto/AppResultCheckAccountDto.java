/*
 * Holds the statistics returned by a transaction reconciliation query. One group of fields holds
 * overall totals: discount, amount actually received, income, order count, refund amount and
 * refund count. The other group holds an amount and an order count for each payment channel.
 * Lombok @Data generates the getters, setters, equals, hashCode and toString, and Jackson leaves
 * null fields out of the JSON.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

/**
 * @Description：交易查询对账（统计结果体）
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppResultCheckAccountDto {
    /*----------------------------------*/
    /*                                  */
    /*           总交易统计             */
    /*                                  */
    /*----------------------------------*/
    //总优惠金额
    private Double totalDiscount;
    //总实收款金额
    private Double totalRealPay;
    //总收益
    private Double totalIncome;
    //总订单数
    private Integer totalOrdersNumber;
    //总退款金额
    private Double totalrefund;
    //总退款总数
    private Integer totalrefundNumber;

    /*----------------------------------*/
    /*                                  */
    /*            交易方式统计           */
    /*                                  */
    /*----------------------------------*/
    //PC收银
    private Double pc;
    //PC收银订单数
    private Integer pcNumber;

    //二维码扫码
    private Double qrcode;
    //二维码扫码订单数
    private Integer qrcodeNumber;

    //APP聚合码
    private Double app;
    //APP聚合码订单数
    private Integer appNumber;

    //API对接
    private Double api;
    //API对接订单数
    private Integer apiNumber;

    //拉卡拉
    private Double laCara;
    //拉卡拉订单数
    private Integer laCaraNumber;

    //小程序收银
    private Double miniProgram;
    //小程序收银订单数
    private Integer miniProgramNumber;

    //点餐组合交易
    private Double ordering;
    //点餐组合交易订单数
    private Integer orderingNumber;

    //景区门票
    private Double scenic;
    //景区门票订单数
    private Integer scenicNumber;

    //青蛙慧收银
    private Double frog;
    //青蛙慧收银订单数
    private Integer frogNumber;

    //蜻蜓PAD
    private Double dragonfly;
    //蜻蜓PAD订单数
    private Integer dragonflyNumber;

    /**
     * Sets every boxed field to zero instead of leaving it null, so callers can add to a getter's
     * result without checking for null. Because of this, a fresh instance serializes with every
     * field present as 0 until a setter stores null.
     */
    public AppResultCheckAccountDto(){
        this.totalDiscount = 0.0;
        this.totalRealPay = 0.0;
        this.totalIncome = 0.0;
        this.totalOrdersNumber = 0;
        this.totalrefund = 0.0;
        this.totalrefundNumber = 0;

        // Each channel has a Double amount and an Integer order count, and both start at zero. A
        // channel field added above also needs a line here, or it stays null and is left out of
        // the JSON.
        this.pc = 0.0;
        this.pcNumber = 0;
        this.qrcode = 0.0;
        this.qrcodeNumber = 0;
        this.app = 0.0;
        this.appNumber = 0;
        this.api = 0.0;
        this.apiNumber = 0;
        this.laCara = 0.0;
        this.laCaraNumber = 0;
        this.miniProgram = 0.0;
        this.miniProgramNumber = 0;
        this.ordering = 0.0;
        this.orderingNumber = 0;
        this.scenic = 0.0;
        this.scenicNumber = 0;
        this.frog = 0.0;
        this.frogNumber = 0;
        this.dragonfly = 0.0;
        this.dragonflyNumber = 0;
    }
}
