// Stand-in for the maker's member library: the member service run in process on its tables (members, accounts, orders, score streams, coupons).
package com.brivitra.member;

import com.brivitra.commons.exception.BaseException;
import java.math.BigDecimal;
import java.util.List;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public final class MemberTables {

    private MemberTables() {
    }

    public static <T> T one(JdbcTemplate jdbc, Class<T> type, String sql, Object... args) {
        List<T> list = list(jdbc, type, sql, args);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> list(JdbcTemplate jdbc, Class<T> type, String sql, Object... args) {
        BeanPropertyRowMapper<T> mapper = new BeanPropertyRowMapper<>(type);
        // Enum columns (coupon kind, validity type, verify status) hold the constant's ordinal.
        mapper.setConversionService(DefaultConversionService.getSharedInstance());
        return jdbc.query(sql, mapper, args);
    }

    /** The member's account, opened empty when the member has none yet. */
    public static void ensureAccount(JdbcTemplate jdbc, Long memberId) {
        jdbc.update("INSERT INTO mbr_account (member_id, balance, score) SELECT ?, 0, 0 FROM DUAL "
                + "WHERE NOT EXISTS (SELECT 1 FROM mbr_account WHERE member_id = ?)", memberId, memberId);
    }

    /** Adds (or, negative, takes) money; refused when the balance would fall below zero. */
    public static void changeMoney(JdbcTemplate jdbc, Long memberId, BigDecimal amount, int type) {
        ensureAccount(jdbc, memberId);
        int n = jdbc.update("UPDATE mbr_account SET balance = balance + ? WHERE member_id = ? AND balance + ? >= 0",
                amount, memberId, amount);
        if (n == 0) {
            throw new BaseException("", "会员余额不足");
        }
        jdbc.update("INSERT INTO mbr_stored_stream (member_id, amount, type) VALUES (?, ?, ?)", memberId, amount, type);
    }

    /** Adds (or, negative, takes) score, recorded in the score stream. */
    public static void changeScore(JdbcTemplate jdbc, Long memberId, long score, int type, String orderPayNumber, String refundNumber) {
        ensureAccount(jdbc, memberId);
        jdbc.update("UPDATE mbr_account SET score = score + ? WHERE member_id = ?", score, memberId);
        jdbc.update("INSERT INTO mbr_score_stream (member_id, score, type, order_pay_number, order_refund_num) VALUES (?, ?, ?, ?, ?)",
                memberId, score, type, orderPayNumber, refundNumber);
    }

    public static BigDecimal balance(JdbcTemplate jdbc, Long memberId) {
        List<BigDecimal> l = jdbc.queryForList("SELECT balance FROM mbr_account WHERE member_id = ?", BigDecimal.class, memberId);
        return l.isEmpty() ? BigDecimal.ZERO : l.get(0);
    }

    public static Long score(JdbcTemplate jdbc, Long memberId) {
        List<Long> l = jdbc.queryForList("SELECT score FROM mbr_account WHERE member_id = ?", Long.class, memberId);
        return l.isEmpty() ? 0L : l.get(0);
    }

    /** Score earned by a payment: whole multiples of the merchant's amount, times its score. */
    public static long obtainScore(BigDecimal amount, BigDecimal ruleAmount, Long ruleScore) {
        if (amount == null || ruleAmount == null || ruleAmount.signum() <= 0 || ruleScore == null) {
            return 0L;
        }
        return amount.divideToIntegralValue(ruleAmount).longValue() * ruleScore;
    }

    public static String orderNumber(String prefix) {
        return prefix + new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS").format(new java.util.Date())
                + com.brivitra.commons.RandomDigital.randomOnlyNumber(4);
    }
}
