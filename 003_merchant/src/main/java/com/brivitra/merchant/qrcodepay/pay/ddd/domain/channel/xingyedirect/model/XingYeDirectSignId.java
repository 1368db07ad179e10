/*
 * Typed long identity built on LongIdentity, passing the given number to its constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model;

import com.brivitra.dddbase.LongIdentity;

public class XingYeDirectSignId extends LongIdentity {
    public XingYeDirectSignId(long id) {
        super(id);
    }
}
