/*
 * Holds the fields of a BestPay payment callback as a mutable command, plus a websocket id the
 * caller passes in separately. The request-based constructor fills every field from the callback
 * request. Lombok adds accessors, an empty constructor and an all-fields constructor whose
 * parameters follow the field declaration order.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.bestpay.request.BestPayCallbackRequest;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MBestPayCallbackCommand {

    /**
     * 交易流水号
     */
    private String tradeNo;
    /**
     * 商户流水号
     */
    private String outTradeNo;

    /**
     * 交易类型
     */
    private String tradeType;

    /**
     * 交易金额
     */
    private String tradeAmt;

    /**
     * 交易完成时间
     */
    private String tradeFinishedDate;

    /**
     * 商户编号
     */
    private String merchantId;

    /**
     * 实付金额
     */
    private String payAmt;

    /**
     * 优惠金额
     */
    private String discountAmt;

    /**
     * 交易币种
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
     * 错误码
     */
    private String resultCode;

    /**
     * 错误描述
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
     * websocket
     */
    private String webSocketId;

    /**
     * A null request throws NullPointerException at the first getter; webSocketId is stored
     * unchecked. Amounts and dates keep the request's string form without parsing.
     */
    public MBestPayCallbackCommand(BestPayCallbackRequest bestPayCallbackRequest, String webSocketId) {
        this.tradeNo = bestPayCallbackRequest.getTradeNo();
        this.outTradeNo = bestPayCallbackRequest.getOutTradeNo();
        this.tradeType = bestPayCallbackRequest.getTradeType();
        this.tradeAmt = bestPayCallbackRequest.getTradeAmt();
        this.tradeFinishedDate = bestPayCallbackRequest.getTradeFinishedDate();
        // The request's merchant number is stored as merchantId, so readers of this command use
        // getMerchantId for it.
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
