/*
 * Base for face-recognition payment transactions of type PAY. The constructor requires a face code
 * and an openId, and builds a SearchIndex sized by the query loop count. It also records a new
 * Timestamp. Subclasses fill the protected result fields (trade state, discount, paid-in, real-pay
 * and settlement amounts, split details) and can draw on the millisecond wait table when polling
 * for the result.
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
import lombok.Getter;

import java.math.BigDecimal;

/**
 *     聚合：
 *         微信刷脸支付交易
 */
@Getter
public abstract class AbstractWxFacePayTransaction extends AbstractPayTransaction {

    /**
     *  用户 openId
     */
    private String openId;

    /**
     *  刷脸 faceCode
     */
    private String faceCode;

    /**
     *  查询信息列表
     */
    private SearchIndex searchIndex;

    /**
     * 支付查询调用次数
     */
    protected int payQueryLoopInvokedCount = 8;

    /**
     * The table below holds 17 waits in milliseconds. It rises in pairs through 1000, 2000, 3000
     * and 4000, then stays at 5000 for its last nine entries.
     */
    protected static final int WAITINGTIMEQUERY = 5000;

    /**
     * 单位（毫秒）
     */
    protected static final int[] WAITINGTIMEQUERYARRAY = { 1000, 1000, 2000, 2000, 3000, 3000, 4000, 4000, 5000, 5000, 5000, 5000, 5000,
            5000, 5000, 5000, 5000 };

    /**
     *  交易状态
     */
    protected String tradeState;

    /**
     *  支付的使用优惠的总金额，单位为分
     */
    protected BigDecimal discountAmount;

    /**
     *  支付的转入转出的总金额，单位为分
     */
    protected BigDecimal paidInAmount;

    /**
     *  支付的实际支付金额，单位为分
     */
    protected BigDecimal realPayAmount;

    /** 结算金额 */
    protected BigDecimal settlementTotalAmount;

    /** 分账明细 */
    protected Prorata prorata;


    /**
     * faceCode and openId both pass through the inherited checkNull before they are stored.
     */
    protected void setFaceCode(String faceCode) {

        checkNull(faceCode);

        this.faceCode = faceCode;
    }

    protected void setOpenId(String openId) {

        checkNull(openId);

        this.openId = openId;
    }

    /**
     * Unlike the two setters above, this stores its value without a null check.
     */
    protected void setSearchIndex(SearchIndex searchIndex) {

        this.searchIndex = searchIndex;

    }

    public AbstractWxFacePayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
                                        Money amount, String faceCode, String openId) {

        setType(Type.PAY);
        setPayOrderId(payOrderId);
        setPayChannelId(payChannelId);
        setPayEntry(payEntry);
        setAmount(amount);
        setFaceCode(faceCode);
        setOpenId(openId);
        // payQueryLoopInvokedCount is already 8 here, because field initializers run before the
        // constructor body. So the index is built as new SearchIndex(8L).
        setSearchIndex(new SearchIndex((long) payQueryLoopInvokedCount));
        setTimestamp(new Timestamp());

    }

    /**
     * The mode is a constant. Every subclass reports FACE_PAY unless it overrides this method.
     */
    public PayType getPayMode() {

        return PayType.FACE_PAY;

    }

}
