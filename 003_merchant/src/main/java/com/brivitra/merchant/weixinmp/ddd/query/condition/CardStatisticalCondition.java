package com.brivitra.merchant.weixinmp.ddd.query.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CardStatisticalCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantUserId;
    private String time;
}
