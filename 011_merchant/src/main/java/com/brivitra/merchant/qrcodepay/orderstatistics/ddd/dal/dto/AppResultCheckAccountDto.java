/*
 * Holds the totals of one reconciliation statement in a mutable bean: overall income, refund and
 * discount figures, amounts and counts per order source, and amount-and-count pairs per payment
 * channel. Every field starts at zero, so an instance nobody has filled serializes as zeros rather
 * than omitting keys. Amounts are boxed Double and counts boxed Integer. Jackson turns each getter
 * into a JSON key and, under NON_NULL, leaves out only a field that was set to null. No method
 * computes anything: totals are stored exactly as set, and nothing ties them to the per-channel or
 * per-source fields.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * 对账单中间类
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppResultCheckAccountDto {
    /**
     * 总优惠(补贴金额和其它优惠)
     */
    private Double totalDiscount = 0D;
    /**
     * 总实入
     */
    private Double totalRealPay = 0D;
    /**
     * 总收款
     */
    private Double totalIncome = 0D;
    /**
     * 总订单笔数
     */
    private Integer totalOrdersNumber = 0;
    /**
     * 总退款
     */
    private Double totalrefund = 0D;
    /**
     * 总退款笔数
     */
    private Integer totalrefundNumber = 0;
    /**
     * PC端收款金额
     */
    private Double pc = 0D;
    /**
     * PC端订单数
     */
    private Integer pcNumber = 0;
    /**
     * 固码收款金额
     */
    private Double qrcode = 0D;
    /**
     * 固码订单数
     */
    private Integer qrcodeNumber = 0;
    /**
     * APP端收款金额
     */
    private Double app = 0D;
    /**
     * APP端订单数
     */
    private Integer appNumber = 0;
    /**
     * API端收款金额
     */
    private Double api = 0D;
    /**
     * API端订单数
     */
    private Integer apiNumber = 0;
    /**
     * la'cara
     * */
    private Double laCara = 0D;
    /**
     * la'cara订单数
     * */
    private Integer laCaraNumber = 0;
    /**
     * 小程序收款金额
     * */
    private Double miniProgram = 0D;
    /**
     * 小程序订单数
     * */
    private Integer miniProgramNumber = 0;
    /**
     * 预约筷
     * */
    private Double ordering = 0D;
    /**
     * 预约筷订单数
     * */
    private Integer orderingNumber = 0;
    /**
     * 微信支付
     * */
    private Double weixin = 0D;
    /**
     * 支付宝支付
     * */
    private Double alipay = 0D;
    /**
     * 翼支付
     * */
    private Double wingPay = 0D;
    /**
     * 支付宝渠道支付金额
     * */
    private Double alipayChannelPay = 0D;
    /**
     * 支付宝渠道支付订单数
     * */
    private Integer alipayChannelCount = 0;
    /**
     * 微信渠道支付金额
     * */
    private Double weixinChannelPay = 0D;
    /**
     * 微信渠道支付订单数
     * */
    private Integer weixinChannelCount = 0;
    /**
     * 翼支付渠道支付金额
     * */
    private Double wingChannelPay = 0D;
    /**
     * 翼支付渠道支付订单数
     * */
    private Integer wingPayChannelCount = 0;
    /**
     * 拉卡拉渠道支付金额
     * */
    private Double lklChannelPay = 0D;
    /**
     * 拉卡拉渠道支付订单数
     * */
    private Integer lklPayChannelCount = 0;
    /**
     * 网商渠道支付金额
     * */
    private Double myBankChannelPay = 0D;
    /**
     * 网商渠道支付订单数
     * */
    private Integer myBankChannelPayCount = 0;
    /**
     * mBest
     * */
    private Double mbestChannelPay = 0D;
    /**
     * mBest交易数
     * */
    private Integer mbestChannelCount = 0;
    /**
     * 银联支付金额
     * */
    private Double tunionChannelPay = 0D;
    /**
     * 银联支付订单数
     * */
    private Integer tunionChannelPayCount = 0;
    /**
     * 渠道总交易笔数
     * */
    private Integer totalChannelCount = 0;
    /**
     * 渠道总退款笔数（退款总笔数）
     * */
    private Integer totalChannelRefundCount = 0;
    /**
     * 渠道总交易金额
     * */
    private Double totalChannelAmount = 0D;
    /**
     * 渠道退款金额
     * */
    private Double totalChannelRefundAmount = 0D;
    /**
     * 交易总实入金额
     * */
    private Double totalRealPayAmount = 0D;

    /**
     * Jackson derives the key tunionChannelPay from this getter; passing null to the setter below
     * removes that key from the output instead of writing 0.0.
     */
    public Double getTunionChannelPay() {
        return tunionChannelPay;
    }

    public void setTunionChannelPay(Double tunionChannelPay) {
        this.tunionChannelPay = tunionChannelPay;
    }

    /**
     * Serialized as tunionChannelPayCount, while the daily statistics bean names its matching
     * count tunionChannelCount, so a client reading both payloads needs both spellings.
     */
    public Integer getTunionChannelPayCount() {
        return tunionChannelPayCount;
    }

    public void setTunionChannelPayCount(Integer tunionChannelPayCount) {
        this.tunionChannelPayCount = tunionChannelPayCount;
    }

    /**
     * A separate field from totalRealPay: setting one leaves the other as it was, and both keys
     * are written with their own values.
     */
    public Double getTotalRealPayAmount() {
        return totalRealPayAmount;
    }

    public void setTotalRealPayAmount(Double totalRealPayAmount) {
        this.totalRealPayAmount = totalRealPayAmount;
    }

    /**
     * Stored as set and never summed here from alipayChannelCount, weixinChannelCount and the
     * other channel counts, so if it should equal their sum the caller must set it that way.
     */
    public Integer getTotalChannelCount() {
        return totalChannelCount;
    }

    public void setTotalChannelCount(Integer totalChannelCount) {
        this.totalChannelCount = totalChannelCount;
    }

    public Integer getTotalChannelRefundCount() {
        return totalChannelRefundCount;
    }

    /**
     * Because the value is a boxed Integer, code that unboxes it, as in
     * getTotalChannelRefundCount() + 1, throws NullPointerException once null has been set here.
     */
    public void setTotalChannelRefundCount(Integer totalChannelRefundCount) {
        this.totalChannelRefundCount = totalChannelRefundCount;
    }

    /**
     * Double sums carry binary rounding, for example adding 0.1 ten times gives 0.9999999999999999
     * rather than 1.0, and nothing in this class rounds the stored value.
     */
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

    /**
     * The weixin, alipay and wingPay amounts have no count fields beside them, unlike the channel
     * amounts that follow, which each pair with a count.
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

    public Double getWingPay() {
        return wingPay;
    }

    public void setWingPay(Double wingPay) {
        this.wingPay = wingPay;
    }

    /**
     * Amount and order count for a channel are separate fields set independently; nothing checks
     * that a non-zero amount comes with a non-zero count.
     */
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

    /**
     * The amount key is wingChannelPay but the matching count key is wingPayChannelCount; both
     * spellings are part of the JSON as it stands.
     */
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

    /**
     * lklChannelPay pairs with lklPayChannelCount, following the same amount and count spelling
     * split as the wing channel.
     */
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

    /**
     * Here the count key keeps the full amount name plus Count: myBankChannelPay and
     * myBankChannelPayCount.
     */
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

    /**
     * Order-source figures name their counts with a Number suffix, as miniProgramNumber, while
     * channel figures use Count.
     */
    public Double getMiniProgram() {
        return miniProgram;
    }

    public void setMiniProgram(Double miniProgram) {
        this.miniProgram = miniProgram;
    }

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

    public Double getOrdering() {
        return ordering;
    }

    public void setOrdering(Double ordering) {
        this.ordering = ordering;
    }

    /**
     * Jackson lowercases only the first letter after get, so getLaCara gives the key laCara and
     * getLaCaraNumber gives laCaraNumber.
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
     * totalDiscount is one combined figure here; the daily statistics bean splits discounts into
     * otherOffers and merchantDiscount.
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
     * No method checks that totalIncome equals the sum of pc, qrcode, app, api, laCara,
     * miniProgram and ordering; each is set on its own.
     */
    public Double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(Double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public Integer getTotalOrdersNumber() {
        return totalOrdersNumber;
    }

    public void setTotalOrdersNumber(Integer totalOrdersNumber) {
        this.totalOrdersNumber = totalOrdersNumber;
    }

    /**
     * The lowercase r in getTotalrefund produces the key totalrefund, not totalRefund, so renaming
     * this method would change the key that readers of the JSON see.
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
     * Left untouched, pc serializes as 0.0; set to null it disappears from the JSON, because
     * NON_NULL skips only null values and not zero.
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
     * qrcode and qrcodeNumber are an amount and its order count for the same source and are
     * written as two keys.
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

    /**
     * Like the other source amounts, app holds a Double, so an amount of 12.5 set here is written
     * back out as 12.5 with no scaling.
     */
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
     * getMbestChannelPay yields the key mbestChannelPay, whereas the statistics bean exposes the
     * same kind of amount as mBestChannelPay, differing only in letter case.
     */
    public Double getMbestChannelPay() {
        return mbestChannelPay;
    }

    public void setMbestChannelPay(Double mbestChannelPay) {
        this.mbestChannelPay = mbestChannelPay;
    }

    /**
     * The mbest count key ends in Count, not PayCount, unlike myBankChannelPayCount, so readers
     * must match it exactly.
     */
    public Integer getMbestChannelCount() {
        return mbestChannelCount;
    }

    public void setMbestChannelCount(Integer mbestChannelCount) {
        this.mbestChannelCount = mbestChannelCount;
    }
}
