// Stand-in for the maker's member library: loads recharge rules.
package com.brivitra.member.stored.ddd.domain.model;

import com.brivitra.member.MemberTables;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class RechargeRuleRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public MbrRechargeRule fromId(MbrRechargeRuleId id) {
        return MemberTables.one(jdbcTemplate, MbrRechargeRule.class, "SELECT * FROM mbr_recharge_rule WHERE id = ?", id.getId());
    }
}
