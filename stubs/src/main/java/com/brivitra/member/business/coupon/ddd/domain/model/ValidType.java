// Stand-in for the maker's member library: how a member coupon's validity is given, stored as its ordinal.
package com.brivitra.member.business.coupon.ddd.domain.model;

public enum ValidType {
    /** valid for claimedTime days from the claim */
    EFFECT_DAYS,
    /** valid from validTimeStart to validTimeEnd */
    FIXED_DATE
}
