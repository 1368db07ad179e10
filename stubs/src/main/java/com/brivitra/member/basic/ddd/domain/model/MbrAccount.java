// Stand-in for the maker's member library: a member's stored-value account (balance and score).
package com.brivitra.member.basic.ddd.domain.model;

import com.brivitra.member.MemberTables;
import com.brivitra.member.score.ddd.domain.model.MbrScoreType;
import com.brivitra.member.stored.ddd.domain.model.MbrStoredType;
import java.math.BigDecimal;
import org.springframework.jdbc.core.JdbcTemplate;

public class MbrAccount {

    private final JdbcTemplate jdbcTemplate;

    private final MemberId memberId;

    public MbrAccount(JdbcTemplate jdbcTemplate, MemberId memberId) {
        this.jdbcTemplate = jdbcTemplate;
        this.memberId = memberId;
    }

    public BigDecimal getAvailableBalance() {
        return MemberTables.balance(jdbcTemplate, memberId.getId());
    }

    public Long getAvailableScore() {
        return MemberTables.score(jdbcTemplate, memberId.getId());
    }

    public void changeMoney(BigDecimal amount, MbrStoredType type) {
        MemberTables.changeMoney(jdbcTemplate, memberId.getId(), amount, type.value);
    }

    public void changeScore(Long score, MbrScoreType type) {
        MemberTables.changeScore(jdbcTemplate, memberId.getId(), score == null ? 0L : score, type.value, null, null);
    }
}
