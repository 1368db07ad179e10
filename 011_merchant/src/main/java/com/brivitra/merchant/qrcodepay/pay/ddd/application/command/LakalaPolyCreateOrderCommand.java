/*
 * Copies a polypay create-order request into a plain command with the same fields, all kept as
 * strings. The request is read once, in the copying constructor, and later changes to it are not
 * seen here. Lombok's @Data adds getters, setters, equals, hashCode and toString, so callers can
 * also build or adjust the command field by field.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.polypay.common.request.CreateOrderRequest;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 拉卡拉聚合支付下单command
 **/
@Data
@NoArgsConstructor
public class LakalaPolyCreateOrderCommand {

    private String merchantNum;
    private String payChannel;
    private String subPayChannel;
    /**
     * The amount stays in text form; nothing here parses or checks it, so format rules belong to
     * whoever reads it.
     */
    private String txnAmt;
    private String tradeType;
    private String payType;
    private String goodsId;
    private String goodsTag;
    private String orderDesc;
    private String subAppid;
    private String openId;
    private String merOrderNo;
    private String prePayId;
    private String payChlDesc;
    private String qrcodeId;
    private String orderNum;
    private String merchantOpenId;
    private String paymentChannel;
    private String note;
    private String outOrderNum;
    private String deviceIp;

    /**
     * Assigns each field from the matching request getter, one to one; a null request throws
     * NullPointerException on the first getter call.
     */
    public LakalaPolyCreateOrderCommand(CreateOrderRequest createOrderRequest){
        this.merchantNum = createOrderRequest.getMerchantNum();
        this.payChannel = createOrderRequest.getPayChannel();
        this.subPayChannel = createOrderRequest.getSubPayChannel();
        this.txnAmt = createOrderRequest.getTxnAmt();
        this.tradeType = createOrderRequest.getTradeType();
        this.payType = createOrderRequest.getPayType();
        this.goodsId = createOrderRequest.getGoodsId();
        this.goodsTag = createOrderRequest.getGoodsTag();
        this.orderDesc = createOrderRequest.getOrderDesc();
        // The request exposes this value through a snake-case getter, which is mapped onto the
        // camel-case field here.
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
        this.deviceIp = createOrderRequest.getDeviceIp();
    }


}
