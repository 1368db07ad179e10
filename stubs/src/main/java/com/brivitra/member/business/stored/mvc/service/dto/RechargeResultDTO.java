// Stand-in for the maker's member library: the outcome of a member recharge.
package com.brivitra.member.business.stored.mvc.service.dto;

import java.math.BigDecimal;
import java.util.Date;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RechargeResultDTO {

    private Byte status;
    private String operator;
    private String storeName;
    private String orderNumber;
    private Integer payEntry;
    private Date rechargeTime;
    private BigDecimal rechargeAmount;
    private BigDecimal giftAmount;
    private Long giftScore;
    private Long memberId;
    private String mobile;
    private BigDecimal postTradeBalance;
    private Long postTradeScore;

    public static final Byte SUCCESS = 0;
}
