// Stand-in for the maker's member library: checks member coupon codes before use.
package com.brivitra.member.business.coupon.ddd.application;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.member.MemberTables;
import com.brivitra.member.business.coupon.ddd.application.result.VerifyCouponResult;
import com.brivitra.member.business.coupon.ddd.domain.model.MbrCoupon;
import com.brivitra.member.business.coupon.ddd.domain.model.MbrHasCoupon;
import com.brivitra.member.business.coupon.ddd.domain.model.VerifyStatus;
import com.brivitra.member.business.coupon.ddd.domain.model.VerifyTerminal;
import java.util.Date;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MbrCouponApplication {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** Checks that the code is a held, unused coupon of this merchant that is valid now. */
    public VerifyCouponResult verifyMbrHasCoupon(String verifyCode, Long storeId, Long storeUserId, Long merchantUserId,
            Long merchantId, VerifyTerminal terminal) {
        MbrHasCoupon has = MemberTables.one(jdbcTemplate, MbrHasCoupon.class, "SELECT * FROM mbr_has_coupon WHERE verify_code = ?", verifyCode);
        if (has == null || (merchantId != null && has.getMerchantId() != null && !merchantId.equals(has.getMerchantId()))) {
            throw new BaseException("", "优惠券不存在");
        }
        if (has.getVerifyStatus() != null && has.getVerifyStatus() != VerifyStatus.UNUSED) {
            throw new BaseException("", "优惠券已使用");
        }
        MbrCoupon coupon = MemberTables.one(jdbcTemplate, MbrCoupon.class, "SELECT * FROM mbr_coupon WHERE id = ?", has.getCouponId());
        if (coupon == null) {
            throw new BaseException("", "优惠券不存在");
        }
        Date now = new Date();
        if ((coupon.getValidTimeStart() != null && now.before(coupon.getValidTimeStart()))
                || (coupon.getValidTimeEnd() != null && now.after(coupon.getValidTimeEnd()))) {
            throw new BaseException("", "优惠券不在有效期内");
        }
        VerifyCouponResult result = new VerifyCouponResult();
        result.setMbrCoupon(coupon);
        result.setMbrHasCoupon(has);
        return result;
    }
}
