/*
 * Holds one payment order as read for order statistics: an entity keyed by OrderPayId that groups
 * ownership ids (agent, merchant, store, users, QR code), an OrderPayMoney of amounts, an
 * OrderPayTime of timestamps, and the channel, entry, type, terminal and status. The nested
 * PayTerminal and Status enums map byte codes to constants and labels through linear lookups that
 * return null when nothing matches. Both constructors set every field at once, and after
 * construction only status can change, through setStatus.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayType;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import com.brivitra.merchant.foundation.domain.model.StoreId;
import com.brivitra.merchant.foundation.domain.model.StoreUserId;
import com.brivitra.merchant.foundation.domain.model.agent.AgentId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;

/**
 * 订单统计-订单实体
 */
public class OrderPay extends Entity<OrderPayId>{

    /**
     * 所属-代理商ID
     */
    private AgentId agentId;

    /**
     * 所属-商家ID
     */
    private MerchantId merchantId;

    /**
     * 所属-门店ID
     */
    private StoreId storeId;

    /**
     * 所属-商家用户ID
     */
    private MerchantUserId merchantUserId;

    /**
     * 所属-门店用户ID
     */
    private StoreUserId storeUserId;

    /**
     * 所属-二维码ID
     */
    private QrcodeId qrcodeId;

    /**
     * 订单金额
     */
    private OrderPayMoney orderPayMoney;

    /**
     * 支付通道ID
     */
    private PayChannelId payChannelId;

    /**
     * 支付入口值
     */
    private PayEntry payEntry;

    /**
     * 订单时间
     */
    private OrderPayTime orderPayTime;

    /**
     * 支付类型
     */
    private PayType payType;

    /**
     * 支付终端
     */
    private PayTerminal payTerminal;

    /**
     * 订单状态
     */
    private Status status;

    /**
     * 商家订单号
     */
    private String orderNumber;

    /**
     * 手续费比例
     */
    private Double prorata;

    /**
     * 服务商手续费比例
     */
    private Double subProrata;

    /**
     * 商品描述
     */
    private String body;

    /**
     * 附加数据
     */
    private String attach;

    /**
     * 退款次数
     */
    private Integer refundCount;




    /**
     * 支付终端
     */
    public enum PayTerminal {
        /**终端类型*/
        PC("PC收银台", (byte) 1),
        /**
         * Codes run from 1 to 8 with no gaps, so a new terminal needs an unused code to keep
         * getPayTerminal one-to-one.
         */
        ANDROID("安卓", (byte) 2),
        IOS("IOS", (byte) 3),
        API("收银API", (byte) 4),
        QRCODE("二维码", (byte) 5),
        LAKALA("拉卡拉", (byte) 6),
        APPLET("小程序", (byte) 7),
        ORDERCASHIER("点餐收银台", (byte) 8);

        private String name;

        private Byte code;

        PayTerminal(String name, Byte code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Scans the constants in declaration order and returns the first whose code matches, e.g.
         * code 7 gives APPLET; a code outside 1 to 8, or null, matches nothing and yields null, so
         * callers must handle a null terminal.
         */
        public static PayTerminal getPayTerminal(Byte code) {
            for (PayTerminal payTerminal : PayTerminal.values()) {
                if (payTerminal.code == code) {
                    return payTerminal;
                }
            }
            return null;
        }

        /**
         * ANDROID (code 2) and IOS (code 3) share one label here, while code lookups still tell
         * them apart.
         */
        public String getName() {
            if (this == ANDROID || this == IOS){
                // 将安卓或者IOS改为APP显示
                return "APP";
            }
            return name;
        }

        /**
         * Returns the byte paired with the constant, the value getPayTerminal matches against.
         */
        public Byte getCode() {
            return code;
        }
    }

    /**
     * Order status with byte codes 0 through 9; partial refund (SECTION, 5) and full refund
     * (REFUNDS, 3) are separate states, and refund progress has its own ISINPROGRESS and
     * REFUNDFAIL codes.
     */
    public enum Status{
        /**
         * 未支付 REFUNDS=已退款 PAYSUCCESS=支付成功,REVOKED=已撤销
         */
        UNPAID("未支付", (byte) 0),
        PAYSUCCESS("支付成功", (byte) 1),
        REVOKED("已撤销", (byte) 2),
        REFUNDS("已退款", (byte) 3),
        PAYFAIL("支付失败", (byte) 4),
        SECTION("部分退款", (byte) 5),
        CLOSE("已关闭", (byte) 6),
        FROZEN("冻结中", (byte) 7),
        ISINPROGRESS("退款中", (byte) 8),
        REFUNDFAIL("退款失败", (byte) 9);
        private String name;
        private Byte code;

