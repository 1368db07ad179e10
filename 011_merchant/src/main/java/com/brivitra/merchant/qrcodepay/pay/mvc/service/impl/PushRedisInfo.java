package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import lombok.Data;

import java.util.Date;

/**
 * 往redis推送信息
 */
@Data
public class PushRedisInfo {

    /** 商户id **/
    private Long merchantId;

    /** 用户id **/
    private Long merchantUserId;

    /** 门店用户id **/
    private Long storeUserId;

    /** 门店id **/
    private Long storeId;

    /** 类型 **/
    private Byte type;

    /** 订单号 **/
    private String orderNumber;

    /** 交易金额 **/
    private String tradeAmount;

    /** 交易时间 **/
    private Date tradeTime;

    /** 交易方式 **/
    private String tradeType;

}
