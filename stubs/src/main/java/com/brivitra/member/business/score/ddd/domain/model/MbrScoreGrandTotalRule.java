// Stand-in for the maker's member library: a merchant's rule for the score a payment earns (so much score for each so much paid).
package com.brivitra.member.business.score.ddd.domain.model;

import com.brivitra.member.MemberTables;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class MbrScoreGrandTotalRule {

    private Long merchantId;
    private BigDecimal amount;
    private Long score;

    /** The score a payment of this amount earns. */
    public Long calcObtainScore(BigDecimal paid) {
        return MemberTables.obtainScore(paid, amount, score);
    }
}
