// Stand-in for the maker's member library: a member account as the member queries give it.
package com.brivitra.member.basic.ddd.dal.dto;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class MbrAccountDTO {

    private Long memberId;
    private BigDecimal availableBalance;
    private Long availableScore;
}
