// Stand-in for the maker's member library: where a member coupon is used.
package com.brivitra.member.business.coupon.ddd.domain.model;

public enum VerifyTerminal {
    PC("电脑", 0),
    APP("手机", 1);

    public final String name;

    public final int value;

    VerifyTerminal(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
