package com.brivitra.merchant.weixinmp.ddd.query.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CardUseInfoCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private Long merchantUserId;
}
