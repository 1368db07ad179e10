// Stand-in for the maker's member library: loads score changes.
package com.brivitra.member.score.ddd.domain.repository;

import com.brivitra.member.MemberTables;
import com.brivitra.member.score.ddd.domain.model.MbrScoreStream;
import com.brivitra.member.score.ddd.domain.model.MbrScoreType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MbrScoreStreamRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public MbrScoreStream fromPayOrderNumberAndType(String orderPayNumber, MbrScoreType type) {
        return MemberTables.one(jdbcTemplate, MbrScoreStream.class,
                "SELECT * FROM mbr_score_stream WHERE order_pay_number = ? AND type = ? ORDER BY id DESC", orderPayNumber, type.value);
    }
}