        private Status(String name, Byte code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Returns the stored label unchanged; unlike PayTerminal, no constants share a label.
         */
        public String getName() {
            return name;
        }

        public Byte getCode() {
            return code;
        }

        /**
         * Works like getPayTerminal: code 5 returns SECTION, while 10 or null returns null rather
         * than throwing.
         */
        public static Status getStatus(Byte code){
            for (Status status : Status.values()) {
                if(status.code == code){
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * The only setter on the entity, so status is the one field that can change after
     * construction.
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    public AgentId getAgentId() {
        return agentId;
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }

    public StoreId getStoreId() {
        return storeId;
    }

    public MerchantUserId getMerchantUserId() {
        return merchantUserId;
    }

    public StoreUserId getStoreUserId() {
        return storeUserId;
    }

    public QrcodeId getQrcodeId() {
        return qrcodeId;
    }

    public OrderPayMoney getOrderPayMoney() {
        return orderPayMoney;
    }

    public PayChannelId getPayChannelId() {
        return payChannelId;
    }

    public PayEntry getPayEntry() {
        return payEntry;
    }

    public OrderPayTime getOrderPayTime() {
        return orderPayTime;
    }

    public PayType getPayType() {
        return payType;
    }

    public PayTerminal getPayTerminal() {
        return payTerminal;
    }

    public Status getStatus() {
        return status;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public Double getProrata() {
        return prorata;
    }

    public Double getSubProrata() {
        return subProrata;
    }

    public String getBody() {
        return body;
    }

    public String getAttach() {
        return attach;
    }

    public Integer getRefundCount() {
        return refundCount;
    }

    /**
     * Builds an entity with a known identity: the id goes through the inherited setId, then the
     * other arguments are stored as given, with no null checks.
     */
    public OrderPay(OrderPayId orderPayId, AgentId agentId, MerchantId merchantId, StoreId storeId, MerchantUserId merchantUserId, StoreUserId storeUserId, QrcodeId qrcodeId, OrderPayMoney orderPayMoney, PayChannelId payChannelId, PayEntry payEntry, OrderPayTime orderPayTime, PayType payType, PayTerminal payTerminal, Status status, String orderNumber, Double prorata, Double subProrata, String body, String attach, Integer refundCount) {
        this.setId(orderPayId);
        this.agentId = agentId;
        this.merchantId = merchantId;
        this.storeId = storeId;
        this.merchantUserId = merchantUserId;
        this.storeUserId = storeUserId;
        this.qrcodeId = qrcodeId;
        this.orderPayMoney = orderPayMoney;
        this.payChannelId = payChannelId;
        this.payEntry = payEntry;
        this.orderPayTime = orderPayTime;
        this.payType = payType;
        this.payTerminal = payTerminal;
        this.status = status;
        this.orderNumber = orderNumber;
        this.prorata = prorata;
        this.subProrata = subProrata;
        this.body = body;
        this.attach = attach;
        this.refundCount = refundCount;
    }

    /**
     * Assigns the same fields as the constructor above but never calls setId, so the identity
     * stays as Entity leaves it by default.
     */
    public OrderPay(AgentId agentId, MerchantId merchantId, StoreId storeId, MerchantUserId merchantUserId, StoreUserId storeUserId, QrcodeId qrcodeId, OrderPayMoney orderPayMoney, PayChannelId payChannelId, PayEntry payEntry, OrderPayTime orderPayTime, PayType payType, PayTerminal payTerminal, Status status, String orderNumber, Double prorata, Double subProrata, String body, String attach, Integer refundCount) {
        this.agentId = agentId;
        this.merchantId = merchantId;
        this.storeId = storeId;
        this.merchantUserId = merchantUserId;
        this.storeUserId = storeUserId;
        this.qrcodeId = qrcodeId;
        this.orderPayMoney = orderPayMoney;
        this.payChannelId = payChannelId;
        this.payEntry = payEntry;
        this.orderPayTime = orderPayTime;
        this.payType = payType;
        this.payTerminal = payTerminal;
        this.status = status;
        this.orderNumber = orderNumber;
        this.prorata = prorata;
        this.subProrata = subProrata;
        this.body = body;
        this.attach = attach;
        this.refundCount = refundCount;
    }
}
