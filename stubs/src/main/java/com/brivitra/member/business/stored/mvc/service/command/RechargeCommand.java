// Stand-in for the maker's member library: a member recharge to make.
package com.brivitra.member.business.stored.mvc.service.command;

import com.brivitra.member.business.common.enums.PayEntryEnum;
import com.brivitra.member.business.common.enums.PayTerminalEnum;
import com.brivitra.member.business.common.enums.PayTypeEnum;
import java.math.BigDecimal;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RechargeCommand {

    private Long mbrId;
    private Long merchantId;
    private Long merchantUserId;
    private Long storeId;
    private Long storeUserId;
    private String payCode;
    private PayEntryEnum payEntry;
    private PayTerminalEnum payTerminal;
    private PayTypeEnum payType;
    private Long rechargeRuleId;
    private BigDecimal customRechargeAmount;
}
