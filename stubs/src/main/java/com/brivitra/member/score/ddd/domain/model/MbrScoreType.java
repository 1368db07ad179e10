// Stand-in for the maker's member library: the kinds of change to a member score.
package com.brivitra.member.score.ddd.domain.model;

public enum MbrScoreType {
    CONSUMER("消费", 0),
    GIFT("赠送", 1),
    REFUND("退款", 2);

    public final String name;

    public final int value;

    MbrScoreType(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
