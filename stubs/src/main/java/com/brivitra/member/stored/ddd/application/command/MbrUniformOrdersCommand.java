// Stand-in for the maker's member library: opens a member order (a recharge).
package com.brivitra.member.stored.ddd.application.command;

import com.brivitra.member.stored.ddd.domain.model.MbrUniformOrderType;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class MbrUniformOrdersCommand {

    private MbrUniformOrderType type;
    private BigDecimal amount;
    private Long rechargeRuleId;
    private Long rechargeMemberId;
    private Long merchantId;
    private Long merchantUserId;
    private Long storeId;
    private Long storeUserId;
}
