// Stand-in for the maker's member library: reads score changes.
package com.brivitra.member.score.ddd.query;

import com.brivitra.member.MemberTables;
import com.brivitra.member.score.ddd.query.dto.MemberScoreInfoDTO;
import com.brivitra.member.score.ddd.query.dto.ScoreStreamDTO;
import java.util.ArrayList;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MbrScoreStreamQuery {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** The score changes made by these refunds (the score taken back shows as a positive number). */
    public List<ScoreStreamDTO> queryScoreStreamWithRefundNumberList(List<String> refundNumbers) {
        List<ScoreStreamDTO> list = new ArrayList<>();
        for (String refundNumber : refundNumbers) {
            list.addAll(MemberTables.list(jdbcTemplate, ScoreStreamDTO.class, "SELECT member_id, -score AS score, order_pay_number, "
                    + "order_refund_num FROM mbr_score_stream WHERE order_refund_num = ?", refundNumber));
        }
        return list;
    }

    public MemberScoreInfoDTO getRefundScoreInfoByRefundOrderNumber(String refundNumber) {
        MemberScoreInfoDTO dto = MemberTables.one(jdbcTemplate, MemberScoreInfoDTO.class, "SELECT s.member_id, m.mobile, -s.score AS score "
                + "FROM mbr_score_stream s JOIN mbr_member m ON m.id = s.member_id WHERE s.order_refund_num = ?", refundNumber);
        if (dto != null) {
            dto.setAvailableScore(MemberTables.score(jdbcTemplate, dto.getMemberId()));
        }
        return dto;
    }
}
