/*
 * Holds the fields of a BestPay payment callback as strings, copied from a BestPayCallbackRequest,
 * plus a websocket id that the caller supplies separately. Lombok adds getters, setters, equals,
 * hashCode and toString. It also adds an empty constructor and a sixteen-argument constructor that
 * takes the fields in declaration order. The hand-written two-argument constructor sits alongside
 * these and maps a request in a single step.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.bestpay.request.BestPayCallbackRequest;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BestPayCallbackCommand {
    /**
     * 翼支付交易单号
     */
    private String tradeNo;

    /**
     * 平台交易单号
     */
    private String outTradeNo;

    /**
     * 交易类型
     */
    private String tradeType;

    /**
     * 订单金额
     */
    private String tradeAmt;

    /**
     * 交易完成时间
     */
    private String tradeFinishedDate;

    /**
     * 商户号
     */
    private String merchantId;

    /**
     * 实付金额
     */
    private String payAmt;

    /**
     * 粉丝让利
     */
    private String discountAmt;

    /**
     * 货币类型
     */
    private String ccy;

    /**
     * 交易状态
     */
    private String tradeStatus;

    /**
     * 商品描述
     */
    private String goodsInfo;

    /**
     * 响应码
     */
    private String resultCode;

    /**
     * 响应信息
     */
    private String resultMsg;

    /**
     * 原交易流水号
     */
    private String originalTradeNo;

    /**
     * 交易备注
     */
    private String tradeReason;

    /**
     * Not part of the callback payload; it is only filled from the constructor argument or a
     * setter.
     */
    private String webSocketId;

    /**
     * Each field is copied as the same string reference without parsing or checks. A null request
     * fails with a NullPointerException on the first getter call.
     */
    public BestPayCallbackCommand(BestPayCallbackRequest bestPayCallbackRequest,String webSocketId){
        this.tradeNo = bestPayCallbackRequest.getTradeNo();
        this.outTradeNo = bestPayCallbackRequest.getOutTradeNo();
        this.tradeType = bestPayCallbackRequest.getTradeType();
        this.tradeAmt = bestPayCallbackRequest.getTradeAmt();
        this.tradeFinishedDate = bestPayCallbackRequest.getTradeFinishedDate();
        // The request's merchant number is stored under merchantId, so the field name here differs
        // from the source getter.
        this.merchantId = bestPayCallbackRequest.getMerchantNo();
        this.payAmt = bestPayCallbackRequest.getPayAmt();
        this.discountAmt = bestPayCallbackRequest.getDiscountAmt();
        this.ccy = bestPayCallbackRequest.getCcy();
        this.tradeStatus = bestPayCallbackRequest.getTradeStatus();
        this.goodsInfo = bestPayCallbackRequest.getGoodsInfo();
        this.resultCode = bestPayCallbackRequest.getResultCode();
        this.resultMsg = bestPayCallbackRequest.getResultMsg();
        this.originalTradeNo = bestPayCallbackRequest.getOriginalTradeNo();
        this.tradeReason = bestPayCallbackRequest.getTradeReason();
        this.webSocketId = webSocketId;
    }
}
