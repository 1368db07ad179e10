package com.brivitra.merchant.weixinmp.ddd.application.common;

import com.brivitra.commons.exception.BaseException;

import java.math.BigDecimal;

/**
 * @Description : 计算实际需要支付的金额
 */
public class CardOfferCalc {

    private String cardType;

    private Integer totalFee;

    private Integer discount;

    private Integer leastCost;

    private Integer reduceCost;

    public CardOfferCalc(String cardType, Integer totalFee, Integer discount, Integer leastCost, Integer reduceCost) {
        this.cardType = cardType;
        this.totalFee = totalFee;
        this.discount = discount;
        this.leastCost = leastCost;
        this.reduceCost = reduceCost;
    }

    /**
     * 按卡券类型计算实际支付金额（元）
     */
    public BigDecimal calc() {
        // A null cardType throws NullPointerException here. Only the Integer fields the chosen
        // branch reads must be non-null.
        switch (cardType) {
            case "DISCOUNT":
                // totalFee is in fen and discount is the percent taken off: totalFee 1000 with
                // discount 20 gives 1000 * 80 / 10000 = 8.00 yuan, worked out exactly before rounding.
                return BigDecimal.valueOf((long) totalFee * (100 - discount), 4).setScale(2, BigDecimal.ROUND_HALF_UP);
            case "CASH":
                if (totalFee < leastCost) {
                    throw new BaseException("", "不满足代金券使用条件");
                }
                // A fee equal to leastCost passes the check above. totalFee 5000 with reduceCost
                // 1000 gives 4000 fen, returned as 40.00.
                Integer realPay = totalFee - reduceCost;
                if (realPay < 0) {
                    // This ZERO has scale 0, not 2 like the other results.
                    return BigDecimal.ZERO;
                }
                return keepTwoDecimalPlaces(realPay / 100D);
            default:
                throw new BaseException("", "不支持此卡券类型");
        }
    }

    /**
     * 保留两位小数
     */
    public BigDecimal keepTwoDecimalPlaces(Double d) {
        // BigDecimal.valueOf(double) uses the double's shortest decimal text, so HALF_UP rounds
        // that text rather than the exact binary value.
        return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP);
    }


}
