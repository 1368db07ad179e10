// Stand-in for the maker's member library: loads held coupons.
package com.brivitra.member.business.coupon.ddd.domain.repository;

import com.brivitra.member.MemberTables;
import com.brivitra.member.business.coupon.ddd.domain.model.MbrHasCoupon;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MbrHasCouponRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public MbrHasCoupon fromVerifyCode(String verifyCode) {
        return MemberTables.one(jdbcTemplate, MbrHasCoupon.class, "SELECT * FROM mbr_has_coupon WHERE verify_code = ?", verifyCode);
    }
}
