// Stand-in for the maker's member library: the kind of a member coupon, stored as its ordinal.
package com.brivitra.member.business.coupon.ddd.domain.model;

public enum CouponType {
    CASH_COUPON,
    ONSALE_COUPONS,
    EXCHANGE_COUPON
}
