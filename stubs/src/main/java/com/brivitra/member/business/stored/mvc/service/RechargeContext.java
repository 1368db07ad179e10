// Stand-in for the maker's member library: a recharge being made: the member, the rule (none for a custom amount), the order.
package com.brivitra.member.business.stored.mvc.service;

import com.brivitra.member.MemberTables;
import com.brivitra.member.business.basic.dao.model.InMember;
import com.brivitra.member.business.stored.dao.model.InMbrRechargeRule;
import com.brivitra.member.business.stored.ddd.domain.model.MbrOrderStatus;
import com.brivitra.member.business.stored.mvc.service.command.RechargeCommand;
import com.brivitra.member.business.stored.mvc.service.dto.MbrOrderDTO;
import com.brivitra.member.business.stored.mvc.service.dto.RechargeResultDTO;
import com.brivitra.member.stored.ddd.domain.model.MbrOrderType;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class RechargeContext {

    private RechargeCommand command;
    private InMember member;
    private InMbrRechargeRule mbrRechargeRule;
    private RechargeResultDTO rechargeResult;

    /** A recharge of a custom amount, under no rule. */
    public boolean isCustomRecharge() {
        return mbrRechargeRule == null;
    }

    /** The recharge order to open, waiting for its payment. */
    public MbrOrderDTO createNewOrder() {
        BigDecimal amount = isCustomRecharge() ? command.getCustomRechargeAmount() : mbrRechargeRule.getAmount();
        return MbrOrderDTO.builder().orderNumber(MemberTables.orderNumber("R")).memberId(member.getId())
                .merchantId(command.getMerchantId()).merchantUserId(command.getMerchantUserId()).storeId(command.getStoreId())
                .storeUserId(command.getStoreUserId()).type(MbrOrderType.RECHARGE.value).status(MbrOrderStatus.WAIT.value)
                .orderAmount(amount).discountAmount(BigDecimal.ZERO).realPayAmount(amount)
                .rechargeRuleId(command.getRechargeRuleId()).build();
    }
}
