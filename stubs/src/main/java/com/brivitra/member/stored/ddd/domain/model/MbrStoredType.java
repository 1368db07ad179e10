// Stand-in for the maker's member library: the kinds of change to a member balance.
package com.brivitra.member.stored.ddd.domain.model;

public enum MbrStoredType {
    RECHARGE("充值", 0),
    RECHARGE_GIFT("充值赠送", 1),
    CONSUME("消费", 2),
    REFUND("退款", 3);

    public final String name;

    public final int value;

    MbrStoredType(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
