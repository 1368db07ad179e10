// Stand-in for the maker's member library: the kinds of order the member service opens.
package com.brivitra.member.stored.ddd.domain.model;

public enum MbrUniformOrderType {
    RECHARGE("充值", 0);

    public final String name;

    public final int value;

    MbrUniformOrderType(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
