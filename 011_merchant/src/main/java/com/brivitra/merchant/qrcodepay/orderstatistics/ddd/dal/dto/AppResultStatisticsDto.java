/*
 * Carries one day's payment statistics as a mutable bean: the day label, income and refund totals,
 * amounts by payment method and by order source, and amount-and-count pairs per channel. Numeric
 * fields start at zero, so unset values serialize as 0.0 or 0. Under NON_NULL only a field set to
 * null drops out of the JSON. Nothing is computed here, so totals such as totalChannelAmount are
 * exactly what the caller set.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppResultStatisticsDto {
    /**
     * Text label for the period; no code here parses or checks its format.
     */
    private String day = "";

    /**
     * totalIncome and totalOrders are stored as set; nothing derives them from the method or
     * channel fields below.
     */
    private Double totalIncome = 0D;

    private Integer totalOrders = 0;

    private Double totalrefund = 0D;

    /**
     * paidInAmount and totalPaidInAmount further down are separate fields with separate keys;
     * setting one leaves the other at its own value.
     */
    private Double paidInAmount = 0D;

    /**
     * A plain refund count, distinct from totalChannelRefundCount; nothing keeps the two equal.
     */
    private Integer refundCount = 0;

    /**
     * Discounts come as two fields, otherOffers and merchantDiscount, where the reconciliation
     * bean keeps a single totalDiscount.
     */
    private Double otherOffers = 0D;

    private Double merchantDiscount = 0D;

    /**
     * The method amounts weixin and alipay are separate from weixinChannelPay and alipayChannelPay
     * below and carry no counts.
     */
    private Double weixin = 0D;

    private Double alipay = 0D;

    /**
     * bankCard, instalmentPay and unionPay exist only in this bean, not in the reconciliation one.
     */
    private Double bankCard = 0D;

    private Double laCara = 0D;

    /**
     * Order-source amounts carry no counts here, while the reconciliation bean pairs pc with
     * pcNumber and likewise for the other sources.
     */
    private Double pc = 0D;

    private Double qrcode = 0D;

    private Double app = 0D;

    private Double api = 0D;

    private Double wingPay = 0D;

    private Double instalmentPay = 0D;

    /**
     * unionPay is a separate amount from tunionChannelPay further down; each has its own key and
     * setter.
     */
    private Double unionPay = 0D;

    private Double miniProgram = 0D;

    private Double ordering = 0D;

    /**
     * From here each channel has an amount and an order count, set independently; nothing checks
     * that a non-zero amount comes with a non-zero count.
     */
    private Double alipayChannelPay = 0D;

    private Integer alipayChannelCount = 0;

    private Double weixinChannelPay = 0D;

    private Integer weixinChannelCount = 0;

    private Double wingChannelPay = 0D;

    /**
     * The count key is wingPayChannelCount while its amount key is wingChannelPay.
     */
    private Integer wingPayChannelCount = 0;

    private Double lklChannelPay = 0D;

    private Integer lklPayChannelCount = 0;

    private Double myBankChannelPay = 0D;

    private Integer myBankChannelPayCount = 0;

    /**
     * Accessed through getmBestChannelPay, whose lowercase m keeps the key as mBestChannelPay.
     */
    private Double mBestChannelPay = 0D;

    /**
     * The JSON key for this count comes from the accessors below, not from this field's name.
     */
    private Integer mBestChannelPayCount = 0;

    private Double tunionChannelPay = 0D;

    /**
     * Written as tunionChannelCount, whereas the reconciliation bean writes its union count as
     * tunionChannelPayCount.
     */
    private Integer tunionChannelCount = 0;


    public Double getTunionChannelPay() {
        return tunionChannelPay;
    }

    public void setTunionChannelPay(Double tunionChannelPay) {
        this.tunionChannelPay = tunionChannelPay;
    }

    public Integer getTunionChannelCount() {
        return tunionChannelCount;
    }

    public void setTunionChannelCount(Integer tunionChannelCount) {
        this.tunionChannelCount = tunionChannelCount;
    }

    /**
     * These totals are declared after the tunion accessors but behave like the fields above: they
     * are stored as set and not summed from the channel pairs.
     */
    private Integer totalChannelCount = 0;

    private Integer totalChannelRefundCount = 0;

    private Double totalChannelAmount = 0D;

    private Double totalChannelRefundAmount = 0D;

    /**
     * Being a boxed Double, a null set here is omitted from the JSON and would throw
     * NullPointerException if unboxed, as in getTotalPaidInAmount() + 1.
     */
    private Double totalPaidInAmount = 0D;

    public Double getTotalPaidInAmount() {
        return totalPaidInAmount;
    }

    public void setTotalPaidInAmount(Double totalPaidInAmount) {
        this.totalPaidInAmount = totalPaidInAmount;
    }

    public Integer getTotalChannelCount() {
        return totalChannelCount;
    }

    public void setTotalChannelCount(Integer totalChannelCount) {
        this.totalChannelCount = totalChannelCount;
    }

    public Integer getTotalChannelRefundCount() {
        return totalChannelRefundCount;
    }

    public void setTotalChannelRefundCount(Integer totalChannelRefundCount) {
        this.totalChannelRefundCount = totalChannelRefundCount;
    }

    public Double getTotalChannelAmount() {
        return totalChannelAmount;
    }

    public void setTotalChannelAmount(Double totalChannelAmount) {
        this.totalChannelAmount = totalChannelAmount;
    }

    public Double getTotalChannelRefundAmount() {
        return totalChannelRefundAmount;
    }

    public void setTotalChannelRefundAmount(Double totalChannelRefundAmount) {
        this.totalChannelRefundAmount = totalChannelRefundAmount;
    }

    public Double getAlipayChannelPay() {
        return alipayChannelPay;
    }

    public void setAlipayChannelPay(Double alipayChannelPay) {
        this.alipayChannelPay = alipayChannelPay;
    }

    public Integer getAlipayChannelCount() {
        return alipayChannelCount;
    }

    public void setAlipayChannelCount(Integer alipayChannelCount) {
        this.alipayChannelCount = alipayChannelCount;
    }

    public Double getWeixinChannelPay() {
        return weixinChannelPay;
    }

    public void setWeixinChannelPay(Double weixinChannelPay) {
        this.weixinChannelPay = weixinChannelPay;
    }

    public Integer getWeixinChannelCount() {
        return weixinChannelCount;
    }

    public void setWeixinChannelCount(Integer weixinChannelCount) {
        this.weixinChannelCount = weixinChannelCount;
    }

    public Double getWingChannelPay() {
        return wingChannelPay;
    }

    public void setWingChannelPay(Double wingChannelPay) {
        this.wingChannelPay = wingChannelPay;
    }

    public Integer getWingPayChannelCount() {
        return wingPayChannelCount;
    }

    public void setWingPayChannelCount(Integer wingPayChannelCount) {
        this.wingPayChannelCount = wingPayChannelCount;
    }

    public Double getLklChannelPay() {
        return lklChannelPay;
    }

    public void setLklChannelPay(Double lklChannelPay) {
        this.lklChannelPay = lklChannelPay;
    }

    public Integer getLklPayChannelCount() {
        return lklPayChannelCount;
    }

    public void setLklPayChannelCount(Integer lklPayChannelCount) {
        this.lklPayChannelCount = lklPayChannelCount;
    }

    public Double getMyBankChannelPay() {
        return myBankChannelPay;
    }

    public void setMyBankChannelPay(Double myBankChannelPay) {
        this.myBankChannelPay = myBankChannelPay;
    }

    public Integer getMyBankChannelPayCount() {
        return myBankChannelPayCount;
    }

    public void setMyBankChannelPayCount(Integer myBankChannelPayCount) {
        this.myBankChannelPayCount = myBankChannelPayCount;
    }

    public Double getPaidInAmount() {
        return paidInAmount;
    }

    public void setPaidInAmount(Double paidInAmount) {
        this.paidInAmount = paidInAmount;
    }

    public Integer getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(Integer refundCount) {
        this.refundCount = refundCount;
    }

    public Double getOtherOffers() {
        return otherOffers;
    }

    public void setOtherOffers(Double otherOffers) {
        this.otherOffers = otherOffers;
    }

    public Double getMerchantDiscount() {
        return merchantDiscount;
    }

    public void setMerchantDiscount(Double merchantDiscount) {
        this.merchantDiscount = merchantDiscount;
    }

    public Double getMiniProgram() {
        return miniProgram;
    }

    public void setMiniProgram(Double miniProgram) {
        this.miniProgram = miniProgram;
    }

    public Double getOrdering() {
        return ordering;
    }

    public void setOrdering(Double ordering) {
        this.ordering = ordering;
    }

    public Double getUnionPay() {
        return unionPay;
    }

    public void setUnionPay(Double unionPay) {
        this.unionPay = unionPay;
    }

    public Double getWingPay() {
        return wingPay;
    }

    public void setWingPay(Double wingPay) {
        this.wingPay = wingPay;
    }

    public Double getBankCard() {
        return bankCard;
    }

    public void setBankCard(Double bankCard) {
        this.bankCard = bankCard;
    }

    public Double getLaCara() {
        return laCara;
    }

    public void setLaCara(Double laCara) {
        this.laCara = laCara;
    }

    /**
     * Returns the label as set; a null passed to setDay removes the day key from the JSON.
     */
    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(Double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public Integer getTotalOrders() {
        return totalOrders;
    }

    public void setTotalOrders(Integer totalOrders) {
        this.totalOrders = totalOrders;
    }

    /**
     * getTotalrefund produces the key totalrefund with a lowercase r; renaming the method would
     * change the key.
     */
    public Double getTotalrefund() {
        return totalrefund;
    }

    public void setTotalrefund(Double totalrefund) {
        this.totalrefund = totalrefund;
    }

    public Double getWeixin() {
        return weixin;
    }

    public void setWeixin(Double weixin) {
        this.weixin = weixin;
    }

    public Double getAlipay() {
        return alipay;
    }

    public void setAlipay(Double alipay) {
        this.alipay = alipay;
    }

    public Double getPc() {
        return pc;
    }

    public void setPc(Double pc) {
        this.pc = pc;
    }

    public Double getQrcode() {
        return qrcode;
    }

    public void setQrcode(Double qrcode) {
        this.qrcode = qrcode;
    }

    public Double getApp() {
        return app;
    }

    public void setApp(Double app) {
        this.app = app;
    }

    public Double getApi() {
        return api;
    }

    public void setApi(Double api) {
        this.api = api;
    }

    /**
     * instalmentPay, like every amount here, is a Double sum, so adding 0.1 ten times stores
     * 0.9999999999999999 rather than 1.0.
     */
    public Double getInstalmentPay() {
        return instalmentPay;
    }

    public void setInstalmentPay(Double instalmentPay) {
        this.instalmentPay = instalmentPay;
    }

    /**
     * Jackson lowercases only leading capitals after get, so getmBestChannelPay yields
     * mBestChannelPay while a getMBestChannelPay would yield mbestChannelPay.
     */
    public Double getmBestChannelPay() {
        return mBestChannelPay;
    }

    public void setmBestChannelPay(Double mBestChannelPay) {
        this.mBestChannelPay = mBestChannelPay;
    }

    /**
     * Getter and setter names differ, so the setter is bound to mBestChannelCount, the key the
     * getter writes.
     */
    public Integer getmBestChannelCount() {
        return mBestChannelPayCount;
    }

    @JsonProperty("mBestChannelCount")
    public void setmBestChannelPayCount(Integer mBestChannelPayCount) {
        this.mBestChannelPayCount = mBestChannelPayCount;
    }

}
