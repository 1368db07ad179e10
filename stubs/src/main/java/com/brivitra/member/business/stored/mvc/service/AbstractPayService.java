// Stand-in for the maker's member library: the member payment service over the member tables (pay from the balance, prepare and settle recharges).
package com.brivitra.member.business.stored.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.member.MemberTables;
import com.brivitra.member.business.basic.dao.model.InMember;
import com.brivitra.member.business.stored.dao.model.InMbrRechargeRule;
import com.brivitra.member.business.stored.ddd.domain.model.MbrGiftType;
import com.brivitra.member.business.stored.mvc.service.command.PayCommand;
import com.brivitra.member.business.stored.mvc.service.command.RechargeCommand;
import com.brivitra.member.business.stored.mvc.service.dto.PayResultDTO;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public abstract class AbstractPayService implements PayService {

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /** Takes the amount from the member's balance and records the paid order; the payment earns score. */
    @Override
    public PayResultDTO pay(PayCommand command) {
        InMember member = MemberTables.one(jdbcTemplate, InMember.class, "SELECT * FROM mbr_member WHERE id = ? AND merchant_id = ?",
                command.getMbrId(), command.getMerchantId());
        if (member == null) {
            throw new BaseException("", "会员不存在");
        }
        MemberTables.changeMoney(jdbcTemplate, member.getId(), command.getAmount().negate(), 2);
        String orderNumber = MemberTables.orderNumber("M");
        Date now = new Date();
        jdbcTemplate.update("INSERT INTO mbr_order (order_number, member_id, merchant_id, merchant_user_id, store_id, store_user_id, type, "
                + "pay_entry, pay_type, status, order_amount, discount_amount, real_pay_amount, paid_time) VALUES (?,?,?,?,?,?,1,?,?,1,?,0,?,?)",
                orderNumber, member.getId(), command.getMerchantId(), command.getMerchantUserId(), command.getStoreId(),
                command.getStoreUserId(), command.getPayEntry().value, command.getPayType() == null ? null : command.getPayType().value,
                command.getAmount(), command.getAmount(), now);
        List<Map<String, Object>> rule = jdbcTemplate.queryForList(
                "SELECT amount, score FROM mbr_score_grand_total_rule WHERE merchant_id = ?", command.getMerchantId());
        long score = rule.isEmpty() ? 0L : MemberTables.obtainScore(command.getAmount(), (BigDecimal) rule.get(0).get("amount"),
                ((Number) rule.get(0).get("score")).longValue());
        if (score > 0) {
            MemberTables.changeScore(jdbcTemplate, member.getId(), score, 0, orderNumber, null);
        }
        return PayResultDTO.builder().status(PayResultDTO.SUCCESS)
                .orderId(jdbcTemplate.queryForObject("SELECT id FROM mbr_order WHERE order_number = ?", Long.class, orderNumber))
                .orderNumber(orderNumber).totalAmount(command.getAmount()).discountAmount(BigDecimal.ZERO)
                .realPayAmount(command.getAmount()).payTime(now).score(score).mobile(member.getMobile())
                .postTradeBalance(MemberTables.balance(jdbcTemplate, member.getId()))
                .postTradeScore(MemberTables.score(jdbcTemplate, member.getId())).build();
    }

    /** Finds the member and the recharge rule (none for a custom amount) of a recharge. */
    public RechargeContext preRecharge(RechargeCommand command) {
        InMember member = MemberTables.one(jdbcTemplate, InMember.class, "SELECT * FROM mbr_member WHERE id = ? AND merchant_id = ?",
                command.getMbrId(), command.getMerchantId());
        if (member == null) {
            throw new BaseException("", "会员不存在");
        }
        RechargeContext context = new RechargeContext();
        context.setCommand(command);
        context.setMember(member);
        if (command.getRechargeRuleId() != null && command.getRechargeRuleId() != -1) {
            InMbrRechargeRule rule = MemberTables.one(jdbcTemplate, InMbrRechargeRule.class,
                    "SELECT * FROM mbr_recharge_rule WHERE id = ? AND merchant_id = ?", command.getRechargeRuleId(), command.getMerchantId());
            if (rule == null) {
                throw new BaseException("", "充值规则不存在");
            }
            context.setMbrRechargeRule(rule);
        }
        return context;
    }

    /** Puts the paid recharge and the rule's gift on the member's account; gives the balance and score after it. */
    public PreResult preRechargeResult(RechargeContext context) {
        Long memberId = context.getMember().getId();
        InMbrRechargeRule rule = context.getMbrRechargeRule();
        BigDecimal amount = rule == null ? context.getCommand().getCustomRechargeAmount() : rule.getAmount();
        MemberTables.changeMoney(jdbcTemplate, memberId, amount, 0);
        if (rule != null) {
            MbrGiftType gift = MbrGiftType.getGiftType(rule.getGiftType());
            if (gift == MbrGiftType.AMOUNT && rule.getGiftAmount() != null && rule.getGiftAmount().signum() > 0) {
                MemberTables.changeMoney(jdbcTemplate, memberId, rule.getGiftAmount(), 1);
            } else if (gift == MbrGiftType.SCORE && rule.getGiftScore() != null && rule.getGiftScore() > 0) {
                MemberTables.changeScore(jdbcTemplate, memberId, rule.getGiftScore(), 1, null, null);
            }
        }
        PreResult result = new PreResult();
        result.setPostTradeBalance(MemberTables.balance(jdbcTemplate, memberId));
        result.setPostTradeScore(MemberTables.score(jdbcTemplate, memberId));
        return result;
    }
}
