// Stand-in for the maker's member library: a member's balance and score after a trade.
package com.brivitra.member.business.stored.mvc.service;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class PreResult {

    private BigDecimal postTradeBalance;
    private Long postTradeScore;
}
