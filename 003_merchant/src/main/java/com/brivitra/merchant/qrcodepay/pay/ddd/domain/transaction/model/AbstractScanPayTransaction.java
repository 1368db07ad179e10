/*
 * Holds a scan payment transaction typed as PAY: the base order fields, the client payment code, a
 * polling search index, and the trade state and discount, paid and settlement amounts that later
 * results fill in. Each construction also stores a fresh Timestamp. Query-loop counts and wait
 * intervals are kept as fields and constants for subclasses to use.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.dddbase.domain.shared.Timestamp;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Prorata;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 会产生的扫码支付统一支付交易领域类的编码规约
 *
 */
public abstract class AbstractScanPayTransaction extends AbstractPayTransaction {

    private static final Logger log = LoggerFactory.getLogger(AbstractScanPayTransaction.class);

    //客户端支付码
    private String authCode;
    //轮询查询索引数
    private SearchIndex searchIndex;
    //支付查询最大执行次数
    protected int payQueryLoopInvokedCount = 17;
    /**
     * A second loop count of 5 kept beside the default 17; in this class only its getter reads it.
     */
    protected int lakalaPolyPayQueryLoopInvokedCount = 5;

    //定义轮询时间间隔-----------------开始------------------

    //定义固定时间间隔(单位：毫秒)
    protected static final int WAITINGTIMEQUERY = 5 * 1000;

    //定义变动的时间间隔(单位：毫秒)   共17次，间隔逐步增加到5秒，合计65秒
    protected static final int[] WAITINGTIMEQUERYARRAY = {
            1000, 1000,
            2000, 2000,
            3000, 3000,
            4000, 4000,
            5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000
    };

    //--------------------结束----------------------

    //支付宝或者微信支付状态
    protected String tradeState;

    // 总优惠金额
    protected BigDecimal discountAmount;
    // 商家优惠金额
    protected BigDecimal mchDiscount;
    // 其他优惠金额
    protected BigDecimal otherDiscount;
    // 优惠券金额
    protected BigDecimal couponDiscount;
    // 实收金额
    protected BigDecimal paidInAmount;
    // 实际支付金额
    protected BigDecimal realPayAmount;
    // 结算总金额
    protected BigDecimal settlementTotalAmount;
    //分账、用户id
    protected Prorata prorata;


    /**
     * No null check, unlike the base-class setters, so authCode may be null.
     */
    protected void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * Stored unchecked; a null index is later reported as empty by searchIndexIsEmpty.
     */
    protected void setSearchIndex(SearchIndex searchIndex) {
        this.searchIndex = searchIndex;
    }


    /**
     * Seeds the search index from payQueryLoopInvokedCount, read as 17: this class's field
     * initializers run before this body, but a subclass's own initializers or constructor run
     * afterwards, so changing the count there does not change the index built here.
     */
    public AbstractScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, String authCode) {

        super.setType(Type.PAY);
        super.setPayOrderId(payOrderId);
        super.setPayChannelId(payChannelId);
        super.setPayEntry(payEntry);
        super.setAmount(amount);
        this.setAuthCode(authCode);
        this.setSearchIndex(new SearchIndex((long) payQueryLoopInvokedCount));
        super.setTimestamp(new Timestamp());
    }

    /**
     * Uses the caller's search index as given instead of building one from the loop count, so the
     * index may be null or hold a null value.
     */
    public AbstractScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
                                      Money amount, SearchIndex searchIndex, String authCode) {

        super.setType(Type.PAY);
        super.setPayOrderId(payOrderId);
        super.setPayChannelId(payChannelId);
        super.setPayEntry(payEntry);
        super.setAmount(amount);
        this.setAuthCode(authCode);
        this.setSearchIndex(searchIndex);
        super.setTimestamp(new Timestamp());
    }

    /**
     * Fixed to SCAN_PAY for every scan transaction, whatever the channel or entry.
     */
    public PayType getPayMode() {
        return PayType.SCAN_PAY;
    }

    /**
     * True when there is no index object or it holds a null index; it logs at info level on both
     * branches, so every call leaves a log line.
     */
    public boolean searchIndexIsEmpty() {
        if (searchIndex == null || searchIndex.getIndex() == null) {
            log.info(">>>searchIndex is empty");
            return true;
        } else {
            log.info(">>>searchIndex is {}", searchIndex.getIndex());
            return false;
        }
    }

    public String getAuthCode() {
        return authCode;
    }

    public SearchIndex getSearchIndex() {
        return searchIndex;
    }

    /**
     * Matches the 17 entries of WAITINGTIMEQUERYARRAY, whose delays add up as 2×1000 + 2×2000 +
     * 2×3000 + 2×4000 + 9×5000 = 65000 ms.
     */
    public int getPayQueryLoopInvokedCount() {
        return payQueryLoopInvokedCount;
    }

    public int getLakalaPolyPayQueryLoopInvokedCount() {
        return lakalaPolyPayQueryLoopInvokedCount;
    }

    public String getTradeState() {
        return tradeState;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public BigDecimal getMchDiscount() {
        return mchDiscount;
    }

    public BigDecimal getOtherDiscount() {
        return otherDiscount;
    }

    public BigDecimal getCouponDiscount() {
        return couponDiscount;
    }

    public BigDecimal getPaidInAmount() {
        return paidInAmount;
    }

    public BigDecimal getRealPayAmount() {
        return realPayAmount;
    }

    public BigDecimal getSettlementTotalAmount() {
        return settlementTotalAmount;
    }
    /**
     * prorata, like tradeState and the amount fields, is not assigned in this class and reads null
     * until a subclass sets it.
     */
    public Prorata getProrata() {
        return prorata;
    }
}
