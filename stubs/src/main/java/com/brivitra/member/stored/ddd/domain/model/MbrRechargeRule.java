// Stand-in for the maker's member library: a recharge rule (amount, and the gift: amount, score or coupon).
package com.brivitra.member.stored.ddd.domain.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class MbrRechargeRule {

    private Long id;
    private Long merchantId;
    private BigDecimal amount;
    private Integer giftType;
    private BigDecimal giftAmount;
    private Long giftScore;
    private String couponNumber;

    public MbrGiftType getMbrGiftType() {
        for (MbrGiftType t : MbrGiftType.values()) {
            if (giftType != null && t.value == giftType) {
                return t;
            }
        }
        return MbrGiftType.NONE;
    }
}
