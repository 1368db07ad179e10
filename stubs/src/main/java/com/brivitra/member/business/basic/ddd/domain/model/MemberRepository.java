// Stand-in for the maker's member library: loads members from the member tables.
package com.brivitra.member.business.basic.ddd.domain.model;

import com.brivitra.member.MemberTables;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component("businessMemberRepository")
public class MemberRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** The member, or null when there is none with that id. */
    public Member fromId(MemberId id) {
        java.util.List<java.util.Map<String, Object>> rows = jdbcTemplate.queryForList(
                "SELECT id, merchant_id, mobile, store_id FROM mbr_member WHERE id = ?", id.getId());
        if (rows.isEmpty()) {
            return null;
        }
        java.util.Map<String, Object> r = rows.get(0);
        Long merchantId = r.get("merchant_id") == null ? null : ((Number) r.get("merchant_id")).longValue();
        Long storeId = r.get("store_id") == null ? null : ((Number) r.get("store_id")).longValue();
        return new Member(id, (String) r.get("mobile"), new OperatorInfo(merchantId, null, null, storeId));
    }
}
