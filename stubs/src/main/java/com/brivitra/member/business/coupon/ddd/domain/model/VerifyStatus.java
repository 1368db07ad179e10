// Stand-in for the maker's member library: the state of a held member coupon, stored as its ordinal (0 unused, 1 used).
package com.brivitra.member.business.coupon.ddd.domain.model;

public enum VerifyStatus {
    UNUSED,
    USED,
    OVERDUE,
    FROZEN
}
