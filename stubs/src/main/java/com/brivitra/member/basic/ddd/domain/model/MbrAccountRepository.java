// Stand-in for the maker's member library: loads members' accounts.
package com.brivitra.member.basic.ddd.domain.model;

import com.brivitra.member.MemberTables;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component("basicMbrAccountRepository")
public class MbrAccountRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** The member's account (opened empty when it has none yet). */
    public MbrAccount fromMemberId(MemberId memberId) {
        MemberTables.ensureAccount(jdbcTemplate, memberId.getId());
        return new MbrAccount(jdbcTemplate, memberId);
    }
}
