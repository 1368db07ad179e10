/*
 * Maps the byte payment-entry codes used in requests to the wallets they select, each with a
 * display name.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request;

/**
 * 支付入口
 */
public enum CjPayEntry {

    WXPAY("微信支付", (byte) 0),
    ALIPAY("支付宝", (byte) 1),
    UNIONPAY("云闪付", (byte) 5);

    public final String name;
    public final byte value;

    CjPayEntry(String name, byte value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Scans values() in order and returns the first constant whose byte matches. An unlisted code
     * such as 2 yields null, so callers must check the result.
     */
    public static CjPayEntry getPayEntry(byte value) {
        CjPayEntry[] cjPayEntries = CjPayEntry.values();
        for (CjPayEntry cjPayEntry : cjPayEntries) {
            if(cjPayEntry.value == value) {
                return cjPayEntry;
            }
        }
        return null;
    }
}
