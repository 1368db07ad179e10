// Stand-in for the maker's member library: a member's stored-value account (balance and score).
package com.brivitra.member.business.basic.ddd.domain.model;

import com.brivitra.member.MemberTables;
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
}
