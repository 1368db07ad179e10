// Stand-in for the maker's member library: loads merchants' score rules.
package com.brivitra.member.score.ddd.domain.repository;

import com.brivitra.member.MemberTables;
import com.brivitra.member.score.ddd.domain.model.MbrScoreGrandTotalRule;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component("basicMbrScoreGrandTotalRuleRepository")
public class MbrScoreGrandTotalRuleRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** The merchant's rule, or null when it has none. */
    public MbrScoreGrandTotalRule fromMerchantId(Long merchantId) {
        return MemberTables.one(jdbcTemplate, MbrScoreGrandTotalRule.class, "SELECT * FROM mbr_score_grand_total_rule WHERE merchant_id = ?", merchantId);
    }
}
