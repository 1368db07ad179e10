/*
 * Models one payment order as an entity. It records who took the payment (agent, merchant, store,
 * users, QR code), the amounts via OrderPayMoney, and the channel, entry, type and terminal used.
 * It also holds the timestamps via OrderPayTime and the order's lifecycle status. Apart from the
 * identity, every field is set through one of two constructors, and status is the only field with
 * a setter here, so a status change is the only change this class allows after creation. The
 * nested PayTerminal and Status enums pair each constant with a display name and a byte code, and
 * their static lookups turn a stored byte back into a constant.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.model.agent.AgentId;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;

/**
 * 支付订单
 */
public class OrderPay extends Entity<OrderPayId> {

    /** 代理商id */
    private AgentId agentId;

    /** 商家id */
    private MerchantId merchantId;

    /** 门店id */
    private StoreId storeId;

    /** 商家用户id */
    private MerchantUserId merchantUserId;

    /** 支付店员id */
    private StoreUserId storeUserId;

    /** 二维码信息id */
    private QrcodeId qrcodeId;

    /** 支付金额 */
    private OrderPayMoney orderPayMoney;

    /** 支付渠道 */
    private PayChannelId payChannelId;

    /** 交易类型 */
    private PayEntry payEntry;

    /** 支付时间 */
    private OrderPayTime orderPayTime;

    /** 支付方式 */
    private PayType payType;

    /** 支付来源 */
    private PayTerminal payTerminal;

    /** 状态 */
    private Status status;

    /** 支付订单号 */
    private String orderNumber;

    /** 商家设置费率 */
    private Double prorata;

    /** 代理商设置费率 */
    private Double subProrata;

    /** 商品描述 */
    private String body;

    /** 附加数据 */
    private String attach;

    /** 退款次数 */
    private Integer refundCount;

    /**
     * Only mutator on the order; it accepts any Status, including null, and checks no transition,
     * so callers decide whether, for example, PAYSUCCESS may move to REFUNDS or SECTION.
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

    /**
     * Boxed Integer stored as passed to the constructor; nothing in this class increments it or
     * ties it to the refund amount in OrderPayMoney.
     */
    public Integer getRefundCount() {
        return refundCount;
    }

    /**
     * Builds an order with a known identity, assigning it through the inherited setId before
     * copying the other nineteen arguments unchanged; no argument is validated, defaulted or
     * copied defensively.
     */
    public OrderPay(OrderPayId orderPayId, AgentId agentId, MerchantId merchantId,
                    StoreId storeId, MerchantUserId merchantUserId, StoreUserId storeUserId,
                    QrcodeId qrcodeId, OrderPayMoney orderPayMoney, PayChannelId payChannelId,
                    PayEntry payEntry, OrderPayTime orderPayTime, PayType payType, PayTerminal payTerminal,
                    Status status, String orderNumber, Double prorata, Double subProrata, String body, String attach, Integer refundCount) {
        setId(orderPayId);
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
     * Same copying as the constructor above minus the setId call, so no identity is assigned to
     * the order here.
     */
    public OrderPay(AgentId agentId, MerchantId merchantId,
                    StoreId storeId, MerchantUserId merchantUserId, StoreUserId storeUserId,
                    QrcodeId qrcodeId, OrderPayMoney orderPayMoney, PayChannelId payChannelId,
                    PayEntry payEntry, OrderPayTime orderPayTime, PayType payType, PayTerminal payTerminal,
                    Status status, String orderNumber, Double prorata, Double subProrata, String body, String attach, Integer refundCount) {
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
     * Where the payment was started; codes run 1 to 8 and then jump to 14 for ACCOUNT, so a code
     * is not an ordinal position and must be resolved through getPayTerminal.
     */
    public enum  PayTerminal {
        PC("PC收银台", (byte)1),ANDROID("安卓", (byte)2),IOS("IOS", (byte)3),API("收银API", (byte)4),
        QRCODE("二维码", (byte)5),LAKALA("拉卡拉", (byte)6),APPLET("小程序", (byte)7),
        ORDERCASHIER("点餐收银台", (byte)8),ACCOUNT("记账",(byte)14)
        ;
        private String name;
        private Byte code;

        PayTerminal(String name, Byte code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Linear scan returning the first constant whose code is == the argument, or null when
         * none matches; for example 14 gives ACCOUNT, while 9 or a null argument gives null.
         */
        public static PayTerminal getPayTerminal(Byte payTerminal) {
            for (PayTerminal value : PayTerminal.values()) {
                if (value.code == payTerminal) {
                    return value;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public Byte getCode() {
            return code;
        }
    }

    /**
     * Lifecycle states keyed by byte codes 0 to 9 in declaration order; besides paid, revoked,
     * refunded and closed it has in-between states such as FROZEN and ISINPROGRESS, and SECTION is
     * the partial-refund state.
     */
    public enum  Status {
        UNPAID("未支付", (byte) 0),
        PAYSUCCESS("支付成功", (byte) 1),
        REVOKED("已撤销", (byte) 2),
        REFUNDS("已退款", (byte) 3),
        PAYFAIL("支付失败", (byte) 4),
        SECTION("部分退款", (byte) 5),
        CLOSE("已关闭", (byte) 6),
        FROZEN("冻结中", (byte) 7),
        ISINPROGRESS("退款中", (byte) 8),
        REFUNDFAIL("退款失败", (byte) 9),
        ;
        private String name;
        private Byte code;

        Status(String name, Byte code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Same lookup pattern as PayTerminal.getPayTerminal: (byte) 3 returns REFUNDS, while any
         * code outside 0 to 9, or null, returns null, so callers must handle a missing status.
         */
        public static Status getStatus(Byte status) {
            for (Status walletType : Status.values()) {
                if (walletType.code == status) {
                    return walletType;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public Byte getCode() {
            return code;
        }
    }
}
