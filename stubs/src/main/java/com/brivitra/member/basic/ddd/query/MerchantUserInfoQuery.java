// Stand-in for the maker's member library: reads a merchant user with its merchant from the platform tables.
package com.brivitra.member.basic.ddd.query;

import com.brivitra.member.MemberTables;
import com.brivitra.user.query.dto.UserInfoDTO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MerchantUserInfoQuery {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public UserInfoDTO queryUserInfo(Long merchantUserId) {
        return MemberTables.one(jdbcTemplate, UserInfoDTO.class, "SELECT mu.merchant_id, m.name, m.mobile_phone, m.email, m.status, m.create_time AS join_time "
                + "FROM agent_merchant_user mu JOIN agent_merchant m ON m.id = mu.merchant_id WHERE mu.id = ?", merchantUserId);
    }
}
