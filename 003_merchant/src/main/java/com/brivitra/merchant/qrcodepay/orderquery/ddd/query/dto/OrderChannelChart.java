package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import lombok.Data;

import java.util.List;

/**
 * 订单渠道统计
 */
@Data
public class OrderChannelChart {

    /**
     * 时间
     */
    private List<String> dateTime;

    /**
     * pc 订单数量
     */
    private List<Integer> pcNumber;

    /**
     * app 订单数量
     */
    private List<Integer> appNumber;

    /**
     * 安卓数量
     */
    private List<Integer> androidNumber;

    /**
     * ios数量
     */
    private List<Integer> iosNumber;

    /**
     * api数量
     */
    private List<Integer> apiNumber;

    /**
     * 扫码数量
     */
    private List<Integer> qrcodeNumber;

    /**
     * 拉卡拉数量
     */
    private List<Integer> lakalaNumber;
    /**
     * 小程序数量
     */
    private List<Integer> appletNumber;
}
