// Stand-in for the maker's member library: one change of a member score.
package com.brivitra.member.score.ddd.domain.model;

import java.util.Date;
import lombok.Data;

@Data
public class MbrScoreStream {

    private Long id;
    private Long memberId;
    private Long score;
    private Integer type;
    private String orderPayNumber;
    private String orderRefundNum;
    private Date createTime;
}
