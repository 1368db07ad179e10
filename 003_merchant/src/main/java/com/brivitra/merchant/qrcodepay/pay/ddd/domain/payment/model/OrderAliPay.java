/*
 * Holds the payment result returned by Alipay for one pay order, as an entity keyed by
 * OrderAliPayId and linked to the order through orderId. The short constructors fill only the
 * trade number, buyer identifiers, amounts and optionally the ISV id, and stamp both timestamps
 * with the current time. The two full constructors take every field, including stored timestamps
 * and discount amounts, and only one of them sets the entity id. The editOrderAliPay overloads
 * overwrite trade and amount fields on an existing instance and refresh only updateTime, so
 * createTime and orderId keep their first values.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;
import lombok.Getter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单阿里返回信息表
 */
@Getter
public class OrderAliPay extends Entity<OrderAliPayId> {
    /**
     * 订单ID
     */
    private PayOrderId orderId;

    /**
     * 交易流水号
     */
    private String tradeNo;

    /**
     * 买家支付宝账号
     */
    private String buyerLogonId;

    /**
     * 交易金额
     */
    private BigDecimal totalAmount;

    /**
     * 实收金额，单位为元，两位小数
     */
    private BigDecimal receiptAmount;

    /**
     * 买家实付金额，单位为元，两位小数
     */
    private BigDecimal buyerPayAmount;

    /**
     * 使用积分宝付款的金额，单位为元，两位小数
     */
    private BigDecimal pointAmount;

    /**
     * 交易中可给用户开具发票的金额，单位为元，两位小数
     */
    private BigDecimal invoiceAmount;

    /**
     * 卡额度
     */
    private BigDecimal cardBalance;

    /**
     * 发生支付交易的商户门店名称
     */
    private String storeName;

    /**
     * 买家用户ID
     */
    private String buyerUserId;

    /**
     * 本次交易支付所使用的单品券优惠的商品优惠信息
     */
    private String discountGoodsDetail;

    /**
     * 交易使用的资金渠道
     */
    private String fundBillList;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * Assigned by the constructors and edit overloads that take an IsvId; the six-argument edit
     * overload leaves the previous value in place.
     */
    private IsvId aliIsvId;

    /**
     * 平台营销优惠金额
     */
    private BigDecimal mdiscountAmount;

    /**
     * 商家优惠金额
     */
    private BigDecimal discountAmount;



