/*
 * Carries reconciliation totals as a mutable JSON bean: overall discount, paid, income, order and
 * refund figures, then an amount and a count for each collection channel (pc, qrcode, app, api,
 * laCara, miniProgram, ordering, scenic). Every field starts at zero, so a new instance already
 * serializes as an all-zero summary, and callers overwrite only the figures they have data for. No
 * method computes anything, so the totals match the channel figures only if the caller sets them
 * that way.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * NON_NULL drops a property only when its value is null. Because every field starts at zero, a
 * property disappears from the JSON only after a setter has been given null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CheckAccountDto {

    /**
     * 总订单优惠金额
     */
    private Double totalDiscount = 0D;

    /**
     * 总实付金额
     */
    private Double totalRealPay = 0D;
    /**
     * 收入金额
     */
    private Double totalIncome = 0D;

    /**
     * 总订单数量
     */
    private Integer totalOrdersNumber = 0;

    /**
     * 总退款金额
     */
    private Double totalrefund = 0D;

    /**
     * 退款笔数
     */
    private Integer totalrefundNumber = 0;

    /**
     * pc 网页扫码金额
     */
    private Double pc = 0D;

    /**
     * pc笔数
     */
    private Integer pcNumber = 0;

    /**
     * 等于支付宝和微信的金额合计
     */
    private Double qrcode = 0D;

    /**
     * 等于支付宝和微信的笔数合计
     */
    private Integer qrcodeNumber = 0;

    /**
     * APP收款
     */
    private Double app = 0D;

    /**
     * APP收款笔数
     */
    private Integer appNumber = 0;

    /**
     * API
     */
    private Double api = 0D;
    /**
     * API笔数
     */
    private Integer apiNumber = 0;

    /**
     * 刷卡
     */
    private Double laCara = 0D;

    /**
     * 刷卡笔数
     */
    private Integer laCaraNumber = 0;

    /**
     * 小程序
     */
    private Double miniProgram = 0D;

    /**
     * 小程序笔数
     */
    private Integer miniProgramNumber = 0;
    /**
     * 点餐
     */
    private Double ordering = 0D;

    /**
     * 点餐笔数
     */
    private Integer orderingNumber = 0;

    /**
     * 景区
     */
    private Double scenic = 0D;

    /**
     * 景区笔数
     */
    private Integer scenicNumber = 0;

    /**
     * Jackson takes property names from the accessors, so this pair appears in JSON as
     * miniProgram; renaming a getter renames the key that clients read.
     */
    public Double getMiniProgram() {
        return miniProgram;
    }

    /**
     * The setter accepts null. Null hides the key in the JSON, and unboxing the getter's result
     * afterwards throws NullPointerException.
     */
    public void setMiniProgram(Double miniProgram) {
        this.miniProgram = miniProgram;
    }

    public Integer getMiniProgramNumber() {
        return miniProgramNumber;
    }

    public void setMiniProgramNumber(Integer miniProgramNumber) {
        this.miniProgramNumber = miniProgramNumber;
    }

    /**
     * Counts are Integer and amounts are Double; each channel pairs one of each, for example
     * orderingNumber with ordering.
     */
    public Integer getOrderingNumber() {
        return orderingNumber;
    }

    public void setOrderingNumber(Integer orderingNumber) {
        this.orderingNumber = orderingNumber;
    }

    public Double getOrdering() {
        return ordering;
    }

    public void setOrdering(Double ordering) {
        this.ordering = ordering;
    }

    /**
     * The capital C is kept, so the JSON keys for this pair are laCara and laCaraNumber.
     */
    public Double getLaCara() {
        return laCara;
    }

    public void setLaCara(Double laCara) {
        this.laCara = laCara;
    }

    public Integer getLaCaraNumber() {
        return laCaraNumber;
    }

    public void setLaCaraNumber(Integer laCaraNumber) {
        this.laCaraNumber = laCaraNumber;
    }

    /**
     * The summary fields are independent of the channel fields; setting totalDiscount changes no
     * channel amount.
     */
    public Double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(Double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public Double getTotalRealPay() {
        return totalRealPay;
    }

    public void setTotalRealPay(Double totalRealPay) {
        this.totalRealPay = totalRealPay;
    }

    /**
     * totalIncome is stored separately from totalRealPay and totalrefund, and nothing here derives
     * one from the others.
     */
    public Double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(Double totalIncome) {
        this.totalIncome = totalIncome;
    }

    /**
     * The count starts at 0, so getTotalOrdersNumber() + n works without a null check unless null
     * was set earlier.
     */
    public Integer getTotalOrdersNumber() {
        return totalOrdersNumber;
    }

    public void setTotalOrdersNumber(Integer totalOrdersNumber) {
        this.totalOrdersNumber = totalOrdersNumber;
    }

    /**
     * The lower-case r carries into the JSON key totalrefund, unlike the camel case used by most
     * other keys.
     */
    public Double getTotalrefund() {
        return totalrefund;
    }

    public void setTotalrefund(Double totalrefund) {
        this.totalrefund = totalrefund;
    }

    public Integer getTotalrefundNumber() {
        return totalrefundNumber;
    }

    public void setTotalrefundNumber(Integer totalrefundNumber) {
        this.totalrefundNumber = totalrefundNumber;
    }

    /**
     * Each getter returns the boxed field as stored, so a 0 can mean either that no data was set
     * or that an explicit zero was set.
     */
    public Double getPc() {
        return pc;
    }

    public void setPc(Double pc) {
        this.pc = pc;
    }

    public Integer getPcNumber() {
        return pcNumber;
    }

    public void setPcNumber(Integer pcNumber) {
        this.pcNumber = pcNumber;
    }

    /**
     * qrcode is set as a single figure; this class does not add up its parts itself.
     */
    public Double getQrcode() {
        return qrcode;
    }

    public void setQrcode(Double qrcode) {
        this.qrcode = qrcode;
    }

    public Integer getQrcodeNumber() {
        return qrcodeNumber;
    }

    public void setQrcodeNumber(Integer qrcodeNumber) {
        this.qrcodeNumber = qrcodeNumber;
    }

    public Double getApp() {
        return app;
    }

    public void setApp(Double app) {
        this.app = app;
    }

    public Integer getAppNumber() {
        return appNumber;
    }

    public void setAppNumber(Integer appNumber) {
        this.appNumber = appNumber;
    }

    /**
     * The api pair follows the same amount-plus-count pattern as every other channel.
     */
    public Double getApi() {
        return api;
    }

    public void setApi(Double api) {
        this.api = api;
    }

    public Integer getApiNumber() {
        return apiNumber;
    }

    public void setApiNumber(Integer apiNumber) {
        this.apiNumber = apiNumber;
    }

    /**
     * scenic is the last channel. Adding a channel needs a new amount field, a new count field and
     * accessors for both, because Jackson does not auto-detect private fields without getters.
     */
    public Double getScenic() {
        return scenic;
    }

    public void setScenic(Double scenic) {
        this.scenic = scenic;
    }

    public Integer getScenicNumber() {
        return scenicNumber;
    }

    public void setScenicNumber(Integer scenicNumber) {
        this.scenicNumber = scenicNumber;
    }

}
