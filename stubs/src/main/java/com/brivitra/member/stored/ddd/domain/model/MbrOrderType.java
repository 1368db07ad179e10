// Stand-in for the maker's member library: the kinds of member order.
package com.brivitra.member.stored.ddd.domain.model;

public enum MbrOrderType {
    RECHARGE("充值", 0),
    CONSUME("消费", 1);

    public final String name;

    public final int value;

    MbrOrderType(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
