// Stand-in for the maker's member library: reads member coupons.
package com.brivitra.member.business.coupon.ddd.query;

import com.brivitra.member.MemberTables;
import com.brivitra.member.business.coupon.ddd.dal.dto.MbrCouponDetail;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component("businessMbrCouponQuery")
public class MbrCouponQuery {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public MbrCouponDetail getMbrCouponDetailInfo(String couponNumber) {
        return MemberTables.one(jdbcTemplate, MbrCouponDetail.class, "SELECT * FROM mbr_coupon WHERE coupon_number = ?", couponNumber);
    }

    /** Whether the card id is one of the member service's coupons. */
    public boolean isMbrCoupon(String couponNumber) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM mbr_coupon WHERE coupon_number = ?", Integer.class, couponNumber) > 0;
    }
}
