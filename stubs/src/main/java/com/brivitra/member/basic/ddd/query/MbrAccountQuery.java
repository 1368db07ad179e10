// Stand-in for the maker's member library: reads members' accounts.
package com.brivitra.member.basic.ddd.query;

import com.brivitra.member.MemberTables;
import com.brivitra.member.basic.ddd.dal.dto.MbrAccountDTO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MbrAccountQuery {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public MbrAccountDTO queryBymemberId(Long memberId) {
        MbrAccountDTO dto = new MbrAccountDTO();
        dto.setMemberId(memberId);
        dto.setAvailableBalance(MemberTables.balance(jdbcTemplate, memberId));
        dto.setAvailableScore(MemberTables.score(jdbcTemplate, memberId));
        return dto;
    }
}
