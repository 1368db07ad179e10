/*
 * Holds one statistics row labelled by the day string: overall income, order and refund figures,
 * two kinds of discount, and one amount per payment method or channel, serialized to JSON through
 * its getters. Unlike CheckAccountDto, it keeps counts only for orders and refunds, not per
 * channel. Every field starts at empty or zero, and nothing is computed inside, so each figure is
 * whatever the caller sets.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Only fields set to null are omitted from the JSON. The default of day is an empty string, and it
 * is written out rather than left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class StatisticsDao {

    /**
     * 日期
     */
    private String day = "";

    /**
     * 总收入
     */
    private Double totalIncome = 0D;

    /**
     * 总订单数量
     */
    private Integer totalOrders = 0;

    /**
     * 总退款金额
     */
    private Double totalrefund = 0D;

    /**
     * 实收金额
     */
    private Double paidInAmount = 0D;

    /**
     * 总退款笔数
     */
    private Integer refundCount = 0;

    /**
     * 其他优惠
     */
    private Double otherOffers = 0D;

    /**
     * 商户优惠
     */
    private Double merchantDiscount = 0D;

    /**
     * 微信支付
     */
    private Double weixin = 0D;

    /**
     * 支付宝支付
     */
    private Double alipay = 0D;

    /**
     * pc 网页扫码金额
     */
    private Double pc = 0D;

    /**
     * 等于支付宝和微信的金额合计
     */
    private Double qrcode = 0D;

    /**
     * App收款
     */
    private Double app = 0D;

    /**
     * API
     */
    private Double api = 0D;

    /**
     * 银行卡支付
     */
    private Double bankCard = 0D;

    /**
     * 刷卡
     */
    private Double laCara = 0D;

    /**
     * 翼支付
     */
    private Double wingPay = 0D;

    /**
     * 分期
     */
    private Double instalmentPay = 0D;

    /**
     * 银联二维码支付
     */
    private Double unionPay = 0D;

    /**
     * 小程序
     */
    private Double miniProgram = 0D;

    /**
     * 点餐支付
     */
    private Double ordering = 0D;

    /**
     * 景区
     */
    private Double scenic = 0D;

    /**
     * paidInAmount is kept separate from totalIncome, and no code here relates the two.
     */
    public Double getPaidInAmount() {
        return paidInAmount;
    }

    public void setPaidInAmount(Double paidInAmount) {
        this.paidInAmount = paidInAmount;
    }

    /**
     * refundCount and totalOrders are the only Integer fields; every money figure is a Double.
     */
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

    /**
     * otherOffers and merchantDiscount are two separate discount figures kept side by side, and
     * their sum is not stored in this class.
     */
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

    /**
     * unionPay, wingPay, bankCard and laCara are independent fields, so a figure set in one is not
     * reflected in any other.
     */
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
     * day is the only String field; the class neither parses nor validates it, and its format is
     * whatever the caller writes.
     */
    public String getDay() {
        return day;
    }

    /**
     * Passing null here removes day from the JSON output because of NON_NULL.
     */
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

    public Double getTotalrefund() {
        return totalrefund;
    }

    public void setTotalrefund(Double totalrefund) {
        this.totalrefund = totalrefund;
    }

    /**
     * weixin and alipay have their own fields next to the combined qrcode field, and qrcode is not
     * recomputed when they change.
     */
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
     * instalmentPay has no counterpart in CheckAccountDto, so it appears only in these per-row
     * statistics.
     */
    public Double getInstalmentPay() {
        return instalmentPay;
    }

    public void setInstalmentPay(Double instalmentPay) {
        this.instalmentPay = instalmentPay;
    }

    public Double getScenic() {
        return scenic;
    }

    /**
     * Jackson serializes through the getters, so a new field added without a getter would not
     * appear in the JSON.
     */
    public void setScenic(Double scenic) {
        this.scenic = scenic;
    }
}
