// Stand-in for the maker's member library: uses member coupons.
package com.brivitra.member.business.coupon.ddd.domain.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.member.MemberTables;
import com.brivitra.member.business.coupon.ddd.domain.model.MbrCoupon;
import com.brivitra.member.business.coupon.ddd.domain.model.MbrHasCoupon;
import com.brivitra.member.business.coupon.ddd.domain.model.VerifyTerminal;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class CouponDomainService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** Marks the held coupon used, once. */
    public void confirmUseCoupon(MbrCoupon coupon, MbrHasCoupon has, Long storeId, Long storeUserId, String note, VerifyTerminal terminal) {
        int n = jdbcTemplate.update("UPDATE mbr_has_coupon SET verify_status = 1, verify_time = NOW(), note = ?, store_id = ?, "
                + "store_user_id = ?, verify_terminal = ? WHERE id = ? AND verify_status = 0",
                note, storeId, storeUserId, terminal.value, has.getId());
        if (n == 0) {
            throw new BaseException("", "优惠券已使用");
        }
    }
}
