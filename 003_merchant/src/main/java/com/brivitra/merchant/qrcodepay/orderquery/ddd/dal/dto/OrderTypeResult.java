/*
 * Holds one day's order counts per payment channel, with Lombok generating getters, setters,
 * equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.Data;

import java.util.Date;

@Data
public class OrderTypeResult {

    private Date initializeTime;//每日零时时间

    private Integer aliSum;//支付宝个数

    private Integer wxSum;//微信个数

    private Integer lklSum;//拉卡拉个数

    private Integer bestSum;//翼支付个数
}
