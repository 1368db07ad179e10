// Stand-in for the maker's member library: member payments: pay with a member pay code, open recharge orders.
package com.brivitra.member.stored.ddd.application;

import com.brivitra.member.MemberTables;
import com.brivitra.member.score.ddd.domain.model.MbrScoreType;
import com.brivitra.member.stored.ddd.application.command.MbrQuickPayCommand;
import com.brivitra.member.stored.ddd.application.command.MbrUniformOrdersCommand;
import com.brivitra.member.stored.ddd.application.dto.MbrPayOrderResult;
import com.brivitra.member.stored.ddd.application.dto.MbrUniformOrdersResult;
import com.brivitra.member.stored.ddd.domain.exception.MemberPaymentException;
import com.brivitra.member.stored.ddd.domain.model.MbrOrderStatus;
import com.brivitra.member.stored.ddd.domain.model.MbrOrderType;
import com.brivitra.member.stored.ddd.domain.model.MbrStoredType;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MbrPayApplication {

    /** Where the member app keeps a pay code: the key is the code, the value the member id. */
    @Autowired
    @SuppressWarnings("rawtypes")
    private RedisTemplate redisTemplate;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** Takes the amount from the balance of the member whose pay code it is; the payment earns score. */
    @Transactional(rollbackFor = RuntimeException.class)
    public MbrPayOrderResult quickPay(MbrQuickPayCommand command) {
        Object memberId = command.getAuthCode() == null ? null : redisTemplate.opsForValue().get(command.getAuthCode().toUpperCase());
        if (memberId == null) {
            throw new MemberPaymentException("", "无效的会员付款码");
        }
        Long mbrId = Long.valueOf(String.valueOf(memberId));
        List<String> mobiles = jdbcTemplate.queryForList("SELECT mobile FROM mbr_member WHERE id = ? AND merchant_id = ?", String.class,
                mbrId, command.getMerchantId());
        if (mobiles.isEmpty()) {
            throw new MemberPaymentException("", "会员不存在");
        }
        MemberTables.changeMoney(jdbcTemplate, mbrId, command.getAmount().negate(), MbrStoredType.CONSUME.value);
        String orderNumber = MemberTables.orderNumber("M");
        Date now = new Date();
        jdbcTemplate.update("INSERT INTO mbr_order (order_number, member_id, merchant_id, merchant_user_id, store_id, store_user_id, type, "
                + "pay_entry, status, order_amount, discount_amount, real_pay_amount, paid_time) VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)",
                orderNumber, mbrId, command.getMerchantId(), command.getMerchantUserId(), command.getStoreId(), command.getStoreUserId(),
                MbrOrderType.CONSUME.value, 6, MbrOrderStatus.PAID.value, command.getAmount(), command.getAmount(), now);
        Long orderId = jdbcTemplate.queryForObject("SELECT id FROM mbr_order WHERE order_number = ?", Long.class, orderNumber);
        List<java.util.Map<String, Object>> rule = jdbcTemplate.queryForList(
                "SELECT amount, score FROM mbr_score_grand_total_rule WHERE merchant_id = ?", command.getMerchantId());
        long score = rule.isEmpty() ? 0L : MemberTables.obtainScore(command.getAmount(), (BigDecimal) rule.get(0).get("amount"),
                ((Number) rule.get(0).get("score")).longValue());
        if (score > 0) {
            MemberTables.changeScore(jdbcTemplate, mbrId, score, MbrScoreType.CONSUMER.value, orderNumber, null);
        }
        MbrPayOrderResult result = new MbrPayOrderResult();
        result.setOrderId(orderId);
        result.setOrderNumber(orderNumber);
        result.setPayStatus(MbrOrderStatus.PAID.value);
        result.setPayTime(now);
        result.setTotalFee(command.getAmount());
        result.setDiscountFee(BigDecimal.ZERO);
        result.setRealPayFee(command.getAmount());
        result.setScore(score);
        result.setMobile(mobiles.get(0));
        result.setAvailableBalance(MemberTables.balance(jdbcTemplate, mbrId));
        result.setAvailableScore(MemberTables.score(jdbcTemplate, mbrId));
        return result;
    }

    /** Opens a recharge order for the member, waiting for its payment. */
    public MbrUniformOrdersResult uniformOrders(MbrUniformOrdersCommand command) {
        List<String> mobiles = jdbcTemplate.queryForList("SELECT mobile FROM mbr_member WHERE id = ? AND merchant_id = ?", String.class,
                command.getRechargeMemberId(), command.getMerchantId());
        if (mobiles.isEmpty()) {
            throw new MemberPaymentException("", "会员不存在");
        }
        String orderNumber = MemberTables.orderNumber("R");
        jdbcTemplate.update("INSERT INTO mbr_order (order_number, member_id, merchant_id, merchant_user_id, store_id, store_user_id, type, "
                + "status, order_amount, discount_amount, real_pay_amount, recharge_rule_id) VALUES (?,?,?,?,?,?,?,?,?,0,?,?)",
                orderNumber, command.getRechargeMemberId(), command.getMerchantId(), command.getMerchantUserId(), command.getStoreId(),
                command.getStoreUserId(), MbrOrderType.RECHARGE.value, MbrOrderStatus.WAIT.value, command.getAmount(), command.getAmount(),
                command.getRechargeRuleId());
        MbrUniformOrdersResult result = new MbrUniformOrdersResult();
        result.setOrderId(jdbcTemplate.queryForObject("SELECT id FROM mbr_order WHERE order_number = ?", Long.class, orderNumber));
        result.setOrderNumber(orderNumber);
        result.setMemberMobile(mobiles.get(0));
        return result;
    }
}
