// Stand-in for the maker's member library: a recharge rule row.
package com.brivitra.member.business.stored.dao.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class InMbrRechargeRule {

    private Long id;
    private Long merchantId;
    private BigDecimal amount;
    private Integer giftType;
    private BigDecimal giftAmount;
    private Long giftScore;
    private String couponNumber;
}
