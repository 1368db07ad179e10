// Stand-in for the maker's member library: reads members.
package com.brivitra.member.business.basic.ddd.query;

import com.brivitra.member.MemberTables;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component("businessMemberQuery")
public class MemberQuery {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** Whether the merchant lets its members pay by scanning on the H5 page. */
    public Boolean isCanUserH5ctob(Long merchantId) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM mbr_config WHERE merchant_id = ? AND h5_ctob = 1 AND stored_func = 1",
                Integer.class, merchantId) > 0;
    }
}
