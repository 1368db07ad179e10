// Stand-in for the maker's member library: a checked coupon code: the coupon and the member's holding of it.
package com.brivitra.member.business.coupon.ddd.application.result;

import com.brivitra.member.business.coupon.ddd.domain.model.MbrCoupon;
import com.brivitra.member.business.coupon.ddd.domain.model.MbrHasCoupon;
import lombok.Data;

@Data
public class VerifyCouponResult {

    private MbrCoupon mbrCoupon;
    private MbrHasCoupon mbrHasCoupon;
}
