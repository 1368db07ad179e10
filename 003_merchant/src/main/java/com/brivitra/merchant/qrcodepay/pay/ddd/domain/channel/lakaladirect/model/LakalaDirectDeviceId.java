/*
 * Typed long identity for LakalaDirectDevice, passed unchanged to the LongIdentity constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.model;

import com.brivitra.dddbase.LongIdentity;

public class LakalaDirectDeviceId extends LongIdentity {

    public LakalaDirectDeviceId(long id) {
        super(id);
    }
}
