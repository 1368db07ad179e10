// Stand-in for the maker's member library: what a recharge rule gives on top of the recharge.
package com.brivitra.member.stored.ddd.domain.model;

public enum MbrGiftType {
    NONE("无", 0),
    AMOUNT("赠送金额", 1),
    SCROE("赠送积分", 2),
    COUPON("赠送优惠券", 3);

    public final String name;

    public final int value;

    MbrGiftType(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