    /**
     * pointAmount, cardBalance, storeName, buyerUserId, aliIsvId and both discount amounts stay
     * null here. createTime and updateTime are each set to the current time.
     */
    public OrderAliPay(PayOrderId orderId, String tradeNo, String buyerLogonId, BigDecimal totalAmount, BigDecimal receiptAmount, BigDecimal buyerPayAmount, BigDecimal invoiceAmount) {
        this.orderId = orderId;
        this.tradeNo = tradeNo;
        this.buyerLogonId = buyerLogonId;
        this.totalAmount = totalAmount;
        this.receiptAmount = receiptAmount;
        this.buyerPayAmount = buyerPayAmount;
        this.invoiceAmount = invoiceAmount;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * Same as the previous constructor but also records the ISV id; buyerUserId stays null.
     */
    public OrderAliPay(PayOrderId orderId, String tradeNo, String buyerLogonId, BigDecimal totalAmount, BigDecimal receiptAmount, BigDecimal buyerPayAmount, BigDecimal invoiceAmount, IsvId aliIsvId) {
        this.orderId = orderId;
        this.tradeNo = tradeNo;
        this.buyerLogonId = buyerLogonId;
        this.totalAmount = totalAmount;
        this.receiptAmount = receiptAmount;
        this.buyerPayAmount = buyerPayAmount;
        this.invoiceAmount = invoiceAmount;
        this.createTime = new Date();
        this.updateTime = new Date();
        this.aliIsvId = aliIsvId;

    }

    /**
     * Fills both buyer identifiers, the Alipay logon id and the buyer user id, plus the ISV id.
     */
    public OrderAliPay(PayOrderId orderId, String tradeNo, String buyerLogonId, String buyerUserId, BigDecimal totalAmount, BigDecimal receiptAmount, BigDecimal buyerPayAmount, BigDecimal invoiceAmount, IsvId aliIsvId) {
        this.orderId = orderId;
        this.tradeNo = tradeNo;
        this.buyerLogonId = buyerLogonId;
        this.buyerUserId = buyerUserId;
        this.totalAmount = totalAmount;
        this.receiptAmount = receiptAmount;
        this.buyerPayAmount = buyerPayAmount;
        this.invoiceAmount = invoiceAmount;
        this.createTime = new Date();
        this.updateTime = new Date();
        this.aliIsvId = aliIsvId;

    }

    /**
     * Replaces the trade number, logon id, four amounts and ISV id, with no null checks, so a null
     * argument clears that field. buyerUserId and createTime are left unchanged.
     */
    public void editOrderAliPay(String tradeNo, String buyerLogonId, BigDecimal totalAmount, BigDecimal receiptAmount, BigDecimal buyerPayAmount, BigDecimal invoiceAmount, IsvId aliIsvId){
        this.tradeNo = tradeNo;
        this.buyerLogonId = buyerLogonId;
        this.totalAmount = totalAmount;
        this.receiptAmount = receiptAmount;
        this.buyerPayAmount = buyerPayAmount;
        this.invoiceAmount = invoiceAmount;
        this.updateTime = new Date();
        this.aliIsvId = aliIsvId;
    }

    /**
     * Writes buyerUserId instead of buyerLogonId and does not touch aliIsvId. For example, after
     * the second constructor, calling this with a new user id keeps the stored logon id and ISV id
     * and sets only the user id, trade number and amounts.
     */
    public void editOrderAliPay(String tradeNo, String buyerUserId, BigDecimal totalAmount, BigDecimal receiptAmount, BigDecimal buyerPayAmount, BigDecimal invoiceAmount) {
        this.tradeNo = tradeNo;
        this.buyerUserId = buyerUserId;
        this.totalAmount = totalAmount;
        this.receiptAmount = receiptAmount;
        this.buyerPayAmount = buyerPayAmount;
        this.invoiceAmount = invoiceAmount;
        this.updateTime = new Date();

    }

    /**
     * Widest edit: overwrites both buyer identifiers, the four amounts, the trade number and the
     * ISV id, then refreshes updateTime.
     */
    public void editOrderAliPay(String tradeNo, String buyerLogonId, String buyerUserId, BigDecimal totalAmount, BigDecimal receiptAmount, BigDecimal buyerPayAmount, BigDecimal invoiceAmount, IsvId aliIsvId) {
        this.tradeNo = tradeNo;
        this.buyerLogonId = buyerLogonId;
        this.buyerUserId = buyerUserId;
        this.totalAmount = totalAmount;
        this.receiptAmount = receiptAmount;
        this.buyerPayAmount = buyerPayAmount;
        this.invoiceAmount = invoiceAmount;
        this.updateTime = new Date();
        this.aliIsvId = aliIsvId;

    }

    /**
     * Copies every value as given, timestamps included, without stamping the current time. setId,
     * inherited from Entity, assigns the identifier, so this is the constructor to use when the id
     * is already known.
     */
    public OrderAliPay(OrderAliPayId orderAliPayId, PayOrderId orderId, String tradeNo, String buyerLogonId, BigDecimal totalAmount, BigDecimal receiptAmount, BigDecimal buyerPayAmount, BigDecimal pointAmount, BigDecimal invoiceAmount, BigDecimal cardBalance, String storeName, String buyerUserId, String discountGoodsDetail, String fundBillList, Date createTime, Date updateTime, IsvId aliIsvId, BigDecimal mdiscountAmount, BigDecimal discountAmount) {
        this.setId(orderAliPayId);
        this.orderId = orderId;
        this.tradeNo = tradeNo;
        this.buyerLogonId = buyerLogonId;
        this.totalAmount = totalAmount;
        this.receiptAmount = receiptAmount;
        this.buyerPayAmount = buyerPayAmount;
        this.pointAmount = pointAmount;
        this.invoiceAmount = invoiceAmount;
        this.cardBalance = cardBalance;
        this.storeName = storeName;
        this.buyerUserId = buyerUserId;
        this.discountGoodsDetail = discountGoodsDetail;
        this.fundBillList = fundBillList;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.aliIsvId = aliIsvId;
        this.mdiscountAmount = mdiscountAmount;
        this.discountAmount = discountAmount;
    }

    /**
     * Same field list as the previous constructor but never calls setId, so the entity id is left
     * as Entity initialises it.
     */
    public OrderAliPay(PayOrderId orderId, String tradeNo, String buyerLogonId, BigDecimal totalAmount, BigDecimal receiptAmount, BigDecimal buyerPayAmount, BigDecimal pointAmount, BigDecimal invoiceAmount, BigDecimal cardBalance, String storeName, String buyerUserId, String discountGoodsDetail, String fundBillList, Date createTime, Date updateTime, IsvId aliIsvId, BigDecimal mdiscountAmount, BigDecimal discountAmount) {
        this.orderId = orderId;
        this.tradeNo = tradeNo;
        this.buyerLogonId = buyerLogonId;
        this.totalAmount = totalAmount;
        this.receiptAmount = receiptAmount;
        this.buyerPayAmount = buyerPayAmount;
        this.pointAmount = pointAmount;
        this.invoiceAmount = invoiceAmount;
        this.cardBalance = cardBalance;
        this.storeName = storeName;
        this.buyerUserId = buyerUserId;
        this.discountGoodsDetail = discountGoodsDetail;
        this.fundBillList = fundBillList;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.aliIsvId = aliIsvId;
        this.mdiscountAmount = mdiscountAmount;
        this.discountAmount = discountAmount;
    }
}
