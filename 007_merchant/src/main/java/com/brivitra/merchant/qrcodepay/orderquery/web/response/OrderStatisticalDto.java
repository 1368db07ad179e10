/*
 * Carries order counts per payment channel plus total, member-card and refund amounts for a
 * statistics response. Every count starts at 0 while every BigDecimal amount starts as null, and
 * the class-level NON_NULL rule drops null properties from JSON. As a result, counts appear by
 * default, but an amount appears only after it is set. Each field has a plain getter and setter
 * with no checks.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderStatisticalDto {

    /**
     * 订单数
     */
    private Integer orderNumber = 0;
    /**
     * 订单金额
     */
    private BigDecimal orderAmount;
    /**
     * 微信支付笔数
     */
    private Integer wxNumber = 0;
    /**
     * 支付宝笔数
     */
    private Integer aliyunNumber = 0;

    /**
     * 银行卡
     */
    private Integer bankCardNumber = 0;

    /**
     * 翼支付笔数
     */
    private Integer bestNumber = 0;
    /**
     * 联拍付笔数
     */
    private Integer lbfNumber = 0;

    /**
     * 银联支付
     */
    private Integer unionPayNumber = 0;

    /**
     * 会员卡支付笔数
     */
    private Integer memberCardNumber = 0;

    /**
     * 会员卡支付金额
     */
    private BigDecimal memberCardAmount;

    /**
     * 小程序零售订单支付笔数
     */
    private Integer miniProgramNumber = 0;

    /**
     * 点餐
     */
    private Integer orderingNumber = 0;

    /**
     * 订单退款合计
     */
    private BigDecimal refundAmount;

    /**
     * JSON property names follow these getters, for example miniProgramNumber.
     */
    public Integer getMiniProgramNumber() {
        return miniProgramNumber;
    }

    public void setMiniProgramNumber(Integer miniProgramNumber) {
        this.miniProgramNumber = miniProgramNumber;
    }

    public Integer getOrderingNumber() {
        return orderingNumber;
    }

    public void setOrderingNumber(Integer orderingNumber) {
        this.orderingNumber = orderingNumber;
    }

    public Integer getUnionPayNumber() {
        return unionPayNumber;
    }

    public void setUnionPayNumber(Integer unionPayNumber) {
        this.unionPayNumber = unionPayNumber;
    }

    /**
     * Null until setRefundAmount runs, so callers adding it to other amounts have to treat null as
     * no refund.
     */
    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public Integer getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(Integer bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public Integer getOrderNumber() {
        return orderNumber;
    }

    /**
     * Passing null rather than 0 removes orderNumber from the JSON output instead of writing zero.
     */
    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Null by default, so code summing totals across several of these objects has to check for
     * null first.
     */
    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Integer getWxNumber() {
        return wxNumber;
    }

    public void setWxNumber(Integer wxNumber) {
        this.wxNumber = wxNumber;
    }

    public Integer getAliyunNumber() {
        return aliyunNumber;
    }

    public void setAliyunNumber(Integer aliyunNumber) {
        this.aliyunNumber = aliyunNumber;
    }

    public Integer getBestNumber() {
        return bestNumber;
    }

    public void setBestNumber(Integer bestNumber) {
        this.bestNumber = bestNumber;
    }

    public Integer getLbfNumber() {
        return lbfNumber;
    }

    public void setLbfNumber(Integer lbfNumber) {
        this.lbfNumber = lbfNumber;
    }

    public Integer getMemberCardNumber() {
        return memberCardNumber;
    }

    public void setMemberCardNumber(Integer memberCardNumber) {
        this.memberCardNumber = memberCardNumber;
    }

    /**
     * Independent of memberCardNumber: a count of 3 does not mean this is set, and it stays null
     * until assigned.
     */
    public BigDecimal getMemberCardAmount() {
        return memberCardAmount;
    }

    public void setMemberCardAmount(BigDecimal memberCardAmount) {
        this.memberCardAmount = memberCardAmount;
    }
}
