// Stand-in for the maker's member library: works out the score a refunded amount takes back from what the payment earned.
package com.brivitra.member.basic.ddd.domain.model.calc;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountScoreGrandTotalCalc {

    /**
     * The score to take back for a refund: the earned score in the share that the refunded amount
     * is of the paid amount, rounded down.
     */
    public Long subtractScoreCalc(BigDecimal refundAmount, BigDecimal payAmount, Long earnedScore) {
        if (refundAmount == null || payAmount == null || payAmount.signum() <= 0 || earnedScore == null) {
            return 0L;
        }
        return refundAmount.multiply(BigDecimal.valueOf(earnedScore)).divide(payAmount, 0, RoundingMode.DOWN).longValue();
    }
}
