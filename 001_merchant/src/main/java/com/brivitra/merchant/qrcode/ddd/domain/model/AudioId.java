/*
 * Typed long identity for Audio entities, built from a primitive long.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class AudioId extends LongIdentity {
    public AudioId(long id) {
        super(id);
    }

}
