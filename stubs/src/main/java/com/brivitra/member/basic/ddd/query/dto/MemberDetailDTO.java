// Stand-in for the maker's member library: a member with its balance and score.
package com.brivitra.member.basic.ddd.query.dto;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class MemberDetailDTO {

    private Long id;
    private String mobile;
    private BigDecimal availableBalance;
    private Long availableScore;
}
