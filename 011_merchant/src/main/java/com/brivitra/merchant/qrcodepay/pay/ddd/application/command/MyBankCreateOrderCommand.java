/*
 * Carries the parameters of a MyBank unified order request as plain strings plus one Long id. An
 * instance is built either empty, through the no-argument constructor and then filled with the
 * Lombok-generated setters, or filled field by field from a CreateOrderRequest. Lombok also
 * supplies getters, equals, hashCode and toString over all fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.polypay.common.request.CreateOrderRequest;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * MyBank 统一下单参数
 */
@Data
@NoArgsConstructor
public class MyBankCreateOrderCommand {

    //商户号
    private String merchantNum;

    //外部订单号
    private String outOrderNum;

    //公有 支付通道号
    private String payChannel;

    //子支付通道号
    private String subPayChannel;

    //交易金额
    private String txnAmt;

    //交易类型
    private String tradeType;

    //支付方式
    private String payType;

    //商品ID
    private String goodsId;

    //商品 Tag
    private String goodsTag;

    //订单描述
    private String orderDesc;

    //微信子appid
    private String subAppid;

    //用户标识
    private String openId;

    //商户订单号
    private String merOrderNo;

    //支付通道预下单号
    private String prePayId;

    //支付通道说明
    private String payChlDesc;

    //付款二维码ID
    private String qrcodeId;

    //订单号
    private String orderNum;

    //商户的 openid
    private String merchantOpenId;

    //支付通道
    private String paymentChannel;

    //附加信息
    private String note;

    //终端设备 IP
    private String deviceIp;

    // read by 003 PayApplication.myBankCreateOrder
    private Long mbrOrderId;

    /**
     * Assigns each field from the matching request getter, so a null from the request leaves that
     * field null. No value is checked, trimmed or converted, so txnAmt keeps whatever string
     * format the request carried.
     */
    public MyBankCreateOrderCommand(CreateOrderRequest createOrderRequest) {
        this.merchantNum = createOrderRequest.getMerchantNum();
        this.payChannel = createOrderRequest.getPayChannel();
        this.subPayChannel = createOrderRequest.getSubPayChannel();
        this.txnAmt = createOrderRequest.getTxnAmt();
        this.tradeType = createOrderRequest.getTradeType();
        this.payType = createOrderRequest.getPayType();
        this.goodsId = createOrderRequest.getGoodsId();
        this.goodsTag = createOrderRequest.getGoodsTag();
        this.orderDesc = createOrderRequest.getOrderDesc();
        // The request exposes this value through the snake_case getter getSub_appid, and it is
        // stored here in the camelCase subAppid field.
        this.subAppid = createOrderRequest.getSub_appid();
        this.openId = createOrderRequest.getOpenId();
        this.merOrderNo = createOrderRequest.getMerOrderNo();
        this.prePayId = createOrderRequest.getPrePayId();
        this.payChlDesc = createOrderRequest.getPayChlDesc();
        this.qrcodeId = createOrderRequest.getQrcodeId();
        this.orderNum = createOrderRequest.getOrderNum();
        this.merchantOpenId = createOrderRequest.getMerchantOpenId();
        this.paymentChannel = createOrderRequest.getPaymentChannel();
        this.note = createOrderRequest.getNote();
        this.outOrderNum = createOrderRequest.getOutOrderNum();
        // mbrOrderId is not assigned in this constructor, so it stays null until setMbrOrderId is
        // called.
        this.deviceIp = createOrderRequest.getDeviceIp();
    }
}
