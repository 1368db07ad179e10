// Stand-in for the maker's member library: the states of a member order.
package com.brivitra.member.business.stored.ddd.domain.model;

public enum MbrOrderStatus {
    WAIT("待支付", 0),
    PAID("已支付", 1),
    CLOSED("已关闭", 2),
    REFUND("已退款", 3);

    public final String name;

    public final int value;

    MbrOrderStatus(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
