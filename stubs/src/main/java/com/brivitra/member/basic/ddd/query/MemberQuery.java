// Stand-in for the maker's member library: reads members.
package com.brivitra.member.basic.ddd.query;

import com.brivitra.member.MemberTables;
import com.brivitra.member.basic.ddd.query.condition.MbrUserMapingCondition;
import com.brivitra.member.basic.ddd.query.dto.MemberDTO;
import com.brivitra.member.basic.ddd.query.dto.MemberDetailDTO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component("basicMemberQuery")
public class MemberQuery {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public MemberDetailDTO searchMemberDetailById(Long memberId) {
        MemberDetailDTO dto = MemberTables.one(jdbcTemplate, MemberDetailDTO.class, "SELECT id, mobile FROM mbr_member WHERE id = ?", memberId);
        if (dto != null) {
            dto.setAvailableBalance(MemberTables.balance(jdbcTemplate, memberId));
            dto.setAvailableScore(MemberTables.score(jdbcTemplate, memberId));
        }
        return dto;
    }

    public MemberDTO queryByMbrUserMapingCondition(MbrUserMapingCondition condition) {
        return MemberTables.one(jdbcTemplate, MemberDTO.class, "SELECT m.id, m.merchant_id, m.mobile, m.name FROM mbr_member m "
                + "JOIN mbr_user_mapping u ON u.member_id = m.id WHERE u.merchant_id = ? AND u.open_id = ? AND u.type = ?",
                condition.getMerchantId(), condition.getOpenId(), condition.getType());
    }

    /** Whether the merchant lets its members pay by scanning on the H5 page. */
    public Boolean isCanUserH5ctob(Long merchantId) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM mbr_config WHERE merchant_id = ? AND h5_ctob = 1 AND stored_func = 1",
                Integer.class, merchantId) > 0;
    }
}
