// Stand-in for the maker's member library: reads merchants' member settings.
package com.brivitra.member.basic.ddd.query;

import com.brivitra.member.MemberTables;
import com.brivitra.member.basic.dao.model.InMbrConfig;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MbrConfigQuery {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public InMbrConfig queryByMerchantId(Long merchantId) {
        return MemberTables.one(jdbcTemplate, InMbrConfig.class, "SELECT * FROM mbr_config WHERE merchant_id = ?", merchantId);
    }
}
