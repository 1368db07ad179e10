// Stand-in for the maker's member library: the score a refund took back, with the member and its score now.
package com.brivitra.member.score.ddd.query.dto;

import lombok.Data;

@Data
public class MemberScoreInfoDTO {

    private Long memberId;
    private String mobile;
    private Long score;
    private Long availableScore;
}
