// Stand-in for the maker's member library: a score change as the score queries give it.
package com.brivitra.member.score.ddd.query.dto;

import lombok.Data;

@Data
public class ScoreStreamDTO {

    private Long memberId;
    private long score;
    private String orderPayNumber;
    private String orderRefundNum;
}
