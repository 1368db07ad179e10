package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

/**
 * 支付统计数据事件
 **/
@Slf4j
@Data
public class PaymentStatisticsEvent {

    /**
     * 代理商id
     */
    private Long agentId;
    /**
     * 商户id
     */
    private Long merchantId;
    /**
     * 门店所在省级编码
     */
    private String provinceCode;
    /**
     * 门店所在市级编码
     */
    private String cityCode;
    /**
     * 门店id
     */
    private Long storeId;
    /**
     * 商户员工用户 id
     */
    private Long merchantUserId;
    /**
     * 门店员工用户id
     */
    private Long storeUserId;

    /**
     * 二维码id
     */
    private Long qrcodeId;

    /**
     * 支付渠道id
     */
    private Byte payChannelId;

    /**
     * 交易类型
     */
    private Byte payType;

    /**
     * 被扫/主扫
     */
    private Byte payEntry;

    /**
     * 支付终端
     */
    private Byte payTerminal;

    /**
     * 交易时间
     */
    private Date transactionTime;

    /**
     * 交易金额
     */
    private BigDecimal amount;

    /**
     * 退款成功金额
     */
    private BigDecimal refundAmount;

    /**
     * 支付渠道收取手续费
     */
    private BigDecimal commissionAmount;

    /**
     * 交易流水号
     */
    private String transactionNumber;


    /**
     * 支付发生的角色
     */
    private String operatorType;

    /**
     * 发生时间
     */
    private Date eventTime;
}
